/*
 * Shows one crossing's details. When created, it records Detail as the current screen name, sets
 * MainActivity.tabsReady and hides the tabs. When its view is built, it registers itself as
 * MainActivity.detailFragment, looks up the crossing by the long stored under "xid", and fills a
 * snapshot image and the text fields. The menu code turns the toolbar into a back-arrow title bar
 * and shows whichever bookmark item matches the crossing's state. The bookmark items call
 * CrossingHelper.setPushRegistration and then refresh the menu, while home calls close.
 */
package com.sydalin.austincrossings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ab;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public final class DetailFragment extends android.support.v4.app.o {
    /**
     * Assigned while the view is built; both the menu code and updateBookmarkMenu dereference it,
     * so the view has to be built before the menu.
     */
    public Crossing crossing;
    /**
     * Set to true when the view is built and to false in close.
     */
    public boolean active = false;
    private App app;
    /**
     * Kept from a(Menu, MenuInflater) so that updateBookmarkMenu can toggle items again after a
     * bookmark action.
     */
    private Menu menu;
    private Toolbar toolbar;

    @Override
    public final void a(Bundle savedInstanceState) {
        app = (App) f().getApplication();
        CrossingHelper.log(app.debugLogging, "Detail:onCreate", "ENTER");
        super.a(savedInstanceState);
        app.mainActivity.currentFragmentName = "Detail";
        i();
        ((MainActivity) f()).tabsReady = true;
        toolbar = (Toolbar) f().findViewById(R.id.appToolbar);
        TabLayout tabs = (TabLayout) f().findViewById(R.id.layoutTabs);
        // Guards against the tab layout being absent from the host's view tree.
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
        CrossingHelper.log(app.debugLogging, "Detail:onCreate", "EXIT");
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrossingHelper.log(app.debugLogging, "Detail:onCreateView", "ENTER");
        super.a(inflater, container, savedInstanceState);
        active = true;
        ((MainActivity) f()).detailFragment = this;
        // Searches the app's shared crossing list for the id stored under "xid"; every field
        // filled below reads this crossing.
        crossing = CrossingHelper.findById(app.crossingData.crossings, r.getLong("xid"));

        View view = inflater.inflate(R.layout.crossing_detail_fragment, container, false);
        ImageView imgSnapshot = (ImageView) view.findViewById(R.id.imgMapSnapshot);
        TextView textName = (TextView) view.findViewById(R.id.textDetailCrossingName);
        TextView textStatus = (TextView) view.findViewById(R.id.textDetailCrossingStatus);
        TextView textAddress = (TextView) view.findViewById(R.id.textDetailCrossingAddress);
        TextView textJurisdiction = (TextView) view.findViewById(R.id.textDetailCrossingJurisdiction);
        TextView textComment = (TextView) view.findViewById(R.id.textDetailCrossingComment);
        TextView textUpdatedAt = (TextView) view.findViewById(R.id.textDetailCrossingUpdatedAt);

        // Picasso fetches the snapshot from its URL asynchronously and places it in the ImageView,
        // using the application context.
        Picasso.with(f().getApplicationContext()).load(crossing.snapshot.url).into(imgSnapshot);
        textName.setText(crossing.name);
        textStatus.setText(crossing.status.toString());
        textAddress.setText(crossing.address);
        textJurisdiction.setText(crossing.jurisdiction);
        textComment.setText(crossing.comment);
        textUpdatedAt.setText(crossing.lastUpdated);
        i();
        CrossingHelper.log(app.debugLogging, "Detail:onCreate", "EXIT");
        return view;
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        CrossingHelper.log(app.debugLogging, "Detail:onCreateOptions", "ENTER");
        super.a(menu, inflater);
        this.menu = menu;
        // this.menu has to be assigned first because updateBookmarkMenu reads the field, not the
        // parameter.
        updateBookmarkMenu();
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setLogo(null);
        toolbar.findViewById(R.id.editListFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.menuClearFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.textToolbarTitle).setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.textToolbarTitle)).setText(crossing.name);
        // The bookmark items are left to updateBookmarkMenu; only the filter, about and settings
        // items are hidden here.
        menu.findItem(R.id.menuFilter).setVisible(false);
        menu.findItem(R.id.menuAbout).setVisible(false);
        menu.findItem(R.id.menuSettings).setVisible(false);
        CrossingHelper.log(app.debugLogging, "Detail:onCreateOptions", "EXIT");
    }

    @Override
    public final boolean a(MenuItem item) {
        CrossingHelper.log(app.debugLogging, "Detail:onOptSelected", "ENTER");
        switch (item.getItemId()) {
            case android.R.id.home:
                CrossingHelper.log(app.debugLogging, "Detail:onOptSelected", "Pressed back button");
                close();
                break;
            case R.id.menuBookmarkAdd:
                CrossingHelper.log(app.debugLogging, "Detail:onOptionsItem", "Clicked bookmark add button");
                // updateBookmarkMenu rereads isBookmarked, so the menu swaps only if the
                // registration call has changed that flag by then.
                CrossingHelper.setPushRegistration(SubscriptionAction.RegisterCrossing, app, crossing);
                updateBookmarkMenu();
                break;
            case R.id.menuBookmarkDel:
                CrossingHelper.log(app.debugLogging, "Detail:onOptionsItem", "Clicked bookmark delete button");
                // The same order applies to removal: unregister first, then reread the flag.
                CrossingHelper.setPushRegistration(SubscriptionAction.UnregisterCrossing, app, crossing);
                updateBookmarkMenu();
                break;
        }
        CrossingHelper.log(app.debugLogging, "Detail:onOptSelected", "EXIT");
        return super.a(item);
    }

    /**
     * Shows exactly one of the two bookmark items: delete for a bookmarked crossing, add
     * otherwise.
     */
    private void updateBookmarkMenu() {
        if (crossing.isBookmarked) {
            menu.findItem(R.id.menuBookmarkDel).setVisible(true);
            menu.findItem(R.id.menuBookmarkAdd).setVisible(false);
        } else {
            menu.findItem(R.id.menuBookmarkAdd).setVisible(true);
            menu.findItem(R.id.menuBookmarkDel).setVisible(false);
        }
    }

    /**
     * Called for the home item; after the transaction it clears active and tabsReady, undoing the
     * flags set while the fragment was created and its view built.
     */
    public final void close() {
        android.support.v4.app.o target = ((MainActivity) f()).currentFragment;
        // Hide this fragment and show the previous one again
        ab transaction = B.a();
        transaction.b(this);
        transaction.d(target);
        transaction.b();
        active = false;
        ((MainActivity) f()).tabsReady = false;
    }
}
