// Stand-in for ParseAnalytics: the hosted service is not rebuilt; each event is written to the log.
package com.parse;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import a.l;
import bolts.Task;

public class bg {
    public static l<Void> a(String event, Map<String, String> dimensions) {
        Log.i("ParseAnalytics", event + " " + new TreeMap<>(dimensions));
        return new l<>(Task.forResult(null));
    }
}
