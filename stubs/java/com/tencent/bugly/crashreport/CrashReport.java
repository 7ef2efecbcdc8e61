// Stand-in for Tencent Bugly com.tencent.bugly.crashreport.CrashReport (crash reporting: nothing is reported).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
