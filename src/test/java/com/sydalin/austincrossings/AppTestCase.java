/*
 * Base for the app's Robolectric tests: before each test it starts a local HTTP server at the
 * host, port and path of crossings_url that answers with the mutable feed and status fields, so a
 * test changes those before calling refresh to simulate a new, broken or failing feed. start and
 * refresh block until the download has been merged on the main looper, and the tap helpers act on
 * the real toolbar, tabs and menu and then run pending main-thread work. analytics reads back
 * logged events so tests can check what was tracked.
 */
package com.sydalin.austincrossings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Serves a crossings feed at the crossings_url setting and drives the app as a user would.
 * Crossings 4, 42 and 7 lie in the map's first view, 9 lies far outside it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Builds one feed entry as JSON; IsOpen is true only for the status "Open", so "Unsure" and
     * "Closed" both give false.
     */
    static String crossing(long id, String name, String address, double lat, double lng, String status, String updated) {
        return "{\"ID\":" + id + ",\"Name\":\"" + name + "\",\"Jurisdiction\":\"City of Austin\",\"Address\":\"" + address
                + "\",\"Latitude\":" + lat + ",\"Longitude\":" + lng + ",\"IsOpen\":" + status.equals("Open")
                + ",\"Comment\":\"Comment " + id + "\",\"LastUpdated\":\"" + updated + "\",\"Status\":\"" + status
                + "\",\"Snapshot\":{\"Name\":\"snap\",\"URL\":\"http://127.0.0.1:9/snap" + id + ".png\"}}";
    }

    /**
     * Four crossings: 4 is Open, 42 and 9 are Closed, 7 is Unsure; all share one LastUpdated,
     * which tests change to make a crossing count as updated.
     */
    static final String FEED = "[" + crossing(4, "Shoal Creek", "3800 Shoal Creek Blvd", 30.307, -97.740, "Open", "06:00")
            + "," + crossing(42, "Waller Creek", "4500 Duval St", 30.313, -97.730, "Closed", "06:00")
            + "," + crossing(7, "Bull Creek", "4600 Loop 360", 30.320, -97.720, "Unsure", "06:00")
            + "," + crossing(9, "Onion Creek", "11000 Old San Antonio Rd", 30.140, -97.807, "Closed", "06:00") + "]";

    /**
     * Read by the server on each request, so a test's changes here apply to the next refresh.
     */
    String feed = FEED;
    int status = 200;
    HttpServer server;
    App app;
    MainActivity activity;

    @Before
    public void startFeed() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        URL url = new URL(app.getString(R.string.crossings_url));
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = feed.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    /** Opens the app and waits until the feed has reached it. */
    MainActivity start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The download runs off the main thread and its merge is posted to the main looper, so the
        // test must keep idling until dataReady turns true.
        waitFor(() -> app.crossingData.dataReady);
        return activity;
    }

    /** Downloads the feed again and waits until the app has taken it. */
    void refresh() {
        // An array so the lambda can set the flag.
        boolean[] done = {false};
        app.crossingData.updateCrossings().a(t -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /**
     * Polls up to 500 times, idling the main looper and then sleeping 20 ms, so it gives up after
     * roughly ten seconds and fails the test.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Runs every task already queued on the main looper, which is where merges and UI updates
     * land.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Also runs tasks posted with delays up to the given time.
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Crossing crossing(long id) {
        return CrossingHelper.findById(app.crossingData.crossings, id);
    }

    /** The options menu as the toolbar shows it. */
    Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.appToolbar)).getMenu();
    }

    /** Taps an options menu item, as a user would. */
    void tapMenu(int id) {
        menu().performIdentifierAction(id, 0);
        idle();
    }

    /** Taps the toolbar's back arrow. */
    void tapBackArrow() {
        Toolbar toolbar = activity.findViewById(R.id.appToolbar);
        // Clicks every image button among the toolbar's children, the back arrow among them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    void tapTab(int index) {
        ((android.view.ViewGroup) activity.findViewById(R.id.layoutTabs)).getChildAt(index).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The analytics events of that name, as logged. */
    static List<String> analytics(String event) {
        List<String> found = new ArrayList<>();
        // The trailing space in the prefix keeps an event from matching another whose name merely
        // starts with it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ParseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                found.add(item.msg);
            }
        }
        return found;
    }
}
