/*
 * Completion handler that logs an update-done line when invoked, ignores task and returns null.
 */
package com.sydalin.austincrossings;

final class RefreshTaskCallback implements a.j
{
    final Boolean verbose;

    RefreshTaskCallback(final Boolean verbose)
    {
        this.verbose = verbose;
    }

    @Override
    public final Object a(final a.l task)
    {
        CrossingHelper.log(verbose, "Helper:RefreshBG", "Update task done");
        return null;
    }
}
