// Stand-in for LatLng.
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double b;
    public final double c;

    /**
     * Unlike LatLng, no latitude clamping or longitude wrapping.
     */
    public LatLng(double latitude, double longitude) {
        b = latitude;
        c = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + b + "," + c + ")";
    }
}
