package com.sydalin.austincrossings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The app's data: the crossings, the bookmarks and channels, the filters and the map position.
 * saveSettings stores it with Gson under these SerializedName keys.
 */
public final class CrossingData
{
    /**
     * The crossings feed's address, from the crossings_url setting; App sets it on create.
     */
    static String crossingsUrl;

    @com.google.gson.annotations.SerializedName(value = "GUID") public String guid;

    @com.google.gson.annotations.SerializedName(value = "UserGUID") public String userGuid = UUID.randomUUID().toString();

    @com.google.gson.annotations.SerializedName(value = "SessionGUID") public String sessionGuid;

    @com.google.gson.annotations.SerializedName(value = "TotalCrossings") public int totalCrossings;

    @com.google.gson.annotations.SerializedName(value = "OpenCrossings") public int openCrossings;

    @com.google.gson.annotations.SerializedName(value = "ClosedCrossings") public int closedCrossings;

    @com.google.gson.annotations.SerializedName(value = "FilterListShowOpen") public boolean filterShowOpen = true;

    @com.google.gson.annotations.SerializedName(value = "FilterListShowClosed") public boolean filterShowClosed = true;

    @com.google.gson.annotations.SerializedName(value = "FilterListShowBookmarks") public boolean filterShowBookmarks = true;

    @com.google.gson.annotations.SerializedName(value = "ShowOpen") public boolean showOpen = true;

    @com.google.gson.annotations.SerializedName(value = "ShowClosed") public boolean showClosed = true;

    @com.google.gson.annotations.SerializedName(value = "ShowBookmarked") public boolean showBookmarked = true;

    @com.google.gson.annotations.SerializedName(value = "DataReady") public boolean dataReady;

    @com.google.gson.annotations.SerializedName(value = "DidUpdate") public boolean didUpdate;

    @com.google.gson.annotations.SerializedName(value = "MapPosition") public MapPosition mapPosition = new MapPosition();

    @com.google.gson.annotations.SerializedName(value = "ReceivePushBookmarked") public boolean receivePushBookmarked;

    @com.google.gson.annotations.SerializedName(value = "ReceivePushGeneral") public boolean receivePushGeneral;

    @com.google.gson.annotations.SerializedName(value = "ChannelIDs") public List<String> channelIds = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName(value = "Crossings") public List<Crossing> crossings = new ArrayList<Crossing>();

    @com.google.gson.annotations.SerializedName(value = "Bookmarks") public List<Crossing> bookmarks = new ArrayList<Crossing>();

    @com.google.gson.annotations.SerializedName(value = "CanUseLocation") public boolean canUseLocation;

    /**
     * Downloads the feed off the main thread, then merges it on the main thread before the task
     * completes. A failed download leaves the data as it was and the task faulted.
     */
    public a.l<Void> updateCrossings()
    {
        final String address = crossingsUrl;
        return a.l.callInBackground(() -> download(address)).continueOnMainThread(task -> {
            merge(task.getResult());
            return null;
        });
    }

    private static List<Crossing> download(final String address) throws IOException
    {
        final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return Arrays.asList(new com.google.gson.Gson().fromJson(reader, Crossing[].class));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * An unchanged crossing keeps its instance and marker; a changed one is replaced, keeps the
     * marker and its bookmark, and is marked updated so the map rebuilds that marker; a new one is
     * added.
     */
    private void merge(final List<Crossing> feed)
    {
        boolean changed = false;
        for (Crossing crossing : feed) {
            final int index = CrossingHelper.findDiffIndex(crossings, crossing, false);
            if (index == -1)
                continue;
            changed = true;
            if (index == -2) {
                crossings.add(crossing);
                continue;
            }
            final Crossing old = crossings.set(index, crossing);
            crossing.mapMarker = old.mapMarker;
            crossing.wasUpdated = true;
            crossing.isBookmarked = old.isBookmarked;
            final int bookmark = bookmarks.indexOf(old);
            if (bookmark >= 0)
                bookmarks.set(bookmark, crossing);
        }

        totalCrossings = crossings.size();
        openCrossings = CrossingHelper.filterByStatus(crossings, CrossingFilter.Open, false).size();
        closedCrossings = CrossingHelper.filterByStatus(crossings, CrossingFilter.Closed, false).size();
        dataReady = true;
        didUpdate = changed;
    }
}
