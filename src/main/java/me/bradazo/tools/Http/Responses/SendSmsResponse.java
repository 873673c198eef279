/*
 * Maps a JSON reply with an error code, an optional message and an optional result object to a
 * mutable SendSmsResponse through the nested Gson deserializer. Without a result object, userId is
 * -1 and auth_type is empty.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class SendSmsResponse {
    public int errorCode;
    public String errorMessage;
    public long userId;
    public String auth_type;

    public SendSmsResponse(int errorCode, String errorMessage, long userId, String auth_type) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.userId = userId;
        this.auth_type = auth_type;
    }

    @SuppressWarnings("unused")
    public static class Deserializer implements JsonDeserializer<SendSmsResponse> {

        @Override
        public SendSmsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonObject resultObject = jsonObject.getAsJsonObject("result");
            // When result is present it must hold both id and auth_type; a missing key makes get
            // return null and the chained call throw, and nothing in this method catches it.
            long userId = resultObject != null ? resultObject.get("id").getAsLong() : -1;
            String auth_type = resultObject != null ? resultObject.get("auth_type").getAsString() : "";
            // errorCode is required at the top level, while an absent or JSON null errorMessage
            // becomes an empty string.
            return new SendSmsResponse(
                    jsonObject.get("errorCode").getAsInt(),
                    jsonObject.has("errorMessage") && !jsonObject.get("errorMessage").isJsonNull() ? jsonObject.get("errorMessage").getAsString() : "",
                    userId,
                    auth_type
            );
        }
    }
}
