/*
 * Runs reverse geocoding and place search against one of several providers, chosen by the city's
 * geocoder type, and reports to a single GeoCoderCallback. getGeocoder picks a Geocoder constant
 * and binds this factory into it. The constant's request methods then dispatch to the provider
 * methods, which build query parameters, call NetworkConnection, and map each answer format into
 * AddressModel or SearchGeoObject. The generic address and search helpers subscribe to the request
 * and pass the first address, or the whole list, to the callback. A search result keeps its
 * provider's raw object, so the address can be built when the result is picked, or, for Google,
 * fetched by place id.
 */
package me.bradazo.tools.geocoders;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;
import me.bradazo.Models.ToGisItem;
import me.bradazo.Models.YandexGeoObject;
import me.bradazo.core.LocationCenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.response.BaseHereResponse;
import me.bradazo.network.response.GoogleGeoResponse;
import me.bradazo.network.response.MapBoxResponse;
import me.bradazo.network.response.MaximAddress;
import me.bradazo.network.response.YandexOrgResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Logger;
import me.bradazo.tools.Utility;

import rx.Observable;

/**
 * Turns points into addresses and text into places through the geocoder the props name
 * (geocoder_type), each through its own NetworkConnection calls and answer format.
 */
public class GeocoderFactory {

    /**
     * Each constant carries the type string used in the props. The constants' request methods
     * reach the providers only through the factory that getGeocoder sets.
     */
    public enum Geocoder {
        ToGis("2gis"),
        Yandex("yandex"),
        YandexPlaces("yandex_places"),
        Google("google"),
        Here("here"),
        MapBox("mapbox"),
        Maxim("maxim");

        private final String type;
        /**
         * Must be set by getGeocoder before any request. Since the constant is shared, this holds
         * the factory of the latest getGeocoder call, and results go to that factory's callback.
         */
        private GeocoderFactory factory;

        Geocoder(String type) {
            this.type = type;
        }

        /**
         * Matches case-insensitively, so "Google" gives Google. A null or unknown type falls back
         * to Yandex.
         */
        static Geocoder byType(String type) {
            for (Geocoder geocoder : values()) {
                if (geocoder.type.equalsIgnoreCase(type)) return geocoder;
            }
            return Yandex;
        }

        /**
         * The address at the point goes to the callback's showAddress, null when none is found.
         * Yandex places finds organisations only, so points go to the Yandex geocoder.
         */
        public void requestAddress(LatLng point) {
            // YandexPlaces takes the default branch together with Yandex.
            switch (this) {
                case ToGis: factory.toGisAddress(point); break;
                case Google: factory.googleAddress(point); break;
                case Here: factory.hereAddress(point); break;
                case MapBox: factory.mapBoxAddress(point); break;
                case Maxim: factory.maximAddress(point); break;
                default: factory.yandexAddress(point);
            }
        }

        /**
         * The places matching the text go to the callback's showAddressList.
         */
        public void requestSearch(String query, AddressModel favoriteAddress, AddressModel addressFrom) {
            // The YandexPlaces, Google and Yandex branches pass addressFrom along as a point that
            // biases the results.
            switch (this) {
                case ToGis: factory.toGisSearch(query); break;
                case YandexPlaces: factory.yandexPlacesSearch(query, addressFrom); break;
                case Google: factory.googleSearch(query, addressFrom); break;
                case Here: factory.hereSearch(query); break;
                case MapBox: factory.mapBoxSearch(query); break;
                case Maxim: factory.maximSearch(query); break;
                default: factory.yandexSearch(query, addressFrom);
            }
        }

        /**
         * The picked place's address goes to the callback's showAddress; a Google prediction is
         * looked up by its place id first.
         */
        public void requestAddressModelFromSearchModel(SearchGeoObject geoObject) {
            // The Google address arrives later through googlePlace, which calls showAddress
            // itself; hence the early return.
            if (geoObject.getGooglePlaceId() != null) {
                factory.googlePlace(geoObject.getGooglePlaceId());
                return;
            }
            // Yandex places, Here and MapBox results already hold an address, which is kept unless
            // a raw provider object below replaces it. A result holding neither gives null.
            AddressModel addressModel = geoObject.getAddressModel();
            if (geoObject.getYandexGeoObject() != null) {
                addressModel = factory.addressModel(geoObject.getYandexGeoObject());
            } else if (geoObject.getMaximAddress() != null) {
                addressModel = factory.addressModel(geoObject.getMaximAddress());
            } else if (geoObject.getToGisItem() != null) {
                addressModel = factory.addressModel(geoObject.getToGisItem());
            }
            // Synchronous, unlike the other paths: the address is reported before this method
            // returns, with this constant as its source.
            factory.callback.showAddress(this, addressModel);
        }
    }

