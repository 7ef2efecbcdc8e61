/*
 * Reads the version name, version code and CHANNEL meta-data from the package manager. When the
 * package can't be found, these fall back to "", 0 and DEFAULT_CHANNEL.
 */
package com.obnonex.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version and distribution channel.
 */
public class AppUtil {
    /** Channel number when the manifest names none (the official build, see AppHelper's version dialog). */
    private static final int DEFAULT_CHANNEL = 181;

    /**
     * Returns null when the package manager does not know this package, so both version getters
     * must null-check the result.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing versionName also becomes "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The integer meta-data "CHANNEL" of the application, else DEFAULT_CHANNEL. */
    public static int getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.containsKey("CHANNEL")) {
                // Bundle.getInt returns the default when CHANNEL holds a non-integer value, so a
                // text channel name gives DEFAULT_CHANNEL.
                return ai.metaData.getInt("CHANNEL", DEFAULT_CHANNEL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return DEFAULT_CHANNEL;
    }
}
