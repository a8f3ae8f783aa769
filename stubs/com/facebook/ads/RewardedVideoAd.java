package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's rewarded video: watched to the end, then closed.
 */
public class RewardedVideoAd extends FullScreenAd {
    private RewardedVideoAdListener listener;

    /**
     * Ignores both arguments, unlike the SDK.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        listener = adListener;
    }

    AdListener getAdListener() {
        return listener;
    }

    void watch() {
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