    private final Context context;
    private final NetworkConnection connection;
    private final Logger logger;
    private final GeoCoderCallback callback;
    private final LocationCenter locationCenter;

    public GeocoderFactory(Context context, NetworkConnection connection, Logger logger, GeoCoderCallback callback, LocationCenter locationCenter) {
        this.context = context;
        this.connection = connection;
        this.logger = logger;
        this.callback = callback;
        this.locationCenter = locationCenter;
    }

    /**
     * The geocoder of the props, bound to this factory's connection and callback.
     */
    public Geocoder getGeocoder() {
        // Sets the shared constant's factory before handing the constant out.
        Geocoder geocoder = getGeocoderType();
        geocoder.factory = this;
        return geocoder;
    }

    public Geocoder getGeocoderType() {
        // Read anew on every call, so a change of city takes effect at the next getGeocoder.
        return Geocoder.byType(CityManager.instance.getGeocoderType());
    }

    private String language() {
        // Only the language code goes to the providers, for example "ru" from ru_RU.
        return Utility.getCurrentLocale(context).getLanguage();
    }

    /**
     * The first address of the answer goes to showAddress, null when there is none or the request
     * fails.
     */
    private <T> void address(Geocoder source, Observable<T> request, Function<T, List<AddressModel>> addresses) {
        request.subscribe(new AppObserver<T>() {
            @Override
            public void onNext(T response) {
                // The mappers build a list even when one result is expected. An empty list is
                // reported as null rather than skipped.
                List<AddressModel> found = addresses.apply(response);
                callback.showAddress(source, found.isEmpty() ? null : found.get(0));
            }

            @Override
            public void onErrorMessage(String message) {
                // A failure that reaches onErrorMessage also reports null, so showAddress hears
                // back in that case too.
                callback.showAddress(source, null);
            }
        });
    }

    private <T> void search(Observable<T> request, Function<T, List<SearchGeoObject>> results) {
        request.subscribe(new AppObserver<T>() {
            @Override
            public void onNext(T response) {
                // Only onNext is handled, so a failed search makes no callback. The list is copied
                // into an ArrayList because that is the callback's parameter type.
                callback.showAddressList(new ArrayList<>(results.apply(response)));
            }
        });
    }

    private static <A, B> List<B> map(List<A> list, Function<A, B> function) {
        // Keeps the input order, so the provider's first result stays first.
        List<B> mapped = new ArrayList<>();
        for (A item : list) mapped.add(function.apply(item));
        return mapped;
    }

    private static SearchGeoObject searchGeoObject(String name, String description) {
        SearchGeoObject searchGeoObject = new SearchGeoObject();
        searchGeoObject.setName(name);
        searchGeoObject.setDescription(description);
        return searchGeoObject;
    }

    /**
     * A search result that already holds its address.
     */
    private static SearchGeoObject searchGeoObject(AddressModel addressModel, String description) {
        // The label is the address name, falling back to the address line when there is no name.
        SearchGeoObject searchGeoObject = searchGeoObject(addressModel.getAddressName() != null
                ? addressModel.getAddressName() : addressModel.getAddressLine(), description);
        searchGeoObject.setAddressModel(addressModel);
        return searchGeoObject;
    }

