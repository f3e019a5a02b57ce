/*
 * Listener for the OK button of the multiple-problems dialog; onClick is empty, so the button only
 * closes the dialog.
 */
package com.sydalin.austincrossings;

import android.content.DialogInterface;

final class MultipleProblemsOkListener
        implements DialogInterface.OnClickListener
{
    final MapFragment fragment;

    MultipleProblemsOkListener(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
