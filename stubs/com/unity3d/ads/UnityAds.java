package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Unity Ads SDK: a plain ad network with one placement, "video", that is filled
 * on start and again after each show, and shown to a viewer who watches it to the end. Its events
 * reach the listener on the main thread after the call that caused them returns.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        Log.d("UnityAds", "initialize " + gameId);
        listener = unityAdsListener;
        ready = false;
        fill();
    }

    /** The listener the app set, through which a test plays skipped and failed views. */
    public static IUnityAdsListener getListener() {
        return listener;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onUnityAdsStart(PLACEMENT);
                // Always COMPLETED, unlike the SDK, which reports how the viewer finished.
                listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
                fill();
            }
        });
    }

    private static void fill() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ready = true;
                listener.onUnityAdsReady(PLACEMENT);
            }
        });
    }
}
