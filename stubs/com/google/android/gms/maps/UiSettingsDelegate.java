// Stand-in for the UiSettings delegate: stores the flags; there are no controls to show.
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class UiSettingsDelegate {
    public boolean myLocationButtonEnabled = true;
    public boolean tiltGesturesEnabled = true;
    public boolean mapToolbarEnabled = true;

    public void c(boolean enabled) throws RemoteException {
        myLocationButtonEnabled = enabled;
    }

    public void f(boolean enabled) throws RemoteException {
        tiltGesturesEnabled = enabled;
    }

    public void j(boolean enabled) throws RemoteException {
        mapToolbarEnabled = enabled;
    }
}
