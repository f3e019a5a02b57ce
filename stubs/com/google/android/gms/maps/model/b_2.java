// Stand-in for BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class b_2 {
    /**
     * Needs no map initialization, unlike Google Maps' factory, which throws until the map is
     * initialized.
     */
    public static BitmapDescriptor a(int drawableId) {
        return new BitmapDescriptor(drawableId);
    }
}
