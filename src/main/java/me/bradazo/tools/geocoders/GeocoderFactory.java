package me.bradazo.tools.geocoders;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.bradazo.Models.AddressModel;
import me.bradazo.Models.SearchGeoObject;
import me.bradazo.Models.YandexGeoObject;
import me.bradazo.core.LocationCenter;
import me.bradazo.network.AppObserver;
import me.bradazo.network.NetworkConnection;
import me.bradazo.network.response.MaximAddress;
import me.bradazo.network.response.YandexGeoResponse;
import me.bradazo.tools.CityManager;
import me.bradazo.tools.Logger;
import me.bradazo.tools.Utility;

/**
 * Turns points into addresses and text into places through the geocoder the props name
 * (geocoder_type), each through its own NetworkConnection call and answer format.
 */
public class GeocoderFactory {

    public enum Geocoder {
        Yandex("yandex"),
        Maxim("maxim");

        private final String type;
        private GeocoderFactory factory;

        Geocoder(String type) {
            this.type = type;
        }

        static Geocoder byType(String type) {
            for (Geocoder geocoder : values()) {
                if (geocoder.type.equalsIgnoreCase(type)) return geocoder;
            }
            return Yandex;
        }

        /**
         * The address at the point goes to the callback's showAddress, null when none is found.
         */
        public void requestAddress(LatLng point) {
            if (this == Maxim) factory.maximAddress(point);
            else factory.yandexAddress(point);
        }

        /**
         * The places matching the text go to the callback's showAddressList.
         */
        public void requestSearch(String query, AddressModel favoriteAddress, AddressModel addressFrom) {
            if (this == Maxim) factory.maximSearch(query);
            else factory.yandexSearch(query, addressFrom);
        }

        /**
         * The picked place's address goes to the callback's showAddress.
         */
        public void requestAddressModelFromSearchModel(SearchGeoObject geoObject) {
            AddressModel addressModel = null;
            if (geoObject.getYandexGeoObject() != null) {
                addressModel = factory.addressModel(geoObject.getYandexGeoObject());
            } else if (geoObject.getMaximAddress() != null) {
                addressModel = factory.addressModel(geoObject.getMaximAddress());
            }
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
        Geocoder geocoder = getGeocoderType();
        geocoder.factory = this;
        return geocoder;
    }

    public Geocoder getGeocoderType() {
        return Geocoder.byType(CityManager.instance.getGeocoderType());
    }

    private String language() {
        return Utility.getCurrentLocale(context).getLanguage();
    }

    private void yandexAddress(LatLng point) {
        HashMap<String, String> params = new HashMap<>();
        params.put("geocode", point.longitude + "," + point.latitude);
        params.put("format", "json");
        params.put("results", "1");
        params.put("lang", language());
        if (CityManager.instance.getYandexGeoAndroid() != null) params.put("apikey", CityManager.instance.getYandexGeoAndroid());
        connection.requestYandexGeo(params).subscribe(new AppObserver<YandexGeoResponse>() {
            @Override
            public void onNext(YandexGeoResponse response) {
                List<YandexGeoObject> objects = response.geoObjects();
                callback.showAddress(Geocoder.Yandex, objects.isEmpty() ? null : addressModel(objects.get(0)));
            }

            @Override
            public void onErrorMessage(String message) {
                callback.showAddress(Geocoder.Yandex, null);
            }
        });
    }

    private void yandexSearch(String query, AddressModel near) {
        HashMap<String, String> params = new HashMap<>();
        params.put("geocode", query);
        params.put("format", "json");
        params.put("results", "10");
        params.put("lang", language());
        if (near != null) params.put("ll", near.getLongitude() + "," + near.getLatitude());
        if (CityManager.instance.getYandexGeoAndroid() != null) params.put("apikey", CityManager.instance.getYandexGeoAndroid());
        connection.requestYandexGeo(params).subscribe(new AppObserver<YandexGeoResponse>() {
            @Override
            public void onNext(YandexGeoResponse response) {
                ArrayList<SearchGeoObject> results = new ArrayList<>();
                for (YandexGeoObject object : response.geoObjects()) {
                    SearchGeoObject searchGeoObject = new SearchGeoObject();
                    searchGeoObject.setYandexGeoObject(object);
                    searchGeoObject.setName(object.getName());
                    searchGeoObject.setDescription(object.getDescription());
                    results.add(searchGeoObject);
                }
                callback.showAddressList(results);
            }
        });
    }

    private void maximAddress(LatLng point) {
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(point.latitude));
        params.put("lon", String.valueOf(point.longitude));
        connection.requestMaximAddresses(params).subscribe(new AppObserver<List<MaximAddress>>() {
            @Override
            public void onNext(List<MaximAddress> addresses) {
                callback.showAddress(Geocoder.Maxim, addresses.isEmpty() ? null : addressModel(addresses.get(0)));
            }

            @Override
            public void onErrorMessage(String message) {
                callback.showAddress(Geocoder.Maxim, null);
            }
        });
    }

    private void maximSearch(String query) {
        HashMap<String, String> params = new HashMap<>();
        params.put("query", query);
        connection.requestMaximAddresses(params).subscribe(new AppObserver<List<MaximAddress>>() {
            @Override
            public void onNext(List<MaximAddress> addresses) {
                ArrayList<SearchGeoObject> results = new ArrayList<>();
                for (MaximAddress address : addresses) {
                    SearchGeoObject searchGeoObject = new SearchGeoObject();
                    searchGeoObject.setMaximAddress(address);
                    searchGeoObject.setName(address.getName());
                    searchGeoObject.setDescription(address.getCity());
                    results.add(searchGeoObject);
                }
                callback.showAddressList(results);
            }
        });
    }

    private AddressModel addressModel(YandexGeoObject object) {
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
}
