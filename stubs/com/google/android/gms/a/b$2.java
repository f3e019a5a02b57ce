// Stand-in for the lifecycle helper's create step.
package com.google.android.gms.a;

import android.os.Bundle;

public final class b$2 implements LifecycleOperation {
    public b$2(b_2 helper, Bundle state) {
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.created = true;
    }
}
