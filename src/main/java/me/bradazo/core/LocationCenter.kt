/*
 * The first subscribe starts the provider on the main thread, and the last unsubscribe stops it.
 * Provider updates arrive in onLocationUpdated, which stores them. It then notifies a copy of the
 * subscriber set on the main thread, so a callback may unsubscribe while being notified.
 */
package me.bradazo.core

import android.location.Location
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shares one LocationProvider between its subscribers: updates run while anyone is subscribed,
 * and the newest location is kept in lastLocation.
 */
@Singleton
class LocationCenter @Inject constructor(private val locationProvider: LocationProvider) :
    LocationProviderCallbacks {

    private val subscribers = LinkedHashSet<LocationCallbacks>()

    var lastLocation: Location? = null
        private set

    suspend fun getLastKnownLocation(): Location? {
        val location = locationProvider.getLastKnownLocation()
        if (location != null) lastLocation = location
        // Falls back to the stored location when the provider has none; returns null only if
        // neither exists.
        return location ?: lastLocation
    }

    fun subscribe(callback: LocationCallbacks) {
        // Duplicates and every subscriber after the first return here, so start runs only when the
        // set goes from empty to one. If start fails, everyone subscribed when the coroutine runs
        // hears onError.
        if (!subscribers.add(callback) || subscribers.size > 1) return
        GlobalScope.launch(Dispatchers.Main) {
            if (!locationProvider.start(this@LocationCenter)) {
                subscribers.toList().forEach { it.onError() }
            }
        }
    }

    fun unsubscribe(callback: LocationCallbacks) {
        // Only the removal that empties the set stops the provider; a callback that was never
        // subscribed is ignored.
        if (!subscribers.remove(callback) || subscribers.isNotEmpty()) return
        GlobalScope.launch(Dispatchers.Main) { locationProvider.stop() }
    }

    override fun onLocationUpdated(location: Location) {
        lastLocation = location
        GlobalScope.launch(Dispatchers.Main) {
            subscribers.toList().forEach { it.onLocationUpdated(location) }
        }
    }
}
