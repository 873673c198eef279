package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IncreasePriceResponse {
    public final int errorCode;
    public final String errorMessage;
    public final long orderId;

    public IncreasePriceResponse(int errorCode, String errorMessage, long orderId) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.orderId = orderId;
    }

    /**
     * Fields are read in order. A missing or null "errorMessage" is skipped; otherwise the first
     * missing or mistyped field stops parsing. Later fields keep their starting values. For example,
     * a body with no "errorCode" leaves orderId at -1 even when result.id is present.
     */
    public static class Deserializer implements JsonDeserializer<IncreasePriceResponse> {
        @Override
        public IncreasePriceResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int errorCode = -1;
            String errorMessage = null;
            long orderId = -1;

            try {
                JsonObject root = json.getAsJsonObject();
                errorCode = root.get("errorCode").getAsInt();
                JsonElement message = root.get("errorMessage");
                if (message != null && !message.isJsonNull()) {
                    errorMessage = message.getAsString();
                }
                orderId = root.get("result").getAsJsonObject().get("id").getAsLong();
            }
            catch (Exception ignore) {}

            // errorMessage is never null on the returned object.
            if(errorMessage == null) {
                errorMessage = "";
            }

            return new IncreasePriceResponse(errorCode, errorMessage, orderId);
        }
    }

}
