// Stand-in for the support library's NotificationCompat.BigTextStyle: wraps Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class at {
    final Notification.BigTextStyle s = new Notification.BigTextStyle();

    public at a(CharSequence text) {
        s.bigText(text);
        return this;
    }
}
