package me.bradazo.Tools.Http.Responses;

public class ErrorResponse {

    public int errorCode;

    public String errorMessage;

}
