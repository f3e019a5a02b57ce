// Stand-in for CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {
    public static a_2 a(LatLng target, float zoom) {
        return new a_2(target, zoom);
    }
}
