package me.bradazo.core

import android.location.Location

/**
 * What a subscriber of LocationCenter hears: each new location, or onError when updates could not
 * be started.
 */
interface LocationCallbacks {
    fun onLocationUpdated(location: Location)
    fun onError()
}
