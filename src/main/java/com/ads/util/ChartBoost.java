/*
 * Wraps the Chartboost SDK for one activity. The constructor asks the remote config service about
 * this network and starts the SDK only inside that callback, with either the constructor's id and
 * signature or the server's. The callback then installs a delegate that caches interstitial and
 * rewarded ads at the "Default" location and records cache state in two flags. The delegate
 * forwards show, click, close and reward events to Unity through UnitySendMessage or to native
 * methods, depending on the unity flag. Lifecycle calls that arrive before initialization are
 * dropped, except onStart, which is remembered and replayed.
 */
package com.ads.util;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartBoost {
    private String appId;
    private String appSignature;
    private Activity activity;
    /**
     * Set by didCacheInterstitial and cleared by showInterstitial; isInterstitialReady returns it
     * without asking the SDK.
     */
    private boolean interstitialCached = false;
    private boolean rewardedCached = false;
    private RemoteConfig remoteConfig;
    /**
     * Remembers that onStart was called, so the config callback can forward it if the activity
     * started before initialization finished.
     */
    private boolean started = false;
    /**
     * False until the config callback has called startWithAppId; every lifecycle forwarder checks
     * it so the SDK is not driven before it is started.
     */
    private boolean initialized = false;
    /**
     * Chooses the event route: true sends UnitySendMessage to the EZAds object, false calls the
     * native methods declared at the end of the class.
     */
    private boolean unityMode = false;

    /**
     * Only sends the config request here; the SDK starts later in the callback, so until then
     * nothing reports ready and lifecycle calls other than onStart are ignored.
     */
    public ChartBoost(Activity activity, String appId, String appsignature, boolean unity){
        Log.d("AdCollection:ChartBoost", "ChartBoost:Init ChartBoost:"+appId);
        this.activity = activity;
        this.appId = appId;
        this.appSignature = appsignature;
        this.unityMode = unity;

        remoteConfig = new RemoteConfig(activity);
        HashMap<String,String> params = new HashMap<>();
        params.put("adplatform", "ChartBoost");
        // The adplatform=ChartBoost parameter makes the server answer for this network in
        // particular.
        String checkUrl = remoteConfig.buildUrl("valid", params);

        // The server may override the app id and signature before the SDK starts
        remoteConfig.request(checkUrl, new ConfigCallback(){

            @Override
            public void onResult(boolean success, JSONObject result) {
                // On a failed request the constructor's id and signature stay in place and the SDK
                // still starts below.
                if(success){
                    try {
                        // Both are overridden only when "appid" and "appsignature" are both present.
                        String serverAppId = result.getString("appid");
                        appSignature = result.getString("appsignature");
                        ChartBoost.this.appId = serverAppId;
                        Log.d("AdCollection:ChartBoost", "overide ChartBoost appid:" + ChartBoost.this.appId);
                    }catch(JSONException e){

                    }
                }

                // Runs after the success branch in both cases, so initialization depends only on
                // the config response arriving, not on its content.
                Chartboost.startWithAppId(activity, ChartBoost.this.appId, appSignature);

                Chartboost.onCreate(activity);

                // Set after onCreate and before the onStart replay, so lifecycle calls from here
                // on reach the SDK.
                initialized = true;

                // Replays an onStart that came while the request was in flight; onResume, onPause
                // and the others are not replayed.
                if(started) {
                    Chartboost.onStart(activity);
                }

                Chartboost.setDelegate(new ChartboostDelegate(){
                    // Requests the first interstitial and rewarded caches at "Default", the only
                    // location the show methods use.
                    public void didInitialize(){
                        Log.d("AdCollection:ChartBoost", "chartboost intlize");
                        Chartboost.cacheInterstitial("Default");
                        Chartboost.cacheRewardedVideo("Default");
                        Chartboost.setAutoCacheAds(true);
                    }
                    public void didCacheInterstitial(String location){
                        Log.d("AdCollection:ChartBoost","ChartBoost: Cache Interstitial Success");
                        interstitialCached = true;
                    }

                    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Load Interstitial Fail:"+error);
                    }

                    // The game's close event is sent on dismiss; didCloseInterstitial below only
                    // logs.
                    public void didDismissInterstitial(String location){
                        Log.d("AdCollection:ChartBoost","ChartBoost: dismiss Interstitial(");
                        if(unityMode) {
                            UnityPlayer.UnitySendMessage("EZAds","OnInterstitialClose","Chartboost");
                        }else{
                            nativeInterstitialClose();
                        }
                    }

                    public void didCloseInterstitial(String location){
                        Log.d("AdCollection:ChartBoost","ChartBoost: close Interstitial(");
                    }

                    public void didClickInterstitial(String location){
                        if(unityMode) {
                            UnityPlayer.UnitySendMessage("EZAds","OnInterstitialClicked","Chartboost");
                        }else{
                            nativeInterstitialClick();
                        }
                    }

                    public void didDisplayInterstitial(String location){
                        if(unityMode) {
                            UnityPlayer.UnitySendMessage("EZAds","OnInterstitialShow","Chartboost");
                        }else{
                            nativeInterstitialShow();
                        }
                    }


                    public void didCacheRewardedVideo(String location){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Cache RewardedVideo Success");
                        rewardedCached = true;
                    }

                    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Cache RewardedVideo Fail:"+error);
                    }

                    public void didCloseRewardedVideo(String location){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Close RewardedVideo");
                    }
                    public void didClickRewardedVideo(String location){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Click RewardedVideo");
                    }
                    // The Unity message packs network, location and reward into one
                    // comma-separated string, e.g. "Chartboost,Default,10" for a reward of 10 at
                    // Default; the native path passes only the reward.
                    public void didCompleteRewardedVideo(String location, int reward){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Complete RewardedVideo:"+reward);
                        if (unityMode)
                        {
                            UnityPlayer.UnitySendMessage("EZAds","OnRewardedVideoFinish","Chartboost,"+location+","+reward);
                        }else{
                            nativePlayRewardedComplete(reward);
                        }
                    }
                    public void didDismissRewardedVideo(String location){
                        Log.d("AdCollection:ChartBoost", "ChartBoost: Dismiss RewardedVideo");
                        if (unityMode)
                        {
                            UnityPlayer.UnitySendMessage("EZAds","OnRewardedVideoClosed","Chartboost");
                        }else{
                            nativePlayRewardedClose();
                        }
                    }
                });
            }
        });
    }

    public void onStart(){
        started = true;

        if(initialized){
            Chartboost.onStart(activity);
        }
    }

    public void onResume(){
        if(initialized) {
            Chartboost.onResume(activity);
        }
    }
    public void onPause(){
        if(initialized) {
            Chartboost.onPause(activity);
        }
    }
    public void onStop(){
        if(initialized){
            Chartboost.onStop(activity);
        }
    }
    public void onDestroy(){
        if(initialized) {
            Chartboost.onDestroy(activity);
        }
    }

    public boolean isInterstitialReady(){
        return interstitialCached;
    }
    public boolean isRewardedVideoReady(){
        return rewardedCached;
    }

    /**
     * Clears the flag right after requesting the show, so isInterstitialReady stays false until
     * the next didCacheInterstitial.
     */
    public void showInterstitial(){
        Chartboost.showInterstitial("Default");
        interstitialCached = false;
    }

    public void showRewardedVideo(){

        Chartboost.showRewardedVideo("Default");
        rewardedCached = false;

        // Unlike showInterstitial, a new rewarded cache is requested right after showing.
        Chartboost.cacheRewardedVideo("Default");
    }

    /**
     * Used only when unityMode is false; as native methods their bodies are in native code bound
     * at run time.
     */
    public native void nativePlayRewardedComplete(int reward);
    public native void nativePlayRewardedClose();
    public native void nativeInterstitialShow();
    public native void nativeInterstitialClick();
    public native void nativeInterstitialClose();
}
