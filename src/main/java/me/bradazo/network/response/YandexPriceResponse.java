/*
 * Jackson model of a Yandex route price reply: service_levels holds YandexServiceLevel entries,
 * time and distance arrive as text, unknown keys are ignored.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;

import me.bradazo.Models.YandexServiceLevel;

/**
 * Yandex's routestats answer: the classes with their prices, and the ride's time and length as text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexPriceResponse {
    /**
     * Null, not empty, when absent; the snake_case key binds through the accessor names.
     */
    private ArrayList<YandexServiceLevel> service_levels;
    /**
     * time and distance stay unparsed strings, with whatever units their text carries.
     */
    private String time;
    private String distance;

    public ArrayList<YandexServiceLevel> getService_levels() {
        return service_levels;
    }

    public void setService_levels(ArrayList<YandexServiceLevel> service_levels) {
        this.service_levels = service_levels;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

}
