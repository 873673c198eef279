/*
 * Plain holder for an error code and message.
 */
package me.bradazo.tools.Http.Responses;

public class ErrorResponse {

    public int errorCode;

    public String errorMessage;

}
