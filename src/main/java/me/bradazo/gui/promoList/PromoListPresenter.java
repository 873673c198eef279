/*
 * Fetches the promo list, keeps it in items, and pushes it to the attached view. A later attach
 * reuses the kept list instead of fetching again. A setup tap stores the row in selectedIndex so
 * its spinner shows, then sends an order request with location and user fields, opens the app from
 * the response, and logs the result. Completion or error resets selectedIndex to -1 and redraws
 * the rows. Copy taps put the row's promo code on the clipboard, and screen opens and link taps go
 * to several analytics services.
 */
package me.bradazo.gui.promoList;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.amplitude.api.Amplitude;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;

import me.bradazo.Models.Order;
import me.bradazo.Models.OrderMaxim;
import me.bradazo.Models.PromoItem;
import me.bradazo.Models.TaxiApp;
import me.bradazo.R;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.base.fragment.BasePresenter;
import me.bradazo.network.AppObserver;

import org.json.JSONObject;

public class PromoListPresenter extends BasePresenter<PromoListMvpView> {

    /**
     * Null until the first successful response, and never cleared afterward, so it acts as the
     * cache that attachView checks.
     */
    private ArrayList<PromoItem> items;
    /**
     * -1 means no order request is in flight; otherwise it is the row position whose spinner is
     * shown.
     */
    private int selectedIndex = -1;

    @Override
    public void attachView(PromoListMvpView mvpView) {
        super.attachView(mvpView);

        // A view attached again gets the cached list at once with no network call; only the first
        // attach fetches.
        if (items != null) {
            getMvpView().showData(items);
        } else {
            getUserProducts();
        }

        // Runs on every attach, including attaches that use the cached list.
        logScreenOpened();
    }

    public void getUserProducts() {
        getMvpView().showLoader(true);

        LocationManager locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Both fine and coarse permissions are needed. GPS's last known fix is tried first, then
        // the network provider, so coordinates stay null when neither has a fix.
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        String coordinates = null;
        if (location != null) {
            // Sent as "latitude,longitude", for example 55.75 and 37.61 become "55.75,37.61".
            coordinates = location.getLatitude() + "," + location.getLongitude();
        }

        connection.getPromoList(HttpHelper.defaultHeaders(), coordinates).subscribe(new AppObserver<ArrayList<PromoItem>>() {

            @Override
            public void onCompleted() {
                // Callbacks check for a view because it may have detached before the response
                // arrived.
                if (getMvpView() != null) {
                    getMvpView().showLoader(false);
                }
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                if (getMvpView() != null) {
                    getMvpView().showLoader(false);
                    // On error the previous cached list is shown; if nothing was ever loaded it is
                    // null, and the view shows its empty text.
                    getMvpView().showData(items);
                }
            }

            @Override
            public void onNext(ArrayList<PromoItem> promoList) {
                // The cache is replaced before the view check, so data that arrives while detached
                // is still shown on the next attach.
                items = promoList;
                if (getMvpView() != null) {
                    hideErrorLine();
                    getMvpView().showData(items);
                }
            }
        });
    }

    /**
     * Sends the order request for any provider that does not use the second endpoint;
     * onSetupButtonPressed has already set selectedIndex.
     */
    public void requesOrder(final TaxiApp taxiApp) {
        HashMap<String,Object> params = initOrderParams(taxiApp);

        connection.requestOrder(HttpHelper.defaultHeaders(), params).subscribe(new AppObserver<Order>() {
            @Override
            public void onCompleted() {
                // Reset on both completion and error so the row's spinner always goes away once
                // the request ends.
                selectedIndex = -1;
                if (getMvpView() != null) {
                    getMvpView().updateList();
                }
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                selectedIndex = -1;
                if (getMvpView() != null) {
                    showErrorMessage(errorMessage);
                    getMvpView().updateList();
                }
            }

            @Override
            public void onNext(Order order) {
                if (order != null && getMvpView() != null) {

                    hideErrorLine();
                    int result = openApp(taxiApp, order);

                    // openApp's result is logged only above 1: a result of 2 is recorded as a
                    // deeplink, and any higher value as an app store link.
                    if (result > 1) {
                        logTaxiLinkOpened(taxiApp, order.getOrder_id(), true, result == 2);
                    }

                }
            }
        });
    }

