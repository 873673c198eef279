/*
 * Lets Java callers get the last known location through a callback in place of a suspend call.
 */
package me.bradazo.core

import android.location.Location

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationCenterJavaWrapper {

    interface ResultCallback {
        fun onComplete(value: Location?)
    }

    companion object {
        fun getLastKnownLocation(locationCenter: LocationCenter?, result: ResultCallback?) {
            // Runs on the main dispatcher, so onComplete fires on the main thread; a null center
            // gives null.
            GlobalScope.launch(Dispatchers.Main) { // Запуск на главном потоке
                val location = locationCenter?.getLastKnownLocation()
                result?.onComplete(location)
            }
        }
    }
}
