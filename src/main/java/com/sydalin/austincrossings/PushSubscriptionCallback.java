/*
 * Completion handler for the PushSubscription analytics event in setPushRegistration. When invoked
 * it logs the action as tracked and returns null, without reading task.
 */
package com.sydalin.austincrossings;

final class PushSubscriptionCallback implements a.j<Void, Object>
{
    final Boolean verbose;
    final SubscriptionAction action;

    PushSubscriptionCallback(final Boolean verbose, final SubscriptionAction action)
    {
        this.verbose = verbose;
        this.action = action;
    }

    @Override
    public final Object a(final a.l<Void> task)
    {
        CrossingHelper.log(verbose, "Helper:SetPushReg", "Analytics: Tracked subscription: " + action.toString());
        return null;
    }
}
