// Stand-in for Google Maps' Marker: keeps its state in memory; nothing is drawn.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public final class j {
    private final c map;
    public LatLng position;
    public String title, snippet;
    public BitmapDescriptor icon;
    public Object data;
    public boolean visible = true;

    j(c map, m options) {
        this.map = map;
        position = options.a.position;
        title = options.a.c;
        snippet = options.a.d;
        icon = options.a.icon;
    }

    public Object a() {
        return data;
    }

    public void a(Object data) {
        this.data = data;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }

    public void b() {
        map.markers.remove(this);
    }
}
