/*
 * Holds a name read from the JSON key "result", plus an error code and message.
 */
package me.bradazo.tools.Http.Responses;

import com.google.gson.annotations.SerializedName;

public class HasNameResponse {
    @SerializedName("result")
    public String name;
    public int errorCode;
    public String errorMessage;
}
