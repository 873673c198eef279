/*
 * Declares the calls that YandexPriceProvider chains to estimate a fare: a page fetch for cookies,
 * a nearest-zone lookup and a route price lookup. Every method takes its full address through
 * @Url. Request bodies are model objects or a map, and responses are decoded by the Retrofit
 * instance's converter, except launch, which returns the raw body.
 */
package me.bradazo.tools.Http.Requests;

import java.util.HashMap;
import java.util.Map;

import me.bradazo.Models.YandexRoutRequest;
import me.bradazo.Models.YandexZoneRequest;
import me.bradazo.tools.Http.Responses.YandexNearestZoneResponse;
import me.bradazo.tools.Http.Responses.YandexPriceResponse;
import me.bradazo.tools.Http.Responses.YandexUserDataResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface YandexLaunchAPI {

    /**
     * Returns ResponseBody unconverted, so the caller can read the response headers without
     * needing a matching model.
     */
    @GET
    Call<ResponseBody> launch(@Url String url,
                              @HeaderMap Map<String, String> header);

    /**
     * Overload that adds four query values. Retrofit leaves out any that are null.
     */
    @GET
    Call<ResponseBody> launch(@Url String url,
                              @HeaderMap Map<String, String> header,
                              @Query("ll") String startLatLng,
                              @Query("mode") String mode,
                              @Query("rtext") String finishLatLng,
                              @Query("z") String z);

    @POST
    Call<YandexNearestZoneResponse> requestNearestZone(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body YandexZoneRequest body);

    @POST
    Call<YandexPriceResponse> getPrice(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body YandexRoutRequest body);



    /**
     * The map body lets callers send mixed value types. The converter serializes each entry as a
     * JSON field.
     */
    @POST
    Call<YandexUserDataResponse> getId(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body HashMap<String, Object> params
    );
}
