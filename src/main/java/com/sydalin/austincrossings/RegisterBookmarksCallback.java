/*
 * Result handler that setPushRegistration passes for RegisterBookmarks. A null Throwable logs
 * success, and any other logs its message. verbose is fixed at construction from app.debugLogging.
 */
package com.sydalin.austincrossings;

import com.parse.ci;
import com.parse.fu;

final class RegisterBookmarksCallback implements fu
{
    final Boolean verbose;

    RegisterBookmarksCallback(final Boolean verbose)
    {
        this.verbose = verbose;
    }

    @Override
    public final void a(final Throwable t)
    {
        final ci e = (ci)t;
        if(e != null)
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Error registering to bookmark notifications: " + e.getMessage());
        }
        else
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Registered to bookmark notifications");
        }
    }
}
