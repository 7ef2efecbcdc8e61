// Stand-in for the WiFi-key data SDK (com.zennora.data.open.WKData): records the debug flag; reports nothing.
package com.zennora.data.open;

public class WKData {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
