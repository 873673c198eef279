/*
 * Single callback for both outcomes, with a non-null body and URL and an optional default message.
 */
package me.bradazo.tools.Http.Handlers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface StringUnionResponse extends BaseResponse {
    void response(@NonNull String response, int statusCode, @Nullable String defaultMessage, @NonNull  String url);
}
