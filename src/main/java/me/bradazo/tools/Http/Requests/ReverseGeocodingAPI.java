/*
 * Retrofit endpoints that turn locations into addresses from three sources: an arbitrary URL
 * decoded as an address array, absolute 2GIS search and get paths, and an absolute Yandex geocoder
 * path. The two getAddresses overloads are told apart only by parameter type, a URL string versus
 * a query map.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.Models.Address;
import me.bradazo.network.response.Base2GisResponse;
import me.bradazo.network.response.YandexGeoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ReverseGeocodingAPI {

    @GET()
    Call<Address[]> getAddresses(@Url String url);

    @GET("http://catalog.api.2gis.ru/2.0/geo/search")
    Call<Base2GisResponse> getAddresses2Gis(
            @QueryMap() Map<String, String> params
    );

    @GET(" http://catalog.api.2gis.ru/2.0/geo/get")
    Call<Base2GisResponse> getPlaceDetailsGis(
            @QueryMap() Map<String, String> params
    );

    @GET("https://geocode-maps.yandex.ru/1.x/")
    Call<YandexGeoResponse> getAddresses(
            @QueryMap() Map<String, String> params
    );

}
