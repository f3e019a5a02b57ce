// Stand-in for LocationServices.
package com.google.android.gms.location;

import com.google.android.gms.common.api.a_2;

public final class g {
    public static final a_2<Object> a = new a_2<>();
    public static final FusedLocationProviderApi b = new FusedLocationProviderApi();
}
