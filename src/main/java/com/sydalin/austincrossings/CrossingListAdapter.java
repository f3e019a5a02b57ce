/*
 * Backs the crossing list by keeping a full copy of CrossingData's crossings, the visible subset
 * the list shows, and row highlight marks keyed by visible position. filterCrossings rebuilds the
 * visible subset from the status flags and a text query, sorts it, moves each highlight to its
 * crossing's new position and notifies the list. setCrossingData resets the lists to the new data
 * and drops all marks. getView renders one visible row with its name, address, status, bookmark
 * icon and highlight.
 */
package com.sydalin.austincrossings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrossingListAdapter extends ArrayAdapter {
    /**
     * Keyed by position in the visible list, not by crossing id. filterCrossings moves each mark to
     * its crossing's new position; it is emptied whenever setCrossingData runs.
     */
    SparseBooleanArray bookmarkSelection;
    private Activity activity;
    private CrossingData crossingData;
    /**
     * All three are copies made in setCrossingData, so filtering never changes CrossingData's own
     * list.
     */
    private List<Crossing> allCrossings, visibleCrossings, previousCrossings;

    public CrossingListAdapter(Context context, Activity activity, App app) {
        // The superclass receives the original list, but count, items and ids all come from the
        // overrides, which read visibleCrossings.
        super(context, 0, app.crossingData.crossings);
        this.activity = activity;
        setCrossingData(app.crossingData);
    }

    @Override
    public final long getItemId(int index) {
        // The row id is the crossing's id, so ids stay tied to crossings when filtering or sorting
        // reorders rows.
        return visibleCrossings.get(index).crossingId;
    }

    public final Crossing getCrossing(int index) {
        return visibleCrossings.get(index);
    }

    @Override
    public final int getCount() {
        return visibleCrossings.size();
    }

    @Override
    public final Object getItem(int index) {
        return getCrossing(index);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Crossing crossing = visibleCrossings.get(position);
        // A recycled row may still hold another crossing's state, which is why the bookmark icon
        // and background are set explicitly on both branches below.
        View view = convertView;
        // Inflate view if not previously inflated
        if (view == null)
            view = activity.getLayoutInflater().inflate(R.layout.crossing_list_item, null);
        TextView crossingName = (TextView) view.findViewById(R.id.textCrossingName);
        TextView crossingAddress = (TextView) view.findViewById(R.id.textCrossingAddress);
        TextView crossingStatus = (TextView) view.findViewById(R.id.textCrossingStatus);
        ImageView bookmarkIndicator = (ImageView) view.findViewById(R.id.imgBookmarkIndicator);
        crossingName.setText(crossing.name);
        crossingAddress.setText(crossing.address);
        if (crossing.status == CrossingFilter.Open) {
            crossingStatus.setText("Open");
        } else if (crossing.status == CrossingFilter.Closed) {
            crossingStatus.setText("Closed");
        } else if (crossing.status == CrossingFilter.Unsure) {
            crossingStatus.setText("Unsure");
        }
        if (crossing.isBookmarked) {
            bookmarkIndicator.setVisibility(View.VISIBLE);
        } else {
            bookmarkIndicator.setVisibility(View.GONE);
        }
        // The highlight is correct only while bookmarkSelection matches the current order of
        // visibleCrossings.
        if (bookmarkSelection.get(position)) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.lwc_blue));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    public final int filterCrossings(String query, CrossingFilter filterSetting, boolean clearFilter, boolean clearQuery) {
        // The selected crossings, so their marks can follow them to their new positions below.
        List<Crossing> selected = new ArrayList<>();
        // For example, marks at 0 and 3 collect the crossings now at visible positions 0 and 3.
        for (int i = 0; i < bookmarkSelection.size(); i++)
            selected.add(visibleCrossings.get(bookmarkSelection.keyAt(i)));
        List<Crossing> diff = new ArrayList<>(allCrossings);
        diff.removeAll(visibleCrossings);
        // Built from allCrossings, so a query starts from every crossing the enabled flags allow,
        // not from the current narrower view.
        List<Crossing> allVisible = new ArrayList<>();
        if (crossingData.filterShowOpen)
            allVisible.addAll(CrossingHelper.filterByStatus(allCrossings, CrossingFilter.Open, crossingData.filterShowBookmarks));
        if (crossingData.filterShowClosed)
            allVisible.addAll(CrossingHelper.filterByStatus(allCrossings, CrossingFilter.Closed, crossingData.filterShowBookmarks));
        if (crossingData.filterShowBookmarks)
            allVisible.addAll(CrossingHelper.filterByStatus(allCrossings, CrossingFilter.Bookmarked, crossingData.filterShowBookmarks));
        // ByPass or clearFilter skips this step; otherwise the current visible list is saved in
        // previousCrossings and then narrowed further by filterSetting.
        if (filterSetting != CrossingFilter.ByPass && !clearFilter) {
            previousCrossings = new ArrayList<>(visibleCrossings);
            visibleCrossings = new ArrayList<>(CrossingHelper.filterByStatus(visibleCrossings, filterSetting, crossingData.filterShowBookmarks));
        }
        // A non-null query replaces the result of the status step: clearQuery restores allVisible,
        // and otherwise only the text-matching crossings of allVisible remain.
        if (query != null) {
            if (clearQuery) {
                visibleCrossings = new ArrayList<>(allVisible);
            } else {
                visibleCrossings = new ArrayList<>(CrossingHelper.filterByText(allVisible, query));
            }
        }
        // Sorting by Crossing's natural order changes positions, so the marks have to be rebuilt
        // after it.
        Collections.sort(visibleCrossings);
        bookmarkSelection.clear();
        // Each saved crossing gets its mark back at its new index; crossings filtered out (indexOf
        // gives -1) lose theirs. For example, a mark at 5 whose crossing sorts to 2 becomes a mark
        // at 2.
        for (Crossing crossing : selected) {
            int position = visibleCrossings.indexOf(crossing);
            if (position >= 0)
                bookmarkSelection.put(position, true);
        }
        notifyDataSetChanged();
        return visibleCrossings.size();
    }

    /**
     * Discards all filtering and marks; the filter flags on the new CrossingData are read again at
     * the next filterCrossings call.
     */
    public final void setCrossingData(CrossingData crossingData) {
        this.crossingData = crossingData;
        allCrossings = new ArrayList<>(this.crossingData.crossings);
        visibleCrossings = new ArrayList<>(this.crossingData.crossings);
        previousCrossings = new ArrayList<>(this.crossingData.crossings);
        bookmarkSelection = new SparseBooleanArray();
        notifyDataSetChanged();
    }
}
