package com.ads.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays GameActivity under Robolectric and prints what the wrappers and the stand-ins log, among it
 * each message that reaches the game (tag UnityPlayer): mvn -q test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    /** Runs the main looper, as the game would, until every ad is ready again or five seconds have passed. */
    private static void untilReady(GameActivity game) throws InterruptedException {
        // 500 rounds of 10 ms make the five seconds; running out does not fail the test, which
        // just goes on.
        for (int i = 0; i < 500 && !(game.chartBoost.isInterstitialReady() && game.chartBoost.isRewardedVideoReady()
                && game.unity.isReady() && game.facebook.isInterstitialReady() && game.facebook.isRewardedVideoReady()); i++) {
            Thread.sleep(10);
            // Events posted to the main looper, by the SDKs and by the config callback, only run
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void play() throws InterruptedException {
        // Sends Log output to stdout so the run can be read.
        ShadowLog.stream = System.out;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        untilReady(game);

        game.facebook.showBanner(true);
        game.chartBoost.showInterstitial();
        game.chartBoost.showRewardedVideo();
        game.unity.showAd();
        game.facebook.showInterstitial();
        game.facebook.showRewardedVideo();
        // Each show clears its ad's readiness until it is loaded again, so this waits for the
        // reloads.
        untilReady(game);

        game.facebook.hideBanner();
        controller.pause().stop().destroy();
    }
}
