/*
 * Handles an incoming push by parsing the JSON in the "com.parse.Data" extra and building a title
 * and text from its "alert" object. A CrossingUpdate alert lists the bookmarked crossings named in
 * its crossings array and states their count in words, while a SystemMessage alert supplies its
 * own title and msg. When app.activityVisible is false, it starts a background refresh for updates
 * and posts a notification that opens the app. Otherwise it refreshes through MainActivity and
 * shows the text in a Snackbar. A JSONException at any step is logged and skips the rest of the
 * handling.
 */
package com.sydalin.austincrossings;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.at;
import android.support.v4.app.au;
import android.view.View;
import android.widget.TextView;

import com.parse.dy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends dy {
    /**
     * Set from the context's application object on each push; the logging and the foreground path
     * go through it.
     */
    App app;

    @Override
    protected final void a(Context context, Intent intent) {
        // Counts the bookmarked crossings named in the push.
        int bookmarkedMatch = 0;
        app = (App) context.getApplicationContext();
        CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "ENTER");
        // Both start empty, so an alert of another type, or a SystemMessage without title or msg,
        // leaves the title or text empty.
        String msgTitle = "";
        String msgText = "";
        String msgType;
        JSONObject jPushData;
        try {
            // A parse failure, or a missing alert or type key, throws JSONException and jumps to
            // the catch.
            jPushData = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "Got push data: " + jPushData);
            JSONObject jAlert = jPushData.getJSONObject("alert");
            msgType = jAlert.getString("type");
            if (msgType.equals("CrossingUpdate")) {
                CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "Crossing update, refreshing");
                JSONArray jCrossings = jAlert.getJSONArray("crossings");
                if (jCrossings != null) {
                    String jCrossingsString = jCrossings.toString();
                    for (Crossing crossing : app.crossingData.bookmarks) {
                        // Matches the whole quoted channel name in the serialized array. For
                        // example, crossing id 4 looks for "xid4" and not the start of "xid42".
                        if (jCrossingsString.contains("\"xid" + crossing.crossingId + "\"")) {
                            CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "Bookmarked crossing found in push: " + crossing.crossingId);
                            bookmarkedMatch++;
                            // Each match adds one bullet line ending in a separator, so two
                            // matches give two bullet lines.
                            msgText += "• " + crossing.name + System.getProperty("line.separator");
                        }
                    }
                    String bookmarkCountText = NumberWords.toWords(bookmarkedMatch);
                    // Capitalizes the first letter, so a result of "three" becomes "Three"; this
                    // relies on toWords returning at least one character.
                    bookmarkCountText = bookmarkCountText.substring(0, 1).toUpperCase() + bookmarkCountText.substring(1);
                    CrossingHelper.log(app.debugLogging, "Push:onPushReceive", bookmarkCountText + " bookmarked crossings updated");
                    // Only exactly one match takes the singular, so zero matches gives "...
                    // bookmarked crossings updated".
                    if (bookmarkedMatch == 1) {
                        msgTitle = bookmarkCountText + " bookmarked crossing updated";
                    } else {
                        msgTitle = bookmarkCountText + " bookmarked crossings updated";
                    }
                }
            } else if (msgType.equals("SystemMessage")) {
                CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "System message, displaying");
                if (jAlert.has("title")) msgTitle = jAlert.getString("title");
                if (jAlert.has("msg")) msgText = jAlert.getString("msg");
            }
            if (!app.activityVisible) {
                CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "App in background, creating alert");
                if (msgType.equals("CrossingUpdate")) {
                    // Refresh crossings in background
                    CrossingHelper.log(app.debugLogging, "Helper:RefreshBG", "Enter");
                    // Passes a RefreshTaskCallback to the object updateCrossings returns;
                    // dataLoaded is set right away, without waiting for the refresh to finish.
                    app.crossingData.updateCrossings().a(new RefreshTaskCallback(app.debugLogging));
                    app.dataLoaded = true;
                    CrossingHelper.log(app.debugLogging, "Helper:RefreshBG", "EXIT");
                }
                // With a fixed request code and FLAG_UPDATE_CURRENT, later pushes reuse one
                // PendingIntent and update it instead of adding another.
                int requestCode = 10;
                PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                au alertBuilder = new au(context).a(context.getString(R.string.app_name)).b(msgText).a(msgTitle).a(R.drawable.icon_mono).a(new at().a(msgText));
                alertBuilder.d = contentIntent;
                Notification alert = alertBuilder.a();
                // Tapping dismisses the notification, and it plays the default sound and
                // vibration.
                alert.flags = Notification.FLAG_AUTO_CANCEL;
                alert.defaults = Notification.DEFAULT_SOUND;
                alert.defaults |= Notification.DEFAULT_VIBRATE;
                // The fixed id 0 makes each new push replace the previous notification instead of
                // stacking.
                nm.notify(0, alert);
            } else {
                CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "App in foreground, notifying user and updating crossings");
                // App is active, refresh crossings and display within app
                if (msgType.equals("CrossingUpdate")) {
                    // In the foreground, updates go through MainActivity instead of the background
                    // refresh used above.
                    app.mainActivity.refreshWithUpdate();
                }
                // For example, title T and two matches give "T", "• A", "• B" plus a trailing
                // separator; split drops the trailing empty piece, so the snackbar is set to three
                // lines.
                String snackText = msgTitle + System.getProperty("line.separator") + msgText;
                final Snackbar snack = Snackbar.a(app.mainActivity.findViewById(android.R.id.content), snackText);
                snack.a("Dismiss", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snack.a(3);
                    }
                });
                // One line for the title and each line of the text after it.
                ((TextView) snack.b.findViewById(R.id.snackbar_text)).setLines(snackText.split(System.getProperty("line.separator")).length);
                snack.a();
            }
        } catch (JSONException e) {
            // On a JSON error, neither a notification nor a snackbar is shown; only this log
            // records it.
            CrossingHelper.log(app.debugLogging, "onPushReceive", "Exception: " + e.getMessage());
        }
        CrossingHelper.log(app.debugLogging, "Push:onPushReceive", "EXIT");
    }
}
