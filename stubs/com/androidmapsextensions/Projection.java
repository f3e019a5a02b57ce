// Stand-in for the map's Projection: the Web-Mercator region a view of the given size shows.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Unlike Google Maps, which reports the region actually drawn, this derives bounds from target,
 * zoom and view size alone, on 256-pixel Web-Mercator tiles without tilt or bearing.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public VisibleRegion a() {
        double world = 256 * Math.pow(2, camera.c);
        double lngSpan = width / world * 360;
        double west = -180, east = 180;
        if (lngSpan < 360) {
            west = wrap(camera.b.c - lngSpan / 2);
            east = wrap(camera.b.c + lngSpan / 2);
        }
        double lat = Math.max(-85.05112878, Math.min(85.05112878, camera.b.b));
        double sin = Math.sin(Math.toRadians(lat));
        double y = world * (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI));
        double north = latitude(y - height / 2.0, world);
        double south = latitude(y + height / 2.0, world);
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private static double wrap(double lng) {
        return lng >= -180 && lng <= 180 ? lng : ((lng + 180) % 360 + 360) % 360 - 180;
    }

    private static double latitude(double y, double world) {
        y = Math.max(0, Math.min(world, y));
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
    }
}
