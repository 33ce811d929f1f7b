/*
 * Robolectric test of the splash screen as a launcher opens it. The launch helper checks that the
 * launcher intent names SplashActivity, that the icon is animating, and that the splash hands off
 * within a fixed span of looper time. The test then checks where it routes: to MainActivity on a
 * first run, and to ViewPagerActivity once the FirstActivity preference is "no". It also checks
 * that pressing Back during the splash opens nothing.
 */
package com.dalladex.WaterReminder;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Moves the main looper clock in two steps. After 2 s no screen may have started yet, and
     * after 5 s in total the splash must be finishing, so the hand-off falls between them. The
     * returned shadow still holds the intents the splash started.
     */
    private ShadowActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.icon_ib).getAnimation());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash);
    }

    @Test
    public void j1_launchAndRoute() {
        ShadowActivity fresh = launch();
        assertEquals(MainActivity.class.getName(), fresh.getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes what it returns, so null here shows the splash started
        // exactly one screen.
        assertNull(fresh.getNextStartedActivity());

        // Marks the app as already set up, so the same launch path must now route elsewhere.
        AppTestSupport.prefs().edit().putString("FirstActivity", "no").commit();
        ShadowActivity returning = launch();
        assertEquals(ViewPagerActivity.class.getName(), returning.getNextStartedActivity().getComponent().getClassName());
        assertNull(returning.getNextStartedActivity());

        // Back during the splash leaves the app: no screen opens afterwards.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Five more seconds goes past the point where the first two launches had already routed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
