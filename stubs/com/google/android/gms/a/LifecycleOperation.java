// Stand-in for a deferred lifecycle step that the helper applies to its delegate.
package com.google.android.gms.a;

public interface LifecycleOperation {
    void run(LifecycleDelegate delegate);
}
