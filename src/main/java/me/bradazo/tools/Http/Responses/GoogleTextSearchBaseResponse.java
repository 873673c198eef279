/*
 * Wraps a Places text search reply: a status mapped from the status string, an error message, and
 * a result list that is filled only when status is OK. The deserializer always returns non-null
 * fields, substituting ANOTHER, an empty message and an empty list for whatever a failure left
 * unset. Status.parseString matches the known strings exactly and otherwise returns ANOTHER with
 * the raw text stored in that single shared constant, so getValue on ANOTHER reports the last
 * value stored there.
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
import java.util.ArrayList;
import java.util.List;

import me.bradazo.tools.CustomTypes;

public class GoogleTextSearchBaseResponse {

    @NonNull
    public final List<GoogleTextSearchResponse> textSearchResponses;
    @NonNull
    public Status status;
    @NonNull
    public String errorMessage;

    public enum Status {
        OK("OK"),
        ZERO_RESULTS("ZERO_RESULTS"),
        OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
        REQUEST_DENIED("REQUEST_DENIED"),
        INVALID_REQUEST("INVALID_REQUEST"),
        /**
         * ANOTHER starts with a null value, and parseString overwrites it.
         */
        ANOTHER(null);

        @Nullable
        private String value;

        Status(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @SuppressWarnings("SimplifiableIfStatement")
        public static Status parseString(@Nullable String status) {
            // A null status sets ANOTHER's value to an empty string, so a later getValue returns
            // "" rather than null.
            if (status == null) {
                ANOTHER.value = "";
                return ANOTHER;
            }

            // The comparison is case sensitive: "ok" falls through to ANOTHER.
            if (OK.value.equals(status))
                return OK;
            else if (ZERO_RESULTS.value.equals(status))
                return ZERO_RESULTS;
            else if (OVER_QUERY_LIMIT.value.equals(status))
                return OVER_QUERY_LIMIT;
            else if (REQUEST_DENIED.value.equals(status))
                return REQUEST_DENIED;
            else if (INVALID_REQUEST.value.equals(status))
                return INVALID_REQUEST;
            else {
                // ANOTHER is one shared instance, so its value holds only the latest unmatched
                // input; for example, parsing "UNKNOWN_ERROR" and then null leaves "".
                ANOTHER.value = status;
                return ANOTHER;
            }
        }
    }

    public GoogleTextSearchBaseResponse(@NonNull Status status, @NonNull String errorMessage, @NonNull List<GoogleTextSearchResponse> textSearchResponses) {
        this.status = status;
        this.errorMessage = errorMessage;
        this.textSearchResponses = textSearchResponses;
    }

     public static class Deserializer implements JsonDeserializer<GoogleTextSearchBaseResponse> {

        @Override
        public GoogleTextSearchBaseResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject baseObject;
            Status status = null;
            String errorMessage = null;
            List<GoogleTextSearchResponse> searchResponses = null;

            try {
                baseObject = json.getAsJsonObject();
                // A missing status makes get return null, so this line throws and the result is
                // ANOTHER with an empty message and an empty list.
                status = Status.parseString(baseObject.get("status").getAsString());
                errorMessage = baseObject.has("error_message")
                        ? baseObject.get("error_message").getAsString()
                        : "";

                if (status == Status.OK) {
                    // The full reply object, not a results array, is passed to deserialization for
                    // this list type. If that throws, the status and message already read are kept
                    // and the list becomes empty.
                    searchResponses = context.deserialize(json, CustomTypes.ListOf_GoogleTextSearchResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nulls left by an early failure are replaced here, so the @NonNull fields always
            // receive values.
            return new GoogleTextSearchBaseResponse(
                    status == null ? Status.ANOTHER : status,
                    errorMessage == null ? "" : errorMessage,
                    searchResponses == null ? new ArrayList<>(0) : searchResponses
            );
        }
    }
}
