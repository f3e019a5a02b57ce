// Stand-in for GooglePlayServicesUtil: Play services counts as present.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static boolean zzbv(Context context) {
        return false;
    }
}
