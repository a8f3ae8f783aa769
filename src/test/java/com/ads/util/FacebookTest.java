/*
 * Checks the Facebook wrapper against the Audience Network stubs under Robolectric, using the
 * activity's own LinearLayout as the banner's parent. Ads load through the stubs' posted events,
 * so the helpers idle the main looper with Game.runUntil until the wanted ads report ready. The
 * banner is read back as the latest PopupWindow Robolectric recorded. Clicks are played through
 * the interstitial's listener, since the stubs never fire one.
 */
package com.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.facebook.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private Activity activity;
    private LinearLayout parentLayout;

    @Before
    public void setUp() {
        activity = Game.activity();
        // Game.activity set a LinearLayout as content, so it is the first child of the content
        // frame.
        parentLayout = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Facebook loaded(Facebook facebook) throws Exception {
        facebook.init("banner", "interstitial", "rewarded");
        Game.runUntil(() -> facebook.isBannerReady() && facebook.isInterstitialReady() && facebook.isRewardedVideoReady());
        return facebook;
    }

    private static PopupWindow banner() {
        // Null until the wrapper has shown a popup, which the early-banner test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static WindowManager.LayoutParams bannerWindow() {
        // The popup's root view carries the window's layout params, holding its gravity and the
        // token it was attached with.
        return (WindowManager.LayoutParams) banner().getContentView().getRootView().getLayoutParams();
    }

    private static void click(Facebook facebook) throws Exception {
        // Reads the wrapper's private interstitialAd field by name; renaming it makes this throw
        // NoSuchFieldException.
        Field field = Facebook.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(facebook);
        // The InterstitialAd stub lets the listener be read back, and calling onAdClicked on it
        // stands in for a viewer's click.
        ad.getAdListener().onAdClicked(ad);
    }

    @Test
    public void initLoadsEachAdType() throws Exception {
        Facebook facebook = loaded(new Facebook(activity, parentLayout, true));
        assertTrue(facebook.isBannerReady());
        assertTrue(facebook.isInterstitialReady());
        assertTrue(facebook.isRewardedVideoReady());
    }

    @Test
    public void aNullOrEmptyPlacementSkipsThatAdAndItsShow() throws Exception {
        Facebook facebook = new Facebook(activity, parentLayout, true);
        // A null banner placement and an empty interstitial placement are skipped, so
        // showInterstitial must send the game nothing; only the rewarded video is awaited.
        facebook.init(null, "", "rewarded");
        facebook.showInterstitial();
        Game.runUntil(facebook::isRewardedVideoReady);
        assertTrue(facebook.isRewardedVideoReady());
        assertFalse(facebook.isBannerReady());
        assertFalse(facebook.isInterstitialReady());
        assertTrue(Game.messages().isEmpty());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheLayoutAndHides() throws Exception {
        Facebook facebook = loaded(new Facebook(activity, parentLayout, true));
        facebook.showBanner(true);
        assertTrue(banner().isShowing());
        // showBanner(true) puts the banner at the bottom; the later test shows that false puts it
        // at the top.
        assertEquals(Gravity.BOTTOM, bannerWindow().gravity);
        assertEquals(parentLayout.getApplicationWindowToken(), bannerWindow().token);
        facebook.hideBanner();
        assertFalse(banner().isShowing());
        // Hiding leaves the banner loaded.
        assertTrue(facebook.isBannerReady());
    }

    @Test
    public void aBannerRequestedBeforeItLoadedAppearsWhenItLoads() throws Exception {
        Facebook facebook = new Facebook(activity, parentLayout, true);
        facebook.init("banner", null, null);
        // Requested before the stub has loaded the banner: no popup exists yet, and it appears at
        // the top once the load event runs.
        facebook.showBanner(false);
        assertFalse(facebook.isBannerReady());
        assertEquals(null, banner());
        Game.runUntil(facebook::isBannerReady);
        assertTrue(banner().isShowing());
        assertEquals(Gravity.TOP, bannerWindow().gravity);
    }

    @Test
    public void interstitialEventsReachTheGameAndItIsLoadedAgain() throws Exception {
        Facebook facebook = loaded(new Facebook(activity, parentLayout, true));
        facebook.showInterstitial();
        assertFalse(facebook.isInterstitialReady());
        // The stub's show fails while not loaded, and the expected messages hold a single show, so
        // this second call must send nothing.
        facebook.showInterstitial();
        Game.runUntil(facebook::isInterstitialReady);
        click(facebook);
        // The stub's watch gives displayed, impression and dismissed; the game expects only show
        // and close, then the click played afterwards.
        assertEquals(Arrays.asList("EZAds.OnInterstitialShow(Facebook)", "EZAds.OnInterstitialClose(Facebook)",
                "EZAds.OnInterstitialClicked(Facebook)"), Game.messages());
        assertTrue("loaded again", facebook.isInterstitialReady());
    }

    @Test
    public void rewardedVideoEventsReachTheGameAndItIsLoadedAgain() throws Exception {
        Facebook facebook = loaded(new Facebook(activity, parentLayout, true));
        facebook.showRewardedVideo();
        assertFalse(facebook.isRewardedVideoReady());
        facebook.showRewardedVideo();
        Game.runUntil(facebook::isRewardedVideoReady);
        assertEquals(Arrays.asList("EZAds.OnRewardedVideoFinish(Facebook)", "EZAds.OnRewardedVideoClosed(Facebook)"),
                Game.messages());
        assertTrue("loaded again", facebook.isRewardedVideoReady());
    }

    @Test
    public void destroyDestroysTheLoadedAds() throws Exception {
        Facebook facebook = loaded(new Facebook(activity, parentLayout, true));
        facebook.showBanner(true);
        // The popup's content holds the wrapper's AdView as its first child; the stub's destroy
        // hides it with GONE.
        View ad = ((ViewGroup) banner().getContentView()).getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        facebook.destroy();
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(facebook.isInterstitialReady());
        assertFalse(facebook.isRewardedVideoReady());
    }

    @Test
    public void nativeModeCallsTheNativeMethods() throws Exception {
        final List<String> events = new ArrayList<>();
        Facebook facebook = loaded(new Facebook(activity, parentLayout, false) {
            @Override public void nativeInterstitialShow() { events.add("show"); }
            @Override public void nativeInterstitialClick() { events.add("click"); }
            @Override public void nativeInterstitialClose() { events.add("close"); }
            @Override public void nativePlayRewardedComplete() { events.add("complete"); }
            @Override public void nativePlayRewardedClose() { events.add("rewarded close"); }
        });
        facebook.showInterstitial();
        facebook.showRewardedVideo();
        // Four native calls: show and close from the interstitial, complete and close from the
        // rewarded video; the click follows.
        Game.runUntil(() -> events.size() == 4);
        click(facebook);
        assertEquals(Arrays.asList("show", "close", "complete", "rewarded close", "click"), events);
        assertTrue(Game.messages().isEmpty());
    }
}
