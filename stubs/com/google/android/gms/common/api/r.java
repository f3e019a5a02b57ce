// Stand-in for GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    void h(Bundle connectionHint);

    void a(int cause);
}
