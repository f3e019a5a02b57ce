package com.sydalin.austincrossings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Opened from the About screen's version line: lists the push channels the app is subscribed to,
 * one a line.
 */
public final class FCMTester extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        final TextView channels = new TextView(this);
        channels.setPadding(16, 16, 16, 16);
        channels.setText(TextUtils.join("\n", ((App) getApplication()).crossingData.channelIds));
        setContentView(channels);
    }
}
