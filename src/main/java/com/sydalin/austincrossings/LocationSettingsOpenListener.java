/*
 * Handles the yes button of MapFragment's location-services dialog by starting the system location
 * source settings screen through the fragment, using request code 0, so the result comes back to
 * that fragment.
 */
package com.sydalin.austincrossings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsOpenListener
        implements DialogInterface.OnClickListener
{
    final MapFragment fragment;

    LocationSettingsOpenListener(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent locationServices = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(locationServices, 0);
    }
}
