/*
 * Drives a map screen where the user picks an address by moving the map centre, then either
 * returns that address to the caller or opens a route screen with it. Camera callbacks from Google
 * Maps, or the IGeoPoint overload of onCameraIdle, stamp updateTimeLocation and start a debounced
 * poll that sends the map centre to the geocoder built in init. The geocoder answers through
 * showAddress, which stores currentAddress and formats the panel text. Location fixes, the start
 * address and picks from the search screen move the camera through moveTo. attachView must run
 * first, since init creates the geocoder factory that every address request uses.
 */
package me.bradazo.gui.map;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import javax.inject.Inject;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.core.LocationCallbacks;
import me.bradazo.gui.activity.AuthorizeActivity;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.RouteActivity;
import me.bradazo.gui.activity.SearchAddressActivity;
import me.bradazo.gui.activity.ServerSettingsActivity;
import me.bradazo.gui.activity.UserCabinetActivity;
import me.bradazo.network.response.MaximCity;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.ExtensionKt;
import me.bradazo.tools.ad.AdCallback;
import me.bradazo.tools.ad.AdManager;
import me.bradazo.tools.geocoders.GeoCoderCallback;
import me.bradazo.tools.geocoders.GeocoderFactory;
import me.bradazo.views.RateAppDialog;

import org.osmdroid.api.IGeoPoint;
import org.parceler.Parcels;

