package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Google geocoding's answer: status and results, each with its address components, formatted
 * address and location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleGeoResponse {
    public String status;
    public ArrayList<Result> results = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        public String place_id;
        public String name;
        public String formatted_address;
        public ArrayList<Component> address_components = new ArrayList<>();
        public Geometry geometry;

        /**
         * The long name of the first component of the type ("locality", "route",
         * "street_number"), or null.
         */
        public String component(String type) {
            for (Component component : address_components) {
                if (component.types.contains(type)) return component.long_name;
            }
            return null;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Component {
        public String long_name;
        public ArrayList<String> types = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Geometry {
        public Location location;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Location {
        public double lat;
        public double lng;
    }
}
