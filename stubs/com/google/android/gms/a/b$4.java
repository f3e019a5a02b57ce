// Stand-in for the lifecycle helper's resume step.
package com.google.android.gms.a;

public final class b$4 implements LifecycleOperation {
    public b$4(b_2 helper) {
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.resumed = true;
    }
}
