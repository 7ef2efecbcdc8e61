/*
 * Rate-limits clicks across the whole app through one static timestamp shared by every caller.
 */
package com.obnonex.tools;

import android.os.SystemClock;

/**
 * Double-tap guard: a click within MIN_INTERVAL of the last accepted one counts as fast.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // a nested check of the same click (adapter, then its listener) sees the same time and passes, as does a clock set back
        if (lastClickTime != 0 && now > lastClickTime && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        // Only accepted clicks move the timestamp. Taps at 1000, 1300 and 1600 ms give false,
        // true, false, since 1600 is 600 ms after the last accepted tap at 1000.
        lastClickTime = now;
        return false;
    }
}
