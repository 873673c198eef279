/*
 * LocationProvider built on the Play Services fused location client, with this object itself as
 * the LocationCallback. Each Play Services task is turned into a suspend result by resuming the
 * coroutine from its completion listener. start creates a fresh HandlerThread whose looper
 * delivers updates to onLocationResult, which forwards the latest fix to the stored callback. stop
 * quits that thread, removes the updates and clears the callback.
 */
package me.bradazo.core

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.HandlerThread

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class FusedLocationProvider(val context: Context) : LocationCallback(), LocationProvider {

    private val TAG = "FusedLocationProvider"

    /**
     * High-accuracy request with a 10000 ms (10 s) interval.
     */
    private val locationRequest = LocationRequest.Builder(10000).setPriority(
        LocationRequest.PRIORITY_HIGH_ACCURACY
    ).build()
    /**
     * Replaced in start and set to null by stop or a failed start; this first instance is never
     * started.
     */
    private var handler: HandlerThread? = HandlerThread(TAG)
    private var locationProviderCallback: LocationProviderCallbacks? = null

    @SuppressLint("MissingPermission")
    override suspend fun getLastKnownLocation(): Location? {
        val locationResult = suspendCoroutine<Location?> { cont ->
            val call = LocationServices.getFusedLocationProviderClient(context).lastLocation
            call.addOnCompleteListener {
                // A successful task can still carry a null location when none is cached.
                if (it.isSuccessful) {
                    cont.resume(it.result)
                } else {
                    cont.resume(null)
                }
            }
        }
        return locationResult
    }

    override fun onLocationResult(locationResult: LocationResult) {
        locationResult.lastLocation?.let {
            locationProviderCallback?.onLocationUpdated(it)
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun start(callback: LocationProviderCallbacks): Boolean {
        handler = HandlerThread(TAG)
        handler!!.start()
        val result = suspendCoroutine<Boolean> { cont ->
            val call = LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(
                    locationRequest, this@FusedLocationProvider, handler!!.looper
                )
            call.addOnCompleteListener {
                if (it.isSuccessful) {
                    // The callback is set only once the request succeeds, so fixes are forwarded
                    // only after a successful start.
                    locationProviderCallback = callback
                    cont.resume(true)
                } else {
                    // On failure the new thread is quit so it does not outlive the failed attempt.
                    handler?.quit()
                    handler = null
                    cont.resume(false)
                }
            }
        }
        return result
    }

    override suspend fun stop(): Boolean {
        // The thread is stopped before removal is requested, so updates still queued on its looper
        // are not delivered.
        handler?.interrupt()
        handler?.quit()
        handler = null
        val result = suspendCoroutine<Boolean> { cont ->
            val call = LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(
                this@FusedLocationProvider
            )
            call.addOnCompleteListener {
                // Cleared whether or not the removal succeeded.
                locationProviderCallback = null
                if (it.isSuccessful) {
                    cont.resume(true)
                } else {
                    cont.resume(false)
                }
            }
        }
        return result
    }
}
