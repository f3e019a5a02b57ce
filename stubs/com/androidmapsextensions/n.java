// Stand-in for OnMapReadyCallback.
package com.androidmapsextensions;

public interface n {
    void a(c map);
}
