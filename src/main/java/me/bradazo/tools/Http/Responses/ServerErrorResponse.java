/*
 * Carries only the errorMessage field of an error reply body.
 */
package me.bradazo.tools.Http.Responses;

public class ServerErrorResponse {
    @SuppressWarnings("unused")
    public String errorMessage;
}
