/*
 * Deferred marker refresh that MapFragment posts on its Handler 500 ms after a camera change,
 * removing any pending post first so a burst of changes ends in one run. With
 * app.crossingData.dataReady set it calls updateMapMarkers and clears app.wasDestroyed; otherwise
 * it only logs and waits for the next post.
 */
package com.sydalin.austincrossings;

final class ThrottledMarkerRefresh implements Runnable {
    final MapFragment fragment;

    ThrottledMarkerRefresh(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        CrossingHelper.log(fragment.app.debugLogging, "Map:ThrottledRunnable", "ENTER");
        if (fragment.app.crossingData.dataReady) {
            CrossingHelper.log(fragment.app.debugLogging,
                    "Map:ThrottledRunnable",
                    "Camera view changed or map became ready and we have current data, refresh the map markers");
            fragment.updateMapMarkers();
            fragment.app.wasDestroyed = false;
        } else {
            CrossingHelper.log(fragment.app.debugLogging, "Map:ThrottledRunnable", "Map ready but no data yet, waiting");
        }

        CrossingHelper.log(fragment.app.debugLogging, "Map:ThrottledRunnable", "EXIT");
    }
}
