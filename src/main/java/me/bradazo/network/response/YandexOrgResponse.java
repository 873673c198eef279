package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Yandex places' answer: GeoJSON features with a point [longitude, latitude], a name and a
 * description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexOrgResponse {
    public ArrayList<Feature> features = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Feature {
        public Geometry geometry;
        public Properties properties;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Geometry {
        public double[] coordinates;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Properties {
        public String name;
        public String description;
    }
}
