package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * MapBox geocoding's answer: features with their street (text), number (address), full name,
 * centre as [longitude, latitude] and the places around them (context).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapBoxResponse {
    public ArrayList<Feature> features = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Feature {
        public String text;
        public String address;
        public String place_name;
        public double[] center;
        public ArrayList<Context> context = new ArrayList<>();

        /**
         * The text of the place ("place.*") the feature lies in, or null.
         */
        public String city() {
            for (Context item : context) {
                if (item.id != null && item.id.startsWith("place.")) return item.text;
            }
            return null;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Context {
        public String id;
        public String text;
    }
}
