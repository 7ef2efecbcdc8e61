/*
 * Exposes strings produced by the native library Config; the class's static block loads that
 * library before any of these static native methods can run, and a failed load fails class
 * initialization.
 */
package com.obnonex.jni;

public class SomeValues {

    static {
        System.loadLibrary("Config");
    }

    public static native String getVersion();

    /**
     * This is the only getter here that takes an argument, which is passed straight to native
     * code.
     */
    public static native String getWifiKeyParam0(Object c);
    public static native String getWifiKeyParam1();
    public static native String getWifiKeyParam2();
    public static native String getWifiKeyParam3();
    public static native String getWifiKeyParam4();

    public static native String getBuglyAppId();

    public static native String getAmapiKeey();

    public static native String getYoumeAppKey();

    public static native String getYoumeAppSecret();

    public static native String getWeixinAppId();

    public static native String getAdSdkParam0();

    public static native String getAdSdkParam1();
}
