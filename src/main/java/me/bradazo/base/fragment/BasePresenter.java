/*
 * Base presenter for views that are Fragments. attachView takes the shared services from
 * MainEntryPoint and builds the NetworkConnection that the network helpers (ad settings,
 * preferences, launch reporting) need. detachView clears the view. The context and activity come
 * from casting the attached view to a Fragment, so each UI-facing helper returns early or yields
 * null once the view is gone. Partner taxi apps are opened through a chain of fallbacks that ends
 * at a store page, and the outcome is one of three status codes. Provider lists, auth state and ad
 * placement lists are read from and written to the shared CityManager.instance.
 */
package me.bradazo.base.fragment;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bradazo.Models.ABTest;
import me.bradazo.Models.AddressModel;
import me.bradazo.Models.BaseOrder;
import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PriceAnswerItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.base.activity.BaseActivity;
import me.bradazo.core.LocationCenter;
import me.bradazo.db.CacheUtils;
import me.bradazo.di.MainEntryPoint;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.NetworkProvider;
import me.bradazo.network.response.AdSettingsResponse;
import me.bradazo.network.response.BaseResponse;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Logger;
import me.bradazo.tools.Utility;

import org.json.JSONArray;

import timber.log.Timber;

public abstract class BasePresenter<T extends MvpView> implements Presenter<T> {

    /**
     * Result codes returned by openApp and startBrowser; openApp sends a launch report only for
     * the two opened values.
     */
    protected static final int APP_NOT_OPENED = 1;
    protected static final int APP_OPENED_WITH_DEEPLINK = 2;
    protected static final int APP_OPENED_WITHOUT_DEEPLINK = 3;
    protected static long serpLoadTime = 0;
    /**
     * Captured when the presenter is constructed, before attachView runs.
     */
    protected Map<ABTest, Integer> abTests = CityManager.instance.getABTests();
    /**
     * Null whenever no view is attached; getContext, getActivity and the UI helpers all check it
     * before use.
     */
    protected T mvpView;
    public AppSettings appSettings;
    public LocationCenter locationCenter;
    public MainEntryPoint mainEntryPoint;
    public NetworkProvider networkProvider;
    protected CacheUtils cacheUtils;
    protected NetworkConnection connection;
    public Logger logger;

    public void addFragment(Fragment fragment) {
        // The cast requires the view's fragment to be hosted in a BaseActivity, otherwise a
        // ClassCastException is thrown.
        if (getContext() == null || fragment == null) return;
        ((BaseActivity) getContext()).addFragment(fragment);
    }

    @Override
    public void attachView(T mvpView) {
        // The view is stored first because MainEntryPoint.create and NetworkConnection both take
        // getContext(), which is derived from mvpView; a view whose fragment has no activity yet
        // gives them a null context.
        this.mvpView = mvpView;

        mainEntryPoint = MainEntryPoint.create(getContext());

        appSettings = mainEntryPoint.getAppSettings();
        networkProvider = mainEntryPoint.networkProvider();
        logger = mainEntryPoint.getLogger();
        locationCenter = mainEntryPoint.getLocationCenter();
        cacheUtils = mainEntryPoint.getCacheUtils();
        // connection is set only here, so getAdSettings, sendPreferences and
        // sendTypeLayunchPartnerApp must not run before attachView.
        connection = new NetworkConnection(getContext(), appSettings, networkProvider);
    }

    protected boolean checkLocationPermission() {

        // Both fine and coarse permissions must be granted; a detached view short-circuits to
        // false before any permission check.
        return getContext() != null &&
                ActivityCompat.checkSelfPermission(
                        getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                        getContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void closeActivity() {
        if (getContext() != null) {
            ((AppCompatActivity) getContext()).finish();
        }
    }

    @Override
    public void detachView() {
        // Only the view is dropped and the services from attachView remain, so pending network
        // callbacks still fire but stop at their getContext() null check.
        mvpView = null;
    }

    /**
     * Builds a newline-separated block: app name and version, device model, OS release, flavor,
     * optional locality, then package name. The app name is fetched through the view, so with no
     * view attached that slot reads "null".
     */
    protected String deviceInfo(String locality) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.app_name)).append(" ").append("1.6.85").append("\n");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append("Android").append(" ").append(Build.VERSION.RELEASE);
        sb.append("\n");
        sb.append("Flavor").append(" ").append("google").append("\n");
        if (locality != null)
            sb.append("Locality:").append(" ").append(locality).append("\n");
        sb.append("PackageName:").append(" ").append(MyApplication.getInstance().getApplicationContext().getPackageName()).append("\n");

