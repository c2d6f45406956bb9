// Stand-in for Google Maps Android utility library's SphericalUtil: distances on the earth sphere.
package com.google.maps.android;

import com.google.android.gms.maps.model.LatLng;

public class SphericalUtil {
    /** The earth radius the library uses, in metres. */
    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** Great-circle distance in metres (haversine). */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * Math.asin(Math.min(1.0, Math.sqrt(h))) * EARTH_RADIUS;
    }
}
