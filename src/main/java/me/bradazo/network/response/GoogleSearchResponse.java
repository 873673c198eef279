package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * Google place autocomplete: the predicted places, each with its place id and two text lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleSearchResponse {
    public String status;
    public ArrayList<Prediction> predictions = new ArrayList<>();

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Prediction {
        public String place_id;
        public String description;
        public Formatting structured_formatting;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Formatting {
        public String main_text;
        public String secondary_text;
    }
}
