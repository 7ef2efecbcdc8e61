package com.obnonex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.obnonex.backend.BackendServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Shared by the tests: one backend stand-in per run, main-looper waits, screenshots. */
public final class TestSupport {
    private static BackendServer server;

    private TestSupport() {}

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("obnonex.backend", server.url());
        }
        return server;
    }

    /** Runs the main looper, its clock moving with real time, while background work goes on, for about ms. */
    public static void waitMain(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** Runs the main looper until the condition holds; fails after ms. */
    public static void until(long ms, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(cond.call())) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + ms + " ms");
            step();
        }
    }

    public static File shoot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
