/*
 * Builds the view shown for a marker by inflating R.layout.info_window and filling its name and
 * address text from the crossing whose id the marker carries. The fragment supplies both the
 * crossing list in app.crossingData and the inflater. When findById gives null, a toast is shown
 * and the inflated layout is returned with its text left unset.
 */
package com.sydalin.austincrossings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

final class CrossingInfoWindowAdapter
        implements com.androidmapsextensions.d
{
    final MapFragment fragment;

    CrossingInfoWindowAdapter(MapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public View a(com.androidmapsextensions.j marker)
    {
        Crossing crossing = CrossingHelper.findById(fragment.app.crossingData.crossings, (long)marker.a());
        View view = fragment.b(new Bundle()).inflate(R.layout.info_window, null);
        if (crossing != null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView name = (TextView)view.findViewById(R.id.textInfoWindowName);
            TextView address = (TextView)view.findViewById(R.id.textInfoWindowAddress);
            name.setText(crossing.name);
            address.setText(crossing.address);
        } else {
            Toast.makeText(fragment.f().getApplicationContext(),
                    "Could not get crossing data, something went wrong",
                    Toast.LENGTH_SHORT).show();
        }

        return view;
    }
}
