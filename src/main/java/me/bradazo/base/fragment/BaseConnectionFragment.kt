/*
 * Base fragment that answers MvpView's string lookup and connectivity check. isOnline is true only
 * for an active Wi-Fi or cellular network on API 23+, or a connected or connecting network below
 * it.
 */
package me.bradazo.base.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

abstract class BaseConnectionFragment :
    BaseFragment(),
    MvpView {

    override fun getStringRes(stringId: Int): String = getString(stringId)

    override fun isOnline(): Boolean {
        try {
            val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
            if (Build.VERSION.SDK_INT >= 23) {
                // With no active network, or no capabilities for it, the device is treated as
                // offline.
                val nw = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
                return when {
                    // A network with neither Wi-Fi nor cellular transport, such as Ethernet,
                    // counts as offline.
                    nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    else -> false
                }
            } else {
                val netInfo = cm.activeNetworkInfo ?: return false
                return netInfo.isConnectedOrConnecting
            }
        } catch (ignore: Exception) { }
        return false
    }
}
