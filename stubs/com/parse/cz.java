// Stand-in for ParseInstallation: the hosted service is not rebuilt; values, channels included, stay in memory.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class cz {
    private static final cz current = new cz();

    public final Map<String, Object> values = new HashMap<>();
    public final List<String> channels = new ArrayList<>();

    public static cz c() {
        return current;
    }

    public void a(String key, Object value) {
        values.put(key, value);
    }

    // save: nothing to send, so the callback is told success.
    public void a(fu callback) {
        callback.a(null);
    }

    // saveEventually
    public void s() {
    }
}
