// Stand-in for the map view's lifecycle delegate: records the lifecycle steps applied to it.
package com.google.android.gms.a;

public final class LifecycleDelegate {
    public boolean created;
    public boolean resumed;
}
