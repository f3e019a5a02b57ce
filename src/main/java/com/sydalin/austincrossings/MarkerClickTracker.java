/*
 * MapFragment passes an instance to the task that bg.a returns for the MarkerClick event; its a
 * method only logs and returns null.
 */
package com.sydalin.austincrossings;

final class MarkerClickTracker
        implements a.j<Void, Object>
{
    final MapFragment fragment;

    MarkerClickTracker(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public Object a(a.l<Void> task)
    {
        CrossingHelper.log(fragment.app.debugLogging,
                "Map:onMarkerClick",
                "Analytics: Tracked marker click");

        return null;
    }
}
