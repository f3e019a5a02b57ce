// Stand-in for Play services' lifecycle helper of the map view: creates its delegate on first use.
package com.google.android.gms.a;

import android.os.Bundle;

public final class b_2 {
    public LifecycleDelegate a;

    public void a(Bundle state, LifecycleOperation op) {
        if (a == null) {
            a = new LifecycleDelegate();
        }
        op.run(a);
    }
}
