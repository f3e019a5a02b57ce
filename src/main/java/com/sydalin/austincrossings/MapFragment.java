/*
 * Keeps the crossing markers in step with app.crossingData and routes the user's map actions.
 * Camera changes pass through a 500 ms debounce on handler before ThrottledMarkerRefresh calls
 * updateMapMarkers, and filter menu items go through showMapMarkers, which ends in the same call.
 * Marker and info-window clicks find the crossing by the id stored on its marker and send an
 * analytics event through bg.a; an info-window click also hands a new DetailFragment to a
 * transaction. map stays null until a(com.androidmapsextensions.c) runs, so p(), h(Bundle) and
 * updateMapMarkers skip their map work until then.
 */
package com.sydalin.austincrossings;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidmapsextensions.MapView;
import com.androidmapsextensions.h$1;
import com.google.android.gms.a.b$2;
import com.google.android.gms.a.b$3;
import com.google.android.gms.a.b$4;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.internal.ab;
import com.google.android.gms.common.internal.ac;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.parse.bg;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Map screen. It shows crossings as markers, only for those inside the visible region. It restores
 * and saves the camera position in app.crossingData.mapPosition, and checks location and network state
 * once the location client connects.
 */
public final class MapFragment extends android.support.v4.app.o
        implements com.androidmapsextensions.e, com.androidmapsextensions.f, com.androidmapsextensions.g,
        com.androidmapsextensions.n, r, s {

    /**
     * Written to both locationRequest.c and locationRequest.d in a(Bundle), so the two fields end
     * equal.
     */
    private static int refreshIntervalMs = 300000;  // 5 min

    /**
     * Set as the first step of a(Bundle); every method here and every helper class reads app, so
     * a(Bundle) must run before any of them.
     */
    App app;
    /**
     * Assigned in the view-building a(LayoutInflater, ViewGroup, Bundle) and read again by o() for
     * its lifecycle helper, so o() depends on that method having run.
     */
    private MapView mapView;
    /**
     * Set to true only at the end of a(com.androidmapsextensions.c), after the camera update has
     * been issued.
     */
    boolean mapReady = false;
    /**
     * Gates the debounce in a(CameraPosition): b(marker) sets it false, so the next camera change
     * posts no refresh and only sets it back to true.
     */
    private boolean cameraMoved;
    private LocationRequest locationRequest;
    /**
     * Bound to the thread that constructs the fragment; used only to post and cancel
     * throttledRefresh.
     */
    private Handler handler = new Handler();
    /**
     * One shared Runnable instance, so removeCallbacks in a(CameraPosition) can cancel the pending
     * post before a new one is queued.
     */
    private Runnable throttledRefresh = new ThrottledMarkerRefresh(this);
    Toolbar toolbar;
    /**
     * Null until a(com.androidmapsextensions.c) stores it; p(), h(Bundle) and updateMapMarkers
     * test it before use.
     */
    com.androidmapsextensions.c map;

    /**
     * Logged as Map:onCreate. Stores app, fills locationRequest, builds the client with this
     * fragment added to both listener sets, keeps it on app, calls b() on it, and calls i().
     */
    @Override
    public void a(Bundle savedInstanceState) {
        // Must come before the first log call, because each CrossingHelper.log call here reads
        // app.debugLogging.
        app = (App)f().getApplication();
        CrossingHelper.log(app.debugLogging, "Map:onCreate", "ENTER");
        super.a(savedInstanceState);

        locationRequest = new LocationRequest();
        LocationRequest.a();
        // low power priority
        locationRequest.b = 104;
        LocationRequest.a(refreshIntervalMs);
        locationRequest.c = refreshIntervalMs;
        // until the fastest interval is set explicitly it follows the interval
        if (!locationRequest.e) {
            // With c at 300000 this stores 300000 / 6.0 = 50000, and the cast to long drops any
            // fraction.
            locationRequest.d = (long) (locationRequest.c / 6.0);
        }
        LocationRequest.a(refreshIntervalMs);
        locationRequest.e = true;
        // Whatever the branch above stored, d now holds 300000 and e is true, so c and d leave
        // this method equal.
        locationRequest.d = refreshIntervalMs;

        // The location API goes into d_3 with a null value and into c with an ab built from an
        // empty set; this fragment is added to both e and f.
        q builder = new q(f());
        com.google.android.gms.common.internal.d.a(this, "Listener must not be null");
        builder.e.add(this);
        com.google.android.gms.common.internal.d.a(this, "Listener must not be null");
        builder.f.add(this);
        com.google.android.gms.common.api.a_2<Object> locationApi = com.google.android.gms.location.g.a;
        com.google.android.gms.common.internal.d.a(locationApi, "Api must not be null");
        builder.d_3.put(locationApi, null);
        HashSet scopes = new HashSet<>(Collections.emptyList());
        builder.c.put(locationApi, new ab(scopes));
        // The client lives on app rather than in this fragment, so o() and d() act on this same
        // instance; b() is called on it once here and again in o() whenever d() on it returns
        // false.
        app.googleApiClient = builder.b();
        app.googleApiClient.b();

        i();

        CrossingHelper.log(app.debugLogging, "Map:onCreate", "EXIT");
    }

    /**
     * Inflates the map layout, gives the saved state to the map view's lifecycle helper, shows a
     * Play services error block when the helper has no a, then gets to the map either at once or
     * through h$1. Finally it registers this fragment on MainActivity and keeps the activity's
     * toolbar.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrossingHelper.log(app.debugLogging, "Map:onCreateView", "ENTER");
        // attachToRoot is false, so the container does not take the view here; the returned view
        // is attached by the caller.
        View view = inflater.inflate(R.layout.crossings_map_fragment, container, false);

        mapView = (MapView) view.findViewById(R.id.map);
        com.google.android.gms.a.b_2 lifecycleHelper = mapView.b;
        lifecycleHelper.a(savedInstanceState, new b$2(lifecycleHelper, savedInstanceState));
        // Play services unavailable: show the error message and, if offered, a button to resolve it
        if (mapView.b.a == null) {
            Context context = mapView.getContext();
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            String message = ac.a(context, status, GooglePlayServicesUtil.zzbv(context));
            String buttonText = ac.c(context, status);
            LinearLayout layout = new LinearLayout(mapView.getContext());
            // The message sits above the optional button.
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mapView.addView(layout);
            TextView messageView = new TextView(mapView.getContext());
            messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            messageView.setText(message);
            layout.addView(messageView);
            if (buttonText != null) {
                Button button = new Button(context);
                button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                button.setText(buttonText);
                layout.addView(button);
                // The click handler gets the same context and status that produced the message, so
                // it acts on the error shown above it.
                button.setOnClickListener(new b$3(context, status));
            }
        }

        // When mapHolder.b is already set it goes straight to a(com.androidmapsextensions.c);
        // otherwise an h$1 holding mapHolder and this fragment is handed to mapHolder.a.a.
        com.androidmapsextensions.h mapHolder = mapView.a;
        if (mapHolder.b != null) {
            a(mapHolder.b);
        } else {
            mapHolder.a.a(new h$1(mapHolder, this));
        }

        // The cast throws ClassCastException if the host from f() is not a MainActivity.
        MainActivity activity = (MainActivity)f();
        activity.mapFragment = this;
        // Looked up through f() because the toolbar is part of the activity layout, not this
        // fragment's view; a(Menu, MenuInflater) dereferences it, so it must run after this
        // method.
        toolbar = (Toolbar) f().findViewById(R.id.appToolbar);

        CrossingHelper.log(app.debugLogging, "Map:onCreateView", "EXIT");
        return view;
    }

    /**
     * Logged as Map:onResume. Calls b() on the shared client only when its d() returns false; the
     * fragment's own d() calls c() on the client, so stop and resume pair up. Then the map view's
     * lifecycle helper runs a b$4 task.
     */
    @Override
    public void o()
    {
        CrossingHelper.log(app.debugLogging, "Map:onResume", "ENTER");
        super.o();

        if (!app.googleApiClient.d()) {
            app.googleApiClient.b();
        }

        com.google.android.gms.a.b_2 lifecycleHelper = mapView.b;
        lifecycleHelper.a(null, new b$4(lifecycleHelper));

        CrossingHelper.log(app.debugLogging, "Map:onResume", "EXIT");
    }

    /**
     * Logged as Map:onPause. Copies the camera's latitude, longitude and zoom from map.a() into
     * app.crossingData.mapPosition before super.p(), so a(com.androidmapsextensions.c) can restore
     * that view later. With map still null the stored position is left unchanged.
     */
    @Override
    public void p()
    {
        CrossingHelper.log(app.debugLogging, "Map:onPause", "ENTER");

        if (map != null) {
            // b.b goes to latitude and b.c to longitude, the same order in which updateMapMarkers
            // reads LatLng fields.
            app.crossingData.mapPosition.mapLocation.setLatitude(map.a().b.b);
            app.crossingData.mapPosition.mapLocation.setLongitude(map.a().b.c);
            app.crossingData.mapPosition.zoom = map.a().c;
        }

        super.p();

        CrossingHelper.log(app.debugLogging, "Map:onPause", "EXIT");
    }

    /**
     * Logged as Map:onStop; calls c() on the shared client after super.d(), and o() calls b() on
     * it again on resume when its d() is false.
     */
    @Override
    public void d()
    {
        CrossingHelper.log(app.debugLogging, "Map:onStop", "ENTER");
        super.d();

        CrossingHelper.log(app.debugLogging, "Map:onStop", "Disconnecting from google location services");
        app.googleApiClient.c();

        CrossingHelper.log(app.debugLogging, "Map:onStop", "EXIT");
    }

    @Override
    public void a(boolean visible)
    {
        // Only when visible is false is a() called on the tab at index 0 of layoutTabs; when
        // visible is true nothing happens.
        if (!visible) {
            ((TabLayout) app.mainActivity.findViewById(R.id.layoutTabs)).a(0).a();
        }
    }

    /**
     * Sets the activity up for this screen: records this fragment and the name Map as current,
     * shows layoutTabs, hides the bookmark add and delete items and the toolbar filter widgets,
     * sets the logo and title, then re-applies the three filters. toolbar must already be set by
     * the view-building method.
     */
    @Override
    public void a(Menu menu, MenuInflater inflater)
    {
        CrossingHelper.log(app.debugLogging, "Map:onCreateOptions", "ENTER");
        super.a(menu, inflater);

        app.mainActivity.currentFragmentName = "Map";
        f().findViewById(R.id.layoutTabs).setVisibility(View.VISIBLE);
        menu.findItem(R.id.menuBookmarkAdd).setVisible(false);
        menu.findItem(R.id.menuBookmarkDel).setVisible(false);

        app.mainActivity.currentFragment = this;

        toolbar.setNavigationIcon(null);
        toolbar.setLogo(R.drawable.icon_mono);
        toolbar.findViewById(R.id.editListFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.menuClearFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.textToolbarTitle).setVisibility(View.VISIBLE);
        ((TextView)toolbar.findViewById(R.id.textToolbarTitle)).setText("Austin Crossings");

        // Re-applies the three stored filter flags so that the menu check marks match app.crossingData.
        // Each call also runs updateMapMarkers, but only once data is ready.
        showMapMarkers(app.crossingData.showOpen, menu.findItem(R.id.menuFilterOpen));
        // With data ready each of these calls walks the crossing list twice, once itself and once
        // in updateMapMarkers, so the three calls make six passes.
        showMapMarkers(app.crossingData.showClosed, menu.findItem(R.id.menuFilterClosed));
        showMapMarkers(app.crossingData.showBookmarked, menu.findItem(R.id.menuFilterBookmarks));

        CrossingHelper.log(app.debugLogging, "Map:onCreateOptions", "EXIT");
    }

    /**
     * Logged as Map:onMapReady. Stores the map, applies three settings through map.c().a (c true,
     * f false, j false), sets map.a(boolean) from canUseLocation, passes in this fragment and a
     * CrossingInfoWindowAdapter, moves the camera to the stored mapPosition, and only then sets
     * mapReady.
     */
    @Override
    public void a(com.androidmapsextensions.c googleMap)
    {
        CrossingHelper.log(app.debugLogging, "Map:onMapReady", "ENTER");

        CrossingHelper.log(app.debugLogging, "Map:onMapReady", "Setting up map properties...");
        map = googleMap;
        com.google.android.gms.maps.o uiSettings = map.c();
        // A RemoteException from each setting is wrapped in com.google.android.gms.maps.model.e;
        // since this method declares no throws clause, that type must be unchecked, so callers get
        // it without a compile-time check.
        try {
            uiSettings.a.c(true);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
        uiSettings = map.c();
        try {
            uiSettings.a.f(false);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
        uiSettings = map.c();
        try {
            uiSettings.a.j(false);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.e(e);
        }
        // The my-location layer is enabled only when app.crossingData.canUseLocation allows it.
        if (app.crossingData.canUseLocation) {
            CrossingHelper.log(app.debugLogging, "Map:onMapReady", "Can use location, enabling MyLocation");
            map.a(true);
        } else {
            CrossingHelper.log(app.debugLogging, "Map:onMapReady", "Can't use location, setting manually");
            map.a(false);
        }
        // The casts pick three different a overloads, so this fragment is passed once as e, once
        // as g and once as f.
        map.a((com.androidmapsextensions.e)this);
        map.a((com.androidmapsextensions.g)this);
        map.a((com.androidmapsextensions.f)this);
        // The adapter gets this fragment so it can reach app.crossingData and the inflater when it
        // builds a view.
        map.a(new CrossingInfoWindowAdapter(this));
        CrossingHelper.log(app.debugLogging, "Map:onMapReady", "Returning from different activity, resetting map to previous view");
        // Restores the camera from app.crossingData.mapPosition. That position comes from onPause or from
        // onConnected.
        com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b_2.a(
                new LatLng(app.crossingData.mapPosition.mapLocation.getLatitude(), app.crossingData.mapPosition.mapLocation.getLongitude()),
                app.crossingData.mapPosition.zoom);
        // Reads whatever mapPosition holds at this moment, either the values p() saved or a
        // location that h(Bundle) stored.
        map.a(cameraUpdate);
        mapReady = true;

        CrossingHelper.log(app.debugLogging, "Map:onMapReady", "EXIT");
    }

    /**
     * Debounces marker refreshes. With cameraMoved true it cancels any pending throttledRefresh
     * and posts it 500 ms later, so a burst of changes leads to one refresh after the last.
     * Example: changes at 0, 200 and 400 ms cancel two posts and leave one run at 900 ms. With
     * cameraMoved false, as after b(marker), nothing is posted and the flag is set to true.
     */
    @Override
    public void a(CameraPosition cameraPosition)
    {
        CrossingHelper.log(app.debugLogging, "Map:onCameraChange", "ENTER");
        if (cameraMoved) {
            handler.removeCallbacks(throttledRefresh);
            handler.postDelayed(throttledRefresh, 500);
        } else {
            cameraMoved = true;
        }

        CrossingHelper.log(app.debugLogging, "Map:onCameraChange", "EXIT");
    }

    /**
     * Clears cameraMoved, looks up the crossing by the marker's id and, when found, sends a
     * MarkerClick event through bg.a with a MarkerClickTracker attached; when not found a toast is
     * shown. false is returned on both paths.
     */
    @Override
    public boolean b(com.androidmapsextensions.j marker)
    {
        CrossingHelper.log(app.debugLogging, "Map:onMarkerClick", "ENTER");
        cameraMoved = false;
        Crossing crossing = CrossingHelper.findById(app.crossingData.crossings, (long)marker.a());

        if (crossing != null) {
            CrossingHelper.log(app.debugLogging,
                    "Map:onMarkerClick",
                    "Analytics: Tracking marker click, xing ID: " + crossing.crossingId);
            // Sends the keys TimeStamp, Action, UserGUID, SessionGUID and CrossingID, with the
            // crossing id as a decimal string; a(marker) sends the same five keys.
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("TimeStamp", CrossingHelper.formatTimestamp());
            analyticsParams.put("Action", AnalyticsEvent.MarkerClick.toString());
            analyticsParams.put("UserGUID", app.crossingData.userGuid);
            analyticsParams.put("SessionGUID", app.crossingData.sessionGuid);
            analyticsParams.put("CrossingID", Long.toString(crossing.crossingId));
            bg.a("MarkerClick", analyticsParams).a(new MarkerClickTracker(this));
        } else {
            Toast.makeText(f().getApplicationContext(), "Could not get crossing data, something went wrong.", Toast.LENGTH_SHORT).show();
        }

        CrossingHelper.log(app.debugLogging, "Map:onMarkerClick", "EXIT");
        return false;
    }

    /**
     * Same lookup and analytics as b(marker), but with the InfoWindowClick event and
     * InfoWindowClickTracker, and cameraMoved is left as it is. It then sets up a DetailFragment
     * for the crossing, runs the transaction calls and hides layoutTabs; a missing crossing only
     * gets a toast.
     */
    @Override
    public void a(com.androidmapsextensions.j marker)
    {
        CrossingHelper.log(app.debugLogging, "Map:onInfoWindowClick", "ENTER");
        Crossing crossing = CrossingHelper.findById(app.crossingData.crossings, (long)marker.a());

        if (crossing != null) {
            CrossingHelper.log(app.debugLogging,
                    "Map:onInfoWindowClick",
                    "Analytics: Tracking marker window click, crossing ID: " + crossing.crossingId);
            Map<String, String> analyticsParams = new HashMap<>();
            analyticsParams.put("TimeStamp", CrossingHelper.formatTimestamp());
            analyticsParams.put("Action", AnalyticsEvent.InfoWindowClick.toString());
            analyticsParams.put("UserGUID", app.crossingData.userGuid);
            analyticsParams.put("SessionGUID", app.crossingData.sessionGuid);
            analyticsParams.put("CrossingID", Long.toString(crossing.crossingId));
            bg.a("InfoWindowClick", analyticsParams).a(new InfoWindowClickTracker(this));

            android.support.v4.app.o fragment = new DetailFragment();
            Bundle args = new Bundle();
            // The crossing id travels in the arguments Bundle under the key xid.
            args.putLong("xid", crossing.crossingId);
            fragment.e(args);
            android.support.v4.app.ab transaction = B.a();
            transaction.c(this);
            // The detail fragment is added under the tag detailFrag, the name it can later be
            // found by.
            transaction.b(fragment, "detailFrag");
            transaction.a();
            transaction.b();
            // a(Menu, MenuInflater) makes layoutTabs visible again when this screen's menu is next
            // created.
            f().findViewById(R.id.layoutTabs).setVisibility(View.GONE);
        } else {
            Toast.makeText(f().getApplicationContext(),
                    "Could not get crossing data, something went wrong.",
                    Toast.LENGTH_SHORT).show();
        }

        CrossingHelper.log(app.debugLogging, "Map:onInfoWindowClick", "EXIT");
    }

    /**
     * Logged as Map:onConnected. Reads both location providers and the active network, folds them
     * into one ConnectionState, then either moves the camera (AllAvailable) or shows one of three
     * alert dialogs.
     */
    @Override
    public void h(Bundle bundle)
    {
        CrossingHelper.log(app.debugLogging, "Map:onConnected", "ENTER");

        CrossingHelper.log(app.debugLogging, "Map:DeviceStatus", "ENTER");
        LocationManager locationManager = (LocationManager) f().getSystemService(Context.LOCATION_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager) f().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as not connected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected;
        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnected();
        } else {
            connected = false;
        }
        CrossingHelper.log(app.debugLogging, "Map:DeviceStatus", "EXIT");
        // Location counts as present if either provider is enabled. The combined case is tested
        // first: GPS off, network provider off and no connection gives NoInternetNoLocation, not
        // NoLocation, while GPS on with no connection gives NoInternet.
        ConnectionState state = !gpsEnabled && !networkEnabled && !connected ? ConnectionState.NoInternetNoLocation
                : !gpsEnabled && !networkEnabled ? ConnectionState.NoLocation
                : !connected ? ConnectionState.NoInternet : ConnectionState.AllAvailable;

        switch (state) {
            case AllAvailable:
                // With map still null the AllAvailable case does nothing, and no location is
                // stored either.
                if (map != null) {
                    try {
                        CrossingHelper.log(app.debugLogging, "Map:onConnected", "Requesting location updates");
                        // g.b.a is called once to test and again to store, and the second result
                        // is the one kept in mapPosition.
                        if (com.google.android.gms.location.g.b.a(
                                app.googleApiClient) != null)
                        {
                            CrossingHelper.log(app.debugLogging, "Map:onConnected", "Get user's location");
                            app.crossingData.mapPosition.mapLocation = com.google.android.gms.location.g.b.a(app.googleApiClient);
                            // A null from the second call replaces mapPosition with a new
                            // MapPosition, so the reads below go to the new object's mapLocation.
                            if (app.crossingData.mapPosition.mapLocation == null) {
                                app.crossingData.mapPosition = new MapPosition();
                            }
                            CrossingHelper.log(app.debugLogging, "Map:onConnected",
                                    "Lat: " + app.crossingData.mapPosition.mapLocation.getLatitude());
                            CrossingHelper.log(app.debugLogging, "Map:onConnected",
                                    "Long: " + app.crossingData.mapPosition.mapLocation.getLongitude());
                        } else {
                            // The camera still moves below, to whatever mapPosition already holds.
                            CrossingHelper.log(app.debugLogging, "Map:onConnected",
                                    "Couldn't get user's location, keeping as downtown Austin");
                        }
                        com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b_2.a(
                                new LatLng(app.crossingData.mapPosition.mapLocation.getLatitude(), app.crossingData.mapPosition.mapLocation.getLongitude()),
                                app.crossingData.mapPosition.zoom);
                        map.a(cameraUpdate);
                    } catch (SecurityException e) {
                        Snackbar snackbar = Snackbar.a(
                                app.mainActivity.findViewById(android.R.id.content),
                                "Could not get location, permission not granted to Austin Crossings app");
                        snackbar.a("Dismiss", new SnackbarDismissListener(this, snackbar));
                        snackbar.a();
                    }
                }
                break;

            case NoLocation:
                CrossingHelper.log(app.debugLogging, "Map:onConnected",
                        "Location not available: Location services disabled(gps/network)");
                // Skipped after the user has pressed no, because LocationPromptDeclineListener
                // sets this flag on app, so it lasts beyond this fragment.
                if (!app.dismissedLocationServices) {
                    new AlertDialog.Builder(f())
                            .setTitle("Location services not enabled")
                            .setMessage("GPS or Network location detection is not enabled.  To get the most out " +
                                    "of Austin Crossings, please make sure at least one location service is enabled.  Would you " +
                                    "like to enable location services?")
                            .setPositiveButton(android.R.string.yes, new LocationSettingsOpenListener(this))
                            .setNegativeButton(android.R.string.no, new LocationPromptDeclineListener(this))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                break;

            case NoInternet:
                CrossingHelper.log(app.debugLogging, "Map:onConnected", "Connection not available: no internet");
                // This dialog has no dismissed flag, so it appears on each call that finds
                // NoInternet.
                new AlertDialog.Builder(f())
                        .setTitle("No Internet connection")
                        .setMessage("No Internet connection was detected.  To use Austin Crossings you must have " +
                                "an active connection to the Internet.  If you have your phone in Airplane mode " +
                                "please disable it.  Otherwise make sure you're connected to either a wifi " +
                                "network or your cell service provider.")
                        .setNeutralButton(android.R.string.ok, new NoInternetOkListener(this))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;

            case NoInternetNoLocation:
                CrossingHelper.log(app.debugLogging, "Map:onConnected", "Multiple problems: no internet, no location");
                new AlertDialog.Builder(f())
                        .setTitle("Multiple problems detected")
                        .setMessage(Html.fromHtml("Multiple issues detected:" +
                                "<br/><br/>&bull; No internet connection" +
                                "<br/>&bull; Could not get location" +
                                "<br/><br/>An active connection to the Internet is required to use Austin Crossings. " +
                                " An accurate location is not require but is helpful in getting the most use out of " +
                                "the app."))
                        .setNeutralButton(android.R.string.ok, new MultipleProblemsOkListener(this))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                break;
        }

        CrossingHelper.log(app.debugLogging, "Map:onConnected", "EXIT");
    }

    /**
     * Only logs entry and exit; the i value is not read.
     */
    @Override
    public void a(int i)
    {
        CrossingHelper.log(app.debugLogging, "Map:onConnectionSus...", "ENTER");
        CrossingHelper.log(app.debugLogging, "Map:onConnectionSus...", "EXIT");
    }

    /**
     * Only logs entry and exit; connectionResult is not read.
     */
    @Override
    public void a(ConnectionResult connectionResult)
    {
        CrossingHelper.log(app.debugLogging, "Map:onConnectionFailed", "ENTER");
        CrossingHelper.log(app.debugLogging, "Map:onConnectionFailed", "EXIT");
    }

    /**
     * Walks every crossing once against the current visible region: a crossing inside the bounds
     * gets isVisible from its bookmark and open or closed flags, one outside gets false, and
     * markers are added or removed to match. Does nothing but log unless map is set and dataReady
     * is true.
     */
    public void updateMapMarkers()
    {
        CrossingHelper.log(app.debugLogging, "Map:UpdateMapMarkers", "ENTER");
        if (map != null && app.crossingData.dataReady) {
            // The region is read once before the loop; the tests below treat bounds.b as the low
            // corner and bounds.c as the high corner.
            VisibleRegion currentView = map.b().a();
            CrossingHelper.log(app.debugLogging, "Map:UpdateMapMarkers", "Bounds: " + currentView.f);
            for (Crossing crossing : app.crossingData.crossings) {
                LatLngBounds bounds = currentView.f;
                LatLng point = new LatLng(crossing.latitude, crossing.longitude);

                // Example: bounds from latitude 30.2 to 30.3 include a crossing at 30.25 and leave
                // out one at 30.35.
                boolean isBetweenLats = bounds.b.b <= point.b &&
                        point.b <= bounds.c.b;
                // bounds crossing the antimeridian wrap around
                boolean isBetweenLongs = bounds.b.c <= bounds.c.c ?
                        bounds.b.c <= point.c && point.c <= bounds.c.c :
                        bounds.b.c <= point.c || point.c <= bounds.c.c;

                if (isBetweenLats && isBetweenLongs) {
                    crossing.isVisible = true;
                    // A bookmark with showBookmarked set wins over the status flags: a bookmarked
                    // closed crossing stays visible while showClosed is false.
                    if (crossing.isBookmarked && app.crossingData.showBookmarked) {
                        crossing.isVisible = true;
                    } else if (crossing.isOpen) {
                        crossing.isVisible = app.crossingData.showOpen;
                    } else {
                        crossing.isVisible = app.crossingData.showClosed;
                    }
                } else {
                    crossing.isVisible = false;
                }

                if (crossing.isVisible) {
                    // wasUpdated removes the old marker so a new one is built from the current
                    // name, comment and status; the flag is cleared only when there was a marker
                    // to remove.
                    if (crossing.wasUpdated && crossing.mapMarker != null) {
                        crossing.mapMarker.b();
                        crossing.mapMarker = null;
                        crossing.wasUpdated = false;
                    }
                    // An existing marker is kept as it is; markers exist only for crossings in
                    // view, so panning away and back builds them again.
                    if (crossing.mapMarker == null) {
                        com.androidmapsextensions.m markerOptions = new com.androidmapsextensions.m();
                        markerOptions.a.a(point);
                        markerOptions.a.c = crossing.name;
                        markerOptions.a.d = crossing.comment;
                        // A status other than Open, Closed or Unsure leaves the icon unset on the
                        // options.
                        if (crossing.status == CrossingFilter.Open) {
                            markerOptions.a(com.google.android.gms.maps.model.b_2.a(R.drawable.green_marker));
                        } else if (crossing.status == CrossingFilter.Closed) {
                            markerOptions.a(com.google.android.gms.maps.model.b_2.a(R.drawable.red_marker));
                        } else if (crossing.status == CrossingFilter.Unsure) {
                            markerOptions.a(com.google.android.gms.maps.model.b_2.a(R.drawable.yellow_marker));
                        }
                        crossing.mapMarker = map.a(markerOptions);
                        // The crossing id is passed to the marker, matching the (long)marker.a()
                        // lookups in the click handlers and CrossingInfoWindowAdapter.
                        crossing.mapMarker.a(crossing.crossingId);
                    }
                } else {
                    // Out-of-view or filtered crossings lose their marker and the reference is
                    // cleared, so a later visible pass creates a fresh one.
                    if (crossing.mapMarker != null) {
                        crossing.mapMarker.b();
                        crossing.mapMarker = null;
                    }
                }
            }
        } else {
            CrossingHelper.log(app.debugLogging,
                    "Map:UpdateMapMarkers",
                    "Got data for markers but map is not ready.  How did we get here?");
        }
        CrossingHelper.log(app.debugLogging, "Map:UpdateMapMarkers", "EXIT");
    }

    /**
     * Applies one filter item to the markers and to isFilteredOut. The show flags in app.crossingData are
     * not changed here. Nothing happens, including the check mark, until data is ready.
     */
    public void showMapMarkers(boolean show, MenuItem menuItem)
    {
        CrossingHelper.log(app.debugLogging, "Map:ShowMapMarkers", "ENTER");
        CrossingHelper.log(app.debugLogging, "Map:ShowMapMarkers", "ShowMarker: " + show);

        if (app.crossingData.dataReady) {
            for (Crossing crossing : app.crossingData.crossings) {
                // While showBookmarked is set, a bookmarked open crossing is left alone here so
                // the bookmark filter keeps it shown; the closed branch below uses the same rule.
                if (menuItem.getItemId() == R.id.menuFilterOpen && crossing.status == CrossingFilter.Open &&
                        (!app.crossingData.showBookmarked || !crossing.isBookmarked)) {
                    if (crossing.mapMarker != null) {
                        CrossingHelper.log(app.debugLogging,
                                "Map:ShowMapMarkers",
                                "Open xing has a marker in current view boundary, ID: " + crossing.crossingId);
                        // Only existing markers, which are those currently in view, get a(show);
                        // isFilteredOut is set for every matching crossing either way.
                        crossing.mapMarker.a(show);
                    }
                    crossing.isFilteredOut = !show;
                } else if (menuItem.getItemId() == R.id.menuFilterClosed && crossing.status == CrossingFilter.Closed &&
                        (!app.crossingData.showBookmarked || !crossing.isBookmarked)) {
                    if (crossing.mapMarker != null) {
                        CrossingHelper.log(app.debugLogging,
                                "Map:ShowMapMarkers",
                                "Closed xing has a marker in current view boundary");
                        crossing.mapMarker.a(show);
                    }
                    crossing.isFilteredOut = !show;
                } else if (menuItem.getItemId() == R.id.menuFilterBookmarks && crossing.isBookmarked &&
                        (!app.crossingData.showOpen && crossing.status == CrossingFilter.Open ||
                        !app.crossingData.showClosed && crossing.status == CrossingFilter.Closed)) {
                    // Reaches only bookmarked crossings whose status filter is off, for example an
                    // open bookmark while showOpen is false, since those are the only ones the
                    // bookmark item changes.
                    CrossingHelper.log(app.debugLogging, "Map:ShowMapMarkers", "Filter bookmarked xing: " + crossing.crossingId);
                    if (crossing.mapMarker != null) {
                        CrossingHelper.log(app.debugLogging,
                                "Map:ShowMapMarkers",
                                "Bookmarked xing has a marker in current view boundary");
                        crossing.mapMarker.a(show);
                    }
                    crossing.isFilteredOut = !show;
                }
            }

            // isVisible is then recomputed from the app.crossingData show flags and marker bounds.
            updateMapMarkers();
            // Cleared after each refresh, the same as ThrottledMarkerRefresh does.
            app.wasDestroyed = false;
            menuItem.setChecked(show);
        } else {
            CrossingHelper.log(app.debugLogging, "Map:ShowMapMarkers", "Data not ready, not refreshing map");
        }

        CrossingHelper.log(app.debugLogging, "Map:ShowMapMarkers", "EXIT");
    }
}
