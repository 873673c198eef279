/*
 * Drives the main map screen, sitting between the view held in mainView, the MainModel that finds
 * addresses and tracks location, and the GoogleMap received in onMapReady. User drags, location
 * fixes, city picks and the initial address usually end with the map animating to a point and the
 * model being asked for that point's address. That address comes back through addressResponsed and
 * is shown with "..." in place of missing parts. The buttons work in two modes. Opened normally,
 * the left button opens the address menu and the right one a route screen; opened for a result,
 * they cancel or return the chosen address. Shared flags decide whether location fixes still move
 * the camera and whether the GPS alert may still appear, and destroy must be the last call.
 */
package me.bradazo.Screens.Main.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.City;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.view.AddressMenuActivity;
import me.bradazo.Screens.Main.model.MainModel;
import me.bradazo.Screens.Main.view.MainActivity;
import me.bradazo.Screens.Main.view.protocols.MainView;
import me.bradazo.Screens.ServerSettings.ServerSettingsActivity;
import me.bradazo.Screens.UserCabinet.view.UserCabinetActivity;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.views.RateAppDialog;
import me.bradazo.gui.activity.PromoListActivity;
import me.bradazo.gui.activity.RouteActivity;

public class MainPresenter implements MainViewPresenter,
        MainModelPresenter,
        OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener,
        RateAppDialog.Callback {

    /**
     * Request codes tell apart the answers that come back: address-menu results checked in
     * activityResult, the Play services error dialog, and the location permission reply checked in
     * onRequestPermissionsResult.
     */
    private static final int ACTIVITY_ADDRESS_MENU_REQUEST_CODE = 456;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 3453;
    private static final int PERMISSIONS_REQUEST_LOCATION = 123;

    /**
     * Created in the constructor with this presenter as its callback target, and set to null by
     * destroy.
     */
    @NonNull
    private MainModel model;
    /**
     * Set from outside and may be null at any time; most methods check it first and quietly do
     * nothing without a view.
     */
    @Nullable
    public MainView mainView;
    private GoogleMap googleMap;
    private SmartAdapter<CityItem> citiesAdapter;
    /**
     * True only while a camera move begun by a user gesture is under way. onCameraIdle then
     * requests an address for gesture moves but not for this presenter's own animateCamera calls,
     * which already request one. Volatile makes writes visible to any thread that reads it.
     */
    private volatile boolean userInteraction;
    /**
     * Zoom used when centring on one address or the user's position; it is closer in than
     * CITY_CAMERA_ZOOM, which frames a whole city after a city pick.
     */
    private final float DEFAULT_CAMERA_ZOOM = 17;
    private final float CITY_CAMERA_ZOOM = 10;

    /**
     * Set by startedForResult and cleared by init; switches the left, right and back buttons
     * between returning an address to a caller and the normal flow.
     */
    private boolean startedForResult = false;

    /**
     * While true, each location fix from the model recentres the map. A user drag turns it off;
     * map readiness with permission, or a new fine-location grant, turns it back on.
     */
    private boolean needTrackLocation = true;

    /**
     * Lets the disabled-GPS alert appear at most once per presenter instance.
     */
    private boolean needShowGeoAlert = true;

    private Context context;

    public MainPresenter(Context context) {
        this.context = context;
        model = new MainModel(context, this);
    }

    /**
     * Must be the last call: afterwards model and context are null, and the other methods
     * dereference them. model.destroy runs before the reference is cleared.
     */
    public void destroy() {
        context = null;
        googleMap = null;
        model.destroy();
        model = null;
        citiesAdapter = null;
    }

    @Override
    public void init() {
        this.startedForResult = false;
        if (mainView != null) {
            mainView.setLeftButtonAsEdit(true);
            mainView.setRightButtonAsDone(false);
        }
        checkPlayServices();
    }

    @Override
    public void startedForResult(Bundle extras) {
        startedForResult = true;
        if (mainView != null) {
            mainView.setLeftButtonAsEdit(false);
            mainView.setRightButtonAsDone(true);
        }

        checkPlayServices();

        if (extras != null) {
            LatLng userLocation;
            AddressProvider address = extras.getParcelable("initial_address");
            userLocation = (address == null) ? null : address.getLocation();
            if (userLocation != null && googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, DEFAULT_CAMERA_ZOOM));
                model.requestAddress(userLocation);
            }
        }
    }

    @Override
    public void onResume() {
        showRateAppDialogIfNeeded();
    }

    public MainViewPresenter getMainViewPresenter() {
        return this;
    }

    @Override
    public void userCabinetTapped() {
        // The intent is built even without an activity but only started when one exists; the
        // current address's locality, if any, travels as extra_locality.
        Activity activity = (mainView == null) ? null : mainView.getActivity();
        Intent intent = new Intent(activity, UserCabinetActivity.class);
        if (model.currentAddress != null) {
            String cityName = model.currentAddress.getLocalityName(context);
            if (cityName != null) {
                intent.putExtra("extra_locality", cityName);
            }
        }

        if (activity != null) {
            activity.startActivity(intent,
                    ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.enter_slide_from_left,
                            R.anim.exit_no_animation).toBundle());
        }
    }

    @Override
    public void serverSettingsTapped() {
        Activity activity = (mainView == null) ? null : mainView.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, ServerSettingsActivity.class);
            activity.startActivity(intent,
                    ActivityOptions.makeCustomAnimation(
                            activity,
                            R.anim.enter_slide_from_left,
                            R.anim.exit_no_animation).toBundle());
        }
    }

    @Override
    public void promoListTapped() {
        // Started from the stored context rather than from mainView's activity, so no view check
        // is made.
        Intent intent = new Intent(context, PromoListActivity.class);
        context.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                        context,
                        R.anim.enter_slide_from_right,
                        R.anim.exit_no_animation).toBundle());

    }

    @Override
    public void myLocationTapped() {
        // Runs only when fine or coarse permission is already held. It does not turn tracking back
        // on, so after a drag later location fixes still leave the camera alone.
        if (checkLocationPermission()) {
            showCurrentLocation();
        }
    }

    @Override
    public void leftButtonTapped() {
        if (mainView != null) {
            // In pick mode the left button cancels and closes the screen. Otherwise it opens the
            // address menu for a result that returns through activityResult with
            // ACTIVITY_ADDRESS_MENU_REQUEST_CODE.
            if (startedForResult) {
                Activity activity = mainView.getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            } else {
                Activity activity = mainView.getActivity();
                // The anonymous Intent subclass's initializer block adds the current city id, when
                // known, and this activity's simple class name as result_subscriber.
                Intent intent = new Intent(activity, AddressMenuActivity.class) {{
                    if (model.city != null) {
                        putExtra("city_id", model.city.id);
                    }
                    putExtra("result_subscriber", MainActivity.class.getSimpleName());
                }};

                mainView.getActivity().startActivityForResult(intent,
                        ACTIVITY_ADDRESS_MENU_REQUEST_CODE,
                        ActivityOptions.makeCustomAnimation(
                                activity,
                                R.anim.enter_slide_from_right,
                                R.anim.exit_no_animation).toBundle());
            }
        }
    }

    @Override
    public void rightButtonTapped() {
        // Nothing happens until the model holds a current address.
        AddressProvider address = model.currentAddress;
        if (address != null && mainView != null) {
            Activity activity = mainView.getActivity();
            // Pick mode hands the address back under "result" with RESULT_OK; normal mode opens
            // the route screen starting from it, adding the city id when known.
            if (startedForResult) {
                Intent intent = new Intent();
                intent.putExtra("result", address);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                activity.overridePendingTransition(R.anim.enter_no_animation, R.anim.exit_slide_to_right);
            } else {
                Intent intent = new Intent(activity, RouteActivity.class);
                intent.putExtra("initial_address", address);
                if (model.city != null) {
                    intent.putExtra("initial_city_id", model.city.id);
                }
                activity.startActivity(intent,
                        ActivityOptions.makeCustomAnimation(
                                activity,
                                R.anim.enter_slide_from_right,
                                R.anim.exit_no_animation).toBundle());
            }
        }
    }

    @Override
    public void cityTapped() {
        if (mainView != null) {
            // The city list adapter is built on first use and reused afterwards.
            mainView.showCitiesSheet(citiesAdapter());
        }
    }

    @Override
    public void feedbackTapped() {
        Activity activity = (mainView == null) ? null : mainView.getActivity();
        if (activity != null) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The subject is URL-encoded so it stays intact inside the mailto URI. The body
            // carries deviceInfo, and a chooser lets the user pick the mail app.
            emailIntent.setData(Uri.parse("mailto:" + "feedback@mail.example" + "?subject=" + Uri.encode("Отзыв СравниТакси")));
            emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo());
            activity.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.activity_user_cabinet_feedback_title)));
        }
    }

    @Override
    public void marketTapped() {
        Activity activity = (mainView == null) ? null : mainView.getActivity();
        if (activity != null) {
            try {
                // With no handler for the store link, ActivityNotFoundException is thrown and only
                // printed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=me.bradazo")));
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on the location request, and only when the first listed permission is fine
        // location and was granted; a coarse-only answer changes nothing here. A grant enables the
        // my-location layer, resumes camera tracking, starts the model's location updates and may
        // show the GPS alert.
        if (requestCode == PERMISSIONS_REQUEST_LOCATION) {
            if (permissions.length >= 1 && android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (googleMap != null) {
                        googleMap.setMyLocationEnabled(true);
                    }

                    needTrackLocation = true;
                    model.startLocationUpdates();
                    checkGpsProvider();
                }
            }
        }
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        // An address picked in the address menu replaces the model's current address directly and
        // is shown at once, with no new address request; empty address or locality parts appear as
        // "...".
        if (requestCode == ACTIVITY_ADDRESS_MENU_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                AddressProvider address = (data == null) ? null : data.getParcelableExtra("result");
                if (address != null) {
                    if (googleMap != null) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(address.getLocation(), DEFAULT_CAMERA_ZOOM));
                    }
                    model.currentAddress = address;
                    String addressLineStr = address.getAddressLine(context);
                    String cityStr = address.getLocalityName(context);
                    String formattedAddress = (addressLineStr == null || addressLineStr.isEmpty()) ? "..." : addressLineStr;
                    String formattedCity = (cityStr == null || cityStr.isEmpty()) ? "..." : cityStr;
                    mainView.showAddress(formattedAddress, formattedCity);
                }
            }
        }
    }

    @Override
    public void onStart(Context context) {
        model.onStart(context);
    }

    @Override
    public void onStop(Context context) {
        model.onStop(context);
    }

    @Override
    public void backTapped() {
        if (mainView != null) {
            if (startedForResult) {
                mainView.backFromActivity();
            } else {
                mainView.showExitDialog();
            }
        }
    }

    @Override
    public void rateTapped(@IntRange(from = 1, to = 5) int rate) {
        if (mainView != null) {
            // The current time in milliseconds is saved through saveRateAppDialogShowing; commit
            // writes it synchronously before any follow-up dialog.
            SharedPreferences prefs = AppSettings.preferences(context);
            AppSettings.saveRateAppDialogShowing(prefs.edit(), Calendar.getInstance().getTimeInMillis()).commit();
            // A 5 leads to the store dialog and 1 to 3 to the feedback dialog; 4, or any other
            // value, shows nothing further.
            switch (rate) {
                case 5:
                    mainView.showMarketDialog();
                    break;
                case 3:
                case 2:
                case 1:
                    mainView.showFeedbackDialog();
                    break;
            }
        }
    }

    @Override
    public void skipTapped() {
        SharedPreferences prefs = AppSettings.preferences(context);
        AppSettings.saveRateAppDialogShowing(prefs.edit(), Calendar.getInstance().getTimeInMillis()).commit();
    }

    @Override
    public void addressResponsed(@Nullable AddressProvider address, @Nullable City city) {
        if (mainView != null) {
            String addressLineStr = null;
            String cityStr = null;
            if (address != null) {
                addressLineStr = address.getAddressLine(context);
                cityStr = address.getLocalityName(context);
            }

            String formattedAddress = (addressLineStr == null || addressLineStr.isEmpty()) ? "..." : addressLineStr;
            String formattedCity = (cityStr == null || cityStr.isEmpty()) ? "..." : cityStr;

            mainView.showAddress(formattedAddress, formattedCity);
        }
    }

    @Override
    public void userLocationChanged(@Nullable LatLng userLocation) {
        // Ignored once the user has dragged the map, so a new fix cannot pull the camera away from
        // the point they chose. Otherwise the map recentres at DEFAULT_CAMERA_ZOOM and the fix's
        // address is requested.
        if (needTrackLocation) {
            if (userLocation != null && googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, DEFAULT_CAMERA_ZOOM));
                model.requestAddress(userLocation);
            }
        }
    }

    @Override
    public void noInternetConnection() {
        if (mainView != null) {
            mainView.showNoInternetConnectionMessage();
        }
    }

    @Override
    public void unknownError() {
        if (mainView != null) {
            mainView.showSomethinkWrongMessage();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);

        googleMap.setOnCameraMoveStartedListener(this);
        googleMap.setOnCameraMoveCanceledListener(this);
        googleMap.setOnCameraIdleListener(this);

        if (checkLocationPermission()) {
            needTrackLocation = true;
            showCurrentLocation();
        }
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // A gesture marks the move as the user's and stops location tracking. Animated moves,
        // including this presenter's own animateCamera calls, clear the flag, so the following
        // idle does not request the same address again.
        switch (reason) {
            case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE:
                userInteraction = true;
                needTrackLocation = false;
                break;
            case GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION:
                userInteraction = false;
                break;
            case GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION:
                userInteraction = false;
                break;
        }
    }

    @Override
    public void onCameraMoveCanceled() {
        // A cancelled move is not treated as the user's, so the next idle requests nothing.
        userInteraction = false;
    }

    @Override
    public void onCameraIdle() {
        // Only after a gesture: the address of the map centre is requested once and the flag
        // cleared, so idles after later animations do not repeat it.
        if (userInteraction && googleMap != null) {
            LatLng center = googleMap.getCameraPosition().target;
            model.requestAddress(center);
            userInteraction = false;
        }
    }

    /**
     * Returns whether Play services are usable. On a problem the user can resolve, with a view
     * attached, it shows Google's error dialog under PLAY_SERVICES_RESOLUTION_REQUEST.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result) && mainView != null) {
                googleAPI.getErrorDialog(mainView.getActivity(), result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }

            return false;
        }
        return true;
    }

    /**
     * Fine or coarse permission each suffice. When held, it also enables the map's my-location
     * layer and checks the GPS provider. It returns false without a view and never requests
     * permission itself.
     */
    private boolean checkLocationPermission() {
        if (mainView != null) {
            Activity activity = mainView.getActivity();
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                if (googleMap != null) {
                    googleMap.setMyLocationEnabled(true);
                }

                checkGpsProvider();

                return true;
            }
        }

        return false;
    }

    private void checkGpsProvider() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // The alert shows at most once: after GPS has been found off a single time, later calls
        // stay silent even if it is off again.
        if (needShowGeoAlert) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (mainView != null) {
                    mainView.showAlertGeolocationDisabled();
                }

                needShowGeoAlert = false;
            }
        }
    }

    /**
     * If the model has no fix yet, it is seeded from the last known location. GPS is tried first
     * only when fine permission is held, then the network provider, which may still give null. The
     * model's getCurrentLocation then supplies the point; with a point and a map, the camera moves
     * there and its address is requested.
     */
    public void showCurrentLocation() {
        if (model.myLocation == null) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean fineGranted = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (fineGranted
                    || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Location location = fineGranted ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                model.myLocation = location;
            }
        }

        LatLng userLocation = model.getCurrentLocation();
        Log.e("Map", "Map@@@   showCurrentLocation()  " + userLocation + "        " + googleMap);
        if (userLocation != null && googleMap != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation, DEFAULT_CAMERA_ZOOM));
            model.requestAddress(userLocation);
        }
    }

    /**
     * Built once from CityManager's city list, with each city wrapped in a CityItem and selection
     * enabled; later calls return the same adapter until destroy clears it.
     */
    private SmartAdapter<CityItem> citiesAdapter() {
        if (citiesAdapter == null) {
            citiesAdapter = new SmartAdapter<CityItem>(this.context);
            List<City> allCities = CityManager.instance.getAllCities();
            List<CityItem> models = new ArrayList<>(allCities.size());
            for (City city : allCities) {
                models.add(new CityItem(city));
            }
            citiesAdapter.setData(models, true);
            citiesAdapter.selectionEnabled = true;
        }
        return citiesAdapter;
    }

    /**
     * One row in the cities sheet. A tap closes the sheet, zooms out to CITY_CAMERA_ZOOM over the
     * city's location and requests that point's address. If the city has no location or the map is
     * not ready, only the sheet closes.
     */
    private class CityItem extends SmartAdapter.BaseItemModel<CityViewHolder> {

        private final City city;

        public CityItem(City city) {
            super(R.layout.item_bottom_sheet);
            this.city = city;
        }

        @Override
        protected CityViewHolder makeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CityViewHolder(inflateViewHolder(parent));
        }

        @Override
        protected void initViewHolder(@NonNull CityViewHolder holder, int position) {
            holder.tvCity.setText(city.name);
        }

        @Override
        protected void onClick(int position) {
            super.onClick(position);

            if (mainView != null) {
                mainView.hideCitiesSheet();
            }

            LatLng pos = city.location;
            if (pos != null && MainPresenter.this.googleMap != null) {
                MainPresenter.this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, CITY_CAMERA_ZOOM));
                MainPresenter.this.model.requestAddress(pos);
            }
        }
    }

    /**
     * Holds the title view of one item_bottom_sheet row.
     */
    private class CityViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCity;

        public CityViewHolder(View itemView) {
            super(itemView);
            tvCity = (TextView) itemView.findViewById(R.id.item_bottom_sheet_title);
        }
    }

    /**
     * Called from onResume. It asks AppSettings whether the rating dialog is due and shows it with
     * this presenter as callback, so the answer arrives in rateTapped or skipTapped.
     */
    private void showRateAppDialogIfNeeded() {
        SharedPreferences prefs = AppSettings.preferences(context);
        if (AppSettings.needShowRateAppDialog(prefs)) {
            MainView view = mainView;
            if (view != null) {
                view.showRateAppDialog(this);
            }
        }
    }

    /**
     * Builds the feedback mail body: the app name with its version string, the device model and
     * the Android release, each on its own line.
     */
    private String deviceInfo() {
        String info = context.getString(R.string.app_name) + " " + "1.5.58" + "\n";
        info += Build.MODEL + "\n";
        info += "Android " + Build.VERSION.RELEASE + "\n";
        return info;
    }
}
