/*
 * Hosts the map and list screens as two fragments added once to one container, and switches
 * between them by hiding one and showing the other when a tab is tapped. onCreate starts the first
 * download through refreshWithUpdate, which hands the merged data to the map markers and to the
 * list adapter; onStop saves everything with CrossingHelper.saveSettings. The three filter menu
 * items act on the map's show flags or on the list, depending on currentFragmentName. App starts
 * and list opens go to analytics, tagged with the saved user id and the per-launch session id.
 */
package com.sydalin.austincrossings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ab;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import com.parse.bg;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's one activity: the toolbar, the Map and List tabs over the screens' container, the
 * options menu and the push settings dialog. The screens set currentFragment and
 * currentFragmentName when their menu is built.
 */
public final class MainActivity extends Activity
{
    /**
     * Cast once in onCreate; every handler below reads and writes the shared data through it.
     */
    App app;
    public String currentFragmentName;
    public boolean tabsReady;
    /**
     * Checked by onBackPressed, so back closes an open detail screen before it leaves the
     * activity.
     */
    public DetailFragment detailFragment;
    public MapFragment mapFragment;
    public CrossingListFragment listFragment;
    public android.support.v4.app.o currentFragment;
    private ViewGroup tabs;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        CrossingHelper.log(app.debugLogging, "Main:onCreate", "ENTER");
        setContentView(R.layout.main_activity);
        // Gives code that only holds the App a way back to this activity.
        app.mainActivity = this;
        setActionBar((Toolbar) findViewById(R.id.appToolbar));
        // The toolbar's own title view shows the title.
        getActionBar().setDisplayShowTitleEnabled(false);

        // Both screens are added up front in one transaction, so switching tabs never recreates
        // them and each keeps its state; the list starts hidden so the map shows first.
        final MapFragment map = new MapFragment();
        listFragment = new CrossingListFragment();
        getFragmentManager().beginTransaction()
                .add(R.id.fragmentContainer, map, "mapFrag")
                .add(R.id.fragmentContainer, listFragment, "listFrag")
                .hide(listFragment)
                .commit();

        tabs = (ViewGroup) findViewById(R.id.layoutTabs);
        // Tab 0 shows the map and tab 1 the list; only opening the list is logged.
        tabs.getChildAt(0).setOnClickListener(view -> showScreen(map, listFragment));
        tabs.getChildAt(1).setOnClickListener(view -> {
            showScreen(listFragment, map);
            trackEvent(AnalyticsEvent.ListOpen);
        });
        // Marks the map tab to match the screen that is visible at start.
        tabs.getChildAt(0).setSelected(true);

        // Read from the permission on every create, so a permission granted or revoked since the
        // last run replaces the value restored from preferences.
        app.crossingData.canUseLocation =
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        trackEvent(AnalyticsEvent.AppOpen);
        // The feed is downloaded on every create, not only on first launch.
        refreshWithUpdate();
        CrossingHelper.log(app.debugLogging, "Main:onCreate", "EXIT");
    }

    private void showScreen(final android.support.v4.app.o shown, final android.support.v4.app.o hidden)
    {
        // Hiding and showing in one transaction swaps the screens in a single step.
        getFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
        tabs.getChildAt(0).setSelected(shown == mapFragment);
        tabs.getChildAt(1).setSelected(shown == listFragment);
    }

    /**
     * Each event carries the user id, kept across launches in the saved data, and the session id,
     * which App makes new on each create, so events can be grouped by install and by launch; the
     * event name doubles as the Action value.
     */
    private void trackEvent(final AnalyticsEvent event)
    {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("TimeStamp", CrossingHelper.formatTimestamp());
        params.put("Action", event.toString());
        params.put("UserGUID", app.crossingData.userGuid);
        params.put("SessionGUID", app.crossingData.sessionGuid);
        bg.a(event.toString(), params).a(task -> {
            CrossingHelper.log(app.debugLogging, "Main:TrackEvent", "Analytics: Tracked " + event);
            return null;
        });
    }

    /**
     * Downloads the feed, then shows the new data on the map and in the list.
     */
    public void refreshWithUpdate()
    {
        CrossingHelper.log(app.debugLogging, "Main:Refresh", "ENTER");
        // Besides refreshing markers and the adapter, this re-applies whatever is in the filter
        // box, so a refresh keeps the list narrowed to what the user typed.
        app.crossingData.updateCrossings().a(task -> {
            mapFragment.updateMapMarkers();
            listFragment.adapter.setCrossingData(app.crossingData);
            listFragment.adapter.filterCrossings(
                    ((EditText) findViewById(R.id.editListFilter)).getText().toString(),
                    CrossingFilter.ByPass, true, false);
            CrossingHelper.log(app.debugLogging, "Main:Refresh", "Crossings shown");
            return null;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        // On the map each item flips its show flag and passes the new value on: showOpen true
        // becomes false and false is passed with the item. On any other screen the list gets the
        // opposite of the item's current check.
        if (id == R.id.menuFilterOpen || id == R.id.menuFilterClosed || id == R.id.menuFilterBookmarks) {
            // Comparing from the literal keeps this false, not a crash, while no screen has set
            // the name yet.
            if ("Map".equals(currentFragmentName)) {
                final boolean show;
                if (id == R.id.menuFilterOpen)
                    show = app.crossingData.showOpen = !app.crossingData.showOpen;
                else if (id == R.id.menuFilterClosed)
                    show = app.crossingData.showClosed = !app.crossingData.showClosed;
                else
                    show = app.crossingData.showBookmarked = !app.crossingData.showBookmarked;
                mapFragment.showMapMarkers(show, item);
            } else {
                listFragment.applyFilterItem(!item.isChecked(), item);
            }
            return true;
        } else if (id == R.id.menuAbout) {
            final ab transaction = currentFragment.B.a();
            transaction.c(currentFragment);
            transaction.b(new AboutFragment(), "aboutFrag");
            transaction.a();
            transaction.b();
            return true;
        } else if (id == R.id.menuSettings) {
            showPushSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showPushSettings()
    {
        // The checkboxes start from the saved flags, and each tap writes its flag and changes the
        // push registration at once; index 0 is bookmark updates, 1 is general messages. OK only
        // closes the dialog, and nothing undoes a change.
        new AlertDialog.Builder(this)
                .setTitle("Push notifications")
                .setMultiChoiceItems(new CharSequence[] {"Bookmark updates", "General messages"},
                        new boolean[] {app.crossingData.receivePushBookmarked, app.crossingData.receivePushGeneral},
                        (dialog, which, isChecked) -> {
                            if (which == 0) {
                                app.crossingData.receivePushBookmarked = isChecked;
                                CrossingHelper.setPushRegistration(isChecked ? SubscriptionAction.RegisterBookmarks
                                        : SubscriptionAction.UnregisterBookmarks, app, null);
                            } else {
                                app.crossingData.receivePushGeneral = isChecked;
                                CrossingHelper.setPushRegistration(isChecked ? SubscriptionAction.RegisterGeneral
                                        : SubscriptionAction.UnregisterGeneral, app, null);
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onBackPressed()
    {
        if (detailFragment != null && detailFragment.active) {
            detailFragment.close();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // True only between resume and pause, so other code can tell whether the activity is in
        // front.
        app.activityVisible = true;
    }

    @Override
    protected void onPause()
    {
        app.activityVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Saving on every stop lets the next App create restore the latest crossings, bookmarks
        // and filters.
        CrossingHelper.saveSettings(app);
    }
}
