/*
 * Checks the cold start from the launcher: the App instance exists, it has started MainService,
 * LaunchActivity's first start is SplashActivity, and the splash survives half a second of
 * main-looper work.
 */
package com.obnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The program starts from the launcher: App runs, LaunchActivity hands on to SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }

    @Test
    public void launcherStartsSplash() throws Exception {
        assertNotNull("App.onCreate ran", App.getInstance());
        // getNextStartedService takes the oldest recorded service start off the queue, so
        // MainService must be the first service the App starts.
        Intent service = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals("past the process-name check, App starts MainService",
                MainService.class.getName(), service.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Runs the main looper for about 500 ms so the splash's posted work executes; any
        // exception it throws fails the test.
        TestSupport.waitMain(500);
        assertNotNull(splash.getWindow().getDecorView());
    }
}
