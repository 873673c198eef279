/*
 * Parses an order-creation reply into an error code, a message and an order id, with -1 and an
 * empty string as fallbacks. The Deserializer reads the fields in a fixed order inside one try
 * block, so the first missing or mistyped required value ends parsing and the later fields keep
 * their fallbacks.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MakeOrderResponse {
    public final int errorCode;
    public final String errorMessage;
    public final long orderId;

    /**
     * The no-arg default uses the same fallbacks that the Deserializer starts from.
     */
    public MakeOrderResponse() {
        errorCode = -1;
        errorMessage = "";
        orderId = -1;
    }

    public MakeOrderResponse(int errorCode, String errorMessage, long orderId) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.orderId = orderId;
    }

    public static class Deserializer implements JsonDeserializer<MakeOrderResponse> {
        @Override
        public MakeOrderResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int errorCode = -1;
            String errorMessage = null;
            long orderId = -1;

            try {
                JsonObject root = json.getAsJsonObject();
                errorCode = root.get("errorCode").getAsInt();
                JsonElement message = root.get("errorMessage");
                if(message != null && !message.isJsonNull()) {
                    errorMessage = message.getAsString();
                }
                // This runs only after errorCode has parsed. For example,
                // {"errorCode":0,"result":{"id":42}} gives orderId 42, while a string "result"
                // throws and leaves -1.
                orderId = root.get("result").getAsJsonObject().get("id").getAsLong();
            }
            catch (Exception ignore) {}

            // The message is null here when its key is absent, is JSON null, or parsing stopped
            // first, so the Deserializer never returns a null message.
            if(errorMessage == null) {
                errorMessage = "";
            }

            return new MakeOrderResponse(errorCode, errorMessage, orderId);
        }
    }

}
