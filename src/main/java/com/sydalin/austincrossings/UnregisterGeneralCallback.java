/*
 * Result handler that setPushRegistration passes for UnregisterGeneral. A null Throwable logs
 * success, and any other logs its message. verbose is fixed at construction from app.debugLogging.
 */
package com.sydalin.austincrossings;

import com.parse.ci;
import com.parse.fu;

final class UnregisterGeneralCallback implements fu
{
    final Boolean verbose;

    UnregisterGeneralCallback(final Boolean verbose)
    {
        this.verbose = verbose;
    }

    @Override
    public final void a(final Throwable t)
    {
        final ci e = (ci)t;
        if(e != null)
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Error unregistering from general notifications: " + e.getMessage());
        }
        else
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Unregistered from general notifications");
        }
    }
}
