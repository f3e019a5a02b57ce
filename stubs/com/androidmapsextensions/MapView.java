// Stand-in for the extensions' MapView: an empty frame holding an in-memory map; nothing is drawn.
package com.androidmapsextensions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.a.b_2;

public class MapView extends FrameLayout {
    public final h a = new h(this);
    public final b_2 b = new b_2();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
