/*
 * Result handler for UnregisterCrossing that keeps the channel name, such as xid42, so the success
 * line can name it. A non-null Throwable logs only its message. The bookmark and channel removals
 * made before this call are not touched here.
 */
package com.sydalin.austincrossings;

import com.parse.ci;
import com.parse.fu;

final class UnregisterCrossingCallback implements fu
{
    final Boolean verbose;
    final String crossingTag;

    UnregisterCrossingCallback(final Boolean verbose, final String crossingTag)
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
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Error removing crossing from subscriptions: " + e.getMessage());
        }
        else
        {
            CrossingHelper.log(verbose, "Helper:SetPushReg", "Removed crossing from subscriptions: " + crossingTag);
        }
    }
}
