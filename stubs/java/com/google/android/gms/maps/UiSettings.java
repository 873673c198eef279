/*
 * Stand-in for the Google Maps SDK (see model/LatLng): the map's controls, remembered only.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean myLocationButtonEnabled = true;
    boolean compassEnabled = true;
    boolean rotateGesturesEnabled = true;
    boolean tiltGesturesEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    /**
     * Sets only rotate and tilt, while the real method also switches scroll and zoom gestures.
     */
    public void setAllGesturesEnabled(boolean enabled) { rotateGesturesEnabled = tiltGesturesEnabled = enabled; }
}
