// Stand-in for ConnectionResult: the status of a connection attempt.
package com.google.android.gms.common;

public final class ConnectionResult {
    public final int status;

    public ConnectionResult(int status) {
        this.status = status;
    }
}
