/*
 * Asks the server how likely a taxi is to be found at a given price. A caller fills the public
 * fields defaultPrice, kid, cityId and taxiClassId, then calls requestProbability. The reply comes
 * back through the StringResponseHandler callbacks and is parsed with a Gson that has the
 * ProbabilityResponse deserializer registered. It is then passed to the presenter as a probability
 * result, an unknown error or a missing connection. A successful reply also replaces defaultPrice
 * with the server's recommended price.
 */
package me.bradazo.Screens.Order.Price.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import me.bradazo.Screens.Order.Price.presenter.PriceEditModelPresenter;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;
import me.bradazo.tools.Http.Responses.ProbabilityResponse;
import me.bradazo.tools.Reachability;

public class PriceEditModel implements StringResponseHandler {

    /**
     * Threshold in percent: the presenter treats a result of 80 as too low, and 95 or more as
     * acceptable.
     */
    public static final int GOOD_PROBABILITY = 95;

    private final String PROBABILITY_REQUEST_TAG = "probability_request";

    public int defaultPrice = 0;
    public boolean kid = false;
    public int cityId = -1;
    public int taxiClassId = -1;

    private final Gson probabilityGson;
    /**
     * Last price sent for checking; the presenter returns it when the user keeps their own price.
     */
    public int price = 0;
    private Context context;
    private final RequestBuilder requestBuilder;
    private final HashMap<String, String> params = new HashMap<>();

    private PriceEditModelPresenter presenter;

    public PriceEditModel(Context context, PriceEditModelPresenter presenter) {
        this.context = context;
        this.presenter = presenter;

        requestBuilder =  new RequestBuilder(context)
                .setMethod(RequestMethod.GET)
                .addPath("private", "probability")
                .setTag(PROBABILITY_REQUEST_TAG)
                .setHandler(this);

        probabilityGson =  new GsonBuilder()
                .registerTypeAdapter(ProbabilityResponse.class, new ProbabilityResponse.Deserializer()).create();
    }

    public void destroy() {
        context = null;
    }

    public void requestProbability(int price) {
        this.price = price;

        // The same map is reused, so each call overwrites all five keys.
        params.put("price", "" + price);
        // With defaultPrice -1 and price 300 this sends default_price=300; with defaultPrice 350
        // it sends 350.
        params.put("default_price", "" + (defaultPrice > 0 ? defaultPrice : price));
        params.put("kid", kid ? "1" : "0");
        params.put("city", "" + cityId);
        params.put("new_taxi_class", "" + taxiClassId);

        HttpHelper.sendRequest(requestBuilder.setParams(params));
    }

    @Override
    public void onSuccessResponse(String response, int code, String tag) {
        // Only replies carrying this request's tag are handled.
        if (PROBABILITY_REQUEST_TAG.equals(tag)) {
            probabilityResponse(response);
        }
    }

    @Override
    public void onErrorResponse(String response, String message, int errorCode, String tag) {
        // Error replies are parsed the same way, so the API error code inside the body decides the
        // outcome.
        if (PROBABILITY_REQUEST_TAG.equals(tag)) {
            probabilityResponse(response);
        }
    }

    private void probabilityResponse(String response) {
        ProbabilityResponse probabilityResponse = probabilityGson.fromJson(response, ProbabilityResponse.class);

        // 1000 is the success code of the API
        if (probabilityResponse.errorCode != 1000) {
            if (Reachability.isNetworkingAvailable(context)) {
                presenter.unknownError();
            } else {
                presenter.noInternetConnection();
            }
        } else {
            // Stores the recommendation so that confirming the default price returns it.
            defaultPrice = probabilityResponse.recommendedPrice;
            presenter.probabilityResponse(price, probabilityResponse.recommendedPrice, probabilityResponse.probability,
                    probabilityResponse.probabilityText);
        }
    }
}
