package me.bradazo.core

import android.location.Location

/**
 * A source of device locations: the fused provider where Google Play services run, the platform
 * LocationManager elsewhere.
 */
interface LocationProvider {
    suspend fun getLastKnownLocation(): Location?
    suspend fun start(callback: LocationProviderCallbacks): Boolean
    suspend fun stop(): Boolean
}
