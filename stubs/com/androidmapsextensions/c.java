// Stand-in for GoogleMap: keeps camera, listeners and markers in memory; nothing is drawn.
package com.androidmapsextensions;

import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.o;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private final MapView view;
    private final o uiSettings = new o();
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    public boolean myLocationEnabled;
    public e cameraChangeListener;
    public f infoWindowClickListener;
    public g markerClickListener;
    public d infoWindowAdapter;
    public final List<j> markers = new ArrayList<>();

    c(MapView view) {
        this.view = view;
    }

    public CameraPosition a() {
        return camera;
    }

    public void a(a_2 update) {
        camera = new CameraPosition(update.target, update.zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.a(camera);
        }
    }

    public Projection b() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public o c() {
        return uiSettings;
    }

    /**
     * Only stores the flag; GoogleMap throws a SecurityException here when the app lacks location
     * permission.
     */
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void a(e listener) {
        cameraChangeListener = listener;
    }

    public void a(f listener) {
        infoWindowClickListener = listener;
    }

    public void a(g listener) {
        markerClickListener = listener;
    }

    public void a(d adapter) {
        infoWindowAdapter = adapter;
    }

    public j a(m options) {
        j marker = new j(this, options);
        markers.add(marker);
        return marker;
    }
}
