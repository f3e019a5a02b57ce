// Stand-in for LocationRequest: priority and intervals, with Play services' defaults.
package com.google.android.gms.location;

public final class LocationRequest {
    public int b = 102;
    public long c = 3600000;
    public long d = 600000;
    public boolean e;

    public static LocationRequest a() {
        return new LocationRequest();
    }

    public static void a(long interval) {
        if (interval < 0) {
            throw new IllegalArgumentException("invalid interval: " + interval);
        }
    }
}
