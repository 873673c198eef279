/*
 * Holds an error code, a message and four prices, with a Gson deserializer that reads the prices
 * from the result object. A price missing from result is -1, and all four are -1 when result is
 * absent or not an object. Any exception during parsing yields the no-argument instance, which has
 * -1 everywhere and an empty message.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CostResponse {

    public final int errorCode;
    public final String errorMessage;
    public final int price;
    public final int priceFixTaxi;
    public final int priceUber;
    public final int priceFirstRide;

    /**
     * Fallback built when deserialization throws: every number is -1 and the message is empty.
     */
    public CostResponse() {
        errorCode = -1;
        errorMessage = "";
        price = -1;
        priceFixTaxi = -1;
        priceUber = -1;
        priceFirstRide = -1;
    }

    public CostResponse(
            final int errorCode,
            final String errorMessage,
            final int price,
            final int priceFixTaxi,
            final int priceUber,
            final int priceFirstRide
    ) {

        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.price = price;
        this.priceFixTaxi = priceFixTaxi;
        this.priceUber = priceUber;
        this.priceFirstRide = priceFirstRide;
    }

     public static class Deserializer implements JsonDeserializer<CostResponse> {
        @Override
        public CostResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();

                int price, priceFitTaxi, priceUber, priceFirstRide;

                final JsonElement resultElement = jsonObject.get("result");
                if (resultElement != null && resultElement.isJsonObject()) {

                    final JsonObject resultObj = resultElement.getAsJsonObject();

                    // has() is also true for an explicit JSON null, and getAsInt on that throws.
                    // The whole parse then goes to the catch; for example "price": null gives
                    // every field -1, the error code included.
                    price = resultObj.has("price") ? resultObj.get("price").getAsInt() : -1;
                    priceFitTaxi = resultObj.has("priceFixTaxi") ? resultObj.get("priceFixTaxi").getAsInt() : -1;
                    priceUber = resultObj.has("priceUber") ? resultObj.get("priceUber").getAsInt() : -1;
                    priceFirstRide = resultObj.has("priceFirstRide") ? resultObj.get("priceFirstRide").getAsInt() : -1;
                } else {
                    price = -1;
                    priceFitTaxi = -1;
                    priceUber = -1;
                    priceFirstRide = -1;
                }

                // A missing errorCode gives 1000, which differs from the -1 that the catch path
                // returns.
                final int errorCode = jsonObject.has("errorCode") ? jsonObject.get("errorCode").getAsInt() : 1000;
                final String errorMessage = jsonObject.has("errorMessage") && !jsonObject.get("errorMessage").isJsonNull() ? jsonObject.get("errorMessage").getAsString() : "";

                return new CostResponse(errorCode, errorMessage, price, priceFitTaxi, priceUber, priceFirstRide);
            } catch (Exception e) {
                e.printStackTrace();
                return new CostResponse();
            }
        }
    }
}
