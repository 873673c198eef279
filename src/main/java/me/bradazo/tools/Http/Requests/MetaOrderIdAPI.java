/*
 * Retrofit POST whose full target URL is passed on each call through @Url, together with caller
 * headers and a Gson JSON body, and whose reply is decoded into an order-id response.
 */
package me.bradazo.tools.Http.Requests;

import com.google.gson.JsonObject;

import java.util.Map;

import me.bradazo.tools.Http.Responses.MetaOrderIdResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MetaOrderIdAPI {

    @POST()
    Call<MetaOrderIdResponse> getOrderId(
            @HeaderMap Map<String, String> headers,
            @Url String url,
            @Body JsonObject body
    );

}
