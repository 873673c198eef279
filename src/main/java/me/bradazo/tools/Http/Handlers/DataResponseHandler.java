/*
 * Callback pair that receives a raw byte body, the status code and the URL on success or on error.
 */
package me.bradazo.tools.Http.Handlers;

public interface DataResponseHandler extends BaseResponse {
    void onSuccessResponse(byte[] response, int statusCode, String url);
    void onErrorResponse(byte[] errorResponse, int statusCode, String url);
}
