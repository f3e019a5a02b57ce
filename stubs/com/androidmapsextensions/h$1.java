// Stand-in for the map-ready relay: stores the delivered map in its holder, then passes it on.
package com.androidmapsextensions;

public final class h$1 {
    private final h holder;
    private final n callback;

    public h$1(h holder, n callback) {
        this.holder = holder;
        this.callback = callback;
    }

    public void a(c map) {
        holder.b = map;
        callback.a(map);
    }
}
