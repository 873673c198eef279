/*
 * Handles a broadcast by treating every extra as a ComponentName, looking up that component's app
 * label and package name, and reporting both through Timber and the application's logger. Each
 * extra is handled in its own try block, so a failure on one does not stop the rest.
 */
package me.bradazo.base.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import me.bradazo.MyApplication

import timber.log.Timber

class ApplicationSelectorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.extras?.keySet()?.forEach {
            try {
                // An extra that is not a ComponentName makes this cast throw and is skipped by the
                // catch; a null extra casts to null and is ignored.
                val name = intent.extras?.get(it) as ComponentName?
                val pm = context.packageManager
                name?.let {
                    // Throws NameNotFoundException when the package is not installed, which the
                    // catch below absorbs.
                    val applicationName = pm.getApplicationLabel(
                        pm.getApplicationInfo(
                            it.packageName,
                            PackageManager.GET_META_DATA
                        )
                    ).toString()
                    val packageName = pm.getApplicationInfo(
                        it.packageName,
                        PackageManager.GET_META_DATA
                    ).packageName

                    Timber.tag("AppSelectorRecer").e("Share with: $applicationName($packageName)")
                    MyApplication.instance?.logger?.sharedAppOpened(applicationName, packageName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
