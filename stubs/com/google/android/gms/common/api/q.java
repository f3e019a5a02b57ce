// Stand-in for GoogleApiClient.Builder.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.internal.ab;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class q {
    private final Context context;
    public final Map<a_2<?>, ab> c = new HashMap<>();
    public final Map<a_2<?>, Object> d_3 = new HashMap<>();
    public final Set<r> e = new LinkedHashSet<>();
    public final Set<s> f = new LinkedHashSet<>();

    public q(Context context) {
        this.context = context;
    }

    /**
     * Failure listeners and added APIs never reach the built client.
     */
    public p b() {
        return new p(context, e);
    }
}
