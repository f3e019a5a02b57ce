// Stand-in for GoogleApiClient: connecting always succeeds, with callbacks on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class p {
    public final Context context;
    private final List<r> callbacks;
    private boolean connected;

    p(Context context, Collection<r> callbacks) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    public void b() {
        if (connected) {
            return;
        }
        connected = true;
        Handler handler = new Handler(Looper.getMainLooper());
        for (r callback : callbacks) {
            handler.post(() -> callback.h(null));
        }
    }

    public void c() {
        connected = false;
    }

    /**
     * True from the b() call on, before any callback runs; the real client waits until connected.
     */
    public boolean d() {
        return connected;
    }
}
