// Stand-in for Qiniu storage SDK com.qiniu.android.common.FixedZone (upload region; uploads go to the backend stand-in).
package com.qiniu.android.common;

public final class FixedZone {
    public static final FixedZone zone1 = new FixedZone();
}
