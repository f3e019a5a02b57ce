/*
 * MapFragment passes an instance to the task that bg.a returns for the InfoWindowClick event; its
 * a method only writes a debug log line and returns null.
 */
package com.sydalin.austincrossings;

final class InfoWindowClickTracker
        implements a.j<Void, Object>
{
    final MapFragment fragment;

    InfoWindowClickTracker(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public Object a(a.l<Void> task)
    {
        CrossingHelper.log(fragment.app.debugLogging,
                "Map:onInfoWindowClick",
                "Analytics: Tracked infowindow click");

        return null;
    }
}
