// Stand-in for Play services' error texts.
package com.google.android.gms.common.internal;

import android.content.Context;

/**
 * Fixed English texts, ignoring context; Play services reads localized strings from resources.
 */
public final class ac {
    public static String a(Context context, int status, boolean wearable) {
        switch (status) {
            case 0: return "Google Play services is available.";
            case 1: return "This map needs Google Play services, which is missing from this device.";
            case 2: return "This map won't run unless you update Google Play services.";
            case 3: return "This map won't run unless you enable Google Play services.";
            default: return "Google Play services is unavailable (status " + status + ").";
        }
    }

    public static String c(Context context, int status) {
        switch (status) {
            case 0: return null;
            case 1: return "Install";
            case 2: return "Update";
            case 3: return "Enable";
            default: return "OK";
        }
    }
}
