/*
 * LocationProvider backed by the platform LocationManager, acting as its own LocationListener. The
 * provider is chosen once at construction, network before GPS, so a provider enabled later is not
 * picked up by this instance. start stores the callback and requests updates, onLocationChanged
 * forwards each fix to that callback, and stop clears it and removes the updates.
 */
package me.bradazo.core

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager

class DefaultLocationProvider(val context: Context) : LocationProvider, LocationListener {

    private val TAG = "DefaultLocationProvider"

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private val selectedProvider = getAvailableProvider()

    private var locationProviderCallback: LocationProviderCallbacks? = null

    private fun getAvailableProvider(): String? = when {
        context.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ->
            LocationManager.NETWORK_PROVIDER
        context.isProviderEnabled(LocationManager.GPS_PROVIDER) ->
            LocationManager.GPS_PROVIDER
        else -> null
    }

    /**
     * A fix at exactly 0,0 with zero bearing is treated the same as no fix.
     */
    private fun Location?.isEmpty(): Boolean = this == null ||
            (this.latitude == 0.0 && this.longitude == 0.0 && this.bearing == 0f)

    @SuppressLint("MissingPermission")
    override suspend fun getLastKnownLocation(): Location? {
        // Returns null when no provider was enabled at construction or when fine and coarse
        // location permission are not both held.
        if (selectedProvider.isNullOrEmpty() || !context.isHaveLocationPermission()) return null
        return locationManager?.getLastKnownLocation(selectedProvider)?.takeIf { !it.isEmpty() }
    }

    override fun onLocationChanged(location: Location) {
        locationProviderCallback?.onLocationUpdated(location)
    }

    @SuppressLint("MissingPermission")
    override suspend fun start(callback: LocationProviderCallbacks): Boolean {
        locationProviderCallback = callback
        // The callback is stored even when this returns false.
        if (selectedProvider.isNullOrBlank() || locationManager == null) return false
        // Asks for updates at most every 10000 ms (10 s) and only after at least 1 m of movement.
        locationManager.requestLocationUpdates(
            selectedProvider, 10000, 1F, this
        )
        return true
    }

    override suspend fun stop(): Boolean {
        if (locationManager != null) {
            locationProviderCallback = null
            locationManager.removeUpdates(this)
            return true
        }
        locationProviderCallback = null
        return false
    }
}
