/*
 * Parses a card-binding reply into an error code, a message, a binding Status, a masked card
 * number and a form URL. The Deserializer first reads status and the two strings from the nested
 * result object, then reads the top-level error fields. Any exception returns the no-arg default
 * instead. After Gson parsing, status and both strings are non-null, with EMPTY and empty strings
 * as fallbacks.
 */
package me.bradazo.tools.Http.Responses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PayCardBindingResponse {
    public final int errorCode;
    public final String errorMessage;

    @NonNull
    public final Status status;
    @NonNull
    public final String maskedPan;
    @NonNull
    public final String formUrl;

    /**
     * This is the fallback the Deserializer returns on any exception: error code -1, EMPTY status
     * and empty strings.
     */
    public PayCardBindingResponse() {
        errorCode = -1;
        errorMessage = "";
        status = Status.EMPTY;
        maskedPan = "";
        formUrl = "";
    }

    public PayCardBindingResponse(int errorCode, String errorMessage, @NonNull Status status, @NonNull String maskedPan, @NonNull String formUrl) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.status = status;
        this.maskedPan = maskedPan;
        this.formUrl = formUrl;
    }

    public static class Deserializer implements JsonDeserializer<PayCardBindingResponse> {

        @Override
        public PayCardBindingResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // A missing "result" or "errorCode" sends the whole response to the
            // no-arg default, and any values already read are dropped.
            try {

                JsonObject root = json.getAsJsonObject();

                Status status = Status.EMPTY;
                String maskedPan = "";
                String formUrl = "";
                // A result that exists but is not an object, such as a number or JSON null, keeps
                // EMPTY status and empty strings while the error fields are still read.
                if(root.get("result").isJsonObject()) {
                    JsonObject jsonResult = root.get("result").getAsJsonObject();
                    // Inside an object result the status key is required; without it, or with a
                    // JSON null masked_pan or form_url, the whole response falls back to the
                    // default.
                    status = Status.parseString(jsonResult.get("status").getAsString());
                    maskedPan = jsonResult.has("masked_pan") ? jsonResult.get("masked_pan").getAsString() : "";
                    formUrl = jsonResult.has("form_url") ? jsonResult.get("form_url").getAsString() : "";
                }

                // An absent or JSON null errorMessage becomes an empty string, and a non-primitive
                // one throws and returns the default.
                return new PayCardBindingResponse(
                        root.get("errorCode").getAsInt(),
                        root.has("errorMessage") && !root.get("errorMessage").isJsonNull() ? root.get("errorMessage").getAsString() : "",
                        status, maskedPan, formUrl
                );
            }
            catch (Exception e) {
                e.printStackTrace();
                return new PayCardBindingResponse();
            }

        }

    }

    public enum Status {
        EMPTY("empty"),
        SUCCESS("success"),
        WAITING("waiting");

        public String value;

        private Status(String value) {
            this.value = value;
        }

        /**
         * Null or unknown text maps to EMPTY, because equals on a constant string returns false
         * for null. For example, "success" gives SUCCESS and "failed" gives EMPTY.
         */
        public static Status parseString(@Nullable String value) {
            if(SUCCESS.value.equals(value)) { return SUCCESS; }
            else if(WAITING.value.equals(value)) { return WAITING; }
            else { return EMPTY; }

        }

    }

}
