package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's interstitial: displayed, then dismissed.
 */
public class InterstitialAd extends FullScreenAd {
    private InterstitialAdListener listener;

    /**
     * This ignores both arguments, which the library uses to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    /** The listener the app set, through which a test plays clicks. */
    public InterstitialAdListener getAdListener() {
        return listener;
    }

    void watch() {
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
