/*
 * Lets code that Hilt does not inject reach the settings, cache, location center, logger and
 * network provider bound in the application-level singleton component.
 */
package me.bradazo.di

import android.content.Context

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

import me.bradazo.core.LocationCenter
import me.bradazo.db.CacheUtils
import me.bradazo.network.NetworkProvider
import me.bradazo.tools.AppSettings
import me.bradazo.tools.Logger

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MainEntryPoint {
    companion object {
        @JvmStatic
        fun create(context: Context): MainEntryPoint {
            // Using the application context means any Context, an Activity for example, can be
            // passed in.
            val appContext = context.applicationContext
            return EntryPointAccessors.fromApplication(
                appContext,
                MainEntryPoint::class.java
            )
        }
    }

    fun getAppSettings(): AppSettings
    fun getCacheUtils(): CacheUtils
    fun getLocationCenter(): LocationCenter
    fun getLogger(): Logger
    fun networkProvider(): NetworkProvider
}
