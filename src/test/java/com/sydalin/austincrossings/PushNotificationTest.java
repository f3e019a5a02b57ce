/*
 * Tests push messages delivered as the broadcast the app receives, with the JSON under
 * "com.parse.Data". Without start() only refresh() runs, and an update about bookmarked crossings
 * becomes a system notification; after start() it becomes a snackbar and no notification is
 * posted. Malformed or typeless messages produce nothing, and the settings dialog's two items
 * switch bookmark and general pushes.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushNotificationTest extends AppTestCase {
    /**
     * Names the channels of crossings 4 and 42; only those the app has registered are counted in
     * what is shown.
     */
    static final String UPDATE = "{\"alert\":{\"type\":\"CrossingUpdate\",\"crossings\":[\"xid4\",\"xid42\"]}}";

    /**
     * setPackage limits the broadcast to this app's receivers, and idle() follows so its handling
     * has run before the test asserts.
     */
    void push(String json) {
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("com.parse.Data", json));
        idle();
    }

    void bookmark(long id) {
        CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, crossing(id));
    }

    String snackbar() {
        TextView t = activity.findViewById(android.R.id.content).findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void backgroundUpdateNotifiesAndRefreshes() {
        refresh();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        push("{bad");
        push("{\"alert\":{}}");
        assertEquals(0, nm.size());
        bookmark(4);
        bookmark(42);
        feed = FEED.replace("06:00", "07:00");
        push(UPDATE);
        Notification n = nm.getNotification(0);
        // The count is spelt out in the title, and the body has one bullet line per crossing, each
        // ending in a newline.
        assertEquals("Two bookmarked crossings updated", shadowOf(n).getContentTitle());
        assertEquals("• Shoal Creek\n• Waller Creek\n", shadowOf(n).getContentText());
        assertEquals(R.drawable.icon_mono, n.icon);
        assertTrue(app.dataLoaded);
        waitFor(() -> "07:00".equals(crossing(42).lastUpdated));
        // After crossing 42 is unregistered, the same message counts one crossing, and a message
        // naming only xid42 still posts a notification, titled with zero.
        CrossingHelper.setPushRegistration(SubscriptionAction.UnregisterCrossing, app, crossing(42));
        push(UPDATE);
        // Each update is read back under id 0, so a new one takes the place of the last.
        assertEquals("One bookmarked crossing updated", shadowOf(nm.getNotification(0)).getContentTitle());
        push("{\"alert\":{\"type\":\"CrossingUpdate\",\"crossings\":[\"xid42\"]}}");
        assertEquals("Zero bookmarked crossings updated", shadowOf(nm.getNotification(0)).getContentTitle());
    }

    @Test
    public void foregroundUpdateShowsSnackbarAndRefreshesMap() {
        start();
        bookmark(4);
        feed = FEED.replace("06:00", "07:00");
        push(UPDATE);
        assertEquals("One bookmarked crossing updated\n• Shoal Creek\n", snackbar());
        waitFor(() -> "07:00".equals(crossing(4).lastUpdated) && !crossing(4).wasUpdated);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void foregroundSystemMessageShownMalformedIgnored() {
        start();
        push("{bad");
        push("{\"alert\":{}}");
        assertNull(snackbar());
        push("{\"alert\":{\"type\":\"SystemMessage\",\"title\":\"T\",\"msg\":\"M\"}}");
        // Title and message are joined by a newline, and the text view is limited to two lines.
        assertEquals("T\nM", snackbar());
        TextView t = activity.findViewById(android.R.id.content).findViewById(R.id.snackbar_text);
        assertEquals(2, t.getMaxLines());
    }

    @Test
    public void settingsDialogTicksRegisterAndAreKept() {
        start();
        tick(0, "RegisterBookmarks");
        tick(0, "UnregisterBookmarks");
        tick(1, "RegisterGeneral");
        tick(1, "UnregisterGeneral");
        tick(0, "RegisterBookmarks");
        ListView list = settings();
        // The final ticks leave bookmarks on and general off, and a freshly opened dialog must
        // show exactly that.
        assertTrue(list.isItemChecked(0));
        assertFalse(list.isItemChecked(1));
    }

    void tick(int item, String action) {
        settings().performItemClick(null, item, 0);
        CrossingData d = app.crossingData;
        // Item 0 drives the bookmark setting and item 1 the general one; an action starting with
        // "Reg" means the setting must now be on.
        assertEquals(action.startsWith("Reg"), item == 0 ? d.receivePushBookmarked : d.receivePushGeneral);
        List<String> log = analytics("PushSubscription");
        assertTrue(log.get(log.size() - 1).contains("Action=" + action));
    }

    ListView settings() {
        tapMenu(R.id.menuSettings);
        return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
    }
}
