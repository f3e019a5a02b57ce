// Stand-in for VisibleRegion: the bounds the map view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds f;

    public VisibleRegion(LatLngBounds bounds) {
        f = bounds;
    }
}
