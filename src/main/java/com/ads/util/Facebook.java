/*
 * Wraps the Facebook ads SDK's banner, interstitial and rewarded video ads for one activity. init
 * stores the three placement ids and loads each kind whose id is non-empty. Each loader builds the
 * ad object with a listener that reloads after close and forwards events to Unity or to native
 * methods, depending on the unity flag. The banner sits in a PopupWindow anchored to parentLayout,
 * and updateBannerVisibility alone shows or hides it, showing only when bannerRequested (set by
 * showBanner, cleared by hideBanner) and bannerLoaded (set on load) are both true.
 */
package com.ads.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class Facebook {
    private Activity activity;

    private String bannerPlacementId;
    private String interstitialPlacementId;
    private String rewardedPlacementId;

    /**
     * Set once the banner load callback fires and never reset in this class, so a loaded banner
     * stays eligible to show after hideBanner.
     */
    private boolean bannerLoaded;
    /**
     * The caller's request to see the banner; paired with bannerLoaded in updateBannerVisibility
     * so a request made before loading completes takes effect on load.
     */
    private boolean bannerRequested;

    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;

    private boolean unityMode = false;

    private LinearLayout parentLayout;
    private LinearLayout bannerContainer;
    private PopupWindow bannerPopup;
    /**
     * Gravity passed to showAtLocation; showBanner switches it between TOP and BOTTOM.
     */
    private int bannerGravity = Gravity.TOP;

    /**
     * Platform API level, compared in updateBannerVisibility to skip one popup update on level N.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * Only stores references; nothing is created or loaded until init.
     */
    public Facebook(Activity activity, LinearLayout parentLayout, boolean unity) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.unityMode = unity;
        Log.d("AdCollection:Facebook", "Facebook ads:Init");
    }

    /**
     * Creates a fresh RewardedVideoAd and starts loading it; readiness is later read from the ad
     * object itself. It has no empty-id check of its own and relies on init for that.
     */
    private void loadRewardedVideo() {
        rewardedAd = new RewardedVideoAd(activity, rewardedPlacementId);
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("AdCollection:Facebook", "Rewarded video ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("AdCollection:Facebook", "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("AdCollection:Facebook", "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoClosed() {
                // Reloads the same ad object as soon as it closes so another video can be ready,
                // and only then sends the close event.
                rewardedAd.loadAd();
                Log.d("AdCollection:Facebook", "Rewarded video ad closed!");
                if(unityMode) {
                    UnityPlayer.UnitySendMessage("EZAds", "OnRewardedVideoClosed", "Facebook");
                }else {
                    nativePlayRewardedClose();
                 }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdCollection:Facebook", "Rewarded video ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("AdCollection:Facebook", "Rewarded video completed!");
                if(unityMode) {
                    // The finish message carries only the network name, and no reward amount
                    // reaches the native method.
                    UnityPlayer.UnitySendMessage("EZAds", "OnRewardedVideoFinish", "Facebook");
                }else{
                    nativePlayRewardedComplete();
                }
            }
        };
        rewardedAd.setAdListener(listener);
        rewardedAd.loadAd();
    }

    private void loadInterstitial() {
        // Repeats init's empty-id check so a direct call with no placement does nothing.
        if (interstitialPlacementId == null || interstitialPlacementId.length() == 0) {
            return;
        }
        interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("AdCollection:Facebook", "Interstitial ad displayed.");
                if(unityMode) {
                    UnityPlayer.UnitySendMessage("EZAds", "OnInterstitialShow", "Facebook");
                }else{
                    nativeInterstitialShow();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("AdCollection:Facebook", "Interstitial ad dismissed.");

                // Preloads the next interstitial into the same object before telling the game it
                // closed.
                interstitialAd.loadAd();

                if(unityMode) {
                    UnityPlayer.UnitySendMessage("EZAds", "OnInterstitialClose", "Facebook");
                }else{
                    nativeInterstitialClose();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdCollection:Facebook", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("AdCollection:Facebook", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
                Log.d("AdCollection:Facebook", "Interstitial ad clicked!");
                if(unityMode)
                {
                    UnityPlayer.UnitySendMessage("EZAds","OnInterstitialClicked","Facebook");
                }else{
                    nativeInterstitialClick();
                 }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
                Log.d("AdCollection:Facebook", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
    }

    /**
     * Builds the banner view and its popup; the popup is sized 320 by 50 density-independent
     * pixels, e.g. 960 by 150 pixels at density 3.0.
     */
    private void loadBanner() {
        if (bannerPlacementId == null || bannerPlacementId.length() == 0) {
            Log.d("AdCollection:Facebook", "Facebook no banner");
            return;
        }
        bannerAd = new AdView(activity, bannerPlacementId, AdSize.c);
        AdListener listener = new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                bannerLoaded = true;
                updateBannerVisibility();
                Log.d("AdCollection:Facebook", "Facebook banned load success");
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
        };
        bannerAd.setAdListener(listener);
        float density = activity.getResources().getDisplayMetrics().density;
        bannerPopup = new PopupWindow(activity);
        bannerPopup.setWidth((int) (320 * density));
        bannerPopup.setHeight((int) (50 * density));
        // Wrap-content layout mode lets the window manager size the popup to its content rather
        // than to the explicit width and height above.
        bannerPopup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clipping is off so the popup may extend past the screen edge, which works together with
        // the negative padding below.
        bannerPopup.setClippingEnabled(false);
        bannerContainer = new LinearLayout(activity);
        // Negative padding of 5 dp per side, e.g. -15 pixels at density 3.0, pulls the ad view
        // outward past the container's edges.
        bannerContainer.setPadding((int) (-5 * density), (int) (-5 * density), (int) (-5 * density), (int) (-5 * density));
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        bannerContainer.setOrientation(LinearLayout.VERTICAL);
        bannerContainer.addView(bannerAd, lp);
        bannerPopup.setContentView(bannerContainer);
        // Loading starts only after the popup is built, because onAdLoaded calls
        // updateBannerVisibility, which dereferences bannerPopup.
        bannerAd.loadAd();
        updateBannerVisibility();
    }

    /**
     * Shows the popup when both requested and loaded, otherwise dismisses it; each branch checks
     * isShowing first, so repeated calls change nothing. showBanner and hideBanner post it to the
     * UI thread and call it only when bannerAd exists, since bannerPopup is null otherwise.
     */
    private void updateBannerVisibility() {
        if (bannerRequested && bannerLoaded) {
            if (!bannerPopup.isShowing()) {
                bannerPopup.showAtLocation(parentLayout, bannerGravity, 0, 0);
                // The follow-up update() runs on every API level except N.
                if(sdkInt != Build.VERSION_CODES.N) {
                    bannerPopup.update();
                }
            }
        } else {
            if (bannerPopup.isShowing()) {
                bannerPopup.dismiss();
                bannerPopup.update();
            }
        }
    }

    /**
     * Each ad kind loads only when its id is non-null with non-zero length, so a null or
     * zero-length id skips that kind.
     */
    public void init(String bannerPlacementId, String interstitialPlacementId, String rewardedPlacementId) {
        this.bannerPlacementId = bannerPlacementId;
        this.interstitialPlacementId = interstitialPlacementId;
        this.rewardedPlacementId = rewardedPlacementId;
        AdSettings.addTestDevice("TEST_DEVICE_HASH");

        if (this.bannerPlacementId != null && this.bannerPlacementId.length() > 0) {
            loadBanner();
        }

        if (this.interstitialPlacementId != null && this.interstitialPlacementId.length() > 0) {
            loadInterstitial();
        }

        if (this.rewardedPlacementId != null && this.rewardedPlacementId.length() > 0) {
            loadRewardedVideo();
        }
    }

    /**
     * Records gravity and the request even when no banner exists. If the popup is already showing,
     * the posted task returns early, so a new gravity applies only after hideBanner and another
     * showBanner.
     */
    public void showBanner(boolean isBottom) {
        Log.d("AdCollection:Facebook", "Show Facebook Banner");
        bannerGravity = isBottom ? Gravity.BOTTOM : Gravity.TOP;
        bannerRequested = true;
        if (bannerAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerPopup == null || bannerPopup.isShowing()) {
                        return;
                    }
                    updateBannerVisibility();
                }
            });
        }
    }

    /**
     * Readiness comes from the SDK object: loaded and not invalidated.
     */
    public boolean isRewardedVideoReady() {
        if(rewardedAd != null && rewardedAd.isAdLoaded() && !rewardedAd.isAdInvalidated()){
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the ad is not ready, in which case no show, finish or close events follow.
     */
    public void showRewardedVideo() {
        if (rewardedAd == null || !rewardedAd.isAdLoaded() || rewardedAd.isAdInvalidated()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.show();
            }
        });
    }

    public void showInterstitial() {
        if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }

    public boolean isInterstitialReady() {
        if(interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the other checks, this one uses only the load flag and not the SDK's invalidation
     * state.
     */
    public boolean isBannerReady() {
        return (bannerAd != null && bannerLoaded) ? true : false;
    }

    /**
     * Clears the request and lets updateBannerVisibility dismiss the popup on the UI thread;
     * bannerLoaded stays true, so a later showBanner shows the same banner without reloading.
     */
    public void hideBanner() {
        Log.d("AdCollection:Facebook", "Hide Facebook Banner");
        bannerRequested = false;
        if (bannerAd != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateBannerVisibility();
                }
            });
        }
    }

    /**
     * Both lifecycle hooks are no-ops; only destroy releases the ads.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Dismisses the banner popup and destroys the ads.
     */
    public void destroy() {
        // bannerPopup is created together with bannerAd in loadBanner, so checking bannerAd covers
        // both.
        if (bannerAd != null) {
            bannerPopup.dismiss();
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if(rewardedAd != null){
            rewardedAd.destroy();
        }
    }

    /**
     * Used when unityMode is false; unlike the Chartboost wrapper, nativePlayRewardedComplete
     * takes no reward here.
     */
    public native void nativePlayRewardedComplete();
    public native void nativePlayRewardedClose();
    public native void nativeInterstitialShow();
    public native void nativeInterstitialClick();
    public native void nativeInterstitialClose();
}
