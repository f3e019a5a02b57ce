/*
 * Builds MainActivity and waits for its data to be ready, failing with the feed URL from the app's
 * resources if it never is. It then prints the toolbar title and both tab labels. After tapping
 * the second tab it prints one line per list row with name, address, status and a bookmark mark.
 */
package com.sydalin.austincrossings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): opens MainActivity in Robolectric against the feed that the
 * command serves, waits for it and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // At most 200 rounds of 50 ms, about 10 seconds: each round drains the main looper and
        // then sleeps so the feed load on other threads can progress.
        for (int i = 0; i < 200 && !activity.app.crossingData.dataReady; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more drain runs anything posted after the last check, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (!activity.app.crossingData.dataReady) {
            throw new AssertionError("No feed at " + activity.getString(R.string.crossings_url));
        }
        ViewGroup tabs = activity.findViewById(R.id.layoutTabs);
        System.out.println("Toolbar: " + ((TextView) activity.findViewById(R.id.textToolbarTitle)).getText());
        System.out.println("Tabs: " + ((TextView) tabs.getChildAt(0)).getText() + " | " + ((TextView) tabs.getChildAt(1)).getText());
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CrossingListAdapter adapter = activity.listFragment.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each index.
            View row = adapter.getView(i, null, activity.listFragment.listView);
            System.out.println(text(row, R.id.textCrossingName) + " | " + text(row, R.id.textCrossingAddress) + " | "
                    + text(row, R.id.textCrossingStatus)
                    + (row.findViewById(R.id.imgBookmarkIndicator).getVisibility() == View.VISIBLE ? " | bookmarked" : ""));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
