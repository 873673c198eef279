/*
 * Jackson model of a HERE geocoder reply: JsonProperty maps its capitalized keys onto nested
 * Response, View, Result, Location, Position and Address classes, and locations() flattens the
 * tree into one list.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The HERE geocoder's answer: Response.View[].Result[].Location, each with its address and
 * display position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseHereResponse {
    @JsonProperty("Response")
    public Response response;

    /**
     * Walks views, then each view's results, in reply order; two views holding 2 and 1 results
     * give three locations, the first view's results first.
     */
    public ArrayList<Location> locations() {
        ArrayList<Location> locations = new ArrayList<>();
        // A reply without Response yields an empty list rather than a NullPointerException.
        if (response != null) {
            for (View view : response.view) {
                // A Result without a Location key adds null, so the list can hold null entries.
                for (Result result : view.result) locations.add(result.location);
            }
        }
        return locations;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Response {
        /**
         * Preset empty lists here and in View keep the loops in locations() safe when the View or
         * Result key is missing.
         */
        @JsonProperty("View")
        public ArrayList<View> view = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class View {
        @JsonProperty("Result")
        public ArrayList<Result> result = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("Location")
        public Location location;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Location {
        @JsonProperty("Name")
        public String name;
        @JsonProperty("DisplayPosition")
        public Position position;
        @JsonProperty("Address")
        public Address address;
    }

    /**
     * Primitive doubles, so a position missing Latitude or Longitude reads as 0 there instead of
     * null.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Position {
        @JsonProperty("Latitude")
        public double latitude;
        @JsonProperty("Longitude")
        public double longitude;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        @JsonProperty("Label")
        public String label;
        @JsonProperty("City")
        public String city;
        @JsonProperty("Street")
        public String street;
        @JsonProperty("HouseNumber")
        public String houseNumber;
    }
}
