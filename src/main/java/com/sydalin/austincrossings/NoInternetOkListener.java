/*
 * Listener for the OK button of the no-internet dialog; onClick is empty, so the button only
 * closes it.
 */
package com.sydalin.austincrossings;

import android.content.DialogInterface;

final class NoInternetOkListener
        implements DialogInterface.OnClickListener
{
    final MapFragment fragment;

    NoInternetOkListener(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
