/*
 * Keeps at most one AMap location client alive across the app. start replaces any running client,
 * and stop tears it down.
 */
package com.obnonex.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * Runs one location client for the app and reports fixes to a listener.
 */
public class LocationHelper {
    private static final LocationHelper instance = new LocationHelper();
    private AMapLocationClient client = null;

    public static LocationHelper getInstance() {
        return instance;
    }

    public synchronized void start(Context context, AMapLocationListener listener) {
        // Stopping first means the previous listener gets no further fixes and its client is
        // destroyed before a new one starts.
        stop();
        client = new AMapLocationClient(context.getApplicationContext());
        client.setLocationListener(listener);
        client.startLocation();
    }

    public synchronized void stop() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