    /**
     * Same flow as requesOrder against a second endpoint that returns OrderMaxim.
     */
    public void requesOrderMaxim(final TaxiApp taxiApp) {
        HashMap<String,Object> params = initOrderParams(taxiApp);

        connection.requestOrderMaxim(HttpHelper.defaultHeaders(), params).subscribe(new AppObserver<OrderMaxim>() {
            @Override
            public void onCompleted() {
                selectedIndex = -1;
                if (getMvpView() != null) {
                    getMvpView().updateList();
                }
            }

            @Override
            public void onErrorMessage(String errorMessage) {
                selectedIndex = -1;
                if (getMvpView() != null) {
                    showErrorMessage(errorMessage);
                    getMvpView().updateList();
                }
            }

            @Override
            public void onNext(OrderMaxim order) {
                if (order != null && getMvpView() != null) {

                    hideErrorLine();
                    int result = openApp(taxiApp, order);

                    if (result > 1) {
                        logTaxiLinkOpened(taxiApp, order.getOrder_id(), true, result == 2);
                    }

                }
            }
        });
    }

    /**
     * Builds the order request body. Location uses the same GPS-then-network choice as
     * getUserProducts, and the key is left out when no fix exists.
     */
    private HashMap<String, Object> initOrderParams(TaxiApp taxiApp) {
        LocationManager locationManager = (LocationManager)getContext().getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (location != null) {
            params.put("location", location.getLatitude() + "," + location.getLongitude());
        }
        params.put("provider", taxiApp.provider);
        // Fixed flags, all sent as strings, alongside the stored phone number and advertising id
        // read from preferences.
        params.put("onboarding", "1");
        params.put("gifts", "1");
        params.put("currency_code", "RUB");
        params.put("local_price", "1");
        params.put("price", "1");
        params.put("phone", AppSettings.phoneNumber(AppSettings.preferences(getContext())));
        params.put("advertising_id", AppSettings.ADID(AppSettings.preferences(getContext())));
        return params;
    }

    /**
     * Read by the adapter on every bind to decide which row shows a spinner.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void onCopyButtonPressed(int position) {
        // Positions come from bound rows, so out-of-range values are ignored rather than indexing
        // the list.
        if (position >= 0 && position < items.size()) {

            String code = items.get(position).getPromo_code();

            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // A null promo code copies nothing and shows no toast.
            if (clipboard != null && code != null) {
                ClipData clip = ClipData.newPlainText("Promo Code", code);
                clipboard.setPrimaryClip(clip);

                showToast(getString(R.string.code_copied));
            }
        }
    }

    public void onSetupButtonPressed(int position, TaxiApp taxiApp) {
        if (position >= 0 && position < items.size()) {

            // The row is marked and redrawn first, so the spinner shows while the request runs.
            selectedIndex = position;
            getMvpView().updateList();

            if (taxiApp != null) {
                // The provider string picks the second order endpoint; any other provider goes to
                // the default one.
                if (taxiApp.provider.equals("maxim")) {
                    requesOrderMaxim(taxiApp);
                } else {
                    requesOrder(taxiApp);
                }
            } else {
                // With no matching app there is nothing to request, so the mark set above is
                // cleared right away.
                selectedIndex = -1;
                getMvpView().updateList();
            }
        }
    }

    /**
     * Sends the same event name to several analytics services; only Amplitude and AppsFlyer
     * receive the parameter map.
     */
    protected void logTaxiLinkOpened(TaxiApp taxiApp, int order_id, boolean hasMethod, boolean isDeeplink) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sluzhba", taxiApp.alias);
        params.put("onboarding", 0);
        params.put("order_id", order_id);
        params.put("gifts", 1);
        // The method key is added only when hasMethod is true; the callers here always pass true.
        if (hasMethod) {
            params.put("method", isDeeplink ? "deeplink" : "appstore_link");
        }
        Amplitude.getInstance().logEvent("tap_external_taxi", new JSONObject(params));
        AppsFlyerLib.getInstance().trackEvent(getContext().getApplicationContext(), "tap_external_taxi", params);
        Answers.getInstance().logCustom(new CustomEvent("External tap"));
        firebaseAnalytics.logEvent("tap_external_taxi", new Bundle());
        fbLogger.logEvent("tap_external_taxi");
    }

    /**
     * Logs a single screen-open event under the same name to each service with no parameters.
     */
    protected void logScreenOpened() {

        Amplitude.getInstance().logEvent("gifts_show");
        AppsFlyerLib.getInstance().trackEvent(getContext().getApplicationContext(), "gifts_show", new HashMap<String, Object>());
        Answers.getInstance().logCustom(new CustomEvent("gifts_show"));
        firebaseAnalytics.logEvent("gifts_show", new Bundle());
        fbLogger.logEvent("gifts_show");

    }

}
