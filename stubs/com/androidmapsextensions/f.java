// Stand-in for GoogleMap.OnInfoWindowClickListener.
package com.androidmapsextensions;

public interface f {
    void a(j marker);
}