        return sb.toString();
    }

    public Intent generateIntent(TaxiApp filteredTaxiApp, BaseOrder order) {
        // A null order or app yields a null intent, which openApp(app, order) passes on unchanged.
        if (order == null) return null;
        if (filteredTaxiApp == null) return null;

        // An Order carries a plain URI opened with ACTION_VIEW; an OrderMaxim carries its own
        // action, URI and optional extras.
        if (order instanceof Order) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(((Order) order).getDeep_link()));
        } else if (order instanceof OrderMaxim) {
            OrderMaxim orderMaxim = (OrderMaxim) order;
            Intent intent = new Intent(
                    orderMaxim.getDeep_link().getIntent_action(),
                    Uri.parse(orderMaxim.getDeep_link().getIntent_uri())
            );

            // Each chain assumes deep_link is non-null; without intent_extras no extras are added.
            if (orderMaxim.getDeep_link().getIntent_extras() == null) return intent;
            // Each extra is read through the same getter chain; points are passed in their string
            // form.
            intent.putExtra("refOrgId", orderMaxim.getDeep_link().getIntent_extras().getRefOrgId());
            intent.putExtra("refOrderId", orderMaxim.getDeep_link().getIntent_extras().getRefOrderId());
            intent.putExtra("points", orderMaxim.getDeep_link().getIntent_extras().getPointsString());
            Timber.tag("BasePres").e("deeplink . points : %s", orderMaxim.getDeep_link().getIntent_extras().getPointsString());


            return intent;
        } else return null;
    }

    public Map<ABTest, Integer> getAbTests() {
        return abTests;
    }

    public FragmentActivity getActivity() {
        if (mvpView == null) return null;
        // Assumes every attached view is a Fragment; getContext uses the same cast and returns the
        // same activity.
        return ((Fragment) (mvpView)).getActivity();
    }

    /**
     * Requests ad configuration for two networks and four placements, keyed as "networks" and
     * "placements", then stores each returned placement list in CityManager.
     */
    public void getAdSettings() {
        Map<String, String[]> types = new HashMap<>();

        String[] networksTypes = {
                "yandex",
                "mytarget"};

        String[] adverTypes = {
                "serp",
                "fullscreen",
                "gifts",
                "search"};

        types.put("networks", networksTypes);
        types.put("placements", adverTypes);

        connection
                .getAdSettings(
                        types
                )
                .subscribe(new AppObserver<AdSettingsResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onErrorMessage(String s) {
                        Timber.tag("LaunchPres").e("getSavingSumm error - %s", s);
                    }

                    @Override
                    public void onNext(AdSettingsResponse adSettingsResponse) {
                        // The response is dropped if the view detached while the request was in
                        // flight, so CityManager is not updated in that case.
                        if (getContext() == null) return;

                        hideErrorLine();

                        // A null response leaves the previously stored lists in place.
                        if (adSettingsResponse != null) {
                            CityManager.instance.setFullscreenList(adSettingsResponse.getFullscreen());
                            CityManager.instance.setSerpList(adSettingsResponse.getSerp());
                            CityManager.instance.setSearchList(adSettingsResponse.getSearch());
                            CityManager.instance.setGiftsList(adSettingsResponse.getGifts());
                        }
                    }
                });
    }

    public Context getContext() {
        if (mvpView == null) return null;
        return ((Fragment) (mvpView)).getActivity();
    }

    /**
     * Maps four localized currency abbreviations to three-letter codes, compared
     * case-insensitively; any other value is returned as given, and a null argument throws
     * NullPointerException.
     */
    public String getCurrency(String currency) {
        if (currency.equalsIgnoreCase("руб."))
            return "RUB";
        else if (currency.equalsIgnoreCase("грн."))
            return "UAH";
        else if (currency.equalsIgnoreCase("р."))
            return "BYN";
        else if (currency.equalsIgnoreCase("тенге."))
            return "KZT";
        else return currency;
    }

    /**
     * Any unlisted code, including zero or negatives, maps to the generic network error string.
     */
    public int getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 5000:
                return R.string.error_5000;
            case 5001:
                return R.string.error_5001;
            case 5002:
                return R.string.error_5002;
            default:
                return R.string.some_network_error;
        }
    }


    public T getMvpView() {
        return mvpView;
    }

    public void getPushToken() {

        // The listener runs whether or not the fetch succeeded. On success the token is saved
        // first so sendPreferences can include it; on failure preferences are still sent with
        // whatever token was stored before.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult();

                    appSettings.saveFcmDeviceToken(token);
                    Timber.tag("BasePres").e("Push Token : %s", token);
                }

                sendPreferences();
            }
        });
    }

    public String getString(int resId) {
        // Returns null when detached; saveFavorite, for one, writes this value straight into the
        // model name.
        return getMvpView() == null ? null : getMvpView().getStringRes(resId);
    }

    public void hideErrorLine() {
        if (getMvpView() == null) return;
        getMvpView().hideErrorLine();
    }

    /**
     * Three variants build the same list of installed providers in CityManager order. This one
     * returns an empty array when none are installed, installedProvidersAsList returns null
     * instead of an empty JSONArray, and installedProvidersAsString returns an empty string.
     */
    protected String[] installedProviders() {
        ArrayList<String> installProviders = new ArrayList<String>();

        if (CityManager.instance.getTaxiApps() != null) {
            for (TaxiApp app : CityManager.instance.getTaxiApps()) {
                if (app.isInstalled()) {
                    installProviders.add(app.getProvider());
                }
            }
        }
        return installProviders.toArray(new String[installProviders.size()]);
    }

    protected JSONArray installedProvidersAsList() {
        JSONArray array = new JSONArray();

        if (CityManager.instance.getTaxiApps() != null) {
            for (TaxiApp app : CityManager.instance.getTaxiApps()) {
                if (app.isInstalled()) {
                    array.put(app.getProvider());
                }
            }
        }

        return array.length() == 0 ? null : array;
    }

    protected String installedProvidersAsString() {
        StringBuffer providers = new StringBuffer();

        if (CityManager.instance.getTaxiApps() != null) {
            for (TaxiApp app : CityManager.instance.getTaxiApps()) {
                if (app.isInstalled()) {
                    // The separator goes only before the second and later entries, so installed
                    // providers a and b give "a, b".
                    if (providers.length() > 0) {
                        providers.append(", ");
                    }
                    providers.append(app.getProvider());
                }
            }
        }

        return providers.toString();
    }

    public boolean isActive() {
        if (getMvpView() != null) {
            return getMvpView().isActive();
        } else {
            return false;
        }
    }

    /**
     * True when each app that needs auth is authorized; apps without auth are ignored, and an
     * empty list gives true.
     */
    public boolean isAllAuthorized() {
        for (TaxiApp app : CityManager.instance.getTaxiApps()) {
            if (app.isHasAuth() && !app.isAuthorized())
                return false;
        }
        return true;
    }

    public boolean isHuawei() {
        return MyApplication.getInstance().getResources().getBoolean(R.bool.is_huawei);
    }

    public boolean isNeedShowAuthorizeComponents() {
        List<TaxiApp> filteredTaxiApps;
        // Falls back to the full app list when the filtered list is null or empty. The result
        // becomes true once any app needs auth and lacks it; the loop keeps scanning, but the
        // answer can only change from false to true.
        if (CityManager.instance.getFilteredTaxiApps() == null ||
                CityManager.instance.getFilteredTaxiApps().size() == 0) {
            filteredTaxiApps = CityManager.instance.getTaxiApps();
        } else {
            filteredTaxiApps = CityManager.instance.getFilteredTaxiApps();
        }

        boolean result = false;

        if (filteredTaxiApps != null) {
            for (TaxiApp app : filteredTaxiApps) {
                if (app.isHasAuth() && !app.isAuthorized()) {
                    result = true;
                }
            }
        }

        return result;
    }

    public boolean isOne2Go() {
        return MyApplication.getInstance().getResources().getBoolean(R.bool.is_one2go);
    }

    public boolean isOnline() {
        return mvpView != null && mvpView.isOnline();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean needShowAuthorize() {
        return true;
    }

    public boolean needShowTimeAndPayMethods() {
        return true;
    }

    public void onItemTaxiClick(int position, PriceAnswerItem priceAnswerItem) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onResume() {

        checkAndLoadfullScreenPromo();

    }

    /**
     * Tries in order: the given intent if the package is installed, then the package's launcher
     * intent, then the order's store link, then a market URI built from the package name. The
     * first that starts wins. A start through the launcher intent counts as a deeplink just like
     * the given intent, while either store page counts as no deeplink. The launch is reported to
     * the server only if something started.
     */
    public int openApp(TaxiApp app, Intent intent, BaseOrder order) {

        // The saved last request is cleared before any attempt, even if nothing ends up opening.
        appSettings.saveLastRequest(null);

        Bundle bundle = ActivityOptions
                .makeCustomAnimation(getContext(), R.anim.enter_slide_from_right, R.anim.exit_no_animation)
                .toBundle();

        boolean isStarted = false;
        boolean isDeeplink = false;

        if (Utility.isPackageInstalled(app.getPackageName())) {
            isStarted = startActivity(intent, bundle);
            if (isStarted) {
                isDeeplink = true;

            } else {
                // Deeplink failed: fall back to the partner app's launcher intent
                try {
                    // A null context throws here and is caught, leaving both flags false; a failed
                    // start simply returns false from the Bundle overload of startActivity.
                    isStarted = startActivity(
                            getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName()),
                            bundle);
                    isDeeplink = isStarted;
                } catch (Exception e) {
                    isStarted = false;
                    isDeeplink = false;
                    e.printStackTrace();
                }
            }

        }
        // Reached when the package is not installed or both launch attempts failed.
        if (!isStarted
                && startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(order.getAppstore_link())),
                bundle
        )
        ) {
            isStarted = true;
            isDeeplink = false;
        }
        // The last resort depends only on the package name, so it does not rely on the order's
        // store link.
        if (!isStarted
                && startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getPackageName())),
                bundle)
        ) {
            isStarted = true;
        }

        if (!isStarted) {
            return APP_NOT_OPENED;
        } else {
            // Example: an installed app whose deeplink starts returns 2 and reports is_deeplink
            // true; an app that is not installed but whose store link opens returns 3 and reports
            // false.
            sendTypeLayunchPartnerApp(order.getOrder_id(), isDeeplink);
            return isDeeplink ? APP_OPENED_WITH_DEEPLINK : APP_OPENED_WITHOUT_DEEPLINK;
        }
    }

    /**
     * The intent is built from the order subtype first; an unrecognized subtype yields a null
     * intent that is still handed to the fallback chain.
     */
    protected int openApp(TaxiApp app, BaseOrder order) {
        Intent intent = generateIntent(app, order);
        return openApp(app, intent, order);
    }


    public void saveFavorite(AddressModel addressModel) {
        // HOME and WORK get fixed localized names; any other tag first deletes the cached copy.
        // Every case then saves through insertOrReplaceByTag. A null tag throws
        // NullPointerException in the switch.
        switch (addressModel.getTag()) {
            case HOME:
                addressModel.setName(getString(R.string.activity_favorite_addresses_home));
                break;
            case WORK:
                addressModel.setName(getString(R.string.activity_favorite_addresses_work));
                break;
            default:
                cacheUtils.deleteAddressModel(addressModel);
                break;
        }
        insertOrReplaceByTag(addressModel);
    }


    /**
     * Collects device fields, adding the optional ones only when present, and posts them with the
     * default headers. Location is included only while a view is attached and a last known
     * location exists.
     */
    public void sendPreferences() {
        String platformName = "android";

        HashMap<String, String> types = new HashMap<>();

        types.put("platform", platformName);
        types.put("appsflyer_id", logger.getAppsFlyerUID());

        if (appSettings.getADID() != null) {
            types.put("device_id", appSettings.getADID());
        }

        if (appSettings.fcmDeviceToken() != null) {
            types.put("push_token", appSettings.fcmDeviceToken());
        }

        if (installedProvidersAsString() != null) {
            types.put("installed_providers", installedProvidersAsString());
        }

        if (getContext() != null) {
            Location currentLocation = locationCenter.getLastLocation();

            if (currentLocation != null)
                types.put("location", currentLocation.getLatitude() + "," + currentLocation.getLongitude());
        }

        connection
                .sendPreferences(appSettings.defaultHeaders(), types)
                .subscribe(
                        new AppObserver<BaseResponse>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onErrorMessage(String s) {
                            }

                            @Override
                            public void onNext(BaseResponse response) {
                                if (getContext() == null) return;

                                hideErrorLine();
                            }
                        });
    }


    /**
     * Both values are sent as strings, so id 42 with a deeplink becomes "42" and "true"; errors
     * are ignored.
     */
    public void sendTypeLayunchPartnerApp(int metaOrderId, boolean isDeeplink) {
        HashMap<String, String> map = new HashMap<>();
        map.put("meta_order_id", String.valueOf(metaOrderId));
        map.put("is_deeplink", String.valueOf(isDeeplink));

        connection
                .sendTypeLaunchPartnerApp(map)
                .subscribe(
                        new AppObserver<Void>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onErrorMessage(String s) {

                            }

                            @Override
                            public void onNext(Void response) {
                                if (getContext() == null) return;

                                hideErrorLine();
                            }
                        });
    }

    /**
     * Every entry with a matching id is updated in both the full and filtered lists, so the two
     * agree whether or not they share objects. Both lists must be non-null here.
     */
    protected void setProviderAuthorized(TaxiApp taxiApp, boolean isAuthorized) {
        for (TaxiApp a : CityManager.instance.getTaxiApps()) {
            if (a.getId() == taxiApp.getId()) {
                a.setAuthorized(isAuthorized);
            }
        }
        for (TaxiApp a : CityManager.instance.getFilteredTaxiApps()) {
            if (a.getId() == taxiApp.getId()) {
                a.setAuthorized(isAuthorized);
            }
        }
    }

    /**
     * Hides the loader before showing the message; nothing happens when detached.
     */
    public void showErrorMessage(String error) {
        if (getMvpView() == null) return;
        getMvpView().showLoader(false);
        showToast(error);
    }

    public void showToast(String message) {
        if (getMvpView() != null) {
            getMvpView().showToast(message);
        }

    }

    /**
     * Null context or null intent is a no-op and a missing handler is only logged; unlike the
     * Bundle overload, this one reports no result.
     */
    public void startActivity(Intent intent) {
        if (getContext() == null) return;
        if (intent == null) return;
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception, including one caused by a null context, which lets openApp
     * move on to its next fallback.
     */
    public boolean startActivity(Intent intent, Bundle bundle) {
        boolean isDone = true;
        try {
            getContext().startActivity(intent, bundle);
        } catch (Exception e) {
            isDone = false;
        }

        return isDone;
    }

    /**
     * Reuses openApp's status codes: success returns APP_OPENED_WITH_DEEPLINK, while a missing
     * handler shows its message as a toast and returns APP_NOT_OPENED.
     */
    public int startBrowser(String link) {
        Intent intent;
        if (getContext() == null) return APP_NOT_OPENED;
        if (link == null) return APP_NOT_OPENED;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            getContext().startActivity(intent);
            return APP_OPENED_WITH_DEEPLINK;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }
        return APP_NOT_OPENED;
    }


    protected String yandexUserAgent() {
        return "yandex-taxi/" + "4.88.4" + ".122895 Android/" + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    private void checkAndLoadfullScreenPromo() {
    }

    public void getFullscreenPromo() {
    }

    /**
     * Marks the address as a favorite and stamps it with the current time. Any duplicate is
     * removed before adding, so the cache keeps one entry, and the save is then logged.
     */
    private void insertOrReplaceByTag(AddressModel addressModel) {
        addressModel.setIsFavorite(true);
        addressModel.setCreatedAt(System.currentTimeMillis());

        cacheUtils.deleteDuplicateFavoriteAddressModel(addressModel);
        cacheUtils.addFavoriteAddressModel(addressModel);

        logger.saveFavoriteAddress(addressModel);
    }
}
