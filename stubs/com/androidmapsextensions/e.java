// Stand-in for GoogleMap.OnCameraChangeListener.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.CameraPosition;

public interface e {
    void a(CameraPosition position);
}
