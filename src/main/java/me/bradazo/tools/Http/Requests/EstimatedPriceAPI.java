/*
 * Declares three Retrofit calls whose full address comes from the caller through @Url, so the
 * client's base URL is used only to resolve relative values. Headers are supplied per call as maps
 * rather than fixed on the interface.
 */
package me.bradazo.tools.Http.Requests;

import java.util.HashMap;
import java.util.Map;

import me.bradazo.tools.Http.Responses.EstimatedPriceResponse;
import me.bradazo.network.response.BaseResponse;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EstimatedPriceAPI {
    @GET
    Call<EstimatedPriceResponse> getEstimatedPrice(@HeaderMap HashMap<String, String> headers, @Url HttpUrl url);

    @GET
    Call<BaseResponse> getTaxiList(@Url String url, @HeaderMap Map<String, String> headers, @Query("from") String code);

    /**
     * The HashMap body is serialized by the converter of the Retrofit instance that creates this
     * interface.
     */
    @POST
    Call<BaseResponse> refreshToken(@Url String url, @HeaderMap Map<String, String> headers, @Body HashMap<String, String> params);
}
