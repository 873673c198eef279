/*
 * Hilt module in the singleton component that decides which LocationProvider implementation the
 * graph hands out; nothing else is bound here.
 */
package me.bradazo.location.google.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import me.bradazo.core.DefaultLocationProvider
import me.bradazo.core.FusedLocationProvider
import me.bradazo.core.LocationProvider
import me.bradazo.core.isGooglePlayServicesAvailable

/**
 * The fused provider where Google Play services are available, the platform one otherwise.
 */
@Module
@InstallIn(SingletonComponent::class)
object LocationModule {
    /**
     * Unscoped, so Dagger calls this on each injection: the Play services check runs each time and
     * each requester gets its own provider, built on the application context so no activity is
     * held.
     */
    @Provides
    internal fun providesLocationProvider(@ApplicationContext context: Context): LocationProvider =
        if (context.isGooglePlayServicesAvailable()) FusedLocationProvider(context)
        else DefaultLocationProvider(context)
}
