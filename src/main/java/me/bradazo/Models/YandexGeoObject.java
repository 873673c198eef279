package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * One place of the Yandex geocoder: its name ("Tverskaya street, 7"), description ("Moscow,
 * Russia"), the address components and the point as "longitude latitude".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexGeoObject {
    private String name;
    private String description;
    @JsonProperty("metaDataProperty")
    private MetaDataProperty metaDataProperty;
    @JsonProperty("Point")
    private Point point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The name of the first component of the kind ("locality", "street", "house"), or null.
     */
    public String component(String kind) {
        if (metaDataProperty == null || metaDataProperty.geocoderMetaData == null
                || metaDataProperty.geocoderMetaData.address == null) return null;
        for (Component component : metaDataProperty.geocoderMetaData.address.components) {
            if (kind.equals(component.kind)) return component.name;
        }
        return null;
    }

    public double latitude() {
        return Double.parseDouble(point.pos.trim().split("\\s+")[1]);
    }

    public double longitude() {
        return Double.parseDouble(point.pos.trim().split("\\s+")[0]);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MetaDataProperty {
        @JsonProperty("GeocoderMetaData")
        public GeocoderMetaData geocoderMetaData;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GeocoderMetaData {
        public String text;
        @JsonProperty("Address")
        public Address address;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {
        public String formatted;
        @JsonProperty("Components")
        public ArrayList<Component> components = new ArrayList<>();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Component {
        public String kind;
        public String name;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Point {
        public String pos;
    }
}
