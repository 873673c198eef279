/*
 * Jackson model of a 2GIS catalog reply; items() is the single way in, hiding whether the result
 * object was sent.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import me.bradazo.Models.ToGisItem;

/**
 * The 2GIS catalog's answer: result.items, empty when nothing was found.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Base2GisResponse {
    public Result result;

    /**
     * A new empty list when result is absent, otherwise the parsed list itself, so changes to the
     * returned list reach the response.
     */
    public ArrayList<ToGisItem> items() {
        return result == null ? new ArrayList<>() : result.items;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * Preset so a result object without an items key still reads as empty.
         */
        public ArrayList<ToGisItem> items = new ArrayList<>();
    }
}
