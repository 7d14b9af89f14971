/*
 * Checks the Splash screen and the app's AppOpenAdManager under Robolectric. The application sets
 * up ads and registers the splash as its current activity, and the splash's progress bar rises as
 * main-looper time passes. After 5 seconds the splash opens the camera screen, showing an ad first
 * if one is available. Ad loads in this environment end in onAdFailedToLoad, which the tests
 * detect through the manager's log tag. The remaining tests set the manager's ad and load time by
 * hand to check the age limit, and the show, dismiss and failed-show paths.
 */
package com.valrolio.picturemaskify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.f0_2;

import app.camera.AppOpenAdManager;
import consent.AdsInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * 4 h x 60 min x 60 s x 1000 ms = 14,400,000 ms.
     */
    private static final long FOUR_HOURS = 14400000L;
    private ActivityController<Splash> controller;
    private Splash splash;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(Splash.class).setup();
        splash = controller.get();
    }

    private PicMaskCle app() {
        return (PicMaskCle) RuntimeEnvironment.getApplication();
    }

    private static boolean logged(String start) {
        // Matches any message under the AppOpenAdManager tag by its prefix; tests clear the log
        // first so earlier messages don't count.
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private void idle(int seconds) {
        // Advances the main looper clock, running every post that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertOpened(Class<?> type) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static u2.f_2 ad(u2.g_2 g, boolean reports) {
        // When reports is false, g is passed only as the second argument and a separate g_2 goes
        // into the first; the failed-show test relies on this and then fires g.a by hand.
        return new u2.f_2(new u2.a_2(reports ? g : new u2.g_2()), g);
    }

    @Test
    public void appCreateSetsUpAdsAndSplashProgressRises() {
        PicMaskCle app = app();
        assertTrue(AdsInitializer.initialized);
        assertNotNull(app.adHelper);
        assertTrue(f0_2.k.g().snapshot().contains(app));
        assertSame(splash, app.currentActivity);
        int p = splash.progressBar.getProgress();
        idle(1);
        // One second of looper time raises the progress by exactly 1.
        assertEquals(p + 1, splash.progressBar.getProgress());
        idle(1);
        assertEquals(p + 2, splash.progressBar.getProgress());
    }

    @Test
    public void splashEndWithoutAdOpensCameraAndLoadFails() {
        ShadowLog.clear();
        // 5 seconds lets the splash run to its end; with no ad, the camera screen opens and the
        // load that was started fails, leaving loading false and ad null.
        idle(5);
        assertOpened(PictureMaskify.class);
        assertTrue(logged("onAdFailedToLoad"));
        assertFalse(app().adHelper.loading);
        assertNull(app().adHelper.ad);
    }

    @Test
    public void returnToForegroundWithoutAdStartsLoad() {
        controller.pause().stop();
        ShadowLog.clear();
        // Coming back to the foreground tries to show an ad; none is loaded, so the manager logs
        // that it is not ready and starts a load, which fails.
        controller.restart().resume();
        assertTrue(logged("The app open ad is not ready yet."));
        assertTrue(logged("onAdFailedToLoad"));
        assertFalse(app().adHelper.loading);
    }

    @Test
    public void adAvailableForUnderFourHours() {
        AppOpenAdManager m = app().adHelper;
        m.ad = ad(new u2.g_2(), true);
        // Loaded one minute short of four hours ago is still available; exactly four hours ago is
        // not, so the limit is strictly less than four hours.
        m.loadTime = System.currentTimeMillis() - FOUR_HOURS + 60000;
        assertTrue(m.isAdAvailable());
        m.loadTime = System.currentTimeMillis() - FOUR_HOURS;
        assertFalse(m.isAdAvailable());
    }

    @Test
    public void adShowDismissAndFailedShow() {
        AppOpenAdManager m = app().adHelper;
        // Shown at the splash's end, then dismissed: the splash's callback opens the camera.
        m.ad = ad(new u2.g_2(), true);
        // A fresh load time makes the ad count as available when the splash ends.
        m.loadTime = System.currentTimeMillis();
        ShadowLog.clear();
        idle(5);
        assertTrue(logged("onAdShowedFullScreenContent"));
        assertTrue(logged("onAdDismissedFullScreenContent"));
        assertOpened(PictureMaskify.class);
        assertNull(m.ad);
        assertFalse(m.showing);
        // After dismissal the manager starts a new load, which fails.
        assertTrue(logged("onAdFailedToLoad"));

        // A delegate that reports nothing: the ad stays showing until the test fails it.
        u2.g_2 g = new u2.g_2();
        m.ad = ad(g, false);
        m.loadTime = System.currentTimeMillis();
        int[] closed = new int[2];
        // The second call comes while the first ad is still showing and its callback never runs;
        // closed counts how often each callback ran.
        m.showAdIfAvailable(splash, () -> closed[0]++);
        assertTrue(m.showing);
        m.showAdIfAvailable(splash, () -> closed[1]++);
        assertArrayEquals(new int[] {0, 0}, closed);
        ShadowLog.clear();
        // Reporting the failure through g.a runs only the first callback, clears the ad and the
        // showing flag, and starts a new load.
        g.a.I(new y1.a_2(0, "failed"));
        assertArrayEquals(new int[] {1, 0}, closed);
        assertNull(m.ad);
        assertFalse(m.showing);
        assertTrue(logged("onAdFailedToLoad"));
    }

    /**
     * With a plain Application instead of PicMaskCle, the splash still opens the camera once its 5
     * seconds are up.
     */
    @Test
    @Config(application = Application.class)
    public void otherApplicationOpensCameraDirectly() {
        idle(5);
        assertOpened(PictureMaskify.class);
    }
}
