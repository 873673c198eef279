package me.bradazo.tools.Http;

/**
 * The HTTP methods of the older request path (RequestBuilder).
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE
}
