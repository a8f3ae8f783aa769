package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner: a plain ad network fills every load, and the
 * loaded ad shows as a solid blue placeholder until it is destroyed. Its events reach the listener
 * on the main thread after the call that caused them returns.
 */
public class AdView extends View implements Ad {
    private AdListener listener;
    private boolean destroyed;

    /**
     * This ignores the placement and size, which the library's banner uses to request its ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!destroyed) {
                    setBackgroundColor(Color.rgb(59, 89, 152));
                    listener.onAdLoaded(AdView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        setVisibility(GONE);
    }
}
