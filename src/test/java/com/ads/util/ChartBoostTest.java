/*
 * Checks the ChartBoost wrapper against the Chartboost SDK stub under Robolectric, reading the
 * stub's Chartboost log and the game's UnityPlayer messages through Game. Tests that need a config
 * answer serve JSON from a local server at the config_server port, which tearDown stops.
 * Game.runUntil idles the main looper so that posted SDK events and the config callback get
 * delivered.
 */
package com.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChartBoostTest {
    private Activity activity;
    private HttpServer server;

    @Before
    public void setUp() {
        activity = Game.activity();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private String startedWith() throws Exception {
        // The stub logs startWithAppId before any other Chartboost entry, so the first entry shows
        // which ids won; if nothing is logged within the wait, get(0) throws.
        Game.runUntil(() -> !Game.logs("Chartboost").isEmpty());
        return Game.logs("Chartboost").get(0);
    }

    private ChartBoost started(ChartBoost chartBoost) throws Exception {
        // Readiness comes from the stub's posted cache events, so the looper has to be idled until
        // both arrive.
        Game.runUntil(() -> chartBoost.isInterstitialReady() && chartBoost.isRewardedVideoReady());
        return chartBoost;
    }

    @Test
    public void startsWithTheServersIdsAndCachesBothAds() throws Exception {
        server = Game.server(activity, "{\"ChartBoost\": {\"appid\": \"server-id\", \"appsignature\": \"server-sig\"}}");
        ChartBoost chartBoost = started(new ChartBoost(activity, "given-id", "given-sig", true));
        assertEquals("startWithAppId server-id server-sig", Game.logs("Chartboost").get(0));
        assertTrue(chartBoost.isInterstitialReady());
        assertTrue(chartBoost.isRewardedVideoReady());
    }

    @Test
    public void keepsTheGivenIdsWithoutAnAnswer() throws Exception {
        new ChartBoost(activity, "given-id", "given-sig", true);
        assertEquals("server down", "startWithAppId given-id given-sig", startedWith());

        // Neither body gives a ChartBoost object with ids: one names only Unity, the other maps
        // ChartBoost to a string.
        for (String data : new String[] {"{\"Unity\": {\"appid\": \"u\"}}", "{\"ChartBoost\": \"no object\"}"}) {
            server = Game.server(activity, data);
            // Clearing the log makes get(0) this round's startWithAppId, not the previous one.
            ShadowLog.clear();
            new ChartBoost(activity, "given-id", "given-sig", true);
            assertEquals(data, "startWithAppId given-id given-sig", startedWith());
            // The next round starts its server on the same port, so this one must stop first.
            server.stop(0);
        }
    }

    @Test
    public void lifecycleReachesTheSdkOnceStartedAndAnEarlyOnStartIsReplayed() throws Exception {
        ChartBoost chartBoost = new ChartBoost(activity, "id", "sig", true);
        // These calls come before the SDK has started, so neither reaches it now: the expected log
        // shows onStart replayed after onCreate, while the early onResume is dropped.
        chartBoost.onStart();
        chartBoost.onResume();
        started(chartBoost);
        chartBoost.onPause();
        chartBoost.onStop();
        chartBoost.onDestroy();
        assertEquals(Arrays.asList("startWithAppId id sig", "onCreate", "onStart", "onPause", "onStop", "onDestroy"),
                Game.logs("Chartboost"));
    }

    @Test
    public void interstitialEventsReachTheGame() throws Exception {
        ChartBoost chartBoost = started(new ChartBoost(activity, "id", "sig", true));
        chartBoost.showInterstitial();
        assertFalse(chartBoost.isInterstitialReady());
        Game.runUntil(chartBoost::isInterstitialReady);
        // The stub never fires a click, so the test plays one through the delegate the wrapper
        // registered.
        Chartboost.getDelegate().didClickInterstitial("Default");
        // The stub fires display, dismiss and close, yet the game expects a single close message.
        assertEquals(Arrays.asList("EZAds.OnInterstitialShow(Chartboost)", "EZAds.OnInterstitialClose(Chartboost)",
                "EZAds.OnInterstitialClicked(Chartboost)"), Game.messages());
        assertTrue("cached again", chartBoost.isInterstitialReady());
    }

    @Test
    public void rewardedVideoPaysTheGameAndCachesTheNext() throws Exception {
        ChartBoost chartBoost = started(new ChartBoost(activity, "id", "sig", true));
        chartBoost.showRewardedVideo();
        assertFalse(chartBoost.isRewardedVideoReady());
        Game.runUntil(chartBoost::isRewardedVideoReady);
        // Finish carries the stub's location Default and its reward of 10; the stub never
        // re-caches a rewarded video itself, so readiness afterwards comes from the wrapper.
        assertEquals(Arrays.asList("EZAds.OnRewardedVideoFinish(Chartboost,Default,10)",
                "EZAds.OnRewardedVideoClosed(Chartboost)"), Game.messages());
        assertTrue("cached again", chartBoost.isRewardedVideoReady());
    }

    @Test
    public void nativeModeCallsTheNativeMethods() throws Exception {
        final List<String> events = new ArrayList<>();
        ChartBoost chartBoost = started(new ChartBoost(activity, "id", "sig", false) {
            @Override public void nativeInterstitialShow() { events.add("show"); }
            @Override public void nativeInterstitialClick() { events.add("click"); }
            @Override public void nativeInterstitialClose() { events.add("close"); }
            @Override public void nativePlayRewardedComplete(int reward) { events.add("complete " + reward); }
            @Override public void nativePlayRewardedClose() { events.add("rewarded close"); }
        });
        chartBoost.showInterstitial();
        chartBoost.showRewardedVideo();
        // Four events: show and close from the interstitial, complete and close from the rewarded
        // video.
        Game.runUntil(() -> events.size() == 4);
        Chartboost.getDelegate().didClickInterstitial("Default");
        assertEquals(Arrays.asList("show", "close", "complete 10", "rewarded close", "click"), events);
        // Native mode sends nothing to the game through UnityPlayer.
        assertTrue(Game.messages().isEmpty());
    }
}
