/*
 * Retrofit endpoints for place search and details. The relative textsearch and details paths
 * resolve against the client's base URL, while the 2GIS methods carry absolute URLs that Retrofit
 * uses in place of that base. Query parameters come either as a free map or as three named values:
 * place id, language and key. The two details methods call the same path and differ only in the
 * type the body is decoded into.
 */
package me.bradazo.tools.Http.Requests;

import java.util.Map;

import me.bradazo.Models.Place;
import me.bradazo.tools.Http.Responses.GoogleTextSearchBaseResponse;
import me.bradazo.network.response.Base2GisResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GooglePlacesAPI {

    @GET("textsearch/json")
    Call<GoogleTextSearchBaseResponse> getPlaceList(
            @QueryMap() Map<String, String> params
    );

    @GET("http://catalog.api.2gis.ru/2.0/geo/search")
    Call<Base2GisResponse> getPlaceListGis(
            @QueryMap() Map<String, String> params
    );

    @GET(" http://catalog.api.2gis.ru/2.0/geo/get")
    Call<Base2GisResponse> getPlaceDetailsGis(
            @QueryMap() Map<String, String> params
    );

    @GET("details/json")
    Call<Place> getPlaceDetails(
            @Query("placeid") String placeId,
            @Query("language") String language,
            @Query("key") String mapApiKey
    );

    @GET("details/json")
    Call<GoogleTextSearchBaseResponse> getPlaceDetailsTest(
            @Query("placeid") String placeId,
            @Query("language") String language,
            @Query("key") String mapApiKey
    );

}
