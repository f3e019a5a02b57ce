// Stand-in for ParsePush: subscriptions change the current installation's channel list.
package com.parse;

public class dx {
    public static void a(String channel, fu callback) {
        if (!cz.c().channels.contains(channel)) {
            cz.c().channels.add(channel);
        }
        callback.a(null);
    }

    public static void b(String channel, fu callback) {
        cz.c().channels.remove(channel);
        callback.a(null);
    }
}
