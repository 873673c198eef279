/*
 * Static helpers over the platform ConnectivityManager that report whether the active network is
 * both available and connected.
 */
package me.bradazo.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Reachability {

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Get the network info
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    /**
     * Check if there is any connectivity
     */
    public static boolean isNetworkingAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network gives null info and false. Otherwise both flags must hold, so a
        // network that is present but not connected also gives false.
        return (info != null && info.isAvailable() && info.isConnected());
    }

}
