/*
 * Uses an empty LinearLayout as the screen, starts the ChartBoost, Unity and Facebook wrappers on
 * it, and passes each lifecycle step to the wrappers that take one; the Unity wrapper gets none.
 */
package com.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ads.util.ChartBoost;
import com.ads.util.Facebook;
import com.ads.util.Unity;

/**
 * A game's activity: it creates the three wrappers in Unity mode on its own layout and forwards its
 * lifecycle to them.
 */
public class GameActivity extends Activity {
    ChartBoost chartBoost;
    Unity unity;
    Facebook facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        setContentView(layout);
        // The final true picks the mode the tests show sending events to the game as UnityPlayer
        // messages; false calls the native methods instead.
        chartBoost = new ChartBoost(this, "example-cb-appid", "example-cb-signature", true);
        unity = new Unity(this, "example-unity-gameid", true);
        facebook = new Facebook(this, layout, true);
        // The placements go in through init after construction; the tests show a null or empty one
        // skips that ad.
        facebook.init("example-banner", "example-interstitial", "example-rewarded");
    }

    @Override
    protected void onStart() {
        super.onStart();
        chartBoost.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        chartBoost.onResume();
        facebook.onResume();
    }

    @Override
    protected void onPause() {
        chartBoost.onPause();
        facebook.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        chartBoost.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        chartBoost.onDestroy();
        facebook.destroy();
        super.onDestroy();
    }
}
