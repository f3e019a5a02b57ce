/*
 * Handles the no button of MapFragment's location-services dialog by setting
 * app.dismissedLocationServices, which makes h(Bundle) skip that dialog on later NoLocation
 * results.
 */
package com.sydalin.austincrossings;

import android.content.DialogInterface;

final class LocationPromptDeclineListener
        implements DialogInterface.OnClickListener
{
    final MapFragment fragment;

    LocationPromptDeclineListener(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        fragment.app.dismissedLocationServices = true;
    }
}
