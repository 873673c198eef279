/*
 * Context helpers for Play Services availability, location permission and provider state, used by
 * the location providers.
 */
package me.bradazo.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

fun Context.isGooglePlayServicesAvailable(): Boolean {
    // True only for SUCCESS; any other status, such as a missing or outdated install, gives false.
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

fun Context.isHaveLocationPermission(): Boolean {
    val result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
    val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
    // Both fine and coarse permission must be granted; either one alone returns false.
    return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
}

fun Context.isProviderEnabled(provider: String): Boolean {
    // A missing location service yields false instead of throwing.
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    return locationManager?.isProviderEnabled(provider) ?: false
}
