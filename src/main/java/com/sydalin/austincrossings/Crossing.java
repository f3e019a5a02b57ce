/*
 * Holds one crossing's record as plain public fields, and each SerializedName gives the JSON key
 * Gson uses when saveSettings writes the app data. Crossings sort and print by crossingId alone.
 * The two transient fields hold per-session map state that Gson skips.
 */
package com.sydalin.austincrossings;

public final class Crossing implements Comparable
{
    @com.google.gson.annotations.SerializedName(value = "ID") public long crossingId;
    
    @com.google.gson.annotations.SerializedName(value = "Name") public String name;

    @com.google.gson.annotations.SerializedName(value = "Jurisdiction") public String jurisdiction;

    @com.google.gson.annotations.SerializedName(value = "Address") public String address;

    @com.google.gson.annotations.SerializedName(value = "Latitude") public double latitude;

    @com.google.gson.annotations.SerializedName(value = "Longitude") public double longitude;

    @com.google.gson.annotations.SerializedName(value = "IsOpen") public boolean isOpen;

    @com.google.gson.annotations.SerializedName(value = "Comment") public String comment;

    @com.google.gson.annotations.SerializedName(value = "LastUpdated") public String lastUpdated;
    
    @com.google.gson.annotations.SerializedName(value = "IsVisible") public boolean isVisible;
    
    @com.google.gson.annotations.SerializedName(value = "WasUpdated") public boolean wasUpdated;

    @com.google.gson.annotations.SerializedName(value = "IsFilteredOut") public boolean isFilteredOut;

    @com.google.gson.annotations.SerializedName(value = "Status") public CrossingFilter status;

    @com.google.gson.annotations.SerializedName(value = "Snapshot") public Snapshot snapshot;

    @com.google.gson.annotations.SerializedName(value = "Bookmarked") public boolean isBookmarked;

    /**
     * Transient, so Gson neither writes nor restores it, and it has no initializer, so it is null
     * after data is loaded.
     */
    public transient com.androidmapsextensions.j mapMarker;
    public transient boolean isSelected;

    /**
     * Uses explicit greater-than and less-than tests instead of subtracting the ids, so ids far
     * apart, such as Long.MAX_VALUE and -1, cannot overflow into a wrong sign.
     */
    public final int compareTo(Object b)
    {
        return (crossingId > ((Crossing) b).crossingId ? 1 : (crossingId < ((Crossing) b).crossingId ? -1 : 0));
    }

    @Override
    public final String toString()
    {
        return String.valueOf(crossingId);
    }
}
