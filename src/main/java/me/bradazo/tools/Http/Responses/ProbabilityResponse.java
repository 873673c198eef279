/*
 * Turns a JSON reply holding an error code, an optional message and an optional result object into
 * an immutable ProbabilityResponse, through the nested Gson deserializer registered for this type.
 * Result fields that are missing keep the same defaults the no-argument constructor uses. Any
 * exception during parsing returns that default instance instead of an exception, so callers tell
 * outcomes apart by errorCode: -1 after a failed parse, 1000 when the reply had no errorCode.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ProbabilityResponse {
    public final int errorCode;
    public final String errorMessage;
    public final int probability;
    public final String probabilityText;
    public final int recommendedPrice;

    /**
     * Fallback returned when parsing fails; errorCode -1 marks that case, while probability 1 and
     * recommendedPrice -1 match the deserializer's per-field defaults.
     */
    public ProbabilityResponse() {
        errorCode = -1;
        errorMessage = "";
        probability = 1;
        probabilityText = "";
        recommendedPrice = -1;
    }

    public ProbabilityResponse(int errorCode, String errorMessage, int probability, String probabilityText, int recommendedPrice) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.probability = probability;
        this.probabilityText = probabilityText;
        this.recommendedPrice = recommendedPrice;
    }


    @SuppressWarnings("unused")
    public static class Deserializer implements JsonDeserializer<ProbabilityResponse> {

        @Override
        public ProbabilityResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();
                // Null when the reply has no result member, in which case all three result fields
                // keep their defaults; a result that is present but not an object throws here and
                // ends in the catch below.
                JsonObject resultObject = jsonObject.getAsJsonObject("result");
                int probability = 1;
                String probabilityText = "";
                int recommendedPrice = -1;
                if (resultObject != null) {
                    if (resultObject.has("probability")) {
                        probability = resultObject.get("probability").getAsInt();
                    }
                    if (resultObject.has("probabilityText")) {
                        probabilityText = resultObject.get("probabilityText").getAsString();
                    }
                    if (resultObject.has("recommendedPrice")) {
                        recommendedPrice = resultObject.get("recommendedPrice").getAsInt();
                    }
                }
                // A missing errorCode becomes 1000, distinct from the -1 of a failed parse; an
                // errorMessage that is absent or JSON null becomes an empty string.
                return new ProbabilityResponse(
                        jsonObject.has("errorCode") ? jsonObject.get("errorCode").getAsInt() : 1000,
                        jsonObject.has("errorMessage") && !jsonObject.get("errorMessage").isJsonNull() ? jsonObject.get("errorMessage").getAsString() : "",
                        probability,
                        probabilityText,
                        recommendedPrice
                );
            } catch (Exception e) {
                // Any failure, such as a field of the wrong JSON type, is logged and replaced by
                // the default instance rather than propagating as a JsonParseException.
                e.printStackTrace();
                return new ProbabilityResponse();
            }
        }
    }
}
