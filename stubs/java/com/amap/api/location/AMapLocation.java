// Stand-in for AMap location SDK com.amap.api.location.AMapLocation.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;

    public AMapLocation(double latitude, double longitude, String address) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Always 0 here; AMap gives a nonzero code when locating fails.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }
}
