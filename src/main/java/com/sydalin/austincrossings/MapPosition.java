/*
 * Map camera position saved with the app data: a Location for the centre and a float zoom, which
 * default to fixed coordinates at zoom 13.
 */
package com.sydalin.austincrossings;

import android.location.Location;

public final class MapPosition
{
    @com.google.gson.annotations.SerializedName(value = "MapLocation") public Location mapLocation;
    
    @com.google.gson.annotations.SerializedName(value = "Zoom") public float zoom;

    public MapPosition()
    {
        this.mapLocation = new Location("location");
        mapLocation.setLatitude(30.317720);
        mapLocation.setLongitude(-97.734890);
        this.zoom = 13;
    }
}
