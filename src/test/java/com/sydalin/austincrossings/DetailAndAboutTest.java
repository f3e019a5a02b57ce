/*
 * Robolectric tests that open the crossing detail screen from the list and from the map, and the
 * About screen from the menu. Each test checks the text shown, the toolbar title, the tabs, ads
 * and menu items, the bookmarks and the back navigation. The small helpers read state straight
 * from the activity built by start(): a fragment's view by tag, the six detail fields as one
 * string, a view's visibility, the toolbar title and whether a menu item is visible.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailAndAboutTest extends AppTestCase {
    /**
     * Gives null both when no fragment has the tag and when it has no view, so a test can
     * assertNull that a screen was closed.
     */
    View fragment(String tag) {
        android.app.Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /**
     * Joins the six detail fields in fixed order, each followed by "|", so one assertEquals covers
     * the whole screen, trailing bar included.
     */
    String detail() {
        String s = "";
        for (int id : new int[] {R.id.textDetailCrossingName, R.id.textDetailCrossingStatus, R.id.textDetailCrossingAddress,
                R.id.textDetailCrossingJurisdiction, R.id.textDetailCrossingComment, R.id.textDetailCrossingUpdatedAt}) {
            s += text(fragment("detailFrag"), id) + "|";
        }
        return s;
    }

    int vis(int id) {
        return activity.findViewById(id).getVisibility();
    }

    String title() {
        return text(activity.findViewById(R.id.appToolbar), R.id.textToolbarTitle);
    }

    boolean shown(int id) {
        return menu().findItem(id).isVisible();
    }

    /**
     * The trailing comma keeps a line for crossing 420 or 4201 from passing as crossing 42, and
     * the line itself is the failure message.
     */
    static void event(String line, String action) {
        assertTrue(line, line.contains("Action=" + action) && line.contains("CrossingID=42,"));
    }

    @Test
    public void detailFromListShowsCrossingBookmarksAndBackArrowCloses() {
        start();
        tapTab(1);
        ListView list = activity.listFragment.listView;
        // Position 2 with item id 42; the detail asserted below is crossing 42's.
        list.performItemClick(list.getChildAt(2), 2, 42);
        idle();
        assertEquals("Waller Creek|Closed|4500 Duval St|City of Austin|Comment 42|06:00|", detail());
        assertEquals("Waller Creek", title());
        assertEquals(View.GONE, vis(R.id.layoutTabs));
        assertTrue(shown(R.id.menuBookmarkAdd));
        assertFalse(shown(R.id.menuBookmarkDel));
        // The bookmark is checked in three places: the crossing's flag, the bookmarks list and the
        // channel list, where crossing 42 appears as "xid42".
        tapMenu(R.id.menuBookmarkAdd);
        assertTrue(crossing(42).isBookmarked);
        assertEquals(List.of(crossing(42)), app.crossingData.bookmarks);
        assertEquals(List.of("xid42"), app.crossingData.channelIds);
        // Index 0 is the registration from this tap and index 1, below, the unregistration, so the
        // events must be logged in tap order.
        event(analytics("PushSubscription").get(0), "RegisterCrossing");
        assertFalse(shown(R.id.menuBookmarkAdd));
        assertTrue(shown(R.id.menuBookmarkDel));
        tapMenu(R.id.menuBookmarkDel);
        assertFalse(crossing(42).isBookmarked);
        assertTrue(app.crossingData.bookmarks.isEmpty() && app.crossingData.channelIds.isEmpty());
        event(analytics("PushSubscription").get(1), "UnregisterCrossing");
        assertTrue(shown(R.id.menuBookmarkAdd));
        assertFalse(shown(R.id.menuBookmarkDel));
        tapBackArrow();
        assertNull(fragment("detailFrag"));
        assertEquals("List", activity.currentFragmentName);
        assertFalse(activity.listFragment.isHidden());
        assertEquals(View.VISIBLE, vis(R.id.layoutTabs));
    }

    @Test
    public void detailFromMapClosesWithBackKey() {
        start();
        // Opens the detail from the map by calling the map's info-window click listener directly
        // with crossing 7's marker.
        activity.mapFragment.map.infoWindowClickListener.a(crossing(7).mapMarker);
        idle();
        assertEquals("Bull Creek|Unsure|4600 Loop 360|City of Austin|Comment 7|06:00|", detail());
        assertTrue(activity.mapFragment.isHidden());
        // The first back press closes only the detail and restores the map with its tab selected;
        // the second, with nothing left to close, finishes the activity.
        activity.onBackPressed();
        idle();
        assertNull(fragment("detailFrag"));
        assertFalse(activity.mapFragment.isHidden());
        assertEquals("Map", activity.currentFragmentName);
        assertEquals(View.VISIBLE, vis(R.id.layoutTabs));
        assertTrue(((ViewGroup) activity.findViewById(R.id.layoutTabs)).getChildAt(0).isSelected());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsVersionSectionsAndPushChannels() {
        start();
        tapTab(1);
        // Crossings 4 and 42 are registered in that order before About opens, which is the order
        // the tester lists their channels in below.
        CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, crossing(4));
        CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, crossing(42));
        tapMenu(R.id.menuAbout);
        View about = fragment("aboutFrag");
        assertEquals("Austin Crossings 1.0", text(about, R.id.textVersion));
        assertEquals("About", title());
        assertEquals(View.GONE, vis(R.id.adsMainView));
        assertEquals(View.GONE, vis(R.id.layoutTabs));
        assertTrue(activity.listFragment.isHidden());
        View privacy = about.findViewById(R.id.layoutPrivacy);
        // The collapsed height is taken before the first tap; the tag tracks whether the section
        // is open, and after two taps the height must be back to exactly this value.
        int collapsed = privacy.getHeight();
        privacy.performClick();
        advance(1000);
        assertEquals(true, privacy.getTag());
        assertTrue(privacy.getHeight() > collapsed);
        privacy.performClick();
        advance(1000);
        assertEquals(false, privacy.getTag());
        assertEquals(collapsed, privacy.getHeight());
        // Tapping the version text starts FCMTester; the captured intent is used to build that
        // activity so its screen can be read.
        about.findViewById(R.id.textVersion).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FCMTester.class.getName(), intent.getComponent().getClassName());
        FCMTester tester = Robolectric.buildActivity(FCMTester.class, intent).setup().get();
        View shown = ((ViewGroup) tester.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("xid4\nxid42", ((TextView) shown).getText().toString());
        tapBackArrow();
        assertNull(fragment("aboutFrag"));
        assertEquals(View.VISIBLE, vis(R.id.adsMainView));
        assertEquals("List", activity.currentFragmentName);
        assertFalse(activity.listFragment.isHidden());
        assertEquals(View.VISIBLE, vis(R.id.layoutTabs));
    }
}
