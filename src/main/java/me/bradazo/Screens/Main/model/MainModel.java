/*
 * Tracks the device location and turns points into addresses for the main screen's presenter. A
 * Play services client connected in onStart starts fused location updates, and fixes that moved at
 * least 10 metres are stored and reported through userLocationChanged. Reverse geocoding runs over
 * Retrofit with Yandex or Google, as CityManager chooses, or through 2GIS in two steps: a search
 * near the point, then a detail lookup. A resolved address updates city and currentAddress, an
 * airport containing the point takes its place, and both go to the presenter. Call failures are
 * reported as no connection or unknown errors.
 */
package me.bradazo.Screens.Main.model;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import me.bradazo.BaseActivity;
import me.bradazo.Models.Address;
import me.bradazo.Models.AddressProvider;
import me.bradazo.Models.AirPort;
import me.bradazo.Models.City;
import me.bradazo.Models.ToGisAdmDiv;
import me.bradazo.Models.ToGisItem;
import me.bradazo.R;
import me.bradazo.Screens.Main.presenter.MainModelPresenter;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.ReverseGeocodingAPI;
import me.bradazo.tools.HttpLogger;
import me.bradazo.tools.Reachability;
import me.bradazo.tools.Utility;
import me.bradazo.network.response.Base2GisResponse;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainModel extends HttpLogger implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final String ADDRESS_REQUEST_TAG = "address_request_tag";

    /**
     * Both geocoders share the same base URL and HTTP client; they differ only in the Gson
     * adapters used to parse Address results.
     */
    private final ReverseGeocodingAPI geocoderGoogle;
    private final ReverseGeocodingAPI geocoderYandex;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofitGoogle;
    private final Retrofit retrofitYandex;
    private final Context context;

    //State
    public Location myLocation;
    /**
     * Last resolved address or airport; a lookup with no results keeps this value and sends it to
     * the presenter again.
     */
    public AddressProvider currentAddress;
    private GoogleApiClient googleApiClient;

    // city
    public City city;

    // location
    public LatLng lastLocation;

    //Presenter
    private MainModelPresenter presenter;


    /**
     * Clears the location state and drops the API client, so call it after onStop: onStart, onStop
     * and startLocationUpdates all use the client. currentAddress is kept.
     */
    public void destroy() {
        this.lastLocation = null;
        this.myLocation = null;
        this.city = null;
        this.googleApiClient = null;
    }

    public MainModel(Context context, MainModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        okHttpClient = getHttpClient();
        // The Google converter registers adapters for both Address and Address[]; the 2GIS
        // requests also go through this instance.
        retrofitGoogle = new Retrofit.Builder()
                .baseUrl(HttpHelper.baseUrl(context))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Address.class,new Address.DeserializerByComponents())
                        .registerTypeAdapter(Address[].class, new Address.DeserializerGoogle())
                        .create())).build();
        // The Yandex converter registers only an Address[] adapter.
        retrofitYandex = new Retrofit.Builder()
                .baseUrl(HttpHelper.baseUrl(context))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapter(Address[].class,new Address.DeserializerYandex()).create())).build();

        geocoderGoogle = retrofitGoogle.create(ReverseGeocodingAPI.class);
        geocoderYandex = retrofitYandex.create(ReverseGeocodingAPI.class);
        // Only built here; the connection starts in onStart, and its callbacks and location
        // updates arrive on this object.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();

    }

    /**
     * A successful connection leads to onConnected, which starts location updates.
     */
    public void onStart(Context context) {
        googleApiClient.connect();
    }

    public void onStop(Context context) {
        googleApiClient.disconnect();
    }

    @Nullable
    public final LatLng getCurrentLocation() {
        // Builds a new LatLng on every call, or returns null until the first fix has been
        // accepted.
        return this.myLocation == null ? null : new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
    }

    public void startLocationUpdates() {
        // Does nothing while disconnected; onConnected calls it again once the client connects.
        if (googleApiClient.isConnected()) {
            try {
                // High accuracy, with a fix requested about every 5 seconds.
                LocationRequest locationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(5000); // milliseconds

                Location lastLocation = LocationServices
                        .FusedLocationApi
                        .getLastLocation(googleApiClient);

                // Sends the last known fix first so the presenter gets a position before the first
                // update arrives; a null last location is ignored by onLocationChanged.
                this.onLocationChanged(lastLocation);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch (SecurityException se) {

            }
        }
    }

    public void requestAddress(@NonNull final LatLng location) {
        // Any geocoder setting other than Yandex uses Google; each branch builds a full query URL
        // and enqueues an asynchronous call handled by the shared callback.
        if (CityManager.instance.getGeocoder() == CityManager.Geocoder.Yandex) {
            String q = "https://geocode-maps.yandex.ru/1.x/?" + yandexGeocodeQuery(location);
            Callback<Address[]> cb = callback(CityManager.Geocoder.Yandex, location);
            geocoderYandex.getAddresses(q).enqueue(cb);
        } else {
            String q = "https://maps.googleapis.com/maps/api/geocode/json?" + googleGeocodeQuery(location);
            Callback<Address[]> cb = callback(CityManager.Geocoder.Google, location);
            geocoderGoogle.getAddresses(q).enqueue(cb);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        this.startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Removes updates only while the client still reports being connected.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes, such as a missing last known location, are ignored.
        if (location != null) {
            // Example: with no stored fix, the first one is always taken; a fix 4 m from the
            // stored one is dropped, while one 12 m away replaces it and is reported.
            if (this.myLocation == null || this.myLocation.distanceTo(location) >= 10.0f) {
                this.myLocation = location;
                this.presenter.userLocationChanged(new LatLng(this.myLocation.getLatitude(), this.myLocation.getLongitude()));
            }
        }
    }

    /**
     * Builds the response handler shared by the Yandex and Google lookups of the given point.
     */
    private Callback<Address[]> callback(final CityManager.Geocoder geocoder, final LatLng location) {
        return new Callback<Address[]>() {
            @Override
            public void onResponse(Call<Address[]> call, Response<Address[]> response) {
                Address[] responseBody = response.body();
                // A null or empty body skips the update, but the presenter is still called below
                // with the previous address and city, which are null if nothing was resolved
                // before.
                if (responseBody != null && responseBody.length > 0) {
                    // Only the first result is used.
                    Address addr = responseBody[0];
                    AddressProvider currentAddress = addr;
                    // Yandex results, and Google results flagged isAsPoint, take the requested
                    // point as their location; other Google results keep the location parsed from
                    // the response, and that location drives the city and airport lookups.
                    if (geocoder == CityManager.Geocoder.Yandex || addr.isAsPoint()) {
                        addr.location = location;
                    }
                    CityManager cm = CityManager.instance;
                    city = cm.getCityByLatLng(addr.location);
                    AirPort airport = cm.getAirportByLatLng(addr.location);
                    // An airport containing the point replaces the street address.
                    if (airport != null) {
                        currentAddress = airport;
                    }
                    MainModel.this.currentAddress = currentAddress;
                    // Keeps the first two characters of the locale string, for example en_US
                    // becomes en.
                    MainModel.this.currentAddress.setLanguage(Utility.getCurrentLocale(MainModel.this.context).toString().substring(0,2));
                }
                MainModel.this.presenter.addressResponsed(MainModel.this.currentAddress, MainModel.this.city);
            }

            @Override
            public void onFailure(Call<Address[]> call, Throwable t) {
                // With a network available the failure is logged and reported as unknown; without
                // one it is reported as no connection.
                if (Reachability.isNetworkingAvailable(context)) {
                    BaseActivity.logSomethinkWrong("MainModel; callback; Geocoder: " + geocoder.name() + "; reason: " + t.getLocalizedMessage());
                    presenter.unknownError();
                } else {
                    presenter.noInternetConnection();
                }
            }
        };
    }
    private String yandexGeocodeQuery(LatLng point) {
        // Yandex expects longitude first: the point 55.75, 37.62 gives geocode=37.62,55.75. The
        // full locale string is sent as lang, and the API key is added only when CityManager has
        // one.
        String q = "geocode=" + point.longitude + "," + point.latitude + "&format=json&lang=" + Utility.getCurrentLocale(context).toString();
        if (CityManager.instance.getYandexApiKey() != null) q = q + "&apikey=" + CityManager.instance.getYandexApiKey();
        return q;
    }

    private String googleGeocodeQuery(LatLng point) {
        // Google takes latitude first and only the language part of the locale.
        String q = "latlng=" + point.latitude + "," + point.longitude + "&key=YOUR_GOOGLE_API_KEY&language=" + Utility.getCurrentLocale(context).getLanguage().toString();
        return q;
    }

    /**
     * First 2GIS step: searches within a radius of 10 around the point, sent as
     * longitude,latitude, and passes the first item found to requestPlace2Gis for details.
     */
    public void requestAddress2Gis(final LatLng location){
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("key", context.getString(R.string.togis_key));
        options.put("locale", (Utility.getCurrentLocale(context)).toString());
        options.put("radius", "10");
        options.put("point", location.longitude + "," + location.latitude);

        geocoderGoogle.getAddresses2Gis(options).enqueue(new Callback<Base2GisResponse>() {
            @Override
            public void onResponse(Call<Base2GisResponse> call, Response<Base2GisResponse> response) {
                // Replies to a cancelled call are dropped.
                if (call.isCanceled()) return;
                Base2GisResponse results = response.body();
                // A null body ends here without any presenter call.
                if (results!=null) {
                    if (   results.getMeta().getCode() == 200 ) {
                        // A 200 reply with no items also ends without notifying the presenter.
                        if (results.getResult().getItems() !=null && results.getResult().getItems().size() > 0 ) {
                            ToGisItem item = results.getResult().getItems().get(0);
                            requestPlace2Gis(item, location);
                        }
                    }
                    else if (   results.getMeta().getCode() == 404 ) {
                        // Nothing found in this area
                        Address addr = new Address();
                        // When nothing is found, the address carries only the requested point,
                        // which is still checked against cities and airports.
                        addr.location = location;
                        CityManager cm = CityManager.instance;
                        city = cm.getCityByLatLng(addr.location);
                        AirPort airport = cm.getAirportByLatLng(addr.location);
                        if (airport != null) {
                            currentAddress = airport;
                        } else {
                            currentAddress = addr;
                        }
                        currentAddress.setLanguage(Utility.getCurrentLocale(MainModel.this.context).toString().substring(0,2));
                        MainModel.this.presenter.addressResponsed(MainModel.this.currentAddress, MainModel.this.city);
                    }
                    else {
                        // Any other code shows a toast and records an analytics event with the
                        // error details.
                        Toast.makeText(context, context.getString(R.string.no_google_api_keys) , Toast.LENGTH_SHORT).show();
                        sendAmplitudeEventBad2GisRequest(results);
                    }
                }
            }

            @Override
            public void onFailure(Call<Base2GisResponse> call, Throwable t) {
                if (Reachability.isNetworkingAvailable(context)) {
                    BaseActivity.logSomethinkWrong("MainModel; callback; Geocoder: 2Gis; reason: " + t.getLocalizedMessage());
                    presenter.unknownError();
                } else {
                    presenter.noInternetConnection();
                }
            }
        });


    }

    /**
     * Second 2GIS step: fetches the address and administrative divisions of the found item and
     * builds the address reported for the requested point.
     */
    public void requestPlace2Gis(ToGisItem item , final LatLng location){
        HashMap<String, String> options = new HashMap<String, String>();
        options.put("id", item.getId());
        options.put("locale", (Utility.getCurrentLocale(context)).toString());
        options.put("fields", "items.address,items.adm_div");
        options.put("key", context.getString(R.string.togis_key));
        geocoderGoogle.getPlaceDetailsGis(options).enqueue(new Callback<Base2GisResponse>() {
            @Override
            public void onResponse(Call<Base2GisResponse> call, Response<Base2GisResponse> response) {
                if (call.isCanceled()) return;
                Base2GisResponse results = response.body();
                if (results!=null) {
                    if (   results.getMeta().getCode() == 200 ) {
                        // Builds the address from the first item of the reply, using the requested
                        // point as its location.
                        Address addr = convert2GisItemToAddress(results.getResult().getItems().get(0), location);
                        addr.location = location;
                        Log.e("MainModel", "item.getAdm_div() - " + " " + results.getResult().getItems().get(0).getAdm_div() );
                        // The locality combines region and city names; a null result leaves
                        // localityName unchanged.
                        String city1 = getLocalityFrom2Gis(results.getResult().getItems().get(0));
                        if (city1!=null) addr.localityName = city1;

                        CityManager cm = CityManager.instance;
                        city = cm.getCityByLatLng(addr.location);
                        AddressProvider airport = cm.getAirportByLatLng(addr.location);
                        if (airport != null) {
                            currentAddress = airport;
                        } else {
                            currentAddress = addr;
                        }

                        currentAddress.setLanguage(Utility.getCurrentLocale(MainModel.this.context).toString().substring(0,2));
                        MainModel.this.presenter.addressResponsed(MainModel.this.currentAddress, MainModel.this.city);
                    }
                    else if   ( results.getMeta().getCode() != 404 ) {
                        sendAmplitudeEventBad2GisRequest(results);
                        Toast.makeText(context, context.getString(R.string.no_google_api_keys) , Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Base2GisResponse> call, Throwable t) {
                if (Reachability.isNetworkingAvailable(context)) {
                    BaseActivity.logSomethinkWrong("MainModel; callback; Geocoder: 2Gis; reason: " + t.getLocalizedMessage());
                    presenter.unknownError();
                } else {
                    presenter.noInternetConnection();
                }
            }
        });


    }

    /**
     * Uses the first address component's street and number when present; without components, the
     * item name serves as the street and the number is null.
     */
    private Address convert2GisItemToAddress(ToGisItem item, LatLng location1) {
        Address addr ;
        addr = new Address(item.getName(), item.getAddress()!=null && item.getAddress().getComponents()!=null && item.getAddress().getComponents().size()>0 ? item.getAddress().getComponents().get(0).getStreet() : item.getName(),
                item.getAddress()!=null && item.getAddress().getComponents()!=null && item.getAddress().getComponents().size()>0 ? item.getAddress().getComponents().get(0).getNumber() : null, location1, false, null);

        return addr;
    }


    /**
     * Example: a region A and a city B give "A, B"; a region and a city both named A give "A".
     * Divisions of neither type yield an empty string, which still overwrites localityName.
     * Without divisions it returns null.
     */
    private String getLocalityFrom2Gis(ToGisItem item){
        if (item.getAdm_div()!=null && item.getAdm_div().size()>0) {
            // Region names are appended first, so the city loop can skip a city named the same as
            // the region.
            StringBuffer adm_div = new StringBuffer();
            for (ToGisAdmDiv adm : item.adm_div){
                if (adm.getType().equals("region") ) adm_div.append(adm.getName());
            }
            for (ToGisAdmDiv adm : item.adm_div){
                if (adm.getType().equals("city") && !adm.getName().equals(adm_div.toString()) ) {
                    if (adm_div.length() > 0) {
                        adm_div.append(", ");
                    }
                    adm_div.append(adm.getName());
                }
            }
            return adm_div.toString();
        }
        return null;
    }

    /**
     * Tags the event as a 2GIS error; a JSONException is printed, and the event is still sent with
     * the fields added before it.
     */
    public void sendAmplitudeEventBad2GisRequest(Base2GisResponse errorModel){
        android.util.Log.e("MainModel", "sendAmplitudeEventBad2GisRequest(...)  Event " +   "error_places_search" + " to amplitude");
        JSONObject json = new JSONObject();

        try {
            json.put("geocoder","2gis");
            json.put("error_code", errorModel.getErrorCode());
            json.put("error_message", errorModel.getErrorMessage());
            if (context!=null) json.put("api_key", context.getString(R.string.togis_key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendAmplitudeEventBadRequest(json);
    }

    public void sendAmplitudeEventBadRequest(JSONObject json){
        // Logged under the event name error_places_search; a null object sends nothing.
        if (json!=null) Amplitude.getInstance().logEvent("error_places_search", json);
    }
}
