/*
 * Jackson model of a Yandex geocoder reply; geoObjects() flattens the nested collection into one
 * list of YandexGeoObject.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import me.bradazo.Models.YandexGeoObject;

/**
 * The Yandex geocoder's answer: response.GeoObjectCollection.featureMember[].GeoObject.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexGeoResponse {
    /**
     * The lowercase key response binds by field name, unlike the capitalized keys mapped by
     * JsonProperty below.
     */
    public Response response;

    /**
     * The places found, nearest or best first; empty when none.
     */
    public ArrayList<YandexGeoObject> geoObjects() {
        ArrayList<YandexGeoObject> objects = new ArrayList<>();
        // Both response and its GeoObjectCollection are checked, so either missing gives an empty
        // list instead of a NullPointerException.
        if (response != null && response.collection != null) {
            // Keeps reply order; a member without GeoObject adds null.
            for (FeatureMember member : response.collection.featureMember) objects.add(member.geoObject);
        }
        return objects;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Response {
        @JsonProperty("GeoObjectCollection")
        public Collection collection;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Collection {
        /**
         * Preset empty so a collection without featureMember loops zero times; the field name
         * itself matches the key.
         */
        public ArrayList<FeatureMember> featureMember = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeatureMember {
        @JsonProperty("GeoObject")
        public YandexGeoObject geoObject;
    }
}
