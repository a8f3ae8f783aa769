package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's settings: logs the test devices it is given.
 */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
        // This only logs, while the library's call makes that device get test ads.
        Log.d("AdSettings", "addTestDevice " + deviceHash);
    }
}
