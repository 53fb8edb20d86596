// Stand-in for Google Play services maps' UiSettings: keeps the switches, draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean compassEnabled, allGesturesEnabled, zoomControlsEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
