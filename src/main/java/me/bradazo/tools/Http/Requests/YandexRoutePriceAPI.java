/*
 * Declares two requestPrice overloads that decode into EstimatedPriceResponse. One is a GET to a
 * caller-supplied address. The other POSTs a hand-built JSON body to routestats, which resolves
 * against the base URL.
 */
package me.bradazo.tools.Http.Requests;

import com.google.gson.JsonObject;

import java.util.Map;

import me.bradazo.tools.Http.Responses.EstimatedPriceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface YandexRoutePriceAPI {

    @GET
    Call<EstimatedPriceResponse> requestPrice(
            @Url String url,
            @HeaderMap Map<String, String> header);

    @POST("routestats")
    Call<EstimatedPriceResponse> requestPrice(
            @HeaderMap Map<String, String> header,
            @Body JsonObject requestData);

}
