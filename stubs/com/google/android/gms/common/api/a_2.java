// Stand-in for Play services' Api: a key naming one service API.
package com.google.android.gms.common.api;

public final class a_2<O> {
}
