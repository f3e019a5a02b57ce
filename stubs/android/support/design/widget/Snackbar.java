// Stand-in for the design library's Snackbar: a text-and-button bar added to the bottom of the content frame.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public View b;
    private View anchor;
    private Button action;

    public static Snackbar a(View view, CharSequence text) {
        Context c = view.getContext();
        LinearLayout bar = new LinearLayout(c);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding(24, 12, 24, 12);
        TextView t = new TextView(c);
        t.setId(c.getResources().getIdentifier("snackbar_text", "id", c.getPackageName()));
        t.setTextColor(Color.WHITE);
        t.setText(text);
        bar.addView(t, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Snackbar s = new Snackbar();
        s.action = new Button(c);
        s.action.setVisibility(View.GONE);
        bar.addView(s.action);
        s.b = bar;
        s.anchor = view;
        return s;
    }

    public Snackbar a(CharSequence label, View.OnClickListener listener) {
        action.setText(label);
        action.setOnClickListener(listener);
        action.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Attaches the bar at once and it stays until removed; the design library's Snackbar instead
     * animates in and, unless indefinite, hides itself after its duration.
     */
    public void a() {
        if (b.getParent() != null) {
            return;
        }
        View v = anchor;
        while (!(v instanceof FrameLayout && v.getId() == android.R.id.content)) {
            ViewParent p = v.getParent();
            if (!(p instanceof View)) {
                throw new IllegalArgumentException("No content frame above the given view");
            }
            v = (View) p;
        }
        ((FrameLayout) v).addView(b, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void a(int event) {
        ViewParent p = b.getParent();
        if (p instanceof ViewGroup) {
            ((ViewGroup) p).removeView(b);
        }
    }
}
