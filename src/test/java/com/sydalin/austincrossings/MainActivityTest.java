/*
 * Checks, after start(), that the map is the first screen with the app title and the Map and List
 * tabs, that one AppOpen event carries the user GUID, and that the feed gives four crossings with
 * markers; switching to the List tab then shows three rows and logs one ListOpen event.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {
    @Test
    public void startShowsTheMapAndTheFeedReachesMapAndList() {
        start();
        assertEquals("Map", activity.currentFragmentName);
        assertEquals("Austin Crossings", text(activity.findViewById(R.id.appToolbar), R.id.textToolbarTitle));
        ViewGroup tabs = activity.findViewById(R.id.layoutTabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Map", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("List", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(1, analytics("AppOpen").size());
        assertTrue(analytics("AppOpen").get(0).contains("UserGUID=" + app.crossingData.userGuid));
        assertEquals(4, app.crossingData.totalCrossings);
        assertNotNull(crossing(4).mapMarker);
        tapTab(1);
        assertEquals("List", activity.currentFragmentName);
        assertEquals(3, activity.listFragment.adapter.getCount());
        assertEquals(1, analytics("ListOpen").size());
    }
}
