/*
 * Result handler for RegisterCrossing that keeps the channel name, such as xid42, so the success
 * line can name it. A non-null Throwable logs only its message. Local bookmark changes made before
 * this call are not touched here.
 */
package com.sydalin.austincrossings;

import com.parse.ci;
import com.parse.fu;

final class RegisterCrossingCallback implements fu
{
    final Boolean verbose;
    final String crossingTag;

    RegisterCrossingCallback(final Boolean verbose, final String crossingTag)
    {
        this.verbose = verbose;
        this.crossingTag = crossingTag;
    }

    @Override
    public final void a(final Throwable t)
    {
        final ci e = (ci)t;
        if(e != null)
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Error adding crossing to subscriptions: " + e.getMessage());
        }
        else
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Added crossing to subscriptions: " + crossingTag);
        }
    }
}
