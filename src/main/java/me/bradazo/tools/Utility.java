/*
 * Static helpers with no shared state. They cover the current locale, spacing of plate numbers,
 * the device's IPv4 address, installed-package checks, the size of the system navigation bar,
 * dp-to-pixel conversion, and the point order used by the orders endpoint.
 */
package me.bradazo.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.util.TypedValue;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.bradazo.MyApplication;

public class Utility {

    public static Locale getCurrentLocale(Context context) {
        // The first locale of the configuration's list is the user's top preference. getLocales
        // needs API level 24.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * A car's plate number spaced between its letter and digit groups, e.g. "А123ВС77" gives
     * "А 123 ВС 77"; null gives "".
     */
    public static String formattedCarNumber(String number) {
        if (number == null) return "";
        // Existing whitespace is removed first, so spaces are never doubled. The lookarounds then
        // insert one space at each switch between a letter and a digit, and \p{L} matches Cyrillic
        // as well as Latin letters.
        return number.replaceAll("\\s", "").replaceAll("(?<=\\p{L})(?=\\d)|(?<=\\d)(?=\\p{L})", " ");
    }

    /**
     * The IPv4 address of the first network interface that is up and not loopback, or null.
     */
    public static String getMobileIPv4Address() {
        try {
            // Interfaces are taken in the order the system lists them, so when several are up the
            // result comes from whichever is listed first.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped. An interface with no IPv4 address lets the loop
                    // go on to the next interface.
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        // A missing package surfaces as NameNotFoundException, which is mapped to false. On
        // Android 11 and later, packages hidden by package-visibility rules also give false.
        if (packageName == null) return false;
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isPackageInstalled(context.getPackageManager(), packageName);
    }

    public static boolean isPackageInstalled(String packageName) {
        return isPackageInstalled(MyApplication.getAppContext(), packageName);
    }

    public static boolean hasNavigationBar(Resources resources) {
        // Looks up the framework's own resource by name. An id of 0 means the resource is absent
        // on this device, which gives false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int navigationBarHeight(Resources resources) {
        // Gives 0 when the framework has no such dimension. The height is returned whether or not
        // the bar is shown, so it is meant to be paired with hasNavigationBar.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Resources resources, int dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.625 gives 26.25, which rounds to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /**
     * Longitude first, then latitude, as the orders endpoint reads a point.
     */
    public static List<Double> latLngToJsonArray(Location location) {
        // For example, latitude 55.75 and longitude 37.61 give [37.61, 55.75]. The list from
        // Arrays.asList has a fixed size.
        return Arrays.asList(location.getLongitude(), location.getLatitude());
    }
}
