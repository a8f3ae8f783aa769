/*
 * Checks the Unity wrapper against the UnityAds stub under Robolectric, reading the stub's
 * UnityAds log for the game id it was initialized with and the game's UnityPlayer messages. Tests
 * wait with Game.runUntil, idling the main looper until the wrapper reports ready.
 */
package com.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityTest {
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

    private Unity started(Unity unity) throws Exception {
        Game.runUntil(unity::isReady);
        return unity;
    }

    @Test
    public void startsWithTheServersId() throws Exception {
        server = Game.server(activity, "{\"Unity\": {\"appid\": \"server-id\"}}");
        assertTrue(started(new Unity(activity, "given-id", true)).isReady());
        // The server's Unity appid replaces the given one; with no server, as in the next test,
        // the given one is kept.
        assertEquals(Arrays.asList("initialize server-id"), Game.logs("UnityAds"));
    }

    @Test
    public void keepsTheGivenIdWhenTheServerIsDown() throws Exception {
        started(new Unity(activity, "given-id", true));
        assertEquals(Arrays.asList("initialize given-id"), Game.logs("UnityAds"));
    }

    @Test
    public void aCompletedViewSendsFinishThenCloseAndShowsOnlyWhenReady() throws Exception {
        Unity unity = started(new Unity(activity, "id", true));
        unity.showAd();
        assertFalse(unity.isReady());
        // A second showAd while not ready must not play again: the expected messages hold one
        // finish and one close.
        unity.showAd();
        Game.runUntil(unity::isReady);
        assertEquals(Arrays.asList("EZAds.OnRewardedVideoFinish(Unity)", "EZAds.OnRewardedVideoClosed(Unity)"),
                Game.messages());
    }

    @Test
    public void aSkippedOrFailedViewSendsCloseOnly() throws Exception {
        started(new Unity(activity, "id", true));
        // These finishes are played straight through the listener the wrapper registered, outside
        // any show.
        UnityAds.getListener().onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        UnityAds.getListener().onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        // Neither state counts as finished, so no OnRewardedVideoFinish appears.
        assertEquals(Arrays.asList("EZAds.OnRewardedVideoClosed(Unity)", "EZAds.OnRewardedVideoClosed(Unity)"),
                Game.messages());
    }

    @Test
    public void nativeModeCallsTheNativeMethods() throws Exception {
        final List<String> events = new ArrayList<>();
        Unity unity = started(new Unity(activity, "id", false) {
            @Override public void nativePlayRewardedComplete() { events.add("complete"); }
            @Override public void nativePlayRewardedClose() { events.add("close"); }
        });
        unity.showAd();
        // This direct skip runs at once, before the show's own events reach the looper, which is
        // why the expected order starts with its close.
        UnityAds.getListener().onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        // Three calls: the skip's close, then complete and close from the shown ad.
        Game.runUntil(() -> events.size() == 3);
        assertEquals(Arrays.asList("close", "complete", "close"), events);
        assertTrue(Game.messages().isEmpty());
    }
}
