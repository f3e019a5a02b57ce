// Stand-in for the support library's NotificationCompat.Builder: builds through Notification.Builder on a default channel.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Unlike the support library's builder, which creates no notification channel, each construction
 * here registers one and builds through the framework builder.
 */
public class au {
    private static final String CHANNEL = "default";
    private final Notification.Builder n;
    public PendingIntent d;

    public au(Context context) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));
        n = new Notification.Builder(context, CHANNEL);
    }

    public au a(CharSequence title) {
        n.setContentTitle(title);
        return this;
    }

    public au b(CharSequence text) {
        n.setContentText(text);
        return this;
    }

    public au a(int icon) {
        n.setSmallIcon(icon);
        return this;
    }

    public au a(at style) {
        n.setStyle(style.s);
        return this;
    }

    public Notification a() {
        if (d != null) {
            n.setContentIntent(d);
        }
        return n.build();
    }
}
