/*
 * Callbacks MainModel uses to report back to its presenter: the address found for a requested
 * point, a new user location, or a network or unknown failure.
 */
package me.bradazo.Screens.Main.presenter;

import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.City;

public interface MainModelPresenter {
    void addressResponsed(@Nullable AddressProvider address, @Nullable City city);
    void userLocationChanged(@Nullable LatLng userLocation);
    void noInternetConnection();
    void unknownError();
}
