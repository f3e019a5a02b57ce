// Stand-in for the design library's TabLayout: a LinearLayout whose child views are the tabs.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout {
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Tab a(int i) {
        return new Tab(getChildAt(i));
    }

    public static final class Tab {
        private final View view;

        Tab(View view) {
            this.view = view;
        }

        public void a() {
            view.performClick();
        }
    }
}
