// Stand-in for the extensions' map holder: keeps the map once it has been delivered.
package com.androidmapsextensions;

public final class h {
    public final MapLoader a;
    public c b;

    h(MapView view) {
        a = new MapLoader(view);
    }
}
