// Stand-in for the WiFi-key data SDK (com.zennora.data.open.WKDataConfig): records the privacy flag; collects nothing.
package com.zennora.data.open;

public class WKDataConfig {
    private static boolean highPrivacy;

    public static void setHighPrivacy(boolean high) {
        highPrivacy = high;
    }
}
