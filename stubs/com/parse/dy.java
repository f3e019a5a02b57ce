// Stand-in for ParsePushBroadcastReceiver: hands a received push intent to a(Context, Intent).
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class dy extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.parse.push.intent.RECEIVE".equals(intent.getAction())) {
            a(context, intent);
        }
    }

    protected void a(Context context, Intent intent) {
    }
}
