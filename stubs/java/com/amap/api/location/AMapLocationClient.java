// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient: reports the location given by system properties obnonex.lat/obnonex.lng (default: a fixed test location).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static String apiKey;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    /**
     * Posts one fixed location once; AMap locates again and again by default until stopLocation.
     */
    public void startLocation() {
        final AMapLocation loc = new AMapLocation(Double.parseDouble(System.getProperty("obnonex.lat", "39.9087")),
                Double.parseDouble(System.getProperty("obnonex.lng", "116.3975")), "北京市东城区");
        main.post(() -> { if (listener != null) listener.onLocationChanged(loc); });
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
