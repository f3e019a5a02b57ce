package com.sydalin.austincrossings;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.api.p;
import com.parse.cz;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Holds the app's data and state for every screen; restores what CrossingHelper.saveSettings
 * wrote, migrating the legacy format once.
 */
public final class App extends Application
{
    public Boolean debugLogging = false;
    public CrossingData crossingData;
    public SharedPreferences prefs;
    public boolean dismissedLocationServices;
    public boolean migratedPrefs;
    public boolean wasDestroyed;
    public boolean activityVisible;
    public boolean dataLoaded;
    public cz parseObject;
    public MainActivity mainActivity;
    public p googleApiClient;

    @Override
    public void onCreate()
    {
        super.onCreate();
        CrossingData.crossingsUrl = getString(R.string.crossings_url);
        parseObject = cz.c();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        wasDestroyed = prefs.getBoolean("WasDestroyed", false);
        dismissedLocationServices = prefs.getBoolean("DismissedLocationServices", false);
        migratedPrefs = prefs.getBoolean("MigratedPrefs", false);

        final String saved = prefs.getString("Crossings", null);
        if (saved != null && migratedPrefs) {
            crossingData = new com.google.gson.Gson().fromJson(saved, CrossingData.class);
        } else if (saved != null) {
            crossingData = CrossingHelper.migrateSettings(debugLogging, saved);
        }
        if (crossingData == null) {
            crossingData = new CrossingData();
        }
        // Whatever was read, the data is held in the current format from now on.
        migratedPrefs = true;
        crossingData.sessionGuid = UUID.randomUUID().toString();

        // A restore leaves copies in bookmarks, and bookmarks are removed by instance, so they
        // are rebuilt from the crossings themselves.
        crossingData.bookmarks = new ArrayList<Crossing>();
        for (Crossing crossing : crossingData.crossings)
            if (crossing.isBookmarked)
                crossingData.bookmarks.add(crossing);
    }
}
