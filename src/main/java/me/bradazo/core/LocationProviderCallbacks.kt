/*
 * What a LocationProvider calls with each new location; LocationCenter implements it and relays to
 * its own subscribers.
 */
package me.bradazo.core

import android.location.Location

interface LocationProviderCallbacks {
    fun onLocationUpdated(location: Location)
}
