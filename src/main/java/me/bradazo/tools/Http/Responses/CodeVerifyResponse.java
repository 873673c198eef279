/*
 * Holds the outcome of a code check (error code, message and token) and a Gson deserializer that
 * builds it from a JSON object. The deserializer treats errorCode as required. It falls back to
 * empty strings for a missing message and for the token when result is not an object.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CodeVerifyResponse {

    public int errorCode;

    public String errorMessage;

    public String token;

    public CodeVerifyResponse(int errorCode, String errorMessage, String token){
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.token = token;
    }

     /**
      * Never throws: a missing errorCode, or a result object without a token,
      * yields (-1, "", "").
      */
     public static class Deserializer implements JsonDeserializer<CodeVerifyResponse> {
        @Override
        public CodeVerifyResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject jsonObject = json.getAsJsonObject();

                final int errorCode = jsonObject.get("errorCode").getAsInt();
                // A present but JSON-null errorMessage is handled like a missing one and gives an
                // empty string, so the parse does not fail.
                final String errorMessage = jsonObject.has("errorMessage") && !jsonObject.get("errorMessage").isJsonNull() ? jsonObject.get("errorMessage").getAsString() : "";

                String token = "";

                // If result is absent, JSON null or a primitive, the token stays empty and the
                // parsed code and message are kept; for example {"errorCode":0,"result":null}
                // gives (0, "", "").
                final JsonElement resultElement = jsonObject.get("result");
                if (resultElement != null && resultElement.isJsonObject()) {
                    token = resultElement.getAsJsonObject().get("token").getAsString();
                }

                return new CodeVerifyResponse(errorCode, errorMessage, token);

            } catch (Exception e) {
                return new CodeVerifyResponse(-1, "", "");
            }
        }
    }
}
