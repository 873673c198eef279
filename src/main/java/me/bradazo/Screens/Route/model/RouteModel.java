/*
 * Holds a two-point taxi route and the taxi apps enabled for it, fetches a price estimate from
 * each app, and reports sorted results to a RouteModelPresenter. A refresh starts at the public
 * no-argument requestPrice. It moves through getTaxiList, which narrows the apps to the providers
 * served at the start point, then refreshToken, then requestPrices, which sends one request per
 * app. Every answer goes through priceResponse, which updates the app, lets displayApp insert it
 * into the sorted set and counts down the static requestCount. When that count reaches zero, the
 * round is complete. requestOrderId later turns one chosen app and the two points into an order
 * request.
 */
package me.bradazo.Screens.Route.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import me.bradazo.Models.Address;
import me.bradazo.Models.AddressDao;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.AddressRutaxi;
import me.bradazo.Models.AirPort;
import me.bradazo.Models.City;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.Place;
import me.bradazo.Models.PlaceDao;
import me.bradazo.Models.RailwayStation;
import me.bradazo.Models.TaxiApp;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.Screens.Route.presenter.RouteModelPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.EstimatedPriceAPI;
import me.bradazo.tools.Http.Requests.MetaOrderIdAPI;
import me.bradazo.tools.Http.Responses.EstimatedPriceResponse;
import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;
import me.bradazo.tools.HttpLogger;
import me.bradazo.tools.PriceParserLogger;
import me.bradazo.tools.Utility;
import me.bradazo.tools.YandexPriceProvider;
import me.bradazo.network.response.BaseResponse;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RouteModel {

    /**
     * Matches the two null slots the constructor puts into points; index 0 is the start and index
     * 1 the destination.
     */
    public final int MAX_POINTS_COUNT = 2;
    public final String REQUEST_ORDER_ID_TAG = "request_order_id_tag";

    /**
     * Minimum gap between lastRefreshing and now before isReadyForAutoRefresh returns true.
     */
    public final int AUTO_REFRESH_PERIOD_IN_MILLS = 120 * 1000; // 2minutes

    private RouteModelPresenter presenter;
    /**
     * Always holds exactly two entries once constructed, either of which may be null until an
     * address is chosen; destroy empties it.
     */
    private final ArrayList<AddressProvider> points = new ArrayList<>(MAX_POINTS_COUNT);
    /**
     * Replaced rather than edited: getPriceUrlAppMap and filterProviders each build a fresh list,
     * so clearing it in destroy touches only this model's list.
     */
    private ArrayList<TaxiApp> taxiApps;

    /**
     * Links each in-flight price Call to the app it prices, so priceCallback can tell which app an
     * answer belongs to; synchronized because callbacks may arrive on other threads.
     */
    private final Map<Call, TaxiApp> calls;

    /**
     * Apps that have something to show, ordered by the comparator built in the constructor.
     */
    private final TreeSet<TaxiApp> displaingApps;
    /**
     * Set when a round completes; starts at construction time, so the first auto refresh is due
     * two minutes after the model is created.
     */
    private long lastRefreshing = Calendar.getInstance().getTimeInMillis();

    public City city;
    private Context context;

    private final AddressDao addressDao;
    private final PlaceDao placeDao;

    private final EstimatedPriceAPI estimatedPriceApi;
    private final MetaOrderIdAPI metaOrderIdApi;
    private final Retrofit retrofit;
    private final Gson gson;
    private final OkHttpClient okHttpClient;
    private final YandexPriceProvider yandexPriceProvider;
    private final PriceParserLogger priceParserLogger;

    /**
     * Shared by every app priced over HTTP; answers for cancelled calls are dropped without
     * touching requestCount.
     */
    private final Callback<EstimatedPriceResponse> priceCallback = new Callback<EstimatedPriceResponse>() {

        @Override
        public void onResponse(Call<EstimatedPriceResponse> call, Response<EstimatedPriceResponse> response) {
            // Cancelled calls are skipped here, which is why requestPrice() resets requestCount to
            // zero right after cancelling everything.
            if (!call.isCanceled()) {
                TaxiApp taxiApp = calls.get(call);
                EstimatedPriceResponse policyResponse = response.body();
                // A missing body becomes an empty estimate, so the app is still processed and the
                // count still goes down.
                policyResponse = policyResponse != null ? policyResponse : EstimatedPriceResponse.empty();
                priceResponse(policyResponse, taxiApp);
            }
        }

        @Override
        public void onFailure(Call<EstimatedPriceResponse> call, Throwable t) {
            if (!call.isCanceled()) {
                // The failing app is not looked up, so it keeps whatever it had; only the pending
                // count is reduced.
                priceResponse(EstimatedPriceResponse.empty(), null);
            }
        }
    };

    /**
     * Always hands the presenter a MetaOrderIdResponse, falling back to an empty one on a missing
     * body or a failure, so the presenter gets an answer in every case.
     */
    private final Callback<MetaOrderIdResponse> orderIdCallback = new Callback<MetaOrderIdResponse>() {
        @Override
        public void onResponse(Call<MetaOrderIdResponse> call, Response<MetaOrderIdResponse> response) {

            MetaOrderIdResponse orderIdResponse = response.body();
            orderIdResponse = orderIdResponse != null ? orderIdResponse : new MetaOrderIdResponse();
            presenter.metaOrderIdResponse(orderIdResponse);
        }

        @Override
        public void onFailure(Call<MetaOrderIdResponse> call, Throwable t) {
            presenter.metaOrderIdResponse(new MetaOrderIdResponse());
        }
    };

    /**
     * Nulling context makes refreshToken, requestPrices and priceResponse return early, so
     * callbacks still pending after this only give their share of requestCount back.
     */
    public void destroy() {
        points.clear();
        taxiApps.clear();
        displaingApps.clear();
        city = null;
        context = null;
    }

    /**
     * Shared by every RouteModel: the number of price requests still awaiting an answer. Each
     * requestPrice(TaxiApp) adds one, requestPrices adds one for the round while it sends, and each
     * priceResponse call or a failed send takes one away.
     * Zero or below means no round is running.
     */
    private static int requestCount = 0;

    /**
     * A route counts as valid only while no price round is pending and both start and destination
     * are set.
     */
    public boolean isRouteValid() {
        return requestCount <= 0 && points.get(0) != null && points.get(1) != null;
    }

    /**
     * atPosition is passed through to the presenter unchanged; an out-of-range arrayIndex,
     * including any index after destroy, does nothing at all.
     */
    public void setAddress(@Nullable AddressProvider address, int atPosition, int arrayIndex) {
        if (arrayIndex >= 0 && arrayIndex < points.size()) {

            points.set(arrayIndex, address);
            presenter.addressAtIndexChanged(arrayIndex, address, atPosition);

            // A null address fails both instanceof tests, so it is only stored and reported, not
            // saved.
            if (address instanceof Address) {
                Address a = (Address) address;
                // Older copies of the same address are removed before the insert, so the stored
                // history keeps one row per address.
                Address.deleteDuplicates(addressDao, a);
                addressDao.insert(a);
            } else if (address instanceof Place) {
                Place place = (Place) address;
                Address a = place.getAddress();
                // Places tied to the removed duplicate addresses are deleted too, then the place
                // is linked to the id of the freshly inserted address.
                List<Long> addressIds = Address.deleteDuplicates(addressDao, a);
                Place.deleteByAddressId(placeDao, addressIds);
                place.setAddressId(addressDao.insert(a));
                placeDao.insert(place);
            }
        }
    }

    /**
     * Example: with lastRefreshing at 10 000 ms and now at 130 000 ms, the gap is exactly 120 000,
     * so it returns true if no round is pending.
     */
    public boolean isReadyForAutoRefresh() {
        return requestCount <= 0 && Calendar.getInstance().getTimeInMillis() - lastRefreshing >= AUTO_REFRESH_PERIOD_IN_MILLS;
    }

    /**
     * context and presenter must be set before getPriceUrlAppMap, which reads the enabled apps
     * from the context's preferences.
     */
    public RouteModel(Context context, RouteModelPresenter presenter) {

        calls = Collections.synchronizedMap(new HashMap<Call, TaxiApp>());

        addressDao = MyApplication
                .getDaoSession()
                .getAddressDao();

        placeDao = MyApplication
                .getDaoSession()
                .getPlaceDao();

        this.context = context;
        this.presenter = presenter;

        // The two null slots are the fixed start and destination positions that setAddress
        // overwrites.
        points.add(null);
        points.add(null);

        taxiApps = getPriceUrlAppMap();

        // carsharing apps go last, then apps with hidden price, the rest ordered by price
        displaingApps = new TreeSet<>((taxiApp1, taxiApp2) -> {
            // The comparator never returns zero, so apps with equal prices or distances are both
            // kept instead of being treated as duplicates; carsharing apps are ordered by distance
            // to the car.
            if(taxiApp1.isCarsharing) {
                if(taxiApp2.isCarsharing) {
                    return taxiApp1.distanceInMeters <= taxiApp2.distanceInMeters ? -1 : 1;
                }
                return 1;
            } else {
                if(taxiApp2.isCarsharing) {
                    return -1;
                } else {
                    if(taxiApp1.isPriceHidden) {
                        return 1;
                    } else {
                        if(taxiApp2.isPriceHidden) {
                            return -1;
                        } else {
                            // Ordinary apps sort by price ascending, e.g. prices 300 and 500 give
                            // 300 first.
                            return taxiApp1.price.compareTo(taxiApp2.price) > 0  ? 1 : -1;
                        }
                    }
                }
            }
        });

        // The custom deserializers make Retrofit build both response types through their own
        // parsing.
        gson = new GsonBuilder()

                .registerTypeAdapter(EstimatedPriceResponse.class, new EstimatedPriceResponse.Deserializer())
                .registerTypeAdapter(MetaOrderIdResponse.class, new MetaOrderIdResponse.Deserializer())

                .create();

        // One OkHttp client serves Retrofit and the built-in Yandex provider, so cancelAll in
        // requestPrice() stops both kinds of request.
        okHttpClient = HttpLogger.getHttpClient();

        yandexPriceProvider = new YandexPriceProvider(okHttpClient);
        priceParserLogger = new PriceParserLogger(context.getApplicationContext());

        // The base URL comes from HttpHelper; price requests bypass it by passing a full URL per
        // app.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(HttpHelper.baseUrl(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        estimatedPriceApi = retrofit.create(EstimatedPriceAPI.class);
        metaOrderIdApi = retrofit.create(MetaOrderIdAPI.class);
    }

    /**
     * The first step of a refresh. Whether the provider list arrives, fails or is not configured,
     * the chain always continues to refreshToken.
     */
    private void getTaxiList(AddressProvider from) {
        if (CityManager.instance.getProvidersUrl() != null) {
            // The start point is sent as "latitude,longitude".
            estimatedPriceApi.getTaxiList(CityManager.instance.getProvidersUrl(),
                    HttpHelper.defaultHeaders(),
                    from.getLocation().latitude + "," + from.getLocation().longitude).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                    Log.e("RoutMod", "getTaxiList(...)  onResp");
                    // An empty body or result leaves taxiApps unfiltered.
                    if (response.body() != null && response.body().getResult() != null) {
                        filterProviders(response.body().getResult().getProviders());
                    }
                    refreshToken();
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, Throwable t) {
                    Log.e("RoutMod", "getTaxiList(...)  onFail");
                    refreshToken();
                }
            });
        } else {
            refreshToken();
        }
    }

    /**
     * Keeps, in their current order, only the apps whose provider appears in the list. The break
     * stops an app from being added twice when a provider is listed more than once. An empty list
     * leaves no apps, so the round finishes at once and the no-providers alert follows.
     */
    private void filterProviders(ArrayList<String> providers) {
        ArrayList<TaxiApp> taxiAppArray = new ArrayList<>();
        for (TaxiApp taxiApp : taxiApps) {
            for (String s : providers) {
                if (taxiApp.provider.equals(s)) {
                    Log.e("PROPS", "??????????????????   added " + s);
                    taxiAppArray.add(taxiApp);
                    break;
                }
            }
        }
        taxiApps = taxiAppArray;
    }

    /**
     * Second step of a refresh: with a stored refresh token, a new session token is fetched first
     * so price requests carry a current Bearer token; without one, prices are requested straight
     * away.
     */
    private void refreshToken() {
        // After destroy the chain stops here and no prices are requested.
        if (context == null) return;
        if (AppSettings.getRefreshToken(AppSettings.preferences(context)) == null) {
            requestPrices();
        } else {
            HashMap<String, String> tokenMap = new HashMap<>();
            tokenMap.put("refresh_token", AppSettings.getRefreshToken(AppSettings.preferences(context)));
            Log.e("RoutMod", "REFRESH TOKEN");
            estimatedPriceApi.refreshToken(CityManager.instance.getAuthUrl(),
                    HttpHelper.defaultHeaders(),
                    tokenMap).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(@NonNull Call<BaseResponse> call, Response<BaseResponse> response) {
                    // A body without a result keeps the old session token; commit writes it
                    // synchronously before the price requests read it.
                    if (context == null) return;
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() != null) {
                            AppSettings.saveSessionToken(AppSettings.editor(context), baseResponse.getResult().getToken()).commit();
                        }
                    }
                    requestPrices();
                }

                @Override
                public void onFailure(@NonNull Call<BaseResponse> call, Throwable t) {
                    // A failed refresh still requests prices, using whatever session token is
                    // stored.
                    requestPrices();
                }
            });
        }
    }

    /**
     * The extra count for the round keeps requestCount above zero while requests go out. The
     * closing priceResponse takes it back and finishes the round. Example: three apps raise the
     * count from 0 to 4; the closing call makes it 3 and the third answer brings it to 0. With no
     * apps, 1 drops straight to 0 and completion runs.
     */
    public void requestPrices() {
        if (context == null) return;
        requestCount++;
        for (TaxiApp taxiApp : taxiApps) {
            Log.e("PROPS", "??????????????????   " + taxiApp.name + "  " + taxiApp.provider);
            requestPrice(taxiApp);
        }
        priceResponse(EstimatedPriceResponse.empty(), null);
    }

    /**
     * Starts a fresh round: clears pending calls, counts and shown results, then reloads the
     * enabled apps and begins the chain with the start point.
     */
    public void requestPrice() {
        presenter.requestSending();

        // Cancelled calls never report back through priceCallback, so the count is reset by hand
        // on the next line.
        okHttpClient.dispatcher().cancelAll();
        requestCount = 0;

        calls.clear();
        displaingApps.clear();
        presenter.clearAdapterArray();
        taxiApps = getPriceUrlAppMap();
        // Needs a non-null start point with a location, or the coordinate string cannot be built.
        getTaxiList(points.get(0));
    }

    /**
     * Longitude comes first: a point at latitude 55.7, longitude 37.6 becomes [37.6, 55.7].
     */
    private static JsonArray latLngToJsonArray(LatLng latLng) {
        final JsonArray array = new JsonArray();
        array.add(latLng.longitude);
        array.add(latLng.latitude);
        return array;
    }

    /**
     * Builds one flat JSON object describing the chosen app and both points and posts it to the
     * orders endpoint; the answer reaches the presenter through orderIdCallback.
     */
    public void requestOrderId(TaxiApp taxiApp) {
        HttpHelper.cancelAllRequests();

        final JsonObject params = new JsonObject();

        if (points.size() >= 1) {
            final Map<String, String> aProps = addressProperties(taxiApp, points.get(0), true);
            String aCityName = null;
            // The city is collected during the full copy because HashMap order may reach the
            // address key before the city key; the second loop then has the city ready.
            for (Map.Entry<String, String> entry : aProps.entrySet()) {
                if (entry.getKey().equals("from_city")) {
                    aCityName = entry.getValue();
                }
                params.addProperty(entry.getKey(), entry.getValue());
            }
            // an empty address is replaced by the city name
            for (Map.Entry<String, String> entry : aProps.entrySet()) {
                if (entry.getKey().equals("from_address")) {
                    if (entry.getValue() == null || entry.getValue().trim().length() == 0) {
                        params.addProperty(entry.getKey(), aCityName);
                    }
                }
            }
        }

        if (points.size() >= 2) {
            final Map<String, String> bProps = addressProperties(taxiApp, points.get(1), false);
            String bCityName = null;
            for (Map.Entry<String, String> entry : bProps.entrySet()) {
                if (entry.getKey().equals("to_city")) {
                    bCityName = entry.getValue();
                }
                params.addProperty(entry.getKey(), entry.getValue());
            }
            // Same empty-address fallback for the destination, using to_city.
            for (Map.Entry<String, String> entry : bProps.entrySet()) {
                if (entry.getKey().equals("to_address")) {
                    if (entry.getValue() == null || entry.getValue().trim().length() == 0) {
                        params.addProperty(entry.getKey(), bCityName);
                    }
                }
            }
        }

        // product_id and id_calculation come from the metadata priceResponse stored for this app
        // in the last round.
        if ("uber".equals(taxiApp.provider) || "gett".equals(taxiApp.provider)) {
            final Object productIdMeta = taxiApp.metaData.get("product_id");
            if (productIdMeta instanceof String)
                params.addProperty("product_id", (String) productIdMeta);
        }

        final Object idCalculationMeta = taxiApp.metaData.get("id_calculation");
        if (idCalculationMeta instanceof String)
            params.addProperty("id_calculation", (String) idCalculationMeta);

        // Sends the estimate as an integer taken from the price this app last received.
        params.addProperty("price", taxiApp.price.getIntValue());
        params.addProperty("phone", AppSettings.phoneNumber(AppSettings.preferences(context)));

        // Analytics and device identifiers are added only when their SDKs return a value.
        String amplitudeId = Amplitude.getInstance().getUserId();
        if (amplitudeId != null) params.addProperty("amplitude_id", amplitudeId);

        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        if (appsFlyerId != null) params.addProperty("app_flyer_id", appsFlyerId);

        String idfa = Amplitude.getInstance().getDeviceId();
        if (idfa != null) params.addProperty("idfa", idfa);

        params.addProperty("advertising_id", AppSettings.ADID(AppSettings.preferences(context)));

        params.addProperty("provider", taxiApp.provider);

        final AddressProvider locFrom = points.get(0);
        final AddressProvider locTo = points.get(1);

        // The full current locale string, region part included, is the fallback when a point has
        // no language of its own.
        final String currentLocaleString = Utility.getCurrentLocale(context).toString();

        final String localeFrom = locFrom.getLanguage();
        final String localeTo = locTo.getLanguage();

        params.addProperty("locale_from", localeFrom != null ? localeFrom : currentLocaleString);
        params.addProperty("locale_to", localeTo != null ? localeTo : currentLocaleString);

        // The orders endpoint is appended to the same base URL Retrofit was built with.
        metaOrderIdApi.getOrderId(HttpHelper.defaultHeaders(), HttpHelper.baseUrl(context) + "/api/metataxi/v1/orders", params).enqueue(orderIdCallback);
    }

    /**
     * Returns the live list, so callers that change it change the model's points.
     */
    public final ArrayList<AddressProvider> getPoints() {
        return points;
    }

    public Collection<TaxiApp> getTaxiApps() {
        return taxiApps;
    }

    /**
     * Keeps only the city's apps that are switched on in preferences; trimToSize drops the spare
     * capacity reserved for the full city list.
     */
    private ArrayList<TaxiApp> getPriceUrlAppMap() {
        final List<TaxiApp> taxiApps = CityManager.instance.getTaxiApps();
        final ArrayList<TaxiApp> filtered = new ArrayList<>(taxiApps.size());
        final SharedPreferences preferences = AppSettings.preferences(context);
        for (TaxiApp app : taxiApps) {
            if (AppSettings.isTaxiAppEnabled(preferences, app)) {
                filtered.add(app);
            }
        }
        filtered.trimToSize();
        return filtered;
    }

    /**
     * Sends one price request and always accounts for it in requestCount. It adds one up front,
     * and priceResponse or the catch below takes it away. Both points must be set with locations,
     * or the resulting exception lands in the catch.
     */
    private void requestPrice(final TaxiApp app) {
        try {

            requestCount++;

            final AddressProvider from = points.get(0);
            final AddressProvider to = points.get(1);
            final LatLng aLoc = from.getLocation();
            final LatLng bLoc = to.getLocation();

            final String fromAddress = fullAddress(from);
            final String toAddress = fullAddress(to);

            Log.e("PRICERESP", "%%%%%%%%%%    requestPrice  " + app.name + "     " + requestCount);
            Log.e("YANDEX", "taxiApp.provider  ?-  " + app.provider + "     -    " + CityManager.instance.isYandexClientBuiltIn());

            // Yandex is priced through the built-in client when available, otherwise through its
            // pricePath like any other app.
            if ("yandex".equals(app.provider) && CityManager.instance.isYandexClientBuiltIn()) {
                yandexPriceProvider.generateUserId(context);
                yandexPriceProvider.requestPrice(aLoc, bLoc, price -> {
                    // Only a positive price is logged and applied; anything else passes null for
                    // both arguments, which only reduces the count because a null app skips every
                    // use of the response.
                    if (price != null && price.price != null && price.price.getValue() > 0) {
                        priceParserLogger.log("partner2", price.price.getValue(), aLoc, bLoc, fromAddress, toAddress);
                        priceResponse(price, app);
                    } else {
                        priceResponse(null, null);
                    }
                });
            } else {
                // A malformed pricePath throws here and is handled by the catch.
                final URL url = new URL(app.pricePath);
                Log.e("YANDEX", "2..... <><><><><><><>   " + url);
                Log.e("YANDEX", "3..... <><><><><><><>    taxiApp.pricePath - " + app.pricePath);
                Log.e("YANDEX", "3..... <><><><><><><>    taxiApp.packageName - " + app.packageName);

                // Fallback locale is the first two letters, e.g. "ru_RU" gives "ru"; a locale
                // string shorter than two characters throws into the catch.
                String locale = Utility.getCurrentLocale(context).toString().substring(0, 2);

                final String localeFrom = from.getLanguage();
                final String localeTo = to.getLanguage();

                Map<String, String> headers = new HashMap<>();

                // The session token saved by refreshToken authorizes the request.
                headers.put("Authorization", "Bearer " + AppSettings.getSessionToken(AppSettings.preferences(context)));
                headers.put("User-Agent", "Sravni.Taxi Android 1.5.58");

                // Only the scheme, host and path of pricePath are carried over; any query string
                // or port in it is not copied. Coordinates here go as "latitude,longitude".
                Call<EstimatedPriceResponse> call = estimatedPriceApi.getEstimatedPrice(headers,
                        new HttpUrl.Builder()

                                .scheme(url.getProtocol())
                                .host(url.getHost())
                                .encodedPath(url.getPath())

                                .addQueryParameter("from", aLoc.latitude + "," + aLoc.longitude)
                                .addQueryParameter("to", bLoc.latitude + "," + bLoc.longitude)
                                .addQueryParameter("from_address", fromAddress)
                                .addQueryParameter("to_address", toAddress)
                                .addQueryParameter("locale_from", (localeFrom != null ? localeFrom : locale))
                                .addQueryParameter("installed", Utility.isPackageInstalled(context, app.packageName) ? "1" : "0")
                                .addQueryParameter("locale_to", (localeTo != null ? localeTo : locale))

                                .build());

                // Registered before enqueue so the callback can always find the app when the
                // answer arrives.
                calls.put(call, app);
                call.enqueue(priceCallback);
            }
        } catch (Exception e) {
            Log.e("RequestPr", "%%%%%%%%%%%%%%%%%%%%%%%%%  error by request price " + e);
            // Undoes this method's own increment, so a send that never happened does not hold the
            // round open.
            requestCount--;
            e.printStackTrace();
        }
    }

    /**
     * Only apps with a positive price or a hidden price are shown. The index passed to the
     * presenter is the app's place in the sorted set after insertion. Example: with prices 300 and
     * 500 shown, adding 400 gives index 1.
     */
    private void displayApp(TaxiApp taxiApp, int atPosition) {

        Log.e("PRICERESP", "~~~~~~~~~~~~ displayApp  if..." + (taxiApp.price.getValue() > 0) + "   " + (taxiApp.isPriceHidden));

        if (taxiApp.price.getValue() > 0 || taxiApp.isPriceHidden) {
            Log.e("PRICERESP", "~~~~~~~~~~~~ displayApp  " + (taxiApp.isPriceHidden));
            displaingApps.add(taxiApp);
            int i = -1;
            for(TaxiApp app : displaingApps) {
                i++;
                if(app == taxiApp) break;
            }
            Log.e("PRICERESP", "~~~~~~~~~~~~ displayApp  start presenter.priceResponse");
            presenter.priceResponse(taxiApp, i, atPosition);
        }
    }

    /**
     * Distances of 1000 m or more are shown in kilometres with two decimals, e.g. 1530 gives 1.53
     * with the default locale's decimal separator. Shorter ones are shown as whole metres, e.g.
     * 850.
     */
    @NonNull
    private String formattedDistance(int distanceInMeters) {

        return distanceInMeters >= 1000 ?
                String.format("%.2f км до машины", distanceInMeters / 1000.0) :
                String.format("%d м до машины", distanceInMeters);
    }

    /**
     * Joins locality and address line with ", "; either part may be missing. A line alone gives
     * just the line, and neither gives "".
     */
    @NonNull
    private String fullAddress(AddressProvider a) {
        final String addressName = a.getLocalityName(context);
        final String addressLine = a.getAddressLine(context);
        final StringBuilder builder = new StringBuilder();
        if (addressName != null && addressName.length() > 0)
            builder.append(addressName);
        if (addressLine != null && addressLine.length() > 0) {
            if (builder.length() > 0) builder.append(", ");
            builder.append(addressLine);
        }
        return builder.toString();
    }

    /**
     * Uses the street field of a stored Address, or of a Place's address. Other providers fall
     * back to their address line. Never returns null.
     */
    @NonNull
    private String street(@NonNull AddressProvider a) {
        final Address address;
        if (a instanceof Address) address = (Address) a;
        else if (a instanceof Place) address = ((Place) a).getAddress();
        else address = null;
        final String streetName = address == null ? a.getAddressLine(context) : address.street;
        return streetName != null ? streetName : "";
    }

    /**
     * Only Address and Place carry a house number; every other provider gives "".
     */
    @NonNull
    private String house(@NonNull AddressProvider a) {
        final Address address;
        if (a instanceof Address) address = (Address) a;
        else if (a instanceof Place) address = ((Place) a).getAddress();
        else address = null;
        final String house = address == null ? null : address.house;
        return house != null ? house : "";
    }

    /**
     * Builds the address fields for one point, prefixed "from_" when isA is true and "to_"
     * otherwise. All seven prefixed keys are always present, with "" for missing values; the bare
     * "from"/"to" key is added only when the point has a location.
     */
    @NonNull
    private Map<String, String> addressProperties(TaxiApp app, AddressProvider a, boolean isA) {

        HashMap<String, String> params = new HashMap<>();

        final LatLng latLng = a.getLocation();
        if (latLng != null) {
            // Coordinates go as "longitude,latitude", the reverse of the order used in price
            // queries.
            params.put(isA ? "from" : "to", latLng.longitude + "," + latLng.latitude);
        }

        final String pattern = isA ? "from_%s" : "to_%s";

        String addressName;
        String cityName;
        String street;
        String house;
        String stationId;
        String airportId;
        // Metadata saved by priceResponse for a rutaxi app takes precedence over the point's own
        // fields.
        Object addressMeta = app.metaData.get(isA ? "rutaxi_from" : "rutaxi_to");

        if (addressMeta instanceof AddressRutaxi) {
            final AddressRutaxi address = (AddressRutaxi) addressMeta;
            addressName = address.street;
            cityName = address.city;
            // The street key carries the rutaxi street id, while the address key carries the
            // street name.
            street = "" + address.streetId;
            house = address.house;
            stationId = null;
            airportId = null;
        } else {
            // Address, Place and FavoriteAddress all resolve to an Address; airports and railway
            // stations are described only by their ids.
            final Address address;
            if (a instanceof Address) address = (Address) a;
            else if (a instanceof Place) address = ((Place) a).getAddress();
            else if (a instanceof FavoriteAddress) address = ((FavoriteAddress) a).getAddress();
            else address = null;
            if (address == null) {
                if (a instanceof AirPort) {
                    AirPort airPort = (AirPort) a;
                    addressName = airPort.getAddressLine(context);
                    cityName = null;
                    street = null;
                    house = null;
                    stationId = null;
                    airportId = "" + airPort.id;
                } else if (a instanceof RailwayStation) {
                    RailwayStation railwayStation = (RailwayStation) a;
                    addressName = null;
                    cityName = null;
                    street = null;
                    house = null;
                    stationId = "" + railwayStation.id;
                    airportId = null;
                } else {
                    addressName = null;
                    cityName = null;
                    street = null;
                    house = null;
                    stationId = null;
                    airportId = null;
                }
            } else {
                addressName = address.getAddressLine(context);
                cityName = address.localityName;
                street = address.street;
                house = address.house;
                stationId = null;
                airportId = null;
            }
        }

        params.put(String.format(pattern, "address"), addressName != null ? addressName : "");
        params.put(String.format(pattern, "city"), cityName != null ? cityName : "");
        params.put(String.format(pattern, "street"), street != null ? street : "");
        params.put(String.format(pattern, "house"), house != null ? house : "");
        params.put(String.format(pattern, "station"), stationId != null ? stationId : "");
        params.put(String.format(pattern, "airport"), airportId != null ? airportId : "");
        // The terminal is always sent empty.
        params.put(String.format(pattern, "terminal"), "");

        return params;
    }

    public Set<TaxiApp> getDisplaingApps() {
        return displaingApps;
    }

    /**
     * Ends one pending request. For a known app it copies the estimate into the app, rebuilds its
     * metadata and shows it. In every case it then lowers requestCount and, at zero or below,
     * finishes the round. A null taxiApp means nothing to show, only the count to lower.
     */
    private void priceResponse(@NonNull EstimatedPriceResponse priceResponse, @Nullable TaxiApp taxiApp) {
        // A destroyed model still hands its answer back to the shared count.
        if (context == null) {
            requestCount--;
            return;
        }

        if (taxiApp != null) {
            Log.e("PRICERESP", "%%%%%%%%%%    priceResp. taxiApp  " + taxiApp.name + "     " + requestCount);
            taxiApp.isPriceHidden = priceResponse.isPriceHidden;
            taxiApp.price = priceResponse.price;
            taxiApp.distanceInMeters = priceResponse.distanceInMeters;
            // info holds the distance text only when the answer carries a distance.
            taxiApp.info = priceResponse.distanceInMeters > 0 ? formattedDistance(priceResponse.distanceInMeters) : null;

            final HashMap<String, Object> meta = taxiApp.metaData;

            // Cleared first so metadata from an earlier round cannot leak into the next order
            // request.
            meta.clear();

            if ("rutaxi".equals(taxiApp.provider)) {
                meta.put("rutaxi_from", priceResponse.from);
                meta.put("rutaxi_to", priceResponse.to);
            } else if ("uber".equals(taxiApp.provider) || "gett".equals(taxiApp.provider)) {
                meta.put("product_id", priceResponse.productId);
            }

            // Stored for every provider, even when the answer has no calculation id.
            meta.put("id_calculation", priceResponse.calculationId);

            Log.e("PRICERESP", "~~~~~~~~~~~~ priceResp. start displayApp  ");

            // The current requestCount, still including this answer, is what the presenter
            // receives as the position.
            displayApp(taxiApp, requestCount);
        }

        requestCount--;

        // At zero or below, the round is over: the refresh time is stamped and the presenter told.
        if (requestCount <= 0) {
            lastRefreshing = Calendar.getInstance().getTimeInMillis();

            presenter.allRequestsComplete();

            // shows the alert shortly afterwards if no prices arrived
            new CountDownTimer(800, 200) {

                public void onTick(long millisUntilFinished) {
                    // not implemented
                }

                public void onFinish() {
                    Log.e("PRICERESP", "~~~~~~~~~~~~ requestCount  " + requestCount + "     displaingApps.size() - " + displaingApps.size());
                    // Checked again after the delay because a new round or late results may have
                    // arrived meanwhile.
                    if (requestCount <= 0 && displaingApps.size() <= 0) {
                        noProvidersAlert();
                    }

                }
            }.start();
        }
    }

    /**
     * Does nothing once the model is destroyed, since an alert needs the context.
     */
    public void noProvidersAlert() {
        if (context != null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(context);

            ad.setTitle(R.string.app_name);
            ad.setMessage(R.string.activity_route_no_operators);
            ad.setPositiveButton(R.string.ok, (dialog, arg1) -> {
            });
            ad.create().show();
        }
    }
}
