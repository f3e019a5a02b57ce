// Stand-in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public final class o {
    public final UiSettingsDelegate a = new UiSettingsDelegate();
}
