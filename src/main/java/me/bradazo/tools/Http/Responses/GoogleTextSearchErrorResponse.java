/*
 * Holds an error reply as Gson fills it, with the raw status string, the error message, and an
 * enum that maps a status string to a known constant or a catch-all.
 */
package me.bradazo.tools.Http.Responses;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class GoogleTextSearchErrorResponse {
    public enum Status {
        OK("OK"),
        ZERO_RESULTS("ZERO_RESULTS"),
        OVER_QUERY_LIMIT("OVER_QUERY_LIMIT"),
        REQUEST_DENIED("REQUEST_DENIED"),
        INVALID_REQUEST("INVALID_REQUEST"),
        /**
         * Starts with a null value until parseString sets one.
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
        // Unknown statuses are stored in the shared ANOTHER constant's value.
        public static Status parseString(@Nullable String str) {
            if (str == null) {
                // A null input becomes an empty string, so ANOTHER's value is not null after this
                // call.
                ANOTHER.value = "";
            } else if (OK.value.equals(str))
                return OK;
            else if (ZERO_RESULTS.value.equals(str))
                return ZERO_RESULTS;
            else if (OVER_QUERY_LIMIT.value.equals(str))
                return OVER_QUERY_LIMIT;
            else if (REQUEST_DENIED.value.equals(str))
                return REQUEST_DENIED;
            else if (INVALID_REQUEST.value.equals(str))
                return INVALID_REQUEST;
            else
                ANOTHER.value = str;
            // Each call overwrites the one shared value, so parsing "X" then null leaves "".
            return ANOTHER;
        }
    }

    /**
     * Raw text; pass it to Status.parseString to get a constant.
     */
    public String status;
    @SerializedName("error_message")
    public String errorMessage;
}
