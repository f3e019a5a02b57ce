/*
 * Static helpers for the crossing list and the app data. They filter and look up entries in a
 * List<Crossing>, detect changes by lastUpdated, store CrossingData as Gson JSON in preferences,
 * and rebuild that data from an older JSON layout with single-letter keys. setPushRegistration
 * updates the bookmarks and channel lists on app.crossingData, gives each remote call one of the
 * callback classes, and then records a PushSubscription analytics event. Every logging call goes
 * through log, and its verbose flag, usually app.debugLogging, decides whether lines reach
 * sdcard/acdebug.log. The filter methods return new lists and leave their input lists unchanged.
 */
package com.sydalin.austincrossings;

import com.parse.bg;
import com.parse.cz;
import com.parse.dx;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrossingHelper
{
    // Given a list of crossings and a filter, return a new list containing only matching crossings
    public static List<Crossing> filterByStatus(final List<Crossing> list, final CrossingFilter filter, final Boolean excludeIfBookmarked)
    {
        final List<Crossing> result = new ArrayList<Crossing>();
        // A filter other than Open, Closed or Bookmarked, or a null filter, matches nothing, so
        // the result is an empty list.
        for(Crossing c : list)
            if(filter == CrossingFilter.Open || filter == CrossingFilter.Closed)
            {
                // Open and Closed match on status. When excludeIfBookmarked is true, a bookmarked
                // crossing is dropped even if its status matches. The flag is unboxed only after a
                // status match, so it must be non-null whenever any crossing matches.
                if(c.status == filter && !(excludeIfBookmarked && c.isBookmarked))
                    result.add(c);
            }
            else if(filter == CrossingFilter.Bookmarked)
            {
                // Bookmarked ignores both status and excludeIfBookmarked.
                if(c.isBookmarked)
                    result.add(c);
            }

        return result;
    }

    // Given a list of crossings and free text from (presumably) a user, return a new list containing only matching crossings
    public static List<Crossing> filterByText(final List<Crossing> list, final String text)
    {
        final List<Crossing> result = new ArrayList<Crossing>();
        for(Crossing c : list)
            if(c.name.toLowerCase().contains(text.toLowerCase()) || c.address.toLowerCase().contains(text.toLowerCase()))
                result.add(c);

        return result;
    }

    // Return the crossing with the specified ID, or null if not found
    public static Crossing findById(final List<Crossing> list, final long id)
    {
        // Linear scan in list order, so with duplicate ids the first match is returned.
        for(Crossing c : list)
            if(c.crossingId == id)
                return c;

        return null;
    }

    public static String formatTimestamp()
    {
        final Calendar now = Calendar.getInstance();
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // cannot be shared across threads. The output is month/day/year with a 24-hour clock in
        // the device's default time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return sdf.format(now.getTime());
    }

    // Save the app data and preferences
    public static void saveSettings(App app)
    {
        log(app.debugLogging, "Helper:SaveSettings", "Converting CrossingData to JSON...");
        // Gson serializes the whole CrossingData, including its crossings under their
        // SerializedName keys, and leaves out transient fields such as mapMarker and isSelected.
        final String json = (new com.google.gson.Gson()).toJson(app.crossingData);
        log(app.debugLogging, "Helper:SaveSettings", "Converted, saving app data to device...");

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the "Data saved" line can be logged before the file is written. WasDestroyed is set
        // to true on every save.
        app.prefs.edit().
                putBoolean("WasDestroyed", true).
                putBoolean("DismissedLocationServices", app.dismissedLocationServices).
                putBoolean("MigratedPrefs", app.migratedPrefs).
                putString("Crossings", json).apply();

        log(app.debugLogging, "Helper:SaveSettings", "Data saved");
    }

    /* Register or unregister push notifications. Also logs the subscription analytics with Parse.
        Currently supports: RegisterCrossing, UnregisterCrossing, RegisterBookmarks, UnregisterBookmarks, RegisterGeneral, UnregisterGeneral */
    public static void setPushRegistration(final SubscriptionAction action, final App app, final Crossing crossing)
    {
        String channel;
        log(app.debugLogging, "Helper:SetPushReg", "ENTER");

        // Prepare to record the subscription as a Parse analytics "PushSubscription" event
        final Map<String, String> params = new HashMap<String, String>();
        // These event fields are common to every action. Only the two per-crossing cases add
        // CrossingID.
        params.put("TimeStamp", formatTimestamp());
        params.put("Action", action.toString());
        params.put("UserGUID", app.crossingData.userGuid);
        params.put("SessionGUID", app.crossingData.sessionGuid);

        // The flag is read once and given to every callback, so the callbacks log according to the
        // setting at call time, not when they fire.
        final Boolean verbose = app.debugLogging;
        switch(action)
        {
            case RegisterCrossing:
                // Per-crossing channel name, so crossing 42 gives xid42. crossing must be non-null
                // for this case and for UnregisterCrossing. The other four cases never read it.
                channel = "xid" + Long.toString(crossing.crossingId);

                // The flag, bookmarks and channelIds change before the remote call and without
                // waiting for RegisterCrossingCallback, so they stay changed even if that callback
                // reports an error.
                crossing.isBookmarked = true;
                app.crossingData.bookmarks.add(crossing);
                log(app.debugLogging, "Helper:SetPushReg", "Adding crossing to subscriptions: " + channel);
                app.crossingData.channelIds.add(channel);
                // The callback receives the same channel string so that its success line can name
                // it.
                dx.a(channel, new RegisterCrossingCallback(verbose, channel));
                cz.c().s();
                params.put("CrossingID", Long.toString(crossing.crossingId));
                break;

            // Reverses RegisterCrossing: it clears the flag, removes the crossing from bookmarks
            // and channelIds, then makes the remote call. Unlike RegisterCrossing, no cz.c().s()
            // call follows.
            case UnregisterCrossing:
                channel = "xid" + Long.toString(crossing.crossingId);

                crossing.isBookmarked = false;
                app.crossingData.bookmarks.remove(crossing);
                log(app.debugLogging, "Helper:SetPushReg", "Removing crossing from subscriptions: " + channel);
                app.crossingData.channelIds.remove(channel);
                dx.b(channel, new UnregisterCrossingCallback(verbose, channel));
                params.put("CrossingID", Long.toString(crossing.crossingId));
                break;

            case RegisterBookmarks:
                log(app.debugLogging, "Helper:SetPushReg", "Registering for bookmark notifications...");
                // The bookmark and general cases leave bookmarks and channelIds alone. Each passes
                // an accept flag to app.parseObject and then its own callback.
                app.parseObject.a("acceptBookmarks", true);
                app.parseObject.a(new RegisterBookmarksCallback(verbose));
                break;

            case UnregisterBookmarks:
                log(app.debugLogging, "Helper:SetPushReg", "Unregistering for bookmark notifications...");
                app.parseObject.a("acceptBookmarks", false);
                app.parseObject.a(new UnregisterBookmarksCallback(verbose));
                break;

            case RegisterGeneral:
                log(app.debugLogging, "Helper:SetPushReg", "Registering for general notifications...");
                app.parseObject.a("acceptGeneral", true);
                app.parseObject.a(new RegisterGeneralCallback(verbose));
                break;

            case UnregisterGeneral:
                log(app.debugLogging, "Helper:SetPushReg", "Unregistering for general notifications...");
                app.parseObject.a("acceptGeneral", false);
                app.parseObject.a(new UnregisterGeneralCallback(verbose));
                break;
        }

        log(app.debugLogging, "Helper:SetPushReg", "Analytics: Tracking subscription: " + action.toString());
        // Sent for every action after the switch, so the event goes out even if a callback for the
        // remote call later reports an error.
        bg.a("PushSubscription", params).a(new PushSubscriptionCallback(verbose, action));

        log(app.debugLogging, "Helper:SetPushReg", "EXIT");
    }

    // Returns -2 if not found; -1 if unchanged; otherwise the index of the encountered diff
    public static int findDiffIndex(final List<Crossing> oldData, final Crossing oldCrossing, final Boolean verbose)
    {
        log(verbose, "Helper:IsDiff", "Enter");
        int result = -2;

        // Only the first crossing with a matching id is checked. With ids 5, 7, 9 in oldData and
        // oldCrossing id 7, a different lastUpdated string returns 1, the same string returns -1,
        // and id 8 returns -2.
        for (int i = 0; i < oldData.size(); i++)
            if(oldData.get(i).crossingId == oldCrossing.crossingId)
            {
                // Timestamps are compared as exact strings, so any textual difference counts as a
                // change, even one that writes the same moment differently.
                if(oldData.get(i).lastUpdated.equals(oldCrossing.lastUpdated))
                    result = -1;
                else
                    result = i;
                break;
            }

        log(verbose, "Helper:IsDiff", "EXIT");
        return result;
    }

    /* If verbose is true, append the message to the file sdcard/acdebug.log;
       otherwise the message is only formatted with the thread ID and not written anywhere */
    public static void log(Boolean verbose, final String htag, final String message)
    {
        final String s = htag + ": " + message;
        // verbose is unboxed here, so callers must pass a non-null flag.
        if(verbose)
        {
            // The path is relative, so it resolves against the process working directory rather
            // than a fixed storage root.
            final File logFile = new File("sdcard/acdebug.log");
            try
            {
                // A failure here is only printed, and the append below is still tried.
                logFile.createNewFile();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }

            try
            {
                // The file is opened in append mode, which keeps earlier lines, and is closed on
                // each call, which flushes the line to the file.
                final BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(s);
                buf.newLine();
                buf.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(Thread.currentThread().getId());
            sb.append(": ");
            sb.append(message);
        }
    }

    // Rebuild the app data from the legacy JSON format with single-letter keys; returns null if parsing fails
    public static CrossingData migrateSettings(final Boolean verbose, final String json)
    {
        // Fields not set below keep whatever new CrossingData() gives them.
        CrossingData result = new CrossingData();
        try
        {
            log(verbose, "Helper:Migrate", "Migrating data...");
            // A missing key or a value of the wrong type makes a get call throw JSONException. The
            // catch then discards the partly built result and returns null, so callers get either
            // every field or none.
            final JSONObject root = new JSONObject(json);

            // Root keys b, g and j are not read.
            result.guid = root.getString("a");
            log(verbose, "Helper:Migrate", "Migrated GUID");
            result.userGuid = root.getString("c");
            log(verbose, "Helper:Migrate", "Migrated UserGUID");
            result.totalCrossings = root.getInt("d");
            log(verbose, "Helper:Migrate", "Migrated TotalCrossings");
            result.openCrossings = root.getInt("e");
            log(verbose, "Helper:Migrate", "Migrated OpenCrossings");
            result.closedCrossings = root.getInt("f");
            log(verbose, "Helper:Migrate", "Migrated ClosedCrossings");

            result.filterShowOpen = root.getBoolean("h");
            log(verbose, "Helper:Migrate", "Migrated FilterListShowOpen");
            result.filterShowClosed = root.getBoolean("i");
            log(verbose, "Helper:Migrate", "Migrated FilterListShowClosed");
            result.filterShowBookmarks = root.getBoolean("k");
            log(verbose, "Helper:Migrate", "Migrated FilterListShowBookmarks");

            result.dataReady = root.getBoolean("l");
            log(verbose, "Helper:Migrate", "Migrated DataReady");
            result.didUpdate = root.getBoolean("m");
            log(verbose, "Helper:Migrate", "Migrated DidUpdate");

            // The legacy position object n stores latitude under b and longitude under a.
            result.mapPosition = new MapPosition();
            result.mapPosition.mapLocation.setLatitude(root.getJSONObject("n").getDouble("b"));
            log(verbose, "Helper:Migrate", "Migrated LastLocation.Latitude");
            result.mapPosition.mapLocation.setLongitude(root.getJSONObject("n").getDouble("a"));
            log(verbose, "Helper:Migrate", "Migrated LastLocation.Longitude");
            // Read as a double, so a fractional zoom like 13.5 is kept.
            result.mapPosition.zoom = (float) root.getJSONObject("n").getDouble("c");
            log(verbose, "Helper:Migrate", "Migrated LastLocation.Zoom");

            result.receivePushBookmarked = root.getBoolean("q");
            log(verbose, "Helper:Migrate", "Migrated ReceivePushBookmarked");
            result.receivePushGeneral = root.getBoolean("r");
            log(verbose, "Helper:Migrate", "Migrated ReceivePushGeneral");

            // Both lists are replaced with fresh ArrayLists filled in source order.
            result.channelIds = new ArrayList<String>();
            final JSONArray channelArray =  root.getJSONArray("s");
            for (int i = 0; i < channelArray.length(); i++)
            {
                result.channelIds.add(channelArray.getString(i));
            }
            log(verbose, "Helper:Migrate", "Migrated " + channelArray.length() + " ChannelIDs");

            result.crossings = new ArrayList<Crossing>();
            final JSONArray sourceArray =  root.getJSONArray("t");
            for (int i = 0; i < sourceArray.length(); i++)
            {
                Crossing temp = new Crossing();
                final JSONObject source = sourceArray.getJSONObject(i);

                // Each legacy crossing object maps keys a through n to fields one to one.
                // mapMarker and isSelected stay at their defaults.
                temp.crossingId = source.getLong("a");
                temp.name = source.getString("b");
                temp.jurisdiction = source.getString("c");
                temp.address = source.getString("d");
                temp.latitude = source.getDouble("e");
                temp.longitude = source.getDouble("f");
                temp.isOpen = source.getBoolean("g");
                temp.comment = source.getString("h");
                temp.lastUpdated = source.getString("i");
                temp.wasUpdated = source.getBoolean("j");
                temp.isFilteredOut = source.getBoolean("k");
                // valueOf throws IllegalArgumentException for an unknown status name. That is not
                // a JSONException, so the catch below does not handle it and it reaches the
                // caller.
                temp.status = CrossingFilter.valueOf(source.getString("l"));

                // Snapshot object m holds the name under a and the URL under b.
                temp.snapshot = new Snapshot();
                temp.snapshot.name = source.getJSONObject("m").getString("a");
                temp.snapshot.url = source.getJSONObject("m").getString("b");

                temp.isBookmarked = source.getBoolean("n");

                result.crossings.add(temp);
            }
            log(verbose, "Helper:Migrate", "Migrated " + sourceArray.length() + " Crossings");
        }
        catch(JSONException ex)
        {
            log(verbose, "Helper:Migrate", "Error migrating data: " + ex.getMessage() + "\n" + ex.getStackTrace());
            result = null;
        }

        return result;
    }
}