    private HashMap<String, String> yandexParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("format", "json");
        params.put("lang", language());
        // The key is added only when the city provides one.
        if (CityManager.instance.getYandexGeoAndroid() != null) params.put("apikey", CityManager.instance.getYandexGeoAndroid());
        return params;
    }

    private void yandexAddress(LatLng point) {
        HashMap<String, String> params = yandexParams();
        // Yandex takes longitude first, for example "37.61,55.75". One result is enough for a
        // point.
        params.put("geocode", point.longitude + "," + point.latitude);
        params.put("results", "1");
        address(Geocoder.Yandex, connection.requestYandexGeo(params), response -> map(response.geoObjects(), this::addressModel));
    }

    private void yandexSearch(String query, AddressModel near) {
        HashMap<String, String> params = yandexParams();
        params.put("geocode", query);
        params.put("results", "10");
        // ll biases results toward the origin address, again with longitude first.
        if (near != null) params.put("ll", near.getLongitude() + "," + near.getLatitude());
        search(connection.requestYandexGeo(params), response -> map(response.geoObjects(), object -> {
            SearchGeoObject searchGeoObject = searchGeoObject(object.getName(), object.getDescription());
            searchGeoObject.setYandexGeoObject(object);
            return searchGeoObject;
        }));
    }

    private void yandexPlacesSearch(String query, AddressModel near) {
        HashMap<String, String> params = new HashMap<>();
        params.put("text", query);
        params.put("lang", language());
        params.put("results", "10");
        if (near != null) params.put("ll", near.getLongitude() + "," + near.getLatitude());
        if (CityManager.instance.getYandexApiKey() != null) params.put("apikey", CityManager.instance.getYandexApiKey());
        // Yandex places answers are organisations, so each one becomes a result whose address is
        // built at once.
        search(connection.requestYandexPlaces(params), response -> map(response.features, this::searchGeoObject));
    }

    private SearchGeoObject searchGeoObject(YandexOrgResponse.Feature feature) {
        // Coordinates arrive as [longitude, latitude], so index 1 is the latitude. The description
        // goes into the first AddressModel slot, which the other mappers fill with the city.
        AddressModel addressModel = new AddressModel(feature.properties.description, null, null,
                new LatLng(feature.geometry.coordinates[1], feature.geometry.coordinates[0]), false, language());
        addressModel.setAddressName(feature.properties.name);
        return searchGeoObject(addressModel, feature.properties.description);
    }

    private HashMap<String, String> toGisParams() {
        HashMap<String, String> params = new HashMap<>();
        // Asks 2GIS to include geometry, administrative division and address in each item;
        // addressModel(ToGisItem) reads these.
        params.put("fields", "items.geometry.selection,items.adm_div,items.address");
        // Uses the full locale string, for example ru_RU, unlike the bare language code the other
        // providers get.
        params.put("locale", Utility.getCurrentLocale(context).toString());
        return params;
    }

    private void toGisAddress(LatLng point) {
        HashMap<String, String> params = toGisParams();
        params.put("lat", String.valueOf(point.latitude));
        params.put("lon", String.valueOf(point.longitude));
        address(Geocoder.ToGis, connection.requestToGisGeocode(params), response -> map(response.items(), this::addressModel));
    }

    private void toGisSearch(String query) {
        HashMap<String, String> params = toGisParams();
        params.put("q", query);
        // Limits the search to the city's region when one is set.
        if (CityManager.instance.getToGisRegion() != null) params.put("region_id", CityManager.instance.getToGisRegion());
        search(connection.requestToGisSearch(params), response -> map(response.items(), item -> {
            SearchGeoObject searchGeoObject = searchGeoObject(item.name, item.full_name);
            searchGeoObject.setToGisItem(item);
            return searchGeoObject;
        }));
    }

    private void googleAddress(LatLng point) {
        HashMap<String, String> headers = new HashMap<>();
        // Names the calling app, as Google checks for keys restricted to Android apps.
        headers.put("X-Android-Package", context.getPackageName());
        HashMap<String, String> params = new HashMap<>();
        // Google takes latitude first, unlike Yandex.
        params.put("latlng", point.latitude + "," + point.longitude);
        params.put("language", language());
        // Reverse geocoding sends its key only when one is set, while search and place details
        // below put theirs unconditionally.
        if (CityManager.instance.getGooglePlaceApiKey() != null) params.put("key", CityManager.instance.getGooglePlaceApiKey());
        address(Geocoder.Google, connection.requestGoogleSearch(headers, params), response -> map(response.results, this::addressModel));
    }

    private void googleSearch(String query, AddressModel near) {
        HashMap<String, String> params = new HashMap<>();
        params.put("input", query);
        params.put("language", language());
        params.put("key", CityManager.instance.getGooglePlacesApiKey());
        if (near != null) {
            // With an origin, predictions are biased to a 50 000 m radius around it, given
            // latitude first.
            params.put("location", near.getLatitude() + "," + near.getLongitude());
            params.put("radius", "50000");
        }
        search(connection.requestGoogleSearch(params), response -> map(response.predictions, prediction -> {
            // A prediction without structured formatting shows its whole description as the name,
            // with no second line.
            SearchGeoObject searchGeoObject = prediction.structured_formatting == null
                    ? searchGeoObject(prediction.description, null)
                    : searchGeoObject(prediction.structured_formatting.main_text, prediction.structured_formatting.secondary_text);
            // This place id is what requestAddressModelFromSearchModel later resolves through
            // googlePlace.
            searchGeoObject.setGooglePlaceId(prediction.place_id);
            return searchGeoObject;
        }));
    }

    private void googlePlace(String placeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("placeid", placeId);
        params.put("language", language());
        params.put("key", CityManager.instance.getGooglePlacesApiKey());
        // Place details hold a single result, which is wrapped in a list so the shared address
        // helper can take it. A missing result is reported as null.
        address(Geocoder.Google, connection.requestGooglePlace(params), response -> response.result == null
                ? new ArrayList<>() : map(List.of(response.result), this::addressModel));
    }

    private void hereAddress(LatLng point) {
        HashMap<String, String> params = new HashMap<>();
        // prox is latitude, longitude and a 250 metre radius around the point.
        params.put("prox", point.latitude + "," + point.longitude + ",250");
        params.put("mode", "retrieveAddresses");
        params.put("maxresults", "1");
        params.put("language", language());
        address(Geocoder.Here, connection.requestHereAddress(params), response -> map(response.locations(), this::addressModel));
    }

    private void hereSearch(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchtext", query);
        params.put("language", language());
        // The city serves as the result's second line.
        search(connection.requestHereAddressesSearch(params), response -> map(response.locations(),
                location -> searchGeoObject(addressModel(location), location.address.city)));
    }

    private void mapBoxAddress(LatLng point) {
        HashMap<String, String> params = new HashMap<>();
        params.put("types", "address");
        params.put("language", language());
        // MapBox takes the point as separate arguments, and types=address limits the answer to
        // street addresses.
        address(Geocoder.MapBox, connection.requestMapBoxSearch(point.latitude, point.longitude, params),
                response -> map(response.features, this::addressModel));
    }

    private void mapBoxSearch(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("language", language());
        search(connection.requestMapBoxSearch(query, params), response -> map(response.features,
                feature -> searchGeoObject(addressModel(feature), feature.place_name)));
    }

    private void maximAddress(LatLng point) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(point.latitude));
        params.put("lon", String.valueOf(point.longitude));
        // Maxim answers with a bare list of addresses; the same call with a query instead of a
        // point gives the search results below.
        address(Geocoder.Maxim, connection.requestMaximAddresses(params), addresses -> map(addresses, this::addressModel));
    }

    private void maximSearch(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        search(connection.requestMaximAddresses(params), addresses -> map(addresses, address -> {
            // The name comes first and the city is the second line. The raw address stays attached
            // for the lookup when the result is picked.
            SearchGeoObject searchGeoObject = searchGeoObject(address.getName(), address.getCity());
            searchGeoObject.setMaximAddress(address);
            return searchGeoObject;
        }));
    }

    private AddressModel addressModel(YandexGeoObject object) {
        // Locality, street and house come from the Yandex address components. Every constructor
        // call in this file ends with the same false flag and the current language.
        AddressModel addressModel = new AddressModel(object.component("locality"), object.component("street"),
                object.component("house"), new LatLng(object.latitude(), object.longitude()), false, language());
        addressModel.setAddressName(object.getName());
        return addressModel;
    }

    private AddressModel addressModel(MaximAddress address) {
        AddressModel addressModel = new AddressModel(address.getCity(), address.getStreet(), address.getHouse(),
                new LatLng(address.getLat(), address.getLon()), false, language());
        addressModel.setAddressName(address.getName());
        return addressModel;
    }

    private AddressModel addressModel(ToGisItem item) {
        AddressModel addressModel = new AddressModel(item.city(), item.street(), item.house(),
                new LatLng(item.geometry.getLatitude(), item.geometry.getLongitude()), false, language());
        addressModel.setAddressName(item.name);
        return addressModel;
    }

    private AddressModel addressModel(GoogleGeoResponse.Result result) {
        AddressModel addressModel = new AddressModel(result.component("locality"), result.component("route"),
                result.component("street_number"), new LatLng(result.geometry.location.lat, result.geometry.location.lng), false, language());
        addressModel.setAddressName(result.name);
        // Only Google results also carry the provider's formatted address.
        addressModel.setFormatted_address(result.formatted_address);
        return addressModel;
    }

    private AddressModel addressModel(BaseHereResponse.Location location) {
        AddressModel addressModel = new AddressModel(location.address.city, location.address.street, location.address.houseNumber,
                new LatLng(location.position.latitude, location.position.longitude), false, language());
        // The Here name is set only when it is present and non-empty.
        if (location.name != null && !location.name.isEmpty()) addressModel.setAddressName(location.name);
        return addressModel;
    }

    private AddressModel addressModel(MapBoxResponse.Feature feature) {
        // MapBox centers are [longitude, latitude]. The feature's text is passed as the street and
        // its address as the house, and no address name is set here.
        return new AddressModel(feature.city(), feature.text, feature.address,
                new LatLng(feature.center[1], feature.center[0]), false, language());
    }
}
