// Stand-in for getMapAsync: creates the in-memory map once and hands it over on the main looper.
package com.androidmapsextensions;

import android.os.Handler;
import android.os.Looper;

public final class MapLoader {
    private final MapView view;
    private c map;

    MapLoader(MapView view) {
        this.view = view;
    }

    public void a(h$1 relay) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null) {
                map = new c(view);
            }
            relay.a(map);
        });
    }
}
