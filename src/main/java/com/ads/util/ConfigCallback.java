package com.ads.util;

import org.json.JSONObject;

/**
 * Receives the config server's answer: success with the body's JSON object, or failure with null.
 */
public interface ConfigCallback {
    /**
     * RemoteConfig passes success as result != null and calls this on the UI thread.
     */
    void onResult(boolean success, JSONObject result);
}
