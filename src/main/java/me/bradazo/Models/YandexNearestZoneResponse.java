package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The Yandex tariff zone of a point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexNearestZoneResponse {
    private String nearest_zone;

    public String getNearest_zone() {
        return nearest_zone;
    }

    public void setNearest_zone(String nearest_zone) {
        this.nearest_zone = nearest_zone;
    }

}
