/*
 * Serves as the data layer behind the address picker. At construction it loads the recent
 * non-favorite addresses and the favorite addresses from the greenDAO session. It then runs
 * asynchronous searches and place-detail lookups against the Google Places, Yandex geocoder and
 * 2GIS endpoints through Retrofit. Each public request method first calls
 * presenter.requestInProgress and hands results back through the presenter's callbacks, which are
 * usually followed by requestCompleted. Rejected responses are logged to Amplitude as
 * "error_places_search" events tagged with the geocoder name. destroy is meant to be the last
 * call: it cancels pending calls, drops the context and trims stored history to ten non-favorite
 * addresses.
 */
package me.bradazo.Screens.AddressPicker.AddressMenu.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.annimon.stream.Stream;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bradazo.Models.Address;
import me.bradazo.Models.AddressDao;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.FavoriteAddress;
import me.bradazo.Models.FavoriteAddressDao;
import me.bradazo.Models.Place;
import me.bradazo.Models.PlaceDao;
import me.bradazo.Models.ToGisAdmDiv;
import me.bradazo.Models.ToGisItem;
import me.bradazo.MyApplication;
import me.bradazo.R;
import me.bradazo.Screens.AddressPicker.AddressMenu.presenter.AddressMenuModelPresenter;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.CustomTypes;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.GooglePlacesAPI;
import me.bradazo.tools.Http.Requests.ReverseGeocodingAPI;
import me.bradazo.tools.Http.Responses.GoogleTextSearchBaseResponse;
import me.bradazo.tools.Http.Responses.GoogleTextSearchResponse;
import me.bradazo.tools.HttpLogger;
import me.bradazo.tools.Utility;
import me.bradazo.network.response.Base2GisResponse;
import me.bradazo.network.response.YandexGeoResponse;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * getHttpClient comes from HttpLogger, and the client it returns is shared by both Retrofit
 * instances below.
 */
public class AddressMenuModel extends HttpLogger {
    private final String AUTOCOMPLETE_REQUEST_TAG = "autocomplete_request_tag";

    /**
     * Set to null by destroy; the Yandex search and the second step of requestPlace check for null
     * before using it.
     */
    private Context context;

    /**
     * Both Retrofit builders use this one client, so the cancelAll in destroy stops every pending
     * request this model started.
     */
    private final OkHttpClient okHttpClient;
    private final AddressDao addressDao;
    private final FavoriteAddressDao favoritesDao;

    /**
     * Besides the Google Places calls, this interface also carries the 2GIS search and details
     * requests made below.
     */
    private GooglePlacesAPI googlePlacesApi;
    /**
     * Built on retrofitYandex, whose base URL comes from HttpHelper.baseUrl(context) rather than a
     * fixed host.
     */
    private ReverseGeocodingAPI yandexPlacesApi;
    private final GoogleApiClient googleApiClient;

    private final Retrofit retrofitGoogle;
    private final Retrofit retrofitYandex;

    private LocationManager locationManager;

    /**
     * Snapshot built once in the constructor, holding up to ten entries, newest address id first;
     * it is not refreshed when the database changes later.
     */
    private final List<AddressProvider> lastAddresses;
    /**
     * Only favorites that reference an address, ordered by creation time, oldest first.
     */
    private final List<FavoriteAddress> favoriteAddresses;
    public FavoriteAddress favoriteAddress;

    private AddressMenuModelPresenter presenter;

