// Stand-in for the support library's FragmentTransaction: wraps the framework transaction.
package android.support.v4.app;

import android.app.FragmentTransaction;

public class ab {
    private final FragmentTransaction t;
    private int container;

    ab(FragmentTransaction t) {
        this.t = t;
    }

    public void b(o f) {
        t.remove(f);
    }

    public void c(o f) {
        container = f.getId();
        t.hide(f);
    }

    public void d(o f) {
        t.show(f);
    }

    /**
     * Reuses the container id recorded by the last c call (0 before any) for the framework add.
     */
    public void b(o f, String tag) {
        t.add(container, f, tag);
    }

    public void a() {
        t.disallowAddToBackStack();
    }

    public int b() {
        return t.commit();
    }

    public int c() {
        return t.commitAllowingStateLoss();
    }
}
