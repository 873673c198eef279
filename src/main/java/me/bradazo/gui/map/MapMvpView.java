/*
 * Map screen operations: move the camera to a point and zoom, show a geocoder's address as main
 * and secondary lines, toggle the address panel and map layout, switch the right button to done,
 * refresh map data, and open dialogs for disabled geolocation, feedback, the market, rating and
 * version updates.
 */
package me.bradazo.gui.map;

import com.google.android.gms.maps.model.LatLng;

import me.bradazo.base.fragment.MvpView;
import me.bradazo.tools.geocoders.GeocoderFactory;
import me.bradazo.views.RateAppDialog;

public interface MapMvpView extends MvpView {

    void setRightButtonAsDone(boolean asDone);

    void showAddress(GeocoderFactory.Geocoder geocoder, String main, String secondary);

    void showAlertGeolocationDisabled();

    void showFeedbackDialog();

    void showMarketDialog();

    void showHideAddressPanel(boolean show);

    void showHideMapLayout(boolean show);

    void showLocation(LatLng location, float zoom);

    void showRateAppDialog(RateAppDialog.Callback callback);

    void updateMapData();

    void updateVersionBlocked();

    void updateVersionDialog();
}
