// Stand-in for the support library's Toolbar.LayoutParams: the framework Toolbar.LayoutParams.
package android.support.v7.widget;

public class eq extends android.widget.Toolbar.LayoutParams {
    public eq(int width, int height) {
        super(width, height);
    }
}
