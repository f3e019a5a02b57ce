/*
 * Builds the About screen: it hides the tab layout when created, inflates its own layout and wires
 * click handlers, and while shown it turns the shared toolbar into a titled bar with a back arrow
 * and hides the main ad view. The privacy and disclaimer sections expand and collapse in onClick,
 * each keeping its expanded state as a Boolean tag that starts as false. Other rows open the store
 * page, a social profile, an email chooser or the FCMTester screen. The home item hides this
 * fragment and shows MainActivity's currentFragment again, and d() makes the ad view visible
 * again.
 */
package com.sydalin.austincrossings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ab;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AboutFragment extends android.support.v4.app.o implements View.OnClickListener {
    /**
     * Set from the application object at the start of a(Bundle); every other method reads
     * debugLogging or mainActivity through it, so that method has to run before any of them.
     */
    App app;
    /**
     * Looked up in the host's view tree while the view is built; a(Menu, MenuInflater)
     * dereferences it, so the view has to exist before the menu is built.
     */
    private Toolbar toolbar;
    private boolean aboutInitialized = false;

    @Override
    public final void a(Bundle savedInstanceState) {
        app = (App) f().getApplication();
        CrossingHelper.log(app.debugLogging, "About:onCreate", "ENTER");
        super.a(savedInstanceState);
        // Nothing in this class shows the tab layout again.
        f().findViewById(R.id.layoutTabs).setVisibility(View.GONE);
        CrossingHelper.log(app.debugLogging, "About:onCreate", "EXIT");
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrossingHelper.log(app.debugLogging, "About:onCreateView", "ENTER");
        View aboutView = inflater.inflate(R.layout.about_fragment, container, false);
        toolbar = (Toolbar) f().findViewById(R.id.appToolbar);
        aboutView.findViewById(R.id.layoutPrivacy).setOnClickListener(this);
        // The tag records whether the section is expanded; onClick unboxes it as a Boolean, so it
        // has to be set before the first click or the unboxing fails on null.
        aboutView.findViewById(R.id.layoutPrivacy).setTag(false);
        aboutView.findViewById(R.id.layoutDisclaimer).setOnClickListener(this);
        aboutView.findViewById(R.id.layoutDisclaimer).setTag(false);
        aboutView.findViewById(R.id.textReview).setOnClickListener(
                view -> {
                    // The market: scheme is tried first; if no app handles it, startActivity
                    // throws ActivityNotFoundException and the http store page for the same
                    // package opens instead.
                    try {
                        f().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + f().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        f().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + f().getPackageName())));
                    }
                }
        );
        aboutView.findViewById(R.id.textTwitter).setOnClickListener(
                view -> {
                    Intent twitterIntent;
                    // Any exception from the app link falls back to the web profile, not only a
                    // missing handler.
                    try {
                        twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=example_user"));
                        f().startActivity(twitterIntent);
                    } catch (Exception e) {
                        twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/#!/example_user"));
                        f().startActivity(twitterIntent);
                    }
                }
        );
        aboutView.findViewById(R.id.textSendEmail).setOnClickListener(
                view -> {
                    String to = "Support <support@mail.example>";
                    Intent email = new Intent(Intent.ACTION_SEND);
                    // Marks the content as an email message so the chooser offers mail apps;
                    // EXTRA_EMAIL takes an array of recipients.
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                    f().startActivity(Intent.createChooser(email, "Send Email"));
                }
        );
        aboutView.findViewById(R.id.textVersion).setOnClickListener(
                view -> {
                    Intent testFCM = new Intent(view.getContext(), FCMTester.class);
                    f().startActivity(testFCM);
                }
        );
        TextView version = (TextView) aboutView.findViewById(R.id.textVersion);
        // Shown as is if the package lookup throws NameNotFoundException, which leaves this value
        // unchanged.
        String versionNumber = "Error getting version number";
        try {
            versionNumber = f().getPackageManager().getPackageInfo(f().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing
        }
        version.setText("Austin Crossings " + versionNumber);
        i();
        CrossingHelper.log(app.debugLogging, "About:onCreateView", "EXIT");
        return aboutView;
    }

    @Override
    public final void d() {
        CrossingHelper.log(app.debugLogging, "About:onStop", "EXIT");
        super.d();
        // Undoes the hiding of the ad view done in a(Menu, MenuInflater).
        app.mainActivity.findViewById(R.id.adsMainView).setVisibility(View.VISIBLE);
        CrossingHelper.log(app.debugLogging, "About:onStop", "EXIT");
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        CrossingHelper.log(app.debugLogging, "About:CreateOptions", "ENTER");
        super.a(menu, inflater);
        toolbar.setLogo(null);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.findViewById(R.id.editListFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.menuClearFilter).setVisibility(View.GONE);
        toolbar.findViewById(R.id.textToolbarTitle).setVisibility(View.VISIBLE);
        // The ad view stays hidden until d() shows it again.
        app.mainActivity.findViewById(R.id.adsMainView).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.textToolbarTitle)).setText("About");
        // Filter, bookmark, settings and about items are hidden because a(MenuItem) handles only
        // the home item here.
        menu.findItem(R.id.menuFilter).setVisible(false);
        menu.findItem(R.id.menuBookmarkAdd).setVisible(false);
        menu.findItem(R.id.menuBookmarkDel).setVisible(false);
        menu.findItem(R.id.menuSettings).setVisible(false);
        menu.findItem(R.id.menuAbout).setVisible(false);
        CrossingHelper.log(app.debugLogging, "About:CreateOptions", "EXIT");
    }

    @Override
    public final boolean a(MenuItem item) {
        CrossingHelper.log(app.debugLogging, "About:onOptSelected", "ENTER");
        switch (item.getItemId()) {
            case android.R.id.home:
                CrossingHelper.log(app.debugLogging, "About:onOptSelected", "Pressed back button");
                // The fragment to show again once this one is hidden.
                android.support.v4.app.o lastFragment = ((MainActivity) f()).currentFragment;
                // Hide this fragment and show the previous one again
                ab transaction = B.a();
                transaction.b(this);
                transaction.d(lastFragment);
                transaction.b();
                break;
            default:
                break;
        }
        CrossingHelper.log(app.debugLogging, "About:onOptSelected", "EXIT");
        // Every item, home included, is still passed to the superclass.
        return super.a(item);
    }

    // Expands or collapses the clicked section; the tag holds whether it is expanded
    @Override
    public final void onClick(View v) {
        Animation animation;
        if ((Boolean) v.getTag()) {
            // Hide
            int minimumHeight = v.getMinimumHeight();
            int initialHeight = v.getMeasuredHeight();

            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    v.getLayoutParams().height = initialHeight - (int) ((initialHeight - minimumHeight) * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation framework that the bounds change on each frame, so the
                    // parent lays out again.
                    return true;
                }
            };

            // 1dp/ms
            animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
            // The duration is the height in dp taken as milliseconds: 480px at density 3 gives
            // 160ms.
            v.startAnimation(animation);
            // The tag flips as soon as the animation starts, so a second click during it runs the
            // opposite direction from the height at that moment.
            v.setTag(false);
        } else {
            // Measures the view to find its full content height, which is where the expansion
            // ends.
            v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final int targetHeight = v.getMeasuredHeight();

            animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Grows linearly toward targetHeight (400px at 0.25 gives 100px), then on the
                    // last frame switches to WRAP_CONTENT so that later content changes still
                    // resize the section.
                    v.getLayoutParams().height = interpolatedTime == 1
                            ? LinearLayout.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // 1dp/ms
            animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
            // For example, a targetHeight of 600px at density 2 gives a 300ms expansion.
            v.startAnimation(animation);
            v.setTag(true);
        }
    }
}