    public AddressMenuModel(Context context, AddressMenuModelPresenter presenter) {
        this.okHttpClient = getHttpClient();
        this.addressDao = MyApplication.getDaoSession().getAddressDao();
        this.favoritesDao = MyApplication.getDaoSession().getFavoriteAddressDao();
        this.context = context;
        this.presenter = presenter;

        // The custom Gson deserializers turn the raw Places JSON into a status-bearing
        // GoogleTextSearchBaseResponse, lists of GoogleTextSearchResponse, Address and Place
        // objects.
        retrofitGoogle = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://maps.googleapis.com/maps/api/place/")
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder()
                                .registerTypeAdapter(GoogleTextSearchBaseResponse.class, new GoogleTextSearchBaseResponse.Deserializer())
                                .registerTypeAdapter(CustomTypes.ListOf_GoogleTextSearchResponse, new GoogleTextSearchResponse.Deserializer())
                                .registerTypeAdapter(Address.class, new Address.DeserializerByComponents())
                                .registerTypeAdapter(Place.class, new Place.Deserializer())
                                .create()
                ))
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        retrofitYandex = new Retrofit.Builder()
                .baseUrl(HttpHelper.baseUrl(context))
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();

        googlePlacesApi = retrofitGoogle.create(GooglePlacesAPI.class);
        yandexPlacesApi = retrofitYandex.create(ReverseGeocodingAPI.class);

        PlaceDao placeDao = MyApplication.getDaoSession().getPlaceDao();

        // Takes the ten highest-id non-favorite addresses and replaces each with the Place row
        // that points at it, if there is one, so callers get a List of AddressProvider holding
        // either type.
        lastAddresses = Stream.of(
                addressDao.queryBuilder()
                        .where(AddressDao.Properties.IsFavorite.eq(false))
                        .orderDesc(AddressDao.Properties.Id)
                        .distinct()
                        .limit(10)
                        .list()
        )
                .map(address -> {
                    // uniqueOrThrow raises DaoException when no Place references this address, and
                    // greenDAO's unique lookup also fails on more than one match.
                    try {
                        return (AddressProvider) placeDao.queryBuilder()
                                .where(PlaceDao.Properties.AddressId.eq(address.getId()))
                                .uniqueOrThrow();
                    } catch (DaoException e) {
                        // Falls back to the bare Address so that every history row still yields
                        // one entry.
                        return address;
                    }
                })
                .toList();

        favoriteAddresses = favoritesDao
                .queryBuilder()
                .where(FavoriteAddressDao.Properties.AddressId.isNotNull())
                .orderAsc(FavoriteAddressDao.Properties.CreatedAt)
                .distinct()
                .list();

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    /**
     * Call when the screen is torn down; after this the model should not be reused, because its
     * context is gone.
     */
    public void destroy() {
        // Callbacks of the cancelled calls check call.isCanceled() and return early, so the
        // presenter is not updated after teardown.
        okHttpClient.dispatcher().cancelAll();
        context = null;

        // Counts non-favorite rows beyond ten. For example, 14 stored rows give 4, while 10 or
        // fewer give zero or less and nothing is deleted.
        int excessCount =
                (int) addressDao
                        .queryBuilder()
                        .where(AddressDao.Properties.IsFavorite.eq(false))
                        .distinct()
                        .count()
                        - 10;

        if (excessCount > 0) {
            // Ascending id with limit(excessCount) deletes the oldest rows first. This keeps the
            // same ten newest that the constructor loads.
            addressDao.deleteInTx(
                    addressDao
                            .queryBuilder()
                            .where(AddressDao.Properties.IsFavorite.eq(false))
                            .distinct()
                            .orderAsc(AddressDao.Properties.Id)
                            .limit(excessCount)
                            .list()
            );
        }
    }

    /**
     * Returns the list built in the constructor itself, not a copy.
     */
    public List<AddressProvider> getLastAddresses() {
        return lastAddresses;
    }

    public List<FavoriteAddress> getFavoriteAddresses() {
        return favoriteAddresses;
    }

    //яндекс
    public void requestPlacesYandex(String query, @Nullable final LatLng mapCenter) {
        // Builds a Yandex geocode request biased toward the device's last known location when it
        // can be read; mapCenter is accepted but not used by this path.
        presenter.requestInProgress();

        Location bestLocation = null;

        // With no context, for instance after destroy, the request goes out without a location
        // bias.
        if (context != null) {
            // Get the location manager
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Both fine and coarse permission must be granted. GPS is tried first, then the
            // network provider, and the result can still be null.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                bestLocation = location;
            }
        }

        String spn = null, ll = null;
        if (bestLocation != null) {
            // ll puts longitude first, the reverse of the latitude-first "location" parameter
            // built for Google below.
            ll = bestLocation.getLongitude() + "," + bestLocation.getLatitude();
            // spn is a fixed span that is sent only together with ll.
            spn = "3.2051282051282,4.4883303411131";
        }

        Map<String, String> parameters = new HashMap<>();
        parameters.put("geocode", query.trim());
        // The lang parameter is added only when a context exists and a locale can be resolved;
        // otherwise it is left out.
        if (context != null && Utility.getCurrentLocale(context) != null)
            parameters.put("lang", Utility.getCurrentLocale(context).toString());
        parameters.put("format", "json");
        // The apikey parameter is omitted when CityManager has no Yandex key.
        if (CityManager.instance.getYandexApiKey() != null)
            parameters.put("apikey", CityManager.instance.getYandexApiKey());
        if (bestLocation != null) {
            parameters.put("ll", ll);
            parameters.put("spn", spn);
        }

        yandexPlacesApi.getAddresses(parameters).enqueue(new Callback<YandexGeoResponse>() {
            @Override
            public void onResponse(Call<YandexGeoResponse> call, Response<YandexGeoResponse> response) {

                // Ignores responses from calls cancelled by destroy, which also skips
                // requestCompleted.
                if (call.isCanceled()) {
                    return;
                }

                // For a non-200 response, the error body text is read (null if reading fails) and
                // sent to Amplitude; requestCompleted still runs below.
                if (response.code() != 200) {
                    String errorMessage = null;
                    try {
                        errorMessage = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    sendAmplitudeEventBadYandexRequest(response.code(), errorMessage);
                } else {

                    YandexGeoResponse resp = response.body();

                    Log.e("AddressMenuModel", "requestPlacesYandex(...)  resp - " + resp);

                    if (resp != null) {
                        Log.e("AddressMenuModel", "requestPlacesYandex(...)  resp.getError() - " + resp.getError());

                        // Results go to the presenter only when the body carries no error. A
                        // NullPointerException from a missing nested response or collection is
                        // caught and printed, so the presenter gets no results for that request.
                        if (resp.getError() == null) {
                            try {
                                presenter.autocompleteYandexPlacesResponse(resp.getResponse().getGeoObjectCollection());
                            } catch (NullPointerException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

                // Reached by every non-cancelled response, whether it succeeded or not, so the
                // presenter's progress state is always cleared.
                presenter.requestCompleted();

            }

            @Override
            public void onFailure(Call<YandexGeoResponse> call, Throwable t) {
                // Transport failures, including cancelled calls, only log the reason and then end
                // the progress state.
                Log.e("GooglePlacesError", "Reason: " + t.getLocalizedMessage());
                presenter.requestCompleted();
            }
        });

    }

    /**
     * Runs a Google text search using the current key from CityManager. When a key hits its quota
     * or is denied, the callback removes it and calls this method again, which reads the next key
     * and stops with a toast once the key is blank.
     */
    public void requestPlacesGoogle(String query, @Nullable final LatLng mapCenter) {
        presenter.requestInProgress();
        final String apiKey = CityManager.instance.getGooglePlacesApiKey();

        // A blank key returns right after the toast, without sending any request.
        if (apiKey.trim().length() == 0) {
            Toast.makeText(context, context.getString(R.string.no_google_api_keys), Toast.LENGTH_SHORT).show();
            return;
        }

        requestPlacesGoogle(query, mapCenter, apiKey, new Callback<GoogleTextSearchBaseResponse>() {
            @Override
            public void onResponse(Call<GoogleTextSearchBaseResponse> call, Response<GoogleTextSearchBaseResponse> response) {
                // Skips results from calls cancelled by destroy.
                if (call.isCanceled())
                    return;

                GoogleTextSearchBaseResponse googleTextSearchBaseResponse = response.body();
                if (googleTextSearchBaseResponse != null) {
                    switch (googleTextSearchBaseResponse.status) {
                        case OK:
                            // Only an OK status delivers results and ends the progress state.
                            presenter.autocompletePlacesResponse(googleTextSearchBaseResponse.textSearchResponses);
                            presenter.requestCompleted();
                            break;
                        case OVER_QUERY_LIMIT:
                            // Drops the exhausted key so the retry below picks up a different one
                            // from CityManager.
                            CityManager.instance.removeGoogleApiKey(apiKey);
                            requestPlacesGoogle(query, mapCenter);
                            break;
                        case REQUEST_DENIED:
                            // A denied key is also removed, and the denial is reported to
                            // Amplitude before the retry.
                            CityManager.instance.removeGoogleApiKey(apiKey);
                            sendAmplitudeEventBadGoogleRequest(apiKey, googleTextSearchBaseResponse);
                            requestPlacesGoogle(query, mapCenter);
                            break;
                        // Other statuses are only reported to Amplitude.
                        default:
                            sendAmplitudeEventBadGoogleRequest(apiKey, googleTextSearchBaseResponse);
                    }
                } else {
                    // A response whose body could not be parsed starts a new search with whatever
                    // key CityManager now returns; no key was removed on this branch.
                    requestPlacesGoogle(query, mapCenter);
                }
            }

            @Override
            public void onFailure(Call<GoogleTextSearchBaseResponse> call, Throwable t) {
                Log.d("GooglePlacesError", "Reason: " + t.getLocalizedMessage());
                presenter.requestCompleted();
            }
        });
    }

    /**
     * Assembles the text-search query string, restricted to addresses and signed with the given
     * key. When a map center is known, results are biased within 50000 meters of it, which is the
     * Places API radius unit.
     */
    private void requestPlacesGoogle(String query, @Nullable final LatLng mapCenter, String apiKey, Callback<GoogleTextSearchBaseResponse> callback) {
        final Map<String, String> parameters = new HashMap<>();
        parameters.put("query", query.trim());
        parameters.put("type", "address");
        parameters.put("key", apiKey);
        if (mapCenter != null) {
            // latitude comes first here, for example "55.75,37.61".
            parameters.put("location", mapCenter.latitude + "," + mapCenter.longitude);
            parameters.put("radius", "50000");
        }
        // language is added only when the current locale resolves.
        if (Utility.getCurrentLocale(context) != null)
            parameters.put("language", Utility.getCurrentLocale(context).toString());

        googlePlacesApi.getPlaceList(parameters).enqueue(callback);
    }

    /**
     * Fetches place details in two steps: a test call parsed as GoogleTextSearchBaseResponse only
     * to read the status, then the real call parsed as Place. Quota and denial statuses remove the
     * key, log the event and restart the whole lookup with the next key.
     */
    public void requestPlace(String placeId) {

        presenter.requestInProgress();

        final String apiKey = CityManager.instance.getGooglePlacesApiKey();

        if (apiKey.trim().length() == 0) {
            Toast.makeText(context, context.getString(R.string.no_google_api_keys), Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the search path, the locale here is used without a null check.
        String language = Utility.getCurrentLocale(context).toString();
        googlePlacesApi.getPlaceDetailsTest(placeId, language, apiKey).enqueue(new Callback<GoogleTextSearchBaseResponse>() {
            @Override
            public void onResponse(Call<GoogleTextSearchBaseResponse> callTest, Response<GoogleTextSearchBaseResponse> responseTest) {
                GoogleTextSearchBaseResponse googleTextSearchBaseResponse = responseTest.body();
                // A null test body skips the status check and goes on to the real details request.
                if (googleTextSearchBaseResponse != null) {
                    switch (googleTextSearchBaseResponse.status) {
                        case OK:
                            // OK breaks out of the switch so execution continues to the second
                            // request.
                            break;
                        case OVER_QUERY_LIMIT:
                        case REQUEST_DENIED:
                            CityManager.instance.removeGoogleApiKey(apiKey);
                            sendAmplitudeEventBadGoogleRequest(apiKey, googleTextSearchBaseResponse);
                            requestPlace(placeId);
                            return;
                        default:
                            sendAmplitudeEventBadGoogleRequest(apiKey, googleTextSearchBaseResponse);
                            presenter.requestCompleted();
                            return;
                    }
                }

                // Stops before the second request if the call was cancelled or destroy has already
                // cleared the context.
                if (callTest.isCanceled()) {
                    return;
                } else if (context == null) {
                    return;
                }

                // The locale is read again here because the context may have changed while the
                // test call was in flight.
                String language = Utility.getCurrentLocale(context).toString();
                googlePlacesApi.getPlaceDetails(placeId, language, apiKey).enqueue(new Callback<Place>() {
                    @Override
                    public void onResponse(Call<Place> call, Response<Place> response) {
                        if (call.isCanceled()) {
                            return;
                        }

                        Place place = response.body();
                        if (place != null) {
                            // Stores the first two characters of the locale string, so "ru_RU"
                            // becomes "ru".
                            place.setLanguage(Utility.getCurrentLocale(context).toString().substring(0, 2));
                            presenter.addressResponse(place);
                        }
                        // Runs even when the body is null, so the progress state is cleared
                        // without an address.
                        presenter.requestCompleted();
                    }

                    @Override
                    public void onFailure(Call<Place> call, Throwable t) {
                        Log.e("GooglePlaceDetailsError", "Reason: " + t.getLocalizedMessage());
                        presenter.requestCompleted();
                    }
                });
            }

            @Override
            public void onFailure(Call<GoogleTextSearchBaseResponse> call, Throwable t) {
                Log.e("GooglePlaceDetailsError", "Reason: " + t.getLocalizedMessage());
                presenter.requestCompleted();
            }
        });
    }

    /**
     * Sends the trimmed query to the 2GIS search, scoped by the region id from CityManager and
     * signed with the key from string resources, and routes the items to the presenter.
     */
    public void requestPlaces2Gis(String query, @Nullable final LatLng mapCenter) {
        presenter.requestInProgress();

        final Map<String, String> parameters = new HashMap<>();
        parameters.put("q", query.trim());
        parameters.put("locale", Utility.getCurrentLocale(context).toString());
        parameters.put("region_id", CityManager.instance.getToGisRegion());
        parameters.put("key", context.getString(R.string.togis_key));

        googlePlacesApi.getPlaceListGis(parameters).enqueue(new Callback<Base2GisResponse>() {
            @Override
            public void onResponse(Call<Base2GisResponse> call, Response<Base2GisResponse> response) {
                if (call.isCanceled())
                    return;

                Base2GisResponse base2GisResponse = response.body();
                if (base2GisResponse != null) {
                    // Branches on the meta code in the response body, not the HTTP status. Code
                    // 200 delivers items; 404 does nothing more.
                    switch (base2GisResponse.getMeta().getCode()) {
                        case 200:
                            presenter.autocomplete2GisPlacesResponse(base2GisResponse.getResult().getItems());
                            presenter.requestCompleted();
                            break;
                        case 404:
                            break;
                        default:
                            // Any other code shows the no_google_api_keys toast and reports the
                            // response to Amplitude.
                            Toast.makeText(context, context.getString(R.string.no_google_api_keys), Toast.LENGTH_SHORT).show();
                            sendAmplitudeEventBad2GisRequest(base2GisResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<Base2GisResponse> call, Throwable t) {
                Log.d("GooglePlacesError", "Reason: " + t.getLocalizedMessage());
                presenter.requestCompleted();
            }
        });
    }

    /**
     * Requests 2GIS details for one id. fields asks only for the geometry, address and
     * administrative divisions that convert2GisItemToPlace and getLocalityFrom2Gis read.
     */
    public void requestPlace2Gis(String placeId) {

        presenter.requestInProgress();

        final Map<String, String> parameters = new HashMap<>();
        parameters.put("id", placeId);
        parameters.put("locale", Utility.getCurrentLocale(context).toString());
        parameters.put("fields", "items.geometry.selection,items.address,items.adm_div");
        parameters.put("key", context.getString(R.string.togis_key));

        googlePlacesApi.getPlaceDetailsGis(parameters).enqueue(new Callback<Base2GisResponse>() {
            @Override
            public void onResponse(Call<Base2GisResponse> call, Response<Base2GisResponse> response) {
                if (call.isCanceled())
                    return;

                Base2GisResponse base2GisResponse = response.body();
                if (base2GisResponse != null) {
                    switch (base2GisResponse.getMeta().getCode()) {
                        case 200:
                            // Only the first returned item is used. Its converted Place gets a
                            // locality built from its adm_div entries.
                            Place place = convert2GisItemToPlace(base2GisResponse.getResult().getItems().get(0));
                            String localityName = getLocalityFrom2Gis(base2GisResponse.getResult().getItems().get(0));
                            // An empty string is non-null, so it still replaces the locality.
                            if (localityName != null)
                                place.getAddress().localityName = localityName;
                            // Any failure while deriving the two-letter language is swallowed, and
                            // the Place is then sent without a language.
                            try {
                                place.setLanguage(Utility.getCurrentLocale(context).toString().substring(0, 2));
                            } catch (Exception ex) {
                            }
                            presenter.addressResponse(place);
                            presenter.requestCompleted();
                            break;
                        case 404:
                            break;
                        default:
                            Toast.makeText(context, context.getString(R.string.no_google_api_keys), Toast.LENGTH_SHORT).show();
                            sendAmplitudeEventBad2GisRequest(base2GisResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<Base2GisResponse> call, Throwable t) {
                Log.d("GooglePlacesError", "Reason: " + t.getLocalizedMessage());
                presenter.requestCompleted();
            }
        });
    }

    /**
     * Joins the region names, then the city names, separated by ", ". For example, region "A" and
     * city "B" give "A, B". A city equal to the region text is skipped, so region "M" with city
     * "M" gives "M". A null or empty adm_div yields null, while a list with no region or city
     * entries yields "".
     */
    private String getLocalityFrom2Gis(ToGisItem item) {
        String localityName = null;

        if (item.getAdm_div() != null && item.getAdm_div().size() > 0) {
            StringBuffer names = new StringBuffer();
            // Several region entries are appended with no separator between them.
            for (ToGisAdmDiv admDiv : item.adm_div) {
                if (admDiv.getType().equals("region"))
                    names.append(admDiv.getName());
            }
            for (ToGisAdmDiv admDiv : item.adm_div) {
                // The city is compared with the whole region text built so far, not with each
                // region name separately.
                if (admDiv.getType().equals("city") && !admDiv.getName().equals(names.toString())) {
                    if (names.length() > 0)
                        names.append(", ");
                    names.append(admDiv.getName());
                }
            }
            localityName = names.toString();
        }

        return localityName;
    }

    /**
     * Builds a Place from a 2GIS item. The street and house number come from the first address
     * component. Without components, the item name serves as the street and the number is null.
     * Coordinates come from the item's geometry.
     */
    private Place convert2GisItemToPlace(ToGisItem toGisItem) {
        Address address;
        String title = toGisItem.getName();
        String streetName = (toGisItem.getAddress() != null && toGisItem.getAddress().getComponents() != null && toGisItem.getAddress().getComponents().size() > 0)
                ? toGisItem.getAddress().getComponents().get(0).getStreet() : toGisItem.getName();
        String streetNumber = (toGisItem.getAddress() != null && toGisItem.getAddress().getComponents() != null && toGisItem.getAddress().getComponents().size() > 0)
                ? toGisItem.getAddress().getComponents().get(0).getNumber() : null;
        LatLng latLng = new LatLng(toGisItem.getGeometry().getLatitude(), toGisItem.getGeometry().getLongitude());
        address = new Address(title, streetName, streetNumber, latLng, false, null);

        // The Place takes the 2GIS id and name, and null is passed as its third argument.
        return new Place(toGisItem.getId(), toGisItem.getName(), null, address);
    }

    /**
     * A null error text is recorded as "some error". The api_key field is added only while
     * CityManager.instance exists.
     */
    public void sendAmplitudeEventBadYandexRequest(int errorCode, String errorText) {
        Log.e("AddressMenuModel", "sendAmplitudeEventBadYandexRequest(...)  Event error_places_search to amplitude");

        JSONObject params = new JSONObject();
        try {
            params.put("geocoder", "yandex");
            params.put("error_code", errorCode);
            params.put("error_message", errorText == null ? "some error" : errorText);
            if (CityManager.instance != null)
                params.put("api_key", CityManager.instance.getYandexApiKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        sendAmplitudeEventBadRequest(params);
    }

    /**
     * Reads the status from the response, so a non-null response is required. With org.json,
     * putting a null errorMessage leaves the key out instead of storing null.
     */
    public void sendAmplitudeEventBadGoogleRequest(String apiKey, GoogleTextSearchBaseResponse googleTextSearchBaseResponse) {
        Log.e("AddressMenuModel", "sendAmplitudeEventBadGoogleRequest(...)  Event error_places_search to amplitude");

        JSONObject params = new JSONObject();
        try {

            params.put("geocoder", "google");
            params.put("error_code", googleTextSearchBaseResponse.status.getValue());
            params.put("error_message", googleTextSearchBaseResponse.errorMessage);
            params.put("api_key", apiKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        sendAmplitudeEventBadRequest(params);
    }

    /**
     * The key reported here is the one from string resources, added only while the context is
     * still set.
     */
    public void sendAmplitudeEventBad2GisRequest(Base2GisResponse base2GisResponse) {
        Log.e("AddressMenuModel", "sendAmplitudeEventBad2GisRequest(...)  Event error_places_search to amplitude");

        JSONObject params = new JSONObject();
        try {

            params.put("geocoder", "2gis");
            params.put("error_code", base2GisResponse.getErrorCode());
            params.put("error_message", base2GisResponse.getErrorMessage());
            if (context != null)
                params.put("api_key", context.getString((R.string.togis_key)));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        sendAmplitudeEventBadRequest(params);
    }

    /**
     * All three geocoders share this event name, and the "geocoder" field tells them apart. A null
     * params object logs nothing.
     */
    public void sendAmplitudeEventBadRequest(JSONObject params) {
        if (params != null) {
            Amplitude.getInstance().logEvent("error_places_search", params);
        }
    }
}
