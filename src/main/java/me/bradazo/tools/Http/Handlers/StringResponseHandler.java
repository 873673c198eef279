/*
 * Callback that receives a text body on success, or an error string plus a default message on
 * failure.
 */
package me.bradazo.tools.Http.Handlers;

public interface StringResponseHandler extends BaseResponse {
    void onSuccessResponse(String response, int statusCode, String url);
    void onErrorResponse(String errorString, String defaultMessage, int statusCode, String url);
}
