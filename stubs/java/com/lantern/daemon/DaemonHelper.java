// Stand-in for WiFi-Master-Key daemon com.lantern.daemon.DaemonHelper (keep-alive: does nothing here).
package com.lantern.daemon;

import android.content.Context;

public class DaemonHelper {
    public static void init(Context context, IDaemonCallback callback) {
    }

    public static void start() {
    }
}
