/*
 * Helpers shared by the Robolectric tests. They provide one backend server for the whole JVM and a
 * seed-account login that leaves the token and profile where the app looks for them. They also
 * provide waits that run the main looper while background threads work, and screenshots of an
 * activity's window. until() and waitMain() both step by 20 ms of looper time and 20 ms of real
 * sleep.
 */
package com.obnonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.norratec.ServiceApi;
import com.obnonex.backend.BackendServer;
import com.obnonex.data.PrefStore;
import com.obnonex.entity.TokenFeed;
import com.obnonex.entity.user.AccountBinder;
import com.obnonex.entity.user.User;
import com.obnonex.tools.RequestHelper;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Shared by the tests: one backend stand-in per run, main-looper waits, screenshots. */
public final class TestSupport {
    /**
     * Static and lazily set, so every test class in the JVM shares one server and its stored data.
     */
    private static BackendServer server;

    private TestSupport() {}

    public static synchronized BackendServer backend() {
        // Port 0 lets the system pick a free port; the system property carries the resulting URL.
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("obnonex.backend", server.url());
        }
        return server;
    }

    /**
     * Logs in as a seed account (password 123456) the way ActivityPhoneLogin and SplashActivity do:
     * phone login for a token, then the token is set and stored and the user profile saved.
     */
    public static User login(String phone) throws Exception {
        backend();
        AccountBinder binder = new AccountBinder();
        binder.setClientId("181");
        binder.setDeviceId(RequestHelper.getDevice(RuntimeEnvironment.getApplication()).getDeviceUUID());
        binder.setType(0);
        binder.setUnionId(phone);
        binder.setPassword("123456");
        AtomicReference<Object> token = new AtomicReference<>();
        // A failed login stores the text "failed", so the TokenFeed cast below throws a
        // ClassCastException.
        ServiceApi.loginByPhone(binder, (ok, r) -> token.set(ok ? r : "failed"));
        until(5000, () -> token.get() != null);
        TokenFeed feed = (TokenFeed) token.get();
        // The token goes both to ServiceApi for the calls that follow and to PrefStore, where a
        // later app start finds it.
        ServiceApi.setToken(feed.getToken());
        PrefStore.saveToken(feed.getToken());
        AtomicReference<Object> user = new AtomicReference<>();
        ServiceApi.getUserInfo((ok, r) -> user.set(ok ? r : "failed"));
        until(5000, () -> user.get() != null);
        PrefStore.saveUser((User) user.get());
        return (User) user.get();
    }

    /** Runs the main looper, its clock moving with real time, while background work goes on, for about ms. */
    public static void waitMain(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while always takes at least one step, even for 0 ms; 300 ms is about 15 steps.
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    private static void step() throws InterruptedException {
        // Moving the looper clock and sleeping real time together lets delayed main-thread work
        // run while background threads get time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Runs the main looper until the condition holds; fails after ms. */
    public static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // A condition that already holds returns without sleeping, and the deadline is checked
            // only after the condition, so a condition met at the final check still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(cond.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + ms + " ms");
            step();
        }
    }

    public static File shoot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window not yet laid out can report,
        // hence the minimum of 1.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is missing.
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
