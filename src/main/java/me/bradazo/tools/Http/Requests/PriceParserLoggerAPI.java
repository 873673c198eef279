/*
 * Retrofit POST of a Gson JSON body to the relative path node/price_parser, decoded into a parser
 * response.
 */
package me.bradazo.tools.Http.Requests;

import com.google.gson.JsonObject;

import me.bradazo.tools.Http.Responses.PriceParserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PriceParserLoggerAPI {

    @POST("node/price_parser")
    Call<PriceParserResponse> sendPrice(@Body JsonObject body);

}
