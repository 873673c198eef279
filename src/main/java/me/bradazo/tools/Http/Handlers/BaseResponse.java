package me.bradazo.Tools.Http.Handlers;

/**
 * Marker type shared by the response callback interfaces; it declares no methods.
 */
public interface BaseResponse {
}
