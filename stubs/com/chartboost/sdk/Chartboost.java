package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK: a plain ad network that fills every cache and shows each ad to
 * a viewer who watches it to the end. It logs its start and the lifecycle calls it gets; its events
 * reach the delegate on the main thread after the call that caused them returns.
 */
public class Chartboost {
    /** What a completed rewarded video pays. */
    private static final int REWARD = 10;

    private static ChartboostDelegate delegate;
    private static boolean autoCacheAds;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.d("Chartboost", "startWithAppId " + appId + " " + appSignature);
        post(new Runnable() {
            public void run() {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** The delegate the app set, through which a test plays clicks and failed loads. */
    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    public static void onCreate(Activity activity) {
        Log.d("Chartboost", "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d("Chartboost", "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d("Chartboost", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d("Chartboost", "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d("Chartboost", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d("Chartboost", "onDestroy");
    }

    public static void cacheInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void showInterstitial(final String location) {
        post(new Runnable() {
            public void run() {
                delegate.didDisplayInterstitial(location);
                delegate.didDismissInterstitial(location);
                delegate.didCloseInterstitial(location);
                if (autoCacheAds) {
                    cacheInterstitial(location);
                }
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        post(new Runnable() {
            public void run() {
                // This stub always pays 10, while the real SDK passes the reward set up for the
                // app.
                delegate.didCompleteRewardedVideo(location, REWARD);
                delegate.didDismissRewardedVideo(location);
                delegate.didCloseRewardedVideo(location);
            }
        });
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
