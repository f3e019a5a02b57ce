/*
 * Drives the list screen through its ListView rows: the text box and the three filter menu items
 * together decide which crossings show, long presses start an action mode that selects rows by
 * crossing and bookmarks or unbookmarks them, and a tap outside that mode opens the detail screen.
 * Rows are read back through their name, status, address, bookmark mark and background color, and
 * tracked events through the logged analytics.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toolbar;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class CrossingListFragmentTest extends AppTestCase {
    ListView list;

    void openList() {
        start();
        tapTab(1);
        list = activity.listFragment.listView;
    }

    String names() {
        String s = "";
        // Joins the names of the rows the ListView currently holds as children, each followed by
        // ";".
        for (int i = 0; i < list.getChildCount(); i++) {
            s += text(list.getChildAt(i), R.id.textCrossingName) + ";";
        }
        return s;
    }

    View row(int i) {
        return list.getChildAt(i);
    }

    int color(int i) {
        // Unselected rows read 0 and selected rows read the lwc_blue color.
        return ((ColorDrawable) row(i).getBackground()).getColor();
    }

    int mark(int i) {
        return row(i).findViewById(R.id.imgBookmarkIndicator).getVisibility();
    }

    void longPress(int i) {
        // Calls the long-click listener directly, as the ListView offers no long-press method.
        list.getOnItemLongClickListener().onItemLongClick(list, row(i), i, list.getItemIdAtPosition(i));
        idle();
    }

    void tap(int i) {
        list.performItemClick(row(i), i, list.getItemIdAtPosition(i));
        idle();
    }

    void type(String s) {
        ((EditText) activity.findViewById(R.id.editListFilter)).setText(s);
        idle();
    }

    static void event(String line, String action, long id) {
        // The comma after the id keeps crossing 4 from matching an event for 42.
        assertTrue(line, line.contains("Action=" + action) && line.contains("CrossingID=" + id + ","));
    }

    @Test
    public void rowsShowCrossingsAndFilterByTextAndMenu() {
        openList();
        // The Unsure crossing 7 never shows: only the Open, Closed and Bookmarks filters exist,
        // and it fits none of them.
        assertEquals("Shoal Creek;Onion Creek;Waller Creek;", names());
        assertEquals("4500 Duval St", text(row(2), R.id.textCrossingAddress));
        assertEquals("Closed", text(row(2), R.id.textCrossingStatus));
        assertEquals("Open", text(row(0), R.id.textCrossingStatus));
        assertEquals(View.GONE, mark(0));
        type("DUVAL");
        assertEquals("Waller Creek;", names());
        // The text is matched as a substring, so "onion c" finds "Onion Creek".
        type("onion c");
        assertEquals("Onion Creek;", names());
        activity.findViewById(R.id.menuClearFilter).performClick();
        idle();
        assertEquals("", text(activity.findViewById(R.id.appToolbar), R.id.editListFilter));
        assertEquals(3, list.getChildCount());
        // Switching Closed off leaves only the open Shoal Creek and unchecks the item.
        tapMenu(R.id.menuFilterClosed);
        assertEquals("Shoal Creek;", names());
        assertFalse(app.crossingData.filterShowClosed);
        assertFalse(menu().findItem(R.id.menuFilterClosed).isChecked());
    }

    @Test
    public void filtersShowUnionOfSwitchedOnFiltersAndText() {
        openList();
        crossing(4).isBookmarked = true;
        type("creek");
        assertEquals("Shoal Creek;Onion Creek;Waller Creek;", names());
        assertEquals(View.VISIBLE, mark(0));
        assertEquals(View.GONE, mark(1));
        // Shoal Creek stays after Open is switched off because it is bookmarked; a row shows if
        // any switched-on filter covers it and it matches the text.
        tapMenu(R.id.menuFilterOpen);
        assertEquals("Shoal Creek;Onion Creek;Waller Creek;", names());
        tapMenu(R.id.menuFilterBookmarks);
        assertEquals("Onion Creek;Waller Creek;", names());
        tapMenu(R.id.menuFilterOpen);
        tapMenu(R.id.menuFilterClosed);
        assertEquals("Shoal Creek;", names());
        tapMenu(R.id.menuFilterOpen);
        tapMenu(R.id.menuFilterBookmarks);
        assertEquals("Shoal Creek;", names());
        // The text narrows within the filters: Onion Creek is closed, so it shows again only once
        // Closed is back on.
        type("onion");
        assertEquals("", names());
        tapMenu(R.id.menuFilterClosed);
        assertEquals("Onion Creek;", names());
    }

    @Test
    public void longPressSelectsRowsAndActionModeBookmarksThem() {
        openList();
        // Long-pressing rows 0 and 2 selects Shoal Creek (4) and Waller Creek (42); row 1 keeps
        // its transparent background.
        longPress(0);
        assertEquals("1 selected", activity.listFragment.actionMode.getTitle());
        longPress(2);
        assertEquals("2 selected", activity.listFragment.actionMode.getTitle());
        int blue = activity.getColor(R.color.lwc_blue);
        assertEquals(blue, color(2));
        assertEquals(0, color(1));
        Menu menu = activity.listFragment.actionMode.getMenu();
        menu.performIdentifierAction(R.id.menuContextBookmarkAdd, 0);
        idle();
        assertTrue(crossing(4).isBookmarked && crossing(42).isBookmarked);
        assertFalse(crossing(9).isBookmarked);
        assertEquals(List.of(crossing(4), crossing(42)), app.crossingData.bookmarks);
        assertEquals(List.of("xid4", "xid42"), app.crossingData.channelIds);
        // Event 0 is the registration for 4, so event 1 is for 42; after the delete, event 2 is
        // the unregistration for 4.
        event(analytics("PushSubscription").get(1), "RegisterCrossing", 42);
        assertEquals(View.VISIBLE, mark(2));
        assertEquals(View.GONE, mark(1));
        menu.performIdentifierAction(R.id.menuContextBookmarkDel, 0);
        idle();
        assertFalse(crossing(4).isBookmarked || crossing(42).isBookmarked);
        assertTrue(app.crossingData.bookmarks.isEmpty() && app.crossingData.channelIds.isEmpty());
        event(analytics("PushSubscription").get(2), "UnregisterCrossing", 4);
        // The action mode is still open after the delete, so a long press on a selected row
        // deselects it, and deselecting the last row ends the mode.
        longPress(0);
        assertEquals("1 selected", activity.listFragment.actionMode.getTitle());
        assertEquals(0, color(0));
        longPress(2);
        assertNull(activity.listFragment.actionMode);
        assertEquals(0, color(2));
    }

    @Test
    public void menuRebuildAddsNoToolbarCopyAndMenuClearLeavesTypingFiltered() {
        openList();
        Toolbar toolbar = activity.findViewById(R.id.appToolbar);
        int children = toolbar.getChildCount();
        tapTab(0);
        tapTab(1);
        // Switching tabs rebuilds the menu, and the toolbar must not gain a second copy of the
        // filter box.
        assertEquals(children, toolbar.getChildCount());
        type("onion");
        // Clearing through the menu path instead of the button must still show all rows and keep
        // later typing filtering.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menuClearFilter));
        idle();
        assertEquals(3, list.getChildCount());
        type("duval");
        assertEquals("Waller Creek;", names());
    }

    @Test
    public void selectionFollowsItsCrossingWhenTheListIsFiltered() {
        openList();
        longPress(2);
        int blue = activity.getColor(R.color.lwc_blue);
        // The selection follows Waller Creek to row 0 under the filter and back to row 2 without
        // it, and the bookmark then goes to 42, not to 4, which sat at row 0.
        type("duval");
        assertEquals(blue, color(0));
        type("");
        assertEquals(blue, color(2));
        assertEquals(0, color(0));
        activity.listFragment.actionMode.getMenu().performIdentifierAction(R.id.menuContextBookmarkAdd, 0);
        idle();
        assertTrue(crossing(42).isBookmarked);
        assertFalse(crossing(4).isBookmarked);
    }

    @Test
    public void tapOpensDetailOrTogglesSelectionInActionMode() {
        openList();
        longPress(0);
        // While the action mode is open, taps toggle selection; deselecting both rows ends the
        // mode without opening the detail screen or logging a click.
        tap(1);
        assertEquals("2 selected", activity.listFragment.actionMode.getTitle());
        tap(0);
        tap(1);
        assertNull(activity.listFragment.actionMode);
        assertEquals("List", activity.currentFragmentName);
        assertTrue(analytics("ListItemClick").isEmpty());
        // Outside the action mode a tap opens the detail screen for that row's crossing, logs its
        // position and id, and hides the list.
        tap(2);
        String e = analytics("ListItemClick").get(0);
        assertTrue(e, e.contains("ItemPosition=2,"));
        event(e, "ListItemClick", 42);
        assertEquals("Detail", activity.currentFragmentName);
        assertTrue(activity.listFragment.isHidden());
        View detail = activity.getFragmentManager().findFragmentByTag("detailFrag").getView();
        assertEquals("Waller Creek", text(detail, R.id.textDetailCrossingName));
    }
}
