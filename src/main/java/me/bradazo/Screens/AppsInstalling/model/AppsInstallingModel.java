/*
 * Keeps the list of onboarding taxi apps shown on the screen and sends the order-id request for a
 * tapped app. reloadTaxiApps fills the list from the city manager, and the presenter reads it by
 * position through getApps and getTaxiAppAtIndex. requesOrderId puts location, phone and device
 * identifiers into a JSON body and posts it with a Retrofit client built once in the constructor.
 * The result goes back to the presenter through its two callbacks. A new request cancels any call
 * still running on the shared HTTP client.
 */
package me.bradazo.Screens.AppsInstalling.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.amplitude.api.Amplitude;
import com.annimon.stream.Stream;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import me.bradazo.BaseActivity;
import me.bradazo.Models.OnboardingApp;
import me.bradazo.Models.TaxiApp;
import me.bradazo.Screens.AppsInstalling.presenter.AppsInstallingModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.MetaOrderIdAPI;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.tools.HttpLogger;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppsInstallingModel extends HttpLogger {
    /**
     * Indexes into this list are also the presenter's adapter row positions, so the order here is
     * the order on screen.
     */
    private final ArrayList<OnboardingApp> dispayingTaxiApps = new ArrayList<>();
    /**
     * Becomes true after a reload that dropped at least one entry; the presenter uses it to decide
     * whether to show the skip button.
     */
    private boolean hasPreinstalled = false;
    /**
     * The presenter's onCreate overwrites both values from saved state, with defaults of 11 and 2.
     */
    public int variationProviders = 12;
    public int variationSkip = 2;

    private final Context context;
    private final AppsInstallingModelPresenter presenter;

    // Retrofit
    private final OkHttpClient okHttpClient;
    private final Gson gson;
    private final Retrofit retrofit;
    private final MetaOrderIdAPI metaOrderIdApi;

    public AppsInstallingModel(final Context context, final AppsInstallingModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;

        // The client is kept in a field so requesOrderId can cancel its pending calls through the
        // client's dispatcher.
        okHttpClient = getHttpClient();

        // Registering the custom deserializer means MetaOrderIdResponse bodies are parsed by it
        // rather than by Gson's reflection.
        gson = new GsonBuilder()
                .registerTypeAdapter(MetaOrderIdResponse.class, new MetaOrderIdResponse.Deserializer())
                .create();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HttpHelper.baseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        metaOrderIdApi = retrofit.create(MetaOrderIdAPI.class);
    }

    public void destroy() {
        dispayingTaxiApps.clear();
    }

    public void reloadTaxiApps() {
        dispayingTaxiApps.clear();

        // Null entries from the city manager are dropped first, so availableApps counts only real
        // entries.
        final List<OnboardingApp> availableApps = Stream.of(CityManager.instance.getOnboardingTaxiApps()).filter(app -> app != null).toList();

        // Entries whose getTaxiApp is null are left out. For example, 5 available entries with 2
        // lacking a taxi app give 3 rows.
        dispayingTaxiApps.addAll(Stream.of(availableApps).filter(app -> app.getTaxiApp() != null && context != null).toList());

        // In that example 3 < 5, so hasPreinstalled becomes true. It stays false only when every
        // non-null entry has a taxi app.
        hasPreinstalled = dispayingTaxiApps.size() < availableApps.size();
    }

    public List<OnboardingApp> getApps() {return dispayingTaxiApps;}

    /**
     * Returns null for any index out of range, including the -1 the presenter uses for no
     * selection.
     */
    @Nullable
    public TaxiApp getTaxiAppAtIndex(int index) {
        if (index >= 0 && index < dispayingTaxiApps.size()) {
            return dispayingTaxiApps.get(index).getTaxiApp();
        }
        else {
            return null;
        }
    }

    public boolean hasPreinstalled() {return hasPreinstalled;}

    /**
     * Longitude is added first, then latitude. Swapping them would send a different point.
     */
    private static JsonArray latLngToJsonArray(final android.location.Location location) {
        final JsonArray result = new JsonArray();

        result.add(location.getLongitude());
        result.add(location.getLatitude());

        return result;
    }

    /**
     * Posts the order request for taxiApp. The answer reaches the presenter later, through either
     * metaOrderIdResponse or errorResponse.
     */
    public void requesOrderId(final TaxiApp taxiApp) {
        // cancel pending request
        okHttpClient.dispatcher().cancelAll();

        final SharedPreferences prefs = AppSettings.preferences(context);
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        android.location.Location senderLocation = null;

        // Location is read only when both location permissions are granted. Otherwise the body is
        // sent without a "location" key.
        if(ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last GPS fix is preferred and the network fix is used when GPS has none. Both
            // can be null, and then no location is sent.
            senderLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (senderLocation == null){
                senderLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        final JsonObject jsonObj = new JsonObject();
        if (senderLocation != null) {
            jsonObj.add("location", latLngToJsonArray(senderLocation));
        }
        jsonObj.addProperty("provider", taxiApp.provider);
        // These fixed values go into every request sent from this screen.
        jsonObj.addProperty("onboarding", 1);
        jsonObj.addProperty("currency_code", "RUB");
        jsonObj.addProperty("local_price", 1);
        jsonObj.addProperty("price", 1);
        jsonObj.addProperty("phone", AppSettings.phoneNumber(prefs));
        jsonObj.addProperty("advertising_id", AppSettings.ADID(prefs));
        {
            String idfa = Amplitude.getInstance().getDeviceId();

            if (idfa != null) {
                jsonObj.addProperty("idfa", idfa);
            }
        }
        {
            String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);

            if (appsFlyerId != null) {
                jsonObj.addProperty("app_flyer_id", appsFlyerId);
            }
        }

        // The endpoint is built from the same base URL that the Retrofit instance uses.
        metaOrderIdApi.getOrderId(HttpHelper.defaultHeaders(), HttpHelper.baseUrl(context) + "/api/metataxi/v1/orders", jsonObj).enqueue(new Callback<MetaOrderIdResponse>() {
            @Override
            public void onResponse(Call<MetaOrderIdResponse> call, Response<MetaOrderIdResponse> response) {
                // Canceled calls are ignored, so only the latest request reaches the presenter.
                if (!call.isCanceled()) {
                    MetaOrderIdResponse responseBody = response.body();
                    // A response without a body, such as a non-2xx status, is replaced with an
                    // empty MetaOrderIdResponse, so the presenter never receives null.
                    presenter.metaOrderIdResponse(responseBody == null ? new MetaOrderIdResponse() : responseBody);
                }
            }

            @Override
            public void onFailure(Call<MetaOrderIdResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    // The failure is logged first and then reported; the presenter clears its
                    // selection in errorResponse.
                    BaseActivity.logSomethinkWrong("AppsInstallingModel; requesOrderId; Error: " + t.getLocalizedMessage());

                    presenter.errorResponse();
                }
            }
        });
    }
}
