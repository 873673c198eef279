/*
 * Runs the main map screen. It binds the layout views, sends taps and lifecycle events to
 * MainPresenter and its MainViewPresenter, and implements MainView so the presenters can set
 * texts, buttons, dialogs, sheets and snackbars. onCreate must build the presenter before onStart,
 * because onStart picks between presenter.init() and presenter.startedForResult() from the launch
 * intent. Location permission is checked on each resume and after each permission answer, and that
 * check drives the "allow" overlay. Dialogs and sheets are created lazily, cached in fields, and
 * partly released in onDestroy.
 */
package me.bradazo.Screens.Main.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.google.android.gms.maps.SupportMapFragment;

import me.bradazo.Adapters.SmartAdapter;
import me.bradazo.BaseActivity;
import me.bradazo.Models.NavigationState;
import me.bradazo.R;
import me.bradazo.Screens.Main.presenter.MainPresenter;
import me.bradazo.Screens.Main.presenter.MainViewPresenter;
import me.bradazo.Screens.Main.view.protocols.MainView;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Foreground;
import me.bradazo.tools.OrderController;
import me.bradazo.tools.Utility;
import me.bradazo.views.BottomSheetDialog;
import me.bradazo.views.RateAppDialog;
import me.bradazo.views.RecyclerBottomSheet;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {

    public static final String EXTRA_INITIAL_ADDRESS = "initial_address";
    public static final String EXTRA_RESULT          = "result";
    /**
     * Boolean extra read in onStart. When true, the screen runs in pick-an-address mode: the
     * cabinet and promo buttons are hidden and the extras go to presenter.startedForResult.
     */
    public static final String EXTRA_BUTTON_AS_DONE  = "as_done";

    /**
     * Request code passed to requestPermissions from the Allow tap. Every permission result is
     * also forwarded to mainPresenter, whatever its code.
     */
    private static final int LOCATION_PERMISSIONS_REQUEST_FINE = 2;

    @Nullable private SupportMapFragment    mapFragment;
    /**
     * fabServerSettings gets a click listener, but onCreate hides it with GONE.
     */
    @Nullable private FloatingActionButton  fabUserCabinet, fabPromoList, fabServerSettings;
    @Nullable private Button                btEdit, btDone;
    @Nullable private CardView              cardView;
    @Nullable private CoordinatorLayout     coordinatorLayout;
    @Nullable private FrameLayout           contentFrame, allowLayout;
    @Nullable private ImageView             imMyLocation;
    @Nullable private TextView              tvStreet, tvCity, btAllow;

    /**
     * Taken from presenter in onCreate. Most taps, back presses, lifecycle calls and activity
     * results go through this object rather than through presenter.
     */
    @Nullable private MainViewPresenter         mainPresenter;
    @Nullable private BottomSheetDialog         exitDialog;
    @Nullable private MainPresenter             presenter;
    @Nullable private RateAppDialog             rateAppDialog;
    /**
     * citiesSheet and exitDialog are set to null in onDestroy, so the next access through their
     * getters builds fresh instances. rateAppDialog is kept.
     */
    @Nullable private RecyclerBottomSheet       citiesSheet;
    /**
     * Kept in a field so onDestroy can remove the same listener instance that onCreate registered.
     */
    private Foreground.Listener                 foregroundListener;


    /**
     * Time in milliseconds of the last Allow tap. It stays 0 until a tap, so a permission result
     * that arrives without one gives a huge difference and never takes the settings branch.
     */
    private long startPermissionRequest = 0;


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registers this activity as the Main navigation state before any views are bound.
        OrderController.instance.setNavigationState(NavigationState.Main.bind(this));
        // Must run before the listener setup below and before settingWindow, since every view
        // field is null until it is bound.
        bindWithViews();
        settingWindow();
        fabServerSettings.setVisibility(View.GONE);
        fabUserCabinet.setOnClickListener(this);
        fabPromoList.setOnClickListener(this);
        fabServerSettings.setOnClickListener(this);
        imMyLocation.setOnClickListener(this);
        btEdit.setOnClickListener(this);
        btDone.setOnClickListener(this);
        btAllow.setOnClickListener(this);
        allowLayout.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        // The presenter is built with this activity, and the view presenter is taken from it.
        // Later calls assume both exist, so this must come before onStart.
        presenter = new MainPresenter(this);
        mainPresenter = presenter.getMainViewPresenter();
        presenter.mainView = this;
        // getMapAsync delivers the map to presenter as its callback once the map is ready, so map
        // setup happens in the presenter.
        mapFragment.getMapAsync(presenter);

        // If the app returns to the foreground with an empty taxi-app list, it relaunches the
        // launcher activity in a new task and ends the process, so everything reloads from
        // scratch.
        Foreground.instance.addListener(foregroundListener = new Foreground.Listener() {
            @Override public void onBecameForeground() {
                if (CityManager.instance.getTaxiApps().isEmpty()) {
                    Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    Intent intent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                    startActivity(intent);
                    System.exit(0);
                }
            }
            @Override public void onBecameBackground() {
            }
        });
    }

    private void bindWithViews() {
        coordinatorLayout   = findViewById(R.id.activity_main_coordinatorLayout);
        allowLayout         = findViewById(R.id.activity_main_disabled_location);
        contentFrame        = findViewById(R.id.activity_main_contentFrame);
        mapFragment         = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.activity_main_mapFragment);
        fabUserCabinet      = findViewById(R.id.activity_main_userCabinet);
        fabPromoList        = findViewById(R.id.activity_main_promolist);
        fabServerSettings   = findViewById(R.id.activity_main_server);
        imMyLocation        = findViewById(R.id.activity_main_myLocation);
        cardView            = findViewById(R.id.activity_main_bottomHolder);
        tvStreet            = findViewById(R.id.activity_main_street);
        tvCity              = findViewById(R.id.activity_main_city);
        btEdit              = findViewById(R.id.activity_main_leftButton);
        btDone              = findViewById(R.id.activity_main_rightButton);
        btAllow             = findViewById(R.id.activity_main_allow_button);
    }

    private void settingWindow() {
        Window window = getWindow();
        // On KitKat and later the window draws behind the system bars and the navigation bar is
        // translucent, so the bottom card could sit under that bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            Resources resources = getResources();
            if (Utility.hasNavigationBar(resources)) {
                // Building RelativeLayout params from the card's current params keeps only width
                // and height. That is why the margins and the ALIGN_PARENT_BOTTOM rule are set
                // again below.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardView.getLayoutParams());
                int def16 = Utility.dpToPx(resources, 16);
                // The bottom margin adds the navigation bar height to the usual 16dp. For example,
                // if def16 comes out as 48 px and the bar is 144 px high, the bottom margin is 192
                // px.
                layoutParams.setMargins(
                        def16,
                        def16,
                        def16,
                        def16 + Utility.navigationBarHeight(resources));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                cardView.setLayoutParams(layoutParams);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }


    @Override public void onResume() {
        super.onResume();
        if (mapFragment != null) mapFragment.onResume();
        mainPresenter.onResume();
        if (allowLayout != null) {
            // Either fine or coarse permission is enough to hide the overlay. The check repeats on
            // every resume, so a grant made in system settings shows up on return.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                allowLayout.setVisibility(View.GONE);
            } else {
                allowLayout.setVisibility(View.VISIBLE);
            }
        }

        Log.e("MainActivity", "OnCreate(...)  CityManager.instance.isNeedUpdateCritical() - " + CityManager.instance.isNeedUpdateCritical());
        Log.e("MainActivity", "OnCreate(...)  CityManager.instance.isNeedUpdate() - " + CityManager.instance.isNeedUpdate());
        // A critical update wins over an optional one, so at most one update dialog opens per
        // resume. While a flag stays set, the dialog opens again on each resume.
        if(CityManager.instance.isNeedUpdateCritical()){
            updateVersionBlocked();
        } else if(CityManager.instance.isNeedUpdate()){
            updateVersionDialog();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mapFragment != null) mapFragment.onPause();
    }

    @Override public void onDestroy() {
        // The foreground listener is removed first so a later foreground event cannot restart the
        // app for a destroyed screen.
        Foreground.instance.removeListener(foregroundListener);
        presenter.destroy();
        presenter = null;
        citiesSheet = null;
        exitDialog = null;
        super.onDestroy();
    }

    public void  updateVersionDialog(){
        if (getActivity() != null) {
            // Not cancelable. Both buttons clear the optional-update flag through
            // setNeedUpdate(false), so the prompt stops appearing on later resumes.
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()) ;
            dialog.setTitle(R.string.update_title);
            dialog.setMessage(R.string.recomend_update_text);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int id) {
                    openGooglePlayPage();
                    CityManager.instance.setNeedUpdate(false);
                    dialog.cancel();
                }
            });
            dialog.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int id) {
                    CityManager.instance.setNeedUpdate(false);
                    dialog.cancel();
                }
            });
            dialog.create().show();
        }
    }

    public void updateVersionBlocked(){
        if (getActivity() != null) {
            // There is only an update button and no way to dismiss, and the critical flag is never
            // cleared here. Returning from the store without updating shows the dialog again on
            // the next resume.
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity()) ;
            dialog.setTitle(R.string.update_title);
            dialog.setMessage(R.string.need_update_text);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int id) {
                    openGooglePlayPage();
                    dialog.cancel();
                }
            });
            dialog.create().show();
        }
    }

    public void openGooglePlayPage(){
                // Opens the store details page for this app's own package through a market: URI.
                startActivity( new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        if (mapFragment != null) mapFragment.onLowMemory();
    }

    @Override protected void onStart() {
        // Stays false when the extra is missing, so a plain launch takes the normal path.
        Boolean as_done = false;
        Log.e("Map",  "~~~~~~~~ getIntent() - " +  getIntent());
        Log.e("Map",  "~~~~~~~~ getIntent() get extras - " +  String.valueOf(getIntent().getExtras()));
        Log.e("Map",  "~~~~~~~~ getIntent() has extra - " +  getIntent().hasExtra(EXTRA_BUTTON_AS_DONE));
        if (
                getIntent().hasExtra(EXTRA_BUTTON_AS_DONE) )
            as_done = getIntent().getBooleanExtra(EXTRA_BUTTON_AS_DONE, false);
        Log.e("Map",  "~~~~~~~~ asDone - " +  as_done);
        // Normal mode shows the cabinet button, shows the promo button only when CityManager
        // allows gifts, and starts the presenter with init().
        if (as_done == false) {
            fabUserCabinet.setVisibility(View.VISIBLE);
            if (CityManager.instance.isShowGifts()) fabPromoList.setVisibility(View.VISIBLE);
            else fabPromoList.setVisibility(View.GONE);
            presenter.init();
        } else {
            fabUserCabinet.setVisibility(View.GONE);
            fabPromoList.setVisibility(View.GONE);
            presenter.startedForResult(getIntent().getExtras());
        }
        // The view presenter's onStart runs before super.onStart and the map fragment's onStart.
        mainPresenter.onStart(this);
        super.onStart();
        // The map fragment's lifecycle calls are forwarded by hand here and in the other lifecycle
        // methods.
        if (mapFragment != null) mapFragment.onStart();
    }

    @Override protected void onStop() {
        mainPresenter.onStop(this);
        super.onStop();
        if (mapFragment != null) mapFragment.onStop();
    }

    @Override public void onBackPressed() {
        // Back is handled entirely by the presenter. It reaches the default behaviour only through
        // backFromActivity.
        mainPresenter.backTapped();
    }

    /**
     * Called after a permission answer or on return from app settings. When permission is granted
     * it hides the overlay and asks the presenter to show the current location. In both cases it
     * records the outcome as a user property.
     */
    public void onResumeAfterLocationPermission(){
        boolean isLocationEnabled = false;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            allowLayout.setVisibility(View.GONE);
            isLocationEnabled = true;
            presenter.showCurrentLocation();
        } else {
            allowLayout.setVisibility(View.VISIBLE);
        }
        // Copied into an effectively final local so the anonymous JSONObject below can capture it.
        boolean finalIsLocationEnabled = isLocationEnabled;
        // Double-brace initialisation: an anonymous JSONObject subclass whose instance initialiser
        // puts the single "location_allowed" key.
        Amplitude.getInstance().setUserProperties(new JSONObject() {
            {
                try {
                    put("location_allowed", finalIsLocationEnabled);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The presenter gets the result first, whatever its request code. For example, a tap at
        // 1000 ms and a result at 1150 ms give 150 < 300, so app settings open; a result at 2000
        // ms re-checks permission directly.
        mainPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer this fast means the system denied without asking, so open the app settings instead
        if (System.currentTimeMillis() - startPermissionRequest < 300){
            Intent settingsIntent = new Intent();
            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
            // 333 is the request code that onActivityResult matches to re-check permission after
            // the settings screen closes.
            startActivityForResult(settingsIntent, 333);
        } else {
            onResumeAfterLocationPermission();
        }
    }

    @Override
    protected  void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every activity result before the settings request code is checked
        // here.
        mainPresenter.activityResult(requestCode, resultCode, data);
        if (requestCode == 333) {
            onResumeAfterLocationPermission();
        }
    }

    private RecyclerBottomSheet citiesSheet() {
        // Created once with its title. Each showCitiesSheet call replaces the adapter.
        if (citiesSheet == null) {
            citiesSheet = new RecyclerBottomSheet();
            citiesSheet.title = getString(R.string.main_map_chose_city);
        }
        return citiesSheet;
    }

    private RateAppDialog rateAppDialog() {
        if (rateAppDialog == null) {
            rateAppDialog = new RateAppDialog(this);
        }
        return rateAppDialog;
    }

    private BottomSheetDialog exitDialog() {
        if (exitDialog == null) {
            exitDialog = new BottomSheetDialog();
            exitDialog.title = getString(R.string.main_map_exit);
            exitDialog.leftButtonTitle = getString(R.string._no);
            exitDialog.rightButtonTitle = getString(R.string._yes);
            // The yes button finishes every activity in the task and ends the process. No listener
            // is set for the no button here.
            exitDialog.rightButtonListener = (view) -> {
                finishAffinity();
                System.exit(0) ;
            };
        }
        return exitDialog;
    }



    /********************
     *** View Actions ***
     ********************/
    @Override public void onClick(View view) {
        Log.e("MainActivity", "onClick(...) view.getId() - " + view.getId());
        // Each button maps to one presenter call, except the Allow button, which asks for
        // permission directly. An unknown id does nothing.
        switch (view.getId()) {
            case R.id.activity_main_userCabinet:
                mainPresenter.userCabinetTapped();
                break;
            case R.id.activity_main_promolist:
                mainPresenter.promoListTapped();
                break;
            case R.id.activity_main_server:
                mainPresenter.serverSettingsTapped();
                break;
            case R.id.activity_main_myLocation:
                mainPresenter.myLocationTapped();
                break;
            case R.id.activity_main_leftButton:
                mainPresenter.leftButtonTapped();
                break;
            case R.id.activity_main_rightButton:
                mainPresenter.rightButtonTapped();
                break;
            case R.id.activity_main_city:
                mainPresenter.cityTapped();
                break;
            case R.id.activity_main_allow_button:
                // Recorded just before the request so onRequestPermissionsResult can measure how
                // fast the answer came.
                startPermissionRequest = System.currentTimeMillis();
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSIONS_REQUEST_FINE);
                break;
        }
    }

    /*********************
     *** View Presents ***
     *********************/
    @Override public void showAddress(String street, String city) {
        // A street equal to the literal "..." is replaced by the point-on-the-map text. street
        // must not be null, since equals is called on it.
        if(street.equals("...")){
            tvStreet.setText(getString(R.string.point_on_the_map));
        } else {
            tvStreet.setText(street);
        }
        tvCity.setText(city);
    }

    @Override public void setLeftButtonAsEdit(boolean edit) {
        // true shows the edit label, false shows the cancel label.
        btEdit.setText(edit ? R.string.main_map_edit : R.string.main_map_cancel);
    }

    @Override public void setRightButtonAsDone(boolean done) {
        btDone.setText(done ? R.string.main_map_choose : R.string.main_map_iam_here);
    }

    @Override public void backFromActivity() {
        // Runs the default back behaviour that onBackPressed overrides, then plays the
        // slide-to-right exit animation.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.enter_no_animation,
                R.anim.exit_slide_to_right);
    }

    @Override public void setDoneButtonEnabled(boolean enabled) {
        btDone.setEnabled(enabled);
    }

    @Override public void showCitiesSheet(SmartAdapter adapter) {
        // The cached sheet is reused, and the adapter is set before show so the sheet opens with
        // the current list.
        RecyclerBottomSheet citiesSheet = citiesSheet();
        citiesSheet.adapter = adapter;
        citiesSheet.show(getSupportFragmentManager(), citiesSheet.getTag());
    }

    @Override public void hideCitiesSheet() {
        // Does nothing if the sheet was never created.
        if (citiesSheet != null) citiesSheet.dismiss();
    }

    @Override public void showRateAppDialog(RateAppDialog.Callback callback) {
        RateAppDialog rateAppDialog = rateAppDialog();
        // The callback is replaced on each call. The isShowing guard stops a second show, and a
        // RuntimeException from show is only logged.
        rateAppDialog.callback = callback;
        try {
            if (!rateAppDialog.isShowing()) {
                rateAppDialog.show();
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    @Override public void showFeedbackDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_map_feedback_title))
                .setPositiveButton(R.string._yes, (dialog, which) -> mainPresenter.feedbackTapped())
                .setNegativeButton(R.string._no, null)
                .setCancelable(false)
                .create().show();
    }

    @Override public void showMarketDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_map_market_title))
                .setPositiveButton(R.string._yes, (dialog, which) -> mainPresenter.marketTapped())
                .setNegativeButton(R.string._no, null)
                .setCancelable(false)
                .create().show();
    }

    @Override public void showAlertGeolocationDisabled() {
        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this).setTitle(getString(R.string.main_map_gps_error_title));
        // If no activity can handle the location-source settings intent, only an OK button is
        // shown. Otherwise a message and yes/no buttons appear, and yes opens those settings.
        if (intent.resolveActivity(getPackageManager()) == null) {
           alertBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {});
        } else {
            alertBuilder.setMessage(getString(R.string.main_map_gps_error_message))
                    .setPositiveButton(R.string._yes, (dialog, which) -> startActivity(intent))
                    .setNegativeButton(R.string._no, null);
        }
        alertBuilder.setCancelable(false).create().show();
    }

    @Override public void showExitDialog() {
        BottomSheetDialog exitDialog = exitDialog();
        try {
            // The isAdded guard stops the same fragment instance from being added twice. Any
            // exception from show is logged and the dialog is skipped.
            if (!exitDialog.isAdded()) {
                exitDialog.show(getSupportFragmentManager(), exitDialog.getTag());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override public void showNoInternetConnectionMessage() {
        // An indefinite snackbar stays until its OK action dismisses it.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.ok, view -> snackbar.dismiss()).show();
    }

    @Override public void showSomethinkWrongMessage() {
        Snackbar.make(coordinatorLayout, R.string.somethink_wrong, Snackbar.LENGTH_SHORT).show();
    }

    @Override public void showWrongCityMessage() {
        Snackbar.make(coordinatorLayout, R.string.main_map_wrong_city, Snackbar.LENGTH_SHORT).show();
    }

    @NonNull @Override public Activity getActivity() {
        // Returns this activity. The update dialogs use it as their context.
        return this;
    }

}
