/*
 * Stand-in for the Google Maps SDK (see model/LatLng).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    /**
     * Centres the box and zooms in as far as its larger side still fits the world's 256-unit tile
     * (padding aside).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 21 : (float) Math.min(21, Math.log(360 / span) / Math.log(2));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
    }
}
