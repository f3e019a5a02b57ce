// Stand-in for Play services' client settings: the requested scopes.
package com.google.android.gms.common.internal;

import java.util.Set;

public final class ab {
    public final Set<?> scopes;

    public ab(Set<?> scopes) {
        this.scopes = scopes;
    }
}
