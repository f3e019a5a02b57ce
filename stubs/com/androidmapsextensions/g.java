// Stand-in for GoogleMap.OnMarkerClickListener.
package com.androidmapsextensions;

public interface g {
    boolean b(j marker);
}
