/*
 * Launches the app under Robolectric as a person would: starts BackendServer, resolves the
 * launcher activity from the manifest and builds it, then follows each activity it starts, up to
 * ten hops. Prints the started chain and the activity finally showing, writes a screenshot through
 * TestSupport.shoot, and stops the server at the end.
 */
package com.obnonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.obnonex.backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the backend stand-in, launches the launcher activity with App under Robolectric,
 * follows what it starts, prints the screen showing and writes a PNG of it. Not a unit test (surefire
 * doesn't pick the name up); run it as the README says:  mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // The port comes from the "obnonex.port" system property and defaults to 8090.
        BackendServer server = BackendServer.start(Integer.getInteger("obnonex.port", 8090));
        // The server's url is published as a system property before any activity is built, for the
        // app to send its requests to.
        System.setProperty("obnonex.backend", server.url());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity matches the intent's MAIN action, LAUNCHER category and package against
        // the manifest; it returns null when no activity declares them.
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        if (ri == null) throw new AssertionError("no launcher activity in the manifest");
        main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        Activity a = Robolectric.buildActivity(
                Class.forName(ri.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Intent next;
        // At most ten hops, so activities that keep starting one another cannot loop forever.
        for (int i = 0; i < 10; i++) {
            TestSupport.waitMain(1500);
            // Stops when nothing was started or the intent names no component, since only explicit
            // intents can be built here.
            if ((next = shadowOf(a).getNextStartedActivity()) == null || next.getComponent() == null) break;
            System.out.println("LAUNCH: " + a.getClass().getName() + " started " + next.getComponent().getClassName());
            a = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("SHOWING: " + a.getClass().getName() + " title=\"" + a.getTitle() + "\"");
        System.out.println("SCREENSHOT: " + TestSupport.shoot(a, "launch").getAbsolutePath());
        server.stop();
    }
}
