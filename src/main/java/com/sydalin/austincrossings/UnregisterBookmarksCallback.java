/*
 * Result handler that setPushRegistration passes for UnregisterBookmarks. A null Throwable logs
 * success, and any other logs its message. verbose is fixed at construction from app.debugLogging.
 */
package com.sydalin.austincrossings;

import com.parse.ci;
import com.parse.fu;

final class UnregisterBookmarksCallback implements fu
{
    final Boolean verbose;

    UnregisterBookmarksCallback(final Boolean verbose)
    {
        this.verbose = verbose;
    }

    @Override
    public final void a(final Throwable t)
    {
        final ci e = (ci)t;
        if(e != null)
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Error unregistering to bookmark notifications: " + e.getMessage());
        }
        else
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Unregistered from bookmark notifications");
        }
    }
}
