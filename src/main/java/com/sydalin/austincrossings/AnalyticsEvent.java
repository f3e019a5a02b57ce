/*
 * Lists analytics event kinds: app and list opens, map, list and ad clicks, and bookmark changes.
 */
package com.sydalin.austincrossings;

public enum AnalyticsEvent {

    AppOpen,
    MarkerClick,
    InfoWindowClick,
    BookmarkAdd,
    BookmarkRemove,
    ListOpen,
    ListItemClick,
    MapViewAdClick,
    ListViewAdClick,
    DetailViewAdClick,
    AdClicked
}
