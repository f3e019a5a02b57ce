// Stand-in for BitmapDescriptor: the drawable resource a marker icon comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int drawableId;

    BitmapDescriptor(int drawableId) {
        this.drawableId = drawableId;
    }
}
