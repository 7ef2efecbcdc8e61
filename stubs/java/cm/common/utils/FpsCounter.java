// Stands in for the maker's utility library cm.common (FpsCounter: logs frames per second of a named stream).
package cm.common.utils;

import android.os.SystemClock;

import cm.common.util.Logger;

public class FpsCounter {
    private final String name;
    private final long intervalMs;
    private long start = 0;
    private int frames = 0;

    /** intervalSeconds: how often the rate is logged. */
    public FpsCounter(String name, int intervalSeconds) {
        this.name = name;
        this.intervalMs = Math.max(1, intervalSeconds) * 1000L;
    }

    public void tick() {
        long now = SystemClock.elapsedRealtime();
        if (start == 0) start = now;
        frames++;
        if (now - start >= intervalMs) {
            Logger.log(name, String.format("%.1f fps", frames * 1000f / (now - start)));
            start = now;
            frames = 0;
        }
    }
}
