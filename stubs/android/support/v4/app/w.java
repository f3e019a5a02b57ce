// Stand-in for the support library's FragmentManager: wraps the framework fragment manager.
package android.support.v4.app;

import android.app.FragmentManager;

public class w {
    private final FragmentManager m;

    public w(FragmentManager m) {
        this.m = m;
    }

    public ab a() {
        return new ab(m.beginTransaction());
    }
}
