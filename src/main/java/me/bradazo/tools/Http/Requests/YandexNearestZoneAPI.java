/*
 * Offers a nearest-zone POST whose body is a hand-built Gson JsonObject instead of a model class.
 * The caller passes the full address and all headers.
 */
package me.bradazo.tools.Http.Requests;

import com.google.gson.JsonObject;

import java.util.Map;

import me.bradazo.tools.Http.Responses.YandexNearestZoneResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface YandexNearestZoneAPI {

    @POST()
    Call<YandexNearestZoneResponse> requestNearestZone(
            @Url String url,
            @HeaderMap Map<String, String> header,
            @Body JsonObject body);

}
