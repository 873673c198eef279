package me.bradazo.tools.Http.Responses;

/**
 * A plain holder for a cancel reply's error code, message and result string.
 */
public class OrderCancelResponse {
    public int errorCode;
    public String errorMessage;
    public String result;
}
