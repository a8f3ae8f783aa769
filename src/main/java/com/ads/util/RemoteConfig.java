package com.ads.util;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the config server, whose address is the string resource config_server, for settings that
 * override the ones a wrapper was given.
 */
public class RemoteConfig {
    private Activity activity;

    public RemoteConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * The prefix is appended to config_server as is, with no separator added. Values are
     * percent-encoded, so "a b" goes out as a%20b. HashMap gives no fixed parameter order.
     */
    public String buildUrl(String prefix, HashMap<String,String> params) {
        Uri.Builder builder = Uri.parse(activity.getString(R.string.config_server) + prefix).buildUpon();
        for (Map.Entry<String,String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /**
     * GETs the url off the UI thread, then calls back once on the UI thread: true with the body's
     * JSON object, or false when the server can't be reached, answers other than 200 or sends no
     * JSON object.
     */
    public void request(final String url, final ConfigCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status but 200 leaves result null without reading the body, and the
                    // callback then gets a failure.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder body = new StringBuilder();
                        // readLine drops line breaks. JSON can hold them only as whitespace
                        // between tokens, so joining the lines without them keeps the meaning.
                        for (String line; (line = reader.readLine()) != null; ) {
                            body.append(line);
                        }
                        // Throws JSONException when the body is not one JSON object, for example
                        // an array or empty text.
                        result = new JSONObject(body.toString());
                    }
                    connection.disconnect();
                } catch (IOException | JSONException e) {
                    Log.d("AdCollection:RemoteConfig", "config request failed:" + e);
                }
                // A final copy, because result is reassigned and the anonymous Runnable can only
                // capture final locals.
                final JSONObject answer = result;
                // Hands the answer to the UI thread, where the callback runs.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(answer != null, answer);
                    }
                });
            }
        }).start();
    }
}
