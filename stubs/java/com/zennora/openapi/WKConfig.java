// Stand-in for the WiFi-key open API SDK (com.zennora.openapi.WKConfig): keeps the init values; no sign-in service is contacted.
package com.zennora.openapi;

import android.app.Application;

public class WKConfig {
    private static Application app;
    private static String[] params;

    public static void init(Application application, String appId, String param1, String param2, String param3, String channel) {
        app = application;
        params = new String[]{appId, param1, param2, param3, channel};
    }
}
