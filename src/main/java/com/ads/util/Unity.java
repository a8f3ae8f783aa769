/*
 * Wraps the Unity Ads SDK. The constructor asks the remote config service about this network, may
 * replace the game id with the server's "appid", then initializes the SDK with a listener. The
 * listener sets ready when any placement becomes ready and, on finish, sends the game finish and
 * close events or only close. The events go through UnitySendMessage or to native methods,
 * depending on the unity flag.
 */
package com.ads.util;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity {
    private String appId;
    private Activity activity;
    /**
     * Set by onUnityAdsReady for any placement and cleared in showAd's UI task; isReady returns
     * only this flag.
     */
    private boolean ready = false;
    private boolean unityMode = false;
    private RemoteConfig config;

    public Unity(Activity activity, String appId, boolean unity){
        Log.d("AdCollection:Unity", "UnityAds Init:"+appId);
        this.activity = activity;
        this.appId = appId;
        this.unityMode = unity;

        config = new RemoteConfig(activity);
        HashMap<String,String> params = new HashMap<>();
        params.put("adplatform", "Unity");
        String checkUrl = config.buildUrl("valid", params);
        // The server may override the app id before the SDK is initialized
        config.request(checkUrl, new ConfigCallback(){
            @Override
            public void onResult(boolean valid, JSONObject result) {
                // If the request fails, the constructor's id is used.
                if (valid) {
                    try {
                        Unity.this.appId = result.getString("appid");
                        Log.d("AdCollection:Unity", "overide Unity appid:" + Unity.this.appId);
                    } catch (JSONException e) {

                    }
                }
                // Runs after the success branch in both cases, so initialization waits only for
                // the config response.
                UnityAds.initialize(activity, Unity.this.appId, new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                        Log.d("AdCollection:Unity","UnityAds Ready");
                        ready = true;
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {
                        Log.d("AdCollection:Unity","UnityAds Start");
                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

                        Log.d("AdCollection:Unity","UnityAds Finish:"+placementId+" state:"+result);

                        // A completed view sends finish then close; any other finish state sends
                        // only close, so each finish ends with a close and only COMPLETED earns
                        // the reward.
                        if (result == UnityAds.FinishState.COMPLETED) {

                            if(unityMode) {
                                UnityPlayer.UnitySendMessage("EZAds","OnRewardedVideoFinish","Unity");
                                UnityPlayer.UnitySendMessage("EZAds","OnRewardedVideoClosed","Unity");
                            }else{
                                nativePlayRewardedComplete();
                                nativePlayRewardedClose();
                            }
                        } else {

                            if(unityMode) {
                                UnityPlayer.UnitySendMessage("EZAds","OnRewardedVideoClosed","Unity");
                            }else{
                                nativePlayRewardedClose();
                            }
                        }
                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        Log.d("AdCollection:Unity", "UnityAds Error:"+message);
                    }
                });
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(){
        // Checks the SDK's own readiness rather than the ready flag; when it is not ready, nothing
        // is shown and no events are sent.
        if(UnityAds.isReady()){
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    UnityAds.show(activity);
                    // Cleared on the UI thread after the show call, so isReady stays false until
                    // the SDK reports ready again.
                    ready = false;
                }
            });
        }
    }

    public native void nativePlayRewardedComplete();
    public native void nativePlayRewardedClose();
}
