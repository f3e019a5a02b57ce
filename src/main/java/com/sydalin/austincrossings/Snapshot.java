/*
 * Name and URL of a crossing's snapshot. Both start as empty strings, so neither is null before
 * being filled.
 */
package com.sydalin.austincrossings;

public final class Snapshot
{
    @com.google.gson.annotations.SerializedName(value = "Name") public String name;

    @com.google.gson.annotations.SerializedName(value = "URL") public String url;

    public Snapshot()
    {
        name = "";
        url = "";
    }
}
