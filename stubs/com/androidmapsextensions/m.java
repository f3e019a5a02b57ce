// Stand-in for the extensions' MarkerOptions: wraps the plain marker options.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;

public final class m {
    public final MarkerOptions a = new MarkerOptions();

    public m a(BitmapDescriptor icon) {
        a.icon = icon;
        return this;
    }
}
