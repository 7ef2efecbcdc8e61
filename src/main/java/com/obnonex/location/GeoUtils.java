/*
 * Computes the surface distance between two LatLng points with the haversine formula on a sphere.
 */
package com.obnonex.location;

/**
 * Distances on the earth's surface.
 */
public class GeoUtils {
    private static final double EARTH_RADIUS_M = 6371008.8;

    /** Great-circle (haversine) distance in metres. */
    public static double calculateDistance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // The min(1, ...) keeps rounding error from pushing asin outside its domain near antipodal
        // points. As an example, one degree of latitude gives about 111195 m.
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
