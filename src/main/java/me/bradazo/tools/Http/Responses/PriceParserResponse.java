/*
 * Declares an empty response type with no fields or methods.
 */
package me.bradazo.tools.Http.Responses;

public class PriceParserResponse {}
