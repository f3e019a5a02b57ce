// Stand-in for GoogleMap.InfoWindowAdapter.
package com.androidmapsextensions;

import android.view.View;

public interface d {
    View a(j marker);
}
