package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for what Facebook Audience Network's interstitial and rewarded video share: a plain ad
 * network fills every load and shows the ad to a viewer who watches it to the end; a destroyed ad
 * is invalidated. Events reach the listener on the main thread after the call that caused them
 * returns.
 */
abstract class FullScreenAd implements Ad {
    private boolean loaded;
    private boolean destroyed;

    abstract AdListener getAdListener();

    /** The viewer's part once the ad is shown. */
    abstract void watch();

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed) {
                    loaded = true;
                    getAdListener().onAdLoaded(FullScreenAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * This is true only after destroy here, while the library also invalidates an ad that has
     * expired.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                watch();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
