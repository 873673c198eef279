/*
 * Shows the map screen: depending on presenter.isHuawei(), either an osmdroid map view
 * (binding.map) or a Google SupportMapFragment inside binding.mapLayout, and forwards button taps,
 * lifecycle calls and camera movement to the injected MapPresenter. createInstance packs the
 * launch options into the fragment's arguments, and onViewCreated unpacks them and attaches this
 * view to the presenter before either map is set up. The presenter then drives the screen back
 * through the MapMvpView methods below, which toggle views and move the osmdroid camera. State
 * shared between setup and the callbacks is the view binding, the osmdroid controller and the
 * pending camera-idle Handler.
 */
package me.bradazo.gui.map;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.inject.Inject;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.AddressModel;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.databinding.FragmentMapBinding;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.geocoders.GeocoderFactory;
import me.bradazo.views.RateAppDialog;

import org.mapsforge.map.rendertheme.ExternalRenderTheme;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.mapsforge.MapsForgeTileProvider;
import org.osmdroid.mapsforge.MapsForgeTileSource;
import org.osmdroid.tileprovider.tilesource.MapBoxTileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.util.ManifestUtil;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.parceler.Parcels;

import timber.log.Timber;

public class MapFragment extends Hilt_MapFragment implements MapMvpView {

    /**
     * Bundle keys here must match the ones read in onViewCreated, including the spelling
     * "initial_address_sourse"; the address is wrapped with Parceler, so AddressModel must be
     * Parceler-compatible.
     */
    public static Fragment createInstance(boolean need_show_address_as_done, AddressModel initialAddress, int initialAddressSource, int adNumber, long promoId, boolean should_show_ad) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("as_done", need_show_address_as_done);
        bundle.putInt("initial_address_sourse", initialAddressSource);
        bundle.putInt("ad_number", adNumber);
        bundle.putLong("promo_id", promoId);
        bundle.putBoolean("should_show_ad", should_show_ad);
        bundle.putParcelable("initial_address", Parcels.wrap(initialAddress));
        fragment.setArguments(bundle);
        return fragment;
    }


    @Inject
    public MapPresenter presenter;
    /**
     * Makes onResume ask for storage permissions at most once per fragment instance, even if the
     * user denies them.
     */
    private boolean wasRequestedStoragePermission = false;
    private FragmentMapBinding binding;
    /**
     * Non-null only while a delayed camera-idle callback is pending; the scroll listener uses this
     * to post at most one callback per one-second window.
     */
    private Handler handler;
    private SupportMapFragment mapFragment;
    private OnlineTileSourceBase MAPBOXSATELLITELABELLED;
    private long lastUpdateMapTime = 0;


    //OSM map
    private IMapController mapController;
    /**
     * Installed as the osmdroid HTTP user agent in initOSMMap.
     */
    static final String userAgent = "OsmNavigator/2.2";
    static String geonamesAccount;
    static String mapzenApiKey;
    static String flickrApiKey;
    static String graphHopperApiKey;


    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Builds a Mapsforge offline tile provider from the "mapsforge" folder on external storage and
     * installs it on the osmdroid map. It returns false only when the folder cannot be listed
     * (missing or unreadable). It still returns true, and installs a provider, when the folder
     * holds no .map files.
     */
    public boolean setMapsForgeTileProvider() {
        {
            final String tag = "/mapsforge/";
            String base = Environment.getExternalStorageDirectory().getPath() + tag;
            File baseDir = new File(base);
            File[] currentFiles = baseDir.listFiles();
            // listFiles() gives null, not an empty array, when the directory does not exist or
            // cannot be read.
            if (currentFiles == null) {
                return false;
            }
            ArrayList<File> mapFiles = new ArrayList<File>(currentFiles.length);
            File renderTheme = null;
            // Every file ending in ".map" is used as tile data; if several ".xml" files exist, the
            // last one in listing order wins as the render theme.
            for (File file : currentFiles) {
                if (file.isFile() && file.getName().endsWith(".map")) {
                    mapFiles.add(file);
                } else if (file.isFile() && file.getName().endsWith(".xml")) {
                    renderTheme = file;
                }
            }
            File[] matchingFiles = mapFiles.toArray(new File[mapFiles.size()]);
            // Stays null when there is no .xml file or it cannot be opened; Mapsforge then falls
            // back to its built-in theme.
            ExternalRenderTheme externalRenderTheme = null;
            if (renderTheme != null) {
                try {
                    externalRenderTheme = new ExternalRenderTheme(renderTheme);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            MapsForgeTileSource mapsForgeTileSource = MapsForgeTileSource.createFromFiles(matchingFiles, externalRenderTheme, "rendertheme-v4");
            MapsForgeTileProvider mapsForgeTileProvider = new MapsForgeTileProvider(new SimpleRegisterReceiver(getActivity()), mapsForgeTileSource, null);

            binding.map.setTileProvider(mapsForgeTileProvider);
        }
        return true;
    }

    /**
     * Sets up osmdroid for the isHuawei() path: storage paths and user agent, the Mapsforge and
     * MapBox tile sources, API keys from the manifest, zoom and scroll limits, and a scroll
     * listener that reports camera movement to the presenter. It ends by asking the presenter for
     * the initial position.
     */
    private void initOSMMap() {
        /* initialize Configuration */
        Configuration.getInstance().setOsmdroidBasePath(new File(Environment.getExternalStorageDirectory(), "osmdroid"));
        Configuration.getInstance().setOsmdroidTileCache(new File(Environment.getExternalStorageDirectory(), "osmdroid/tiles"));
        Configuration.getInstance().setUserAgentValue(userAgent);
        Configuration.getInstance().setMapViewHardwareAccelerated(true);

        // Initialises Mapsforge's graphics with the application context; this must happen before
        // setMapsForgeTileProvider creates a tile source from files.
        MapsForgeTileSource.createInstance(MyApplication.getInstance());

            // Zoom range 1–19 with 256-pixel tiles; the access token and map id are read from the
            // activity's manifest metadata before the source is registered with TileSourceFactory.
            MAPBOXSATELLITELABELLED = new MapBoxTileSource("MapBoxSatelliteLabelled", 1, 19, 256, ".png");
            ((MapBoxTileSource) MAPBOXSATELLITELABELLED).retrieveAccessToken(getActivity());
            ((MapBoxTileSource) MAPBOXSATELLITELABELLED).retrieveMapBoxMapId(getActivity());
            TileSourceFactory.addTileSource(MAPBOXSATELLITELABELLED);


            // Each value is read from the manifest meta-data under the given key and kept in the
            // static fields above.
            graphHopperApiKey = ManifestUtil.retrieveKey(getActivity(), "GRAPHHOPPER_API_KEY");
            flickrApiKey = ManifestUtil.retrieveKey(getActivity(), "FLICKR_API_KEY");
            geonamesAccount = ManifestUtil.retrieveKey(getActivity(), "GEONAMES_ACCOUNT");
            mapzenApiKey = ManifestUtil.retrieveKey(getActivity(), "MAPZEN_APIKEY");
        // The boolean result is ignored; if the folder is missing, the map keeps its default tile
        // provider.
        setMapsForgeTileProvider();

        binding.map.setTilesScaledToDpi(true);
        binding.map.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        binding.map.setMultiTouchControls(true);
        // Zoom is limited to 2–21; vertical repetition is off so the world is not tiled above and
        // below itself.
        binding.map.setMinZoomLevel(2.0);
        binding.map.setMaxZoomLevel(21.0);
        binding.map.setVerticalMapRepetitionEnabled(false);
        // Web Mercator latitude bounds
        binding.map.setScrollableAreaLimitLatitude(85.05112877980659,
                -85.05112877980659, 0);
        // Kept for showLocation, which centers and zooms the osmdroid map through this controller.
        mapController = binding.map.getController();
        binding.map.addMapListener(new MapListener() {

            @Override
            public boolean onScroll(ScrollEvent event) {
                Timber.tag("MapFr").e("MapListener onScroll     " + binding.map.getMapCenter().getLatitude()+ "    "+ binding.map.getMapCenter().getLongitude());
                presenter.onCameraStart();
                // Throttles camera-idle reports to one per second. A scroll with no pending
                // handler schedules onCameraIdle 1000 ms later, using the map center at that
                // moment. Scrolls inside that window only call onCameraStart. Example: scrolls at
                // 0, 300 and 900 ms produce one onCameraIdle at about 1000 ms; a scroll at 1200 ms
                // opens a new window.
                if (handler == null){
                    handler = new Handler();
                    // The Handler is created on the UI thread, so the callback runs there too;
                    // clearing handler afterwards lets the next scroll schedule another report.
                    handler.postDelayed(() ->  {
                        Timber.tag("MapFr").e("MapListener onScroll and update     " + binding.map.getMapCenter().getLatitude() + "    "+ binding.map.getMapCenter().getLongitude());
                        presenter.onCameraIdle(binding.map.getMapCenter());
                        handler = null;
                    },1000);
                }
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                return false;
            }
        });

        // Called last, so the listener and controller already exist when the presenter positions
        // the map.
        presenter.initMapPosition();
    }

    private static void lambdaUpdateVersionDialogDismiss(DialogInterface dialog, int which) {
        CityManager.instance.setNeedUpdate(false);
        dialog.cancel();
    }

    private void lambdaShowFeedbackDialogConfirm(DialogInterface dialog, int which) {
        presenter.feedbackPressed();
        dialog.cancel();
    }

    private static void lambdaShowFeedbackDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void lambdaShowMarketDialogConfirm(DialogInterface dialog, int which) {
        presenter.marketPressed();
        dialog.cancel();
    }

    private static void lambdaShowMarketDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void lambdaUpdateVersionBlockedConfirm(DialogInterface dialog, int which) {
        presenter.openGooglePlayPage();
        dialog.cancel();
    }

    private void lambdaUpdateVersionDialogConfirm(DialogInterface dialog, int which) {
        presenter.openGooglePlayPage();
        CityManager.instance.setNeedUpdate(false);
        dialog.cancel();
    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result handling is delegated entirely to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // osmdroid configuration must be loaded from the default SharedPreferences before the
        // MapView inside the layout is inflated, so this runs before inflate.
        if (presenter.isHuawei()) Configuration.getInstance().load(requireContext(), PreferenceManager.getDefaultSharedPreferences(requireContext()));
        binding = FragmentMapBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapFragment!=null) mapFragment.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapFragment!=null) mapFragment.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter.isHuawei()) {
            // The request is made only when neither WRITE nor READ external-storage permission is
            // granted, and only once per fragment instance.
            if(getActivity() != null && !wasRequestedStoragePermission && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 13);
                wasRequestedStoragePermission = true;
                // Returning here skips the shop, authorize and transfer visibility updates below
                // until the next onResume.
                return;
            }
        } else {
            if(mapFragment!=null) mapFragment.onResume();
        }

        // The shop marker appears only when the ShowPromoShop A/B test is present, the user is new
        // and the shop is accented; otherwise it is hidden.
        if (CityManager.instance.getABTests().get(ABTest.ShowPromoShop) != null && CityManager.instance.isIs_new_user()) {
            binding.shopCircle.setVisibility(CityManager.instance.isShopAccented() ? View.VISIBLE : View.GONE);
        } else {
            binding.shopCircle.setVisibility(View.GONE);
        }
        // The authorize button shows only when all three presenter checks agree: authorization is
        // needed, its components are enabled and not everything is authorized yet.
        if (presenter.needShowAuthorize() && presenter.isNeedShowAuthorizeComponents() && !presenter.isAllAuthorized())
            binding.authorizeButton.setVisibility(View.VISIBLE);
        else binding.authorizeButton.setVisibility(View.GONE);
        binding.transferCircle.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean need_show_address_as_done = false, should_show_ad = false;
        int adNumber = -1;
        long promoId = -1;
        int sourse_initial_address = -1;
        AddressModel initialAddress = null;
        // Without arguments the defaults above (-1, false, null) are used. With arguments, a
        // missing "initial_address_sourse" yields 0, because no default is given there.
        if(getArguments() != null){
            need_show_address_as_done = getArguments().getBoolean("as_done");
            sourse_initial_address = getArguments().getInt("initial_address_sourse");
            initialAddress = Parcels.unwrap(getArguments().getParcelable("initial_address"));
            should_show_ad = getArguments().getBoolean("should_show_ad", false);
            adNumber = getArguments().getInt("ad_number", -1);
            promoId = getArguments().getLong("promo_id", -1);
        }

        binding.authorizeButton.setOnClickListener(v -> presenter.userAuthorizeButtonPressed());
        binding.mainUserCabinet.setOnClickListener(v -> presenter.userCabinetPressed());
        binding.mainServer.setOnClickListener(v -> presenter.serverSettingsPressed());
        binding.mainPromolist.setOnClickListener(v -> presenter.promoListPressed());
        binding.mainMyLocation.setOnClickListener(v -> presenter.myLocationPressed());
        binding.mainLeftButton.setOnClickListener(v -> presenter.leftButtonPressed());
        binding.mainRightButton.setOnClickListener(v -> presenter.rightButtonPressed());
        binding.mainAllowButton.setOnClickListener(v -> presenter.allowPermissionButtonPressed());

        // The longer attachView overload is used only when an ad should be shown; otherwise ad
        // number and promo id are not passed.
        if (should_show_ad)
            presenter.attachView(this, need_show_address_as_done, initialAddress, sourse_initial_address,adNumber, promoId, should_show_ad);
        else
            presenter.attachView(this, need_show_address_as_done, initialAddress, sourse_initial_address);

        // attachView runs first, so the presenter already holds this view when initOSMMap calls
        // presenter.initMapPosition() or getMapAsync delivers the map.
        if (presenter.isHuawei()){
            initOSMMap();
            binding.map.setVisibility(View.VISIBLE);
            binding.mapLayout.setVisibility(View.GONE);
        } else {
            binding.map.setVisibility(View.GONE);
            binding.mapLayout.setVisibility(View.VISIBLE);
            // The Google map fragment is a child declared in the layout; the presenter receives
            // the GoogleMap via getMapAsync. The fragment is kept so the lifecycle overrides can
            // forward onResume, onPause and onLowMemory to it.
            mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.main_mapFragment);
            if (mapFragment != null) mapFragment.getMapAsync(presenter);
        }
    }


    @Override
    public void setRightButtonAsDone(boolean asDone) {
        binding.mainRightButton.setText(asDone ? R.string.main_map_choose : R.string.main_map_iam_here);
    }

    @Override
    public void showAddress(GeocoderFactory.Geocoder geocoder, String main, String secondary) {
        // For the Maxim geocoder, the city line is hidden when secondary is empty or repeats main.
        // Example: main "Lenina 5", secondary "Lenina 5" shows one line.
        if (geocoder == GeocoderFactory.Geocoder.Maxim) {
            if (TextUtils.isEmpty(secondary) || secondary.equals(main)) {
                binding.mainStreet.setText(main);
                binding.mainCity.setVisibility(View.GONE);
            } else {
                binding.mainStreet.setText(main);
                binding.mainCity.setText(secondary);
                binding.mainCity.setVisibility(View.VISIBLE);
            }
        } else {
            // A main of "..." makes the street show secondary instead. In the other branch,
            // mainCity is shown again.
            if ("...".equals(main)){
                binding.mainStreet.setText(secondary);
                binding.mainCity.setVisibility(View.GONE);
            } else {
                binding.mainStreet.setText(main);
                binding.mainCity.setText(secondary);
                binding.mainCity.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showAlertGeolocationDisabled() {

        if (getActivity() != null) {
            final Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), 0);
            // The message and the "no" button are added only when some activity can handle the
            // location settings intent; otherwise the dialog shows just a title and OK.
            if (gpsOptionsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                alert.setMessage(getString(R.string.main_map_gps_error_message));
            alert.setTitle(getString(R.string.main_map_gps_error_title));
            alert.setCancelable(false);
            alert.setPositiveButton(R.string.ok, (dialog, id) -> {
                // Resolvability and the activity are checked again on click, because the fragment
                // may have detached while the dialog was open.
                if (getActivity() != null && gpsOptionsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                    presenter.startActivity(gpsOptionsIntent);
                dialog.cancel();
            });
            if (gpsOptionsIntent.resolveActivity(getActivity().getPackageManager()) != null)
                alert.setNegativeButton(R.string._no, (dialog, id) -> dialog.cancel());
            if (getActivity() != null) alert.create().show();
        }
    }

    @Override
    public void showFeedbackDialog() {

    }

    @Override
    public void showMarketDialog() {

    }

    @Override
    public void showHideAddressPanel(boolean show) {
        binding.mainBottomHolder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showHideMapLayout(boolean show) {
        binding.mainAllowButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoader(boolean show) {
        // The progress indicator and the empty view are always shown or hidden together.
        binding.progress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLocation(LatLng location, float zoom) {
        // Only the osmdroid map is moved here; on the Google-map path this call does nothing.
        if (presenter.isHuawei()) {
            GeoPoint startPoint = new GeoPoint(location.latitude, location.longitude);
            mapController.setCenter(startPoint);
            mapController.zoomTo(zoom);
            // Center and zoom are set instantly first, then animateTo is issued to the same point.
            binding.map.getController().animateTo(startPoint);
        }
    }

    @Override
    public void showRateAppDialog(RateAppDialog.Callback callback) {

    }

    @Override
    public void updateMapData() {
        binding.mainUserCabinet.setVisibility(View.VISIBLE);
        // Promo list visibility follows CityManager's gift flag each time map data is updated; the
        // cabinet button is always shown and the server button always hidden.
        if (CityManager.instance.isShowGifts()) binding.mainPromolist.setVisibility(View.VISIBLE);
        else binding.mainPromolist.setVisibility(View.GONE);
        binding.mainServer.setVisibility(View.GONE);
    }

    @Override
    public void updateVersionBlocked() {

    }


    @Override
    public void updateVersionDialog() {

    }
}
