// Stand-in for LatLngBounds.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng b;
    public final LatLng c;

    /**
     * No check that south is at most north, which LatLngBounds enforces by throwing.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        b = southwest;
        c = northeast;
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + b + ", northeast=" + c + "}";
    }
}
