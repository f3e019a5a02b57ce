/*
 * Checks the crossing data's lifecycle end to end against the served feed: how a refresh merges
 * changed, unchanged and new crossings; that a broken or failing download leaves the data alone;
 * that stopping the activity saves and a fresh App create restores the data with new session ids;
 * and that legacy-format data is migrated, or replaced by fresh data when it can't be read.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CrossingDataTest extends AppTestCase {
    @Test
    public void refreshReplacesChangedKeepsUnchangedAddsNew() {
        start();
        Crossing c4 = crossing(4), c42 = crossing(42);
        // Bookmarking 42 first lets the test check that its replacement keeps the bookmark and
        // takes the old instance's place in bookmarks.
        CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, c42);
        // Makes only 42 newer and Open and appends a new Closed crossing 5. In the replacement,
        // Java reads "$107" as group 1 followed by "07", since the pattern has only one group.
        feed = FEED.replaceFirst("(\"ID\":42.*?)06:00\",\"Status\":\"Closed", "$107:00\",\"Status\":\"Open")
                .replace("]", "," + crossing(5, "New Creek", "1 Main St", 30.3, -97.7, "Closed", "06:00") + "]");
        refresh();
        Crossing n42 = crossing(42);
        assertSame(c4, crossing(4));
        assertNotSame(c42, n42);
        assertTrue(n42.wasUpdated && n42.isBookmarked);
        assertSame(c42.mapMarker, n42.mapMarker);
        assertSame(n42, app.crossingData.bookmarks.get(0));
        assertEquals("[4, 42, 7, 9, 5]", app.crossingData.crossings.toString());
        CrossingData d = app.crossingData;
        // Open counts 4 and the now-open 42; closed counts 9 and 5; the Unsure 7 is in neither, so
        // the counts total 4 of the 5.
        assertEquals("5 2 2 true", d.totalCrossings + " " + d.openCrossings + " " + d.closedCrossings + " " + d.didUpdate);
    }

    @Test
    public void failedRefreshKeepsData() {
        start();
        List<Crossing> before = new ArrayList<>(app.crossingData.crossings);
        // Malformed JSON fails the first refresh; the second fails on the 500 status, even though
        // its body is a valid, newer feed.
        feed = "{";
        refresh();
        status = 500;
        feed = FEED.replace("06:00", "07:00");
        refresh();
        assertEquals(before, app.crossingData.crossings);
        // Both failures leave the first load's values, so didUpdate is still the true that load
        // set when all four crossings were new.
        assertTrue(app.crossingData.dataReady && app.crossingData.didUpdate);
        assertEquals(4, app.crossingData.totalCrossings);
    }

    @Test
    public void stopSavesAndNextStartRestores() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app.crossingData.dataReady);
        CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, crossing(42));
        app.dismissedLocationServices = true;
        String user = app.crossingData.userGuid, session = app.crossingData.sessionGuid;
        // Stopping runs MainActivity.onStop, which saves; onCreate is then called again on the
        // same App to read the saved data as a new launch would.
        c.pause().stop();
        assertTrue(app.prefs.getBoolean("MigratedPrefs", false));
        app.onCreate();
        assertTrue(app.wasDestroyed && app.dismissedLocationServices);
        assertEquals(user, app.crossingData.userGuid);
        // The user id comes back from storage while App makes a new session id on every create.
        assertNotEquals(session, app.crossingData.sessionGuid);
        assertEquals(4, app.crossingData.crossings.size());
        Crossing c42 = crossing(42);
        // The bookmark is the same instance as the one in crossings because App rebuilds bookmarks
        // from the crossings, which lets unregistering by instance empty both bookmarks and
        // channel ids.
        assertSame(c42, app.crossingData.bookmarks.get(0));
        CrossingHelper.setPushRegistration(SubscriptionAction.UnregisterCrossing, app, c42);
        assertTrue(app.crossingData.bookmarks.isEmpty() && app.crossingData.channelIds.isEmpty());
    }

    void restart(String saved) {
        // Clearing MigratedPrefs sends the saved string down App's migration path.
        app.prefs.edit().putBoolean("MigratedPrefs", false).putString("Crossings", saved).commit();
        app.onCreate();
    }

    @Test
    public void legacyDataMigratesAndMapOpensThere() {
        restart("{a:g,c:u1,d:1,e:1,f:0,h:true,i:true,k:true,l:true,m:false,n:{a:-97.7,b:30.3,c:13.5},q:true,r:false,"
                + "s:[xid4],t:[{a:4,b:Shoal,c:J,d:A,e:30.3,f:-97.7,g:true,h:C,i:'06:00',j:false,k:false,l:Open,m:{a:s,b:u},n:true}]}");
        assertTrue(app.migratedPrefs && app.crossingData.receivePushBookmarked);
        assertEquals("u1", app.crossingData.userGuid);
        assertEquals("[xid4]", app.crossingData.channelIds.toString());
        assertSame(crossing(4), app.crossingData.bookmarks.get(0));
        // The migrated data carries the saved push setting, user id, channel ids, a bookmarked
        // crossing that is the same instance as in crossings, and the map zoom.
        assertEquals(13.5f, app.crossingData.mapPosition.zoom, 0);
        start();
        assertEquals("lat/lng: (30.3,-97.7) 13.5", activity.mapFragment.map.camera.b + " " + activity.mapFragment.map.camera.c);
    }

    @Test
    public void brokenLegacyDataStartsFresh() {
        // Data too short to migrate still leaves App on the current format, with no crossings and
        // a user id.
        restart("{a:g}");
        assertTrue(app.migratedPrefs && app.crossingData.crossings.isEmpty());
        assertNotNull(app.crossingData.userGuid);
    }
}
