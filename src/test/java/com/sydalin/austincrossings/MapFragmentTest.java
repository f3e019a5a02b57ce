/*
 * Robolectric tests of the map screen: which markers exist and with which icon as the camera moves
 * or the feed changes, the closed filter and its bookmark exemption, marker and info-window taps
 * with their analytics and toasts, the dialogs raised on connect when location or network is off,
 * and centring on the last known location. The helpers call the map's listeners and camera method
 * directly, and connect() re-runs the API client's callbacks, so a test can change the environment
 * and connect again.
 */
package com.sydalin.austincrossings;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidmapsextensions.c;
import com.androidmapsextensions.j;
import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class MapFragmentTest extends AppTestCase {
    static final String ERROR = "Could not get crossing data, something went wrong";

    // The framework's permission check, which Robolectric's LocationManager leaves out.
    @Implements(LocationManager.class)
    public static class PermissionCheckingLocationManager extends ShadowLocationManager {
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(ACCESS_FINE_LOCATION) != 0) {
                throw new SecurityException(provider);
            }
            return super.getLastKnownLocation(provider);
        }
    }

    c map() {
        return activity.mapFragment.map;
    }

    j marker(long id) {
        return crossing(id).mapMarker;
    }

    /**
     * Fails if the marker was removed, carries another crossing's id in its data, has another
     * icon, or is no longer in the map's marker list.
     */
    void assertMarker(long id, int icon) {
        assertEquals(icon, marker(id).icon.drawableId);
        assertEquals(id, marker(id).data);
        assertTrue(map().markers.contains(marker(id)));
    }

    void moveTo(double lat, double lng) {
        map().a(b_2.a(new LatLng(lat, lng), 13));
    }

    /**
     * Calls the client's c() then b() and then idle(), so whatever dialog or snackbar the result
     * raises is on screen before the test asserts; tests call it again after each change to the
     * environment.
     */
    void connect() {
        app.googleApiClient.c();
        app.googleApiClient.b();
        idle();
    }

    ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void markersShowCrossingsInViewAndFollowTheCamera() {
        start();
        // Three of the feed's crossings lie in the starting view: 4, 42 and 7, each with the icon
        // for its status; crossing 9 has no marker yet.
        assertEquals(3, map().markers.size());
        assertMarker(4, R.drawable.green_marker);
        assertMarker(42, R.drawable.red_marker);
        assertMarker(7, R.drawable.yellow_marker);
        map().markerClickListener.b(marker(4));
        moveTo(30.140, -97.807);
        advance(1000);
        assertEquals(3, map().markers.size());
        moveTo(30.140, -97.807);
        advance(300);
        // Moving again 300 ms after the previous move restarts the wait: 499 ms after this last
        // move nothing has changed, and at 500 ms the markers are replaced by those of the new
        // view, where only crossing 9 lies.
        moveTo(30.140, -97.807);
        advance(499);
        assertEquals(3, map().markers.size());
        advance(1);
        assertEquals(1, map().markers.size());
        assertNull(marker(42));
        assertMarker(9, R.drawable.red_marker);
    }

    @Test
    public void changedCrossingGetsItsMarkerRebuilt() {
        start();
        j old = marker(42);
        j unchanged = marker(4);
        // Crossing 42's record in the feed changes from Closed at 06:00 to Open at 07:00; the
        // other crossings stay as they were.
        feed = FEED.replace("Comment 42\",\"LastUpdated\":\"06:00\",\"Status\":\"Closed",
                "Comment 42\",\"LastUpdated\":\"07:00\",\"Status\":\"Open");
        activity.refreshWithUpdate();
        // Waits until a different marker object sits on crossing 42, which shows the rebuild has
        // run after the refresh.
        waitFor(() -> marker(42) != old);
        assertTrue(app.crossingData.didUpdate);
        assertMarker(42, R.drawable.green_marker);
        assertFalse(map().markers.contains(old));
        assertFalse(crossing(42).wasUpdated);
        // assertSame checks identity: an unchanged crossing keeps its marker object rather than
        // getting a new one.
        assertSame(unchanged, marker(4));
    }

    @Test
    public void closedFilterHidesClosedMarkers() {
        start();
        j closed = marker(42);
        MenuItem item = menu().findItem(R.id.menuFilterClosed);
        tapMenu(R.id.menuFilterClosed);
        assertFalse(app.crossingData.showClosed);
        assertFalse(item.isChecked());
        assertFalse(closed.visible);
        assertFalse(map().markers.contains(closed));
        // Crossing 9 is flagged too though it has no marker in this view, so the filter marks
        // every closed crossing, not only those drawn.
        assertTrue(crossing(42).isFilteredOut && crossing(9).isFilteredOut);
        assertFalse(crossing(4).isFilteredOut);
        assertNotNull(marker(4));
        tapMenu(R.id.menuFilterClosed);
        assertTrue(app.crossingData.showClosed);
        assertTrue(item.isChecked());
        assertFalse(crossing(42).isFilteredOut);
        assertMarker(42, R.drawable.red_marker);
    }

    @Test
    public void bookmarkedCrossingIsExemptFromClosedFilter() {
        start();
        // Sets the flag directly instead of through the bookmark menu, so only the filter's
        // handling of bookmarked crossings is tested.
        crossing(42).isBookmarked = true;
        tapMenu(R.id.menuFilterClosed);
        assertFalse(crossing(42).isFilteredOut);
        assertTrue(marker(42).visible);
        assertTrue(crossing(9).isFilteredOut);
    }

    @Test
    public void markerTapTracksAndInfoWindowShowsNameAndAddress() {
        start();
        assertFalse(map().markerClickListener.b(marker(42)));
        assertEquals(1, analytics("MarkerClick").size());
        String event = analytics("MarkerClick").get(0);
        assertTrue(event.contains("CrossingID=42"));
        assertTrue(event.contains("UserGUID=" + app.crossingData.userGuid));
        assertTrue(event.contains("SessionGUID=" + app.crossingData.sessionGuid));
        View window = map().infoWindowAdapter.a(marker(42));
        assertEquals("Waller Creek", text(window, R.id.textInfoWindowName));
        assertEquals("4500 Duval St", text(window, R.id.textInfoWindowAddress));
    }

    @Test
    public void unknownCrossingMarkerShowsToasts() {
        start();
        j unknown = marker(42);
        // 99 matches no crossing in the feed, so each of the three callbacks below must fail with
        // a toast: the click toast ends with a full stop, the info-window one does not, and the
        // info-window click adds a third, with no analytics and no screen change.
        unknown.data = 99L;
        map().markerClickListener.b(unknown);
        assertEquals(ERROR + ".", ShadowToast.getTextOfLatestToast());
        map().infoWindowAdapter.a(unknown);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        map().infoWindowClickListener.a(unknown);
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(analytics("MarkerClick").isEmpty() && analytics("InfoWindowClick").isEmpty());
        assertEquals("Map", activity.currentFragmentName);
    }

    @Test
    public void infoWindowTapOpensDetail() {
        start();
        map().infoWindowClickListener.a(marker(42));
        idle();
        assertEquals(1, analytics("InfoWindowClick").size());
        assertTrue(analytics("InfoWindowClick").get(0).contains("CrossingID=42"));
        assertEquals("Waller Creek", text(activity.getWindow().getDecorView(), R.id.textDetailCrossingName));
        assertEquals("4500 Duval St", text(activity.getWindow().getDecorView(), R.id.textDetailCrossingAddress));
        assertEquals(View.GONE, activity.findViewById(R.id.layoutTabs).getVisibility());
        assertEquals("Detail", activity.currentFragmentName);
    }

    @Test
    public void connectionProblemsShowDialogs() {
        start();
        // With both GPS and network providers off, connect raises the location dialog, whose
        // positive button opens the system location settings.
        locationManager().setProviderEnabled(GPS_PROVIDER, false);
        locationManager().setProviderEnabled(NETWORK_PROVIDER, false);
        connect();
        assertEquals("Location services not enabled", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        connect();
        // Declining sets the app's flag, and after the dialog record is reset the next connect
        // shows no location dialog, so a decline holds for later connects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(app.dismissedLocationServices);
        ShadowAlertDialog.reset();
        connect();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no active network while location is still off, both problems are reported in one
        // dialog; turning only the network provider on leaves just the Internet message.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        connect();
        assertEquals("Multiple problems detected", dialogTitle());
        locationManager().setProviderEnabled(NETWORK_PROVIDER, true);
        connect();
        assertEquals("No Internet connection", dialogTitle());
    }

    @Test
    @Config(shadows = PermissionCheckingLocationManager.class)
    public void connectCentresOnLocationOrReportsMissingPermission() {
        start();
        connect();
        TextView snackbar = activity.findViewById(R.id.snackbar_text);
        assertEquals("Could not get location, permission not granted to Austin Crossings app", snackbar.getText().toString());
        ((ViewGroup) snackbar.getParent()).getChildAt(1).performClick();
        assertNull(activity.findViewById(R.id.snackbar_text));
        // Once fine location is granted and a GPS fix is set, connect must centre the camera on
        // that fix, to within 1e-9 degrees, and show no snackbar.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(30.2672);
        location.setLongitude(-97.7431);
        locationManager().setLastKnownLocation(GPS_PROVIDER, location);
        connect();
        assertEquals(30.2672, map().camera.b.b, 1e-9);
        assertEquals(-97.7431, map().camera.b.c, 1e-9);
        assertNull(activity.findViewById(R.id.snackbar_text));
    }
}
