/*
 * Handles the Dismiss action of the snackbar MapFragment shows when getting the location fails for
 * lack of permission; it keeps that snackbar and calls a(3) on it when clicked.
 */
package com.sydalin.austincrossings;

import android.support.design.widget.Snackbar;
import android.view.View;

final class SnackbarDismissListener
        implements android.view.View.OnClickListener
{
    final MapFragment fragment;
    final Snackbar snackbar;

    SnackbarDismissListener(MapFragment fragment, Snackbar snackbar)
    {
        this.fragment = fragment;
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view)
    {
        snackbar.a(3);
    }
}