public class MapPresenter extends BasePresenter<MapMvpView> implements OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, RateAppDialog.Callback,
        GeoCoderCallback, AdCallback, LocationCallbacks {

    /**
     * Quiet period in milliseconds that must pass after the last camera stop before the centre is
     * geocoded.
     */
    private static final int DELAY_REQUEST_TIME = 1200;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 3453;
    /**
     * Request code for the app settings screen opened from onRequestPermissionsResult;
     * onActivityResult rechecks the permission when that screen returns.
     */
    private static final int PERMISSIONS_REQUEST_LOCATION = 123;
    private static final int LOCATION_PERMISSIONS_REQUEST_FINE = 2;
    /**
     * Request code for the search screen opened by leftButtonPressed; its result carries the
     * picked address and its source.
     */
    private static final int ACTIVITY_ADDRESS_MENU_REQUEST_CODE = 456;

    private final float DEFAULT_CAMERA_ZOOM = 17;

    /**
     * Set when a camera move starts and cleared when the camera goes idle; while it is set, moveTo
     * does not move the camera.
     */
    private volatile boolean cameraAnimating;
    /**
     * True while the camera is moved by code rather than by a gesture; the Google Maps idle
     * callback skips geocoding while it is set, because moveTo already requested the address.
     */
    private volatile boolean cameraTracking;
    /**
     * Map centre reported by the IGeoPoint overload of onCameraIdle, used instead of the Google
     * camera target when isHuawei() is true.
     */
    private IGeoPoint centerPoint;
    private GoogleMap googleMap;
    private AddressModel startAddress;
    private AddressModel currentAddress;
    /**
     * Time requestPermissions was called, compared against in onRequestPermissionsResult.
     */
    private long startPermissionRequest = 0;
    private GeocoderFactory geocoderFactory;
    /**
     * Origin of the start address; -1 until attachView or the search result supplies a value, and
     * forwarded to the route screen only while the picked address still matches the start address.
     */
    private int addressSource = -1;
    private Location lastLocation;
    private boolean startedForResult = false;
    /**
     * Limits the disabled-GPS alert to one showing per attachView.
     */
    private boolean needShowGeoAlert = true;

    /**
     * Time of the last camera stop; the debounce poll waits until more than DELAY_REQUEST_TIME has
     * passed since it.
     */
    private long updateTimeLocation = 0;

    /**
     * Bound to the main looper, so the debounce runnable reads the map on the UI thread.
     */
    private final Handler handlerStopInteraction = new Handler(Looper.getMainLooper());
    private AdManager adManager;
    /**
     * number and promoId are only read when an ad is clicked, for the logger.
     */
    private int number;
    private long promoId;
    /**
     * Consumed once by init, which clears it after starting the ad load.
     */
    private boolean shouldShowAd;

    @Inject
    public MapPresenter(AdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Clears any pending poll, then checks every 200 ms whether more than DELAY_REQUEST_TIME has
     * passed since updateTimeLocation. For a camera stop at t=0, the checks at 200 through 1200 ms
     * repost themselves (1200 is not greater than 1200) and the request goes out at about 1400 ms;
     * another stop in between resets the timestamp and restarts the chain.
     */
    private void delayRequestAddress() {
        handlerStopInteraction.removeCallbacksAndMessages(null);
        handlerStopInteraction.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - updateTimeLocation > DELAY_REQUEST_TIME) {
                    // Uses centerPoint from the IGeoPoint callback when isHuawei() is true; the
                    // else branch reads googleMap, which onMapReady must already have set.
                    if (isHuawei() && centerPoint != null) {
                        requestAddress(new LatLng(centerPoint.getLatitude(), centerPoint.getLongitude()));
                    } else {
                        requestAddress(googleMap.getCameraPosition().target);
                    }
                } else {
                    handlerStopInteraction.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    /**
     * A negative addressSource keeps the earlier value. Resetting needShowGeoAlert lets the GPS
     * alert show again after each attach. number, promoId and shouldShowAd stay unchanged, unlike
     * in the seven-argument form.
     */
    public void attachView(MapMvpView mvpView, boolean startedForResult, AddressModel address, int addressSource) {
        super.attachView(mvpView);
        this.startedForResult = startedForResult;
        needShowGeoAlert = true;
        if (addressSource >= 0) {
            this.addressSource = addressSource;
        }
        this.startAddress = address;
        init();
    }

    /**
     * Same as the shorter attachView, but also records the ad settings that init and adClicked
     * read.
     */
    public void attachView(MapMvpView mvpView, boolean startedForResult, AddressModel address, int addressSource, int number, long promoId, boolean showAd) {
        super.attachView(mvpView);
        this.startedForResult = startedForResult;
        this.number = number;
        this.promoId = promoId;
        this.shouldShowAd = showAd;
        needShowGeoAlert = true;
        if (addressSource >= 0) {
            this.addressSource = addressSource;
        }
        this.startAddress = address;
        init();
    }

    /**
     * Builds the geocoder factory with this presenter as its callback, so every later address
     * request depends on this call.
     */
    private void init() {
        geocoderFactory = new GeocoderFactory(getContext(), connection, logger, this, locationCenter);
        MyApplication.getInstance().setMainScreenStarted(true);

        // When isHuawei() is true, neither the Play services check nor the location subscription
        // runs.
        if (!isHuawei()) {
            checkPlayServices();
            startLocationUpdates();
        }

        getMvpView().setRightButtonAsDone(startedForResult);
        getMvpView().showHideMapLayout(!checkLocationPermission());
        getMvpView().updateMapData();
        // The ad is requested at most once per attach: the flag is cleared even when adManager is
        // null, and the loader stays up until an ad callback hides it.
        if (shouldShowAd) {
            initAdManager();
            if (adManager != null) {
                adManager.loadFullscreenAds();
                getMvpView().showLoader(true);
            }
            shouldShowAd = false;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops location callbacks to this presenter; skipped when no context is available.
        if (getContext() != null) {
            locationCenter.unsubscribe(this);
        }
    }

    /**
     * Alerts only when the GPS provider is off, the flag is still set and a view is attached;
     * clearing the flag keeps later resumes from repeating the alert.
     */
    private void checkGpsProvider() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (needShowGeoAlert && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && getMvpView() != null) {
            getMvpView().showAlertGeolocationDisabled();
            needShowGeoAlert = false;
        }
    }

    /**
     * Returns false when Play services are unavailable, showing the system resolution dialog if
     * the user can fix the problem; that dialog needs the context to be an AppCompatActivity.
     * Returns true when there is no context.
     */
    private boolean checkPlayServices() {
        if (getContext() != null) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(getContext());
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog((AppCompatActivity) getContext(), result,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Null positions stop here, so a null passed on from moveTo ends without a request.
     */
    public void getAddresses(LatLng position) {
        if (position != null) {
            geocoderFactory.getGeocoder().requestAddress(position);
        }
    }

    public void initAdManager() {
        adManager.initAd(this);
    }

    public void initMapPosition() {
        if (startAddress != null) {
            moveToStartAddress();
        } else {
            moveToMyLocation();
        }
    }

    /**
     * Compares only address lines; gives false if either model or line is null, so two models with
     * null lines never match.
     */
    public boolean isAddressEquals(AddressModel address1, AddressModel address2) {
        return address1 != null && address2 != null && address1.getAddressLine() != null
                && address2.getAddressLine() != null
                && address1.getAddressLine().equals(address2.getAddressLine());
    }

    /**
     * Fallback order is the last device fix, then the city location from CityManager, then the
     * cached last address; with none of these the camera stays put. Marks the move as code-driven
     * first, so the idle callback does not geocode it a second time.
     */
    public void moveToMyLocation() {
        cameraTracking = true;

        Location location = locationCenter.getLastLocation();
        MaximCity maximCity = CityManager.instance.getMaximCity();

        Location maximLocation = null;
        if (maximCity != null) {
            maximLocation = maximCity.getLocation();
        }

        if (location == null && maximLocation != null) {
            location = maximLocation;
        }

        if (location != null) {
            moveTo(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            AddressModel addressModel = cacheUtils.getLastAddress();

            if (addressModel != null) {
                moveTo(addressModel.getLocation());
            }
        }
    }

    /**
     * Does nothing when the start address has an empty location.
     */
    public void moveToStartAddress() {
        if (startAddress != null && !startAddress.isEmptyLocation()) {
            moveTo(startAddress.getLocation());
        }
    }

    /**
     * Moves both the view and the Google map to zoom 17, but only when no camera move is in
     * progress; the address request is sent regardless, including in the skipped and null cases.
     */
    private void moveTo(LatLng latLng) {
        if (latLng != null && !cameraAnimating && getMvpView() != null) {
            getMvpView().showLocation(latLng, DEFAULT_CAMERA_ZOOM);

            if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(latLng, DEFAULT_CAMERA_ZOOM));
            }
        }
        requestAddress(latLng);
    }

    /**
     * Idle callback for the other map view: stores its centre and always starts the debounce, with
     * no cameraTracking check.
     */
    public void onCameraIdle(IGeoPoint point) {
        cameraAnimating = false;

        updateTimeLocation = System.currentTimeMillis();
        centerPoint = point;
        delayRequestAddress();
    }

    @Override
    public void onCameraIdle() {
        cameraAnimating = false;

        // With isHuawei() true, geocoding is left to the IGeoPoint overload.
        if (isHuawei()) {
            return;
        }

        // Only gesture-driven moves are geocoded here; code-driven moves already requested their
        // address in moveTo.
        if (!cameraTracking && googleMap != null) {
            updateTimeLocation = System.currentTimeMillis();
            delayRequestAddress();
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        cameraAnimating = true;

        // Any other reason leaves cameraTracking as it was.
        switch (reason) {
            case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE: {
                cameraTracking = false;
            }
            break;
            case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:
            case GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION: {
                cameraTracking = true;
            }
            break;
        }
    }

    /**
     * Lets the other map view mark a move as started, so moveTo holds off until
     * onCameraIdle(IGeoPoint) runs.
     */
    public void onCameraStart() {
        cameraAnimating = true;
    }

    @Override
    public void showAddressList(ArrayList<SearchGeoObject> searchGeoObjects) {
        // Nothing
    }

    @Override
    public void showAddress(GeocoderFactory.Geocoder source, AddressModel addressModel) {
        if (getMvpView() != null) {
            hideErrorLine();
            if (addressModel != null) {
                currentAddress = addressModel;

                String addressLocation = addressModel.getLocalityName();
                String addressName = addressModel.getAddressLine();

                // With line Main St 5 and name Cafe, the panel shows Cafe, Main St 5. If the line
                // is the point-on-the-map string, only Cafe shows. If the two are equal or either
                // is null, the line is shown alone.
                String addressString = addressName;
                if (addressModel.getAddressLine() != null && addressModel.getAddressName() != null
                        && !addressModel.getAddressLine().equals(addressModel.getAddressName())) {
                    if (addressModel.getAddressLine().equals(getString(R.string.point_on_the_map))) {
                        addressString = addressModel.getAddressName();
                    } else {
                        addressString = addressModel.getAddressName() + ", " + addressModel.getAddressLine();
                    }
                }

                getMvpView().showAddress(source, addressString, addressLocation);
                getMvpView().showHideAddressPanel(true);
            } else {
                getMvpView().showHideAddressPanel(false);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        UiSettings uiSettings = googleMap.getUiSettings();

        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraIdleListener(this);

        if (checkLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }

        initMapPosition();
    }

    /**
     * In result mode this cancels with code 0 and closes. Otherwise it opens the search screen
     * from the view, passing the current address, so the view must be a Fragment.
     */
    public void leftButtonPressed() {
        if (getContext() != null) {
            if (startedForResult) {
                ((AppCompatActivity) getContext()).setResult(0);
                ((AppCompatActivity) getContext()).finish();
                ((AppCompatActivity) getContext()).overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            } else {
                Intent intent = new Intent(getContext(), SearchAddressActivity.class) {{
                    putExtra("result_subscriber", "MainActivity");
                    putExtra("favorite_address", Parcels.wrap(currentAddress));
                }};
                ((Fragment) getMvpView()).startActivityForResult(intent, ACTIVITY_ADDRESS_MENU_REQUEST_CODE,
                        ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right,
                                R.anim.exit_no_animation).toBundle());
            }
        }
    }

    /**
     * A missing market app is logged and otherwise ignored.
     */
    public void marketPressed() {
        if (getContext() != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(getContext().getString(R.string.app_market_url))));
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
            }
        }
    }

    public void myLocationPressed() {
        if (checkLocationPermission()) {
            moveToMyLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSIONS_REQUEST_LOCATION) {
            onResumeAfterLocationPermission();
        }

        if (requestCode == ACTIVITY_ADDRESS_MENU_REQUEST_CODE && data != null) {
            AddressModel addressModel = Parcels.unwrap(data.getParcelableExtra("result"));
            startAddress = addressModel;
            currentAddress = addressModel;
            addressSource = data.getIntExtra("result_src", -1);
            // Also fills the panel at once instead of waiting for the geocoder reply that moveTo
            // triggers.
            initMapPosition();
            showAddress(geocoderFactory.getGeocoderType(), startAddress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((System.currentTimeMillis() - startPermissionRequest) < 300) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            ((Activity) getContext()).startActivityForResult(intent, PERMISSIONS_REQUEST_LOCATION);
        } else {
            onResumeAfterLocationPermission();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A critical update block takes precedence over the ordinary update dialog, so only one of
        // them is shown.
        if (CityManager.instance.isNeedUpdateCritical()) {
            getMvpView().updateVersionBlocked();
        } else if (CityManager.instance.isNeedUpdate()) {
            getMvpView().updateVersionDialog();
        }

        getMvpView().updateMapData();
        getMvpView().showHideMapLayout(!checkLocationPermission());
        checkGpsProvider();

        if (!isHuawei()) {
            showRateDialog();
        }
    }

    /**
     * Builds the store link from this activity's package name.
     */
    public void openGooglePlayPage() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getActivity().getPackageName())));
    }

    public void promoListPressed() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), PromoListActivity.class),
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right,
                    R.anim.exit_no_animation).toBundle());
        }
    }

    public void serverSettingsPressed() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), ServerSettingsActivity.class),
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_left,
                    R.anim.exit_no_animation).toBundle());
        }
    }

    /**
     * Does nothing until the geocoder or the search screen has set currentAddress. In result mode
     * it returns the address with source 1 and closes; otherwise it opens the route screen.
     */
    public void rightButtonPressed() {
        if (getContext() != null && currentAddress != null) {
            AppCompatActivity activity = (AppCompatActivity) getContext();

            if (startedForResult) {
                Intent intent = new Intent();
                intent.putExtra("result", Parcels.wrap(currentAddress));
                intent.putExtra("initial_address_sourse", 1);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            } else {
                Intent intent = new Intent(activity, RouteActivity.class);

                // The stored source is kept only while the address line still matches the start
                // address; any other address is reported as source 1.
                if (isAddressEquals(currentAddress, startAddress)) {
                    intent.putExtra("initial_address_sourse", addressSource);
                } else {
                    intent.putExtra("initial_address_sourse", 1);
                }

                intent.putExtra("initial_address", Parcels.wrap(currentAddress));
                startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(),
                        R.anim.enter_slide_from_right, R.anim.exit_no_animation).toBundle());
            }
        }
    }

    /**
     * Subscribes only when permission is granted and isHuawei() is false; onLocationUpdated then
     * receives the fixes.
     */
    public void startLocationUpdates() {
        if (!isHuawei()) {
            if (checkLocationPermission()) {
                locationCenter.subscribe(this);
            }
        }
    }

    public void userAuthorizeButtonPressed() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), AuthorizeActivity.class),
                    ActivityOptions.makeCustomAnimation(getContext(), R.anim.enter_slide_from_right,
                    R.anim.exit_no_animation).toBundle());
        }
    }

    public void userCabinetPressed() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), UserCabinetActivity.class);

            // Passes the locality of the current address only when one is known.
            if (currentAddress != null) {
                String addressLocation = currentAddress.getLocalityName();

                if (addressLocation != null) {
                    intent.putExtra("extra_locality", addressLocation);
                }
            }

            startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(),
                    R.anim.enter_slide_from_left, R.anim.exit_no_animation).toBundle());
        }
    }

    public void requestAddress(LatLng position) {
        // Skips the request when the presenter is not active.
        if (isActive()) {
            getAddresses(position);
        }
    }

    private void showRateDialog() {
        // appSettings decides whether the dialog is due.
        if (appSettings.needShowRateAppDialog() && getMvpView() != null) {
            getMvpView().showRateAppDialog(this);
        }
    }

    @Override
    public void rateTapped(int rate) {
        // Saving the rate app dialog showing time
        appSettings.saveRateAppDialogShowing(System.currentTimeMillis());

        if (getContext() != null) {
            switch (rate) {
                case 1:
                case 2:
                case 3: {
                    getMvpView().showFeedbackDialog();
                }
                break;

                case 5: {
                    getMvpView().showMarketDialog();
                }
                break;
            }
        }
    }

    public void feedbackPressed() {
        // Sends the current address name, or null, to deviceInfo for the feedback mail.
        String version = currentAddress != null ? currentAddress.getAddressName() : null;
        ExtensionKt.sendFeedbackEmail(getContext(), deviceInfo(version));
    }

    @Override
    public void skipTapped() {
        if (getContext() != null) {
            // Saving the rate app dialog showing time
            appSettings.saveRateAppDialogShowing(System.currentTimeMillis());
        }
    }

    public void allowPermissionButtonPressed() {
        // Records the request time that onRequestPermissionsResult compares against.
        startPermissionRequest = System.currentTimeMillis();

        ActivityCompat
                .requestPermissions(getActivity(), new String[]{
                                permission.ACCESS_FINE_LOCATION,
                                permission.ACCESS_COARSE_LOCATION},
                        LOCATION_PERMISSIONS_REQUEST_FINE);
    }

    /**
     * Sets the permission layout and starts location updates when permission is granted; the
     * outcome is logged either way.
     */
    public void onResumeAfterLocationPermission() {
        boolean allow = checkLocationPermission();

        if (!allow) {
            getMvpView().showHideMapLayout(true);
        } else {
            getMvpView().showHideMapLayout(false);
            startLocationUpdates();
        }

        logger.allowLocation(allow);
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClicked(String name) {
        // Logs the install press with the number and promoId from attachView, then hides the
        // loader that init showed.
        logger.installPressed(null, 0, true, false, name, false, number,
                promoId, null);
        if (getMvpView() != null) {
            getMvpView().showLoader(false);
        }
    }

    @Override
    public void onDismiss() {
        // Dismissal also hides the loader shown while the ad loads.
        if (getMvpView() != null) {
            getMvpView().showLoader(false);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onErrorLoadAd(String stringError) {
        // A failed load hides the loader that init showed.
        if (getMvpView() != null) {
            getMvpView().showLoader(false);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        if (lastLocation == null) {
            lastLocation = location;
        } else if (lastLocation.distanceTo(location) > 10) {
            lastLocation = location;
            moveToMyLocation();
        }
    }
}
