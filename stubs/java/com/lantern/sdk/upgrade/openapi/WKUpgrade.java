// Stand-in for WiFi-Master-Key upgrade SDK com.lantern.sdk.upgrade.openapi.WKUpgrade: every check finds no new version.
package com.lantern.sdk.upgrade.openapi;

import android.os.Handler;
import android.os.Looper;

public class WKUpgrade {
    private static UpgradeStateListener listener;

    public static void registUpgradeStateListener(UpgradeStateListener l) {
        listener = l;
    }

    public static void checkUpgrade(boolean showDialog) {
        final UpgradeStateListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onCheckFinish(new UpgradeInfo()));
        }
    }
}
