// Stand-in for the "resolve" button listener: opens the store page of Google Play services.
package com.google.android.gms.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class b$3 implements View.OnClickListener {
    private final Context context;

    public b$3(Context context, int status) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
