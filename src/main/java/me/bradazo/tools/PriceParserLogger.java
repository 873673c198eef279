/*
 * Sends one record per call to a price-logging endpoint through Retrofit with a Gson converter, at
 * the app's base URL and over the shared logging HTTP client. log builds a JSON object from the
 * provider, price, both points, both addresses and the device's mobile IPv4 address. It then
 * enqueues the request and writes the reply or the failure to the debug log. The caller gets no
 * result back.
 */
package me.bradazo.tools;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.Requests.PriceParserLoggerAPI;
import me.bradazo.tools.Http.Responses.PriceParserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PriceParserLogger {

    private final PriceParserLoggerAPI priceParserApi;
    private final Retrofit retrofit;

    public PriceParserLogger(Context context){
        // Built once per instance; the API interface is created from it right after.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpHelper.baseUrl(context))
                .client(HttpLogger.getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        priceParserApi = retrofit.create(PriceParserLoggerAPI.class);
    }

    public void log(String provider, float price, LatLng from, LatLng to, String fromAddress, String toAddress){
        JsonObject jb = new JsonObject();
        jb.add("provider", new JsonPrimitive(provider));
        jb.add("price", new JsonPrimitive(price));
        // Each point is sent as one "lat,lng" string; for example, latitude 10.5 and longitude
        // 20.25 give "10.5,20.25".
        String fromLatLng = from.latitude + "," + from.longitude;
        jb.add("from", new JsonPrimitive(fromLatLng));
        String toLatLng = to.latitude + "," + to.longitude;
        jb.add("to", new JsonPrimitive(toLatLng));
        jb.add("from_address", new JsonPrimitive(fromAddress));
        jb.add("to_address", new JsonPrimitive(toAddress));
        // Appending an empty string turns the address into text, and a null result becomes the
        // literal "null".
        jb.add("ip", new JsonPrimitive(Utility.getMobileIPv4Address() + ""));

        // enqueue runs the request asynchronously, so log returns before any reply arrives.
        priceParserApi.sendPrice(jb).enqueue(new Callback<PriceParserResponse>() {
            @Override
            public void onResponse(Call<PriceParserResponse> call, Response<PriceParserResponse> response) {
                Log.d("PriceParserLogger", "RESPONSE<><><><><><><><><>>>>>>>>>>>>>>>" + response.body());
            }

            @Override
            public void onFailure(Call<PriceParserResponse> call, Throwable t) {
                // Appending an empty string turns a null message into "null" before it reaches
                // Log.d.
                Log.d("PriceParserLogger", t.getLocalizedMessage() + "");
            }
        });
    }

}
