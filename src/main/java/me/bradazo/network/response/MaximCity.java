/*
 * Jackson model of a Maxim city lookup; getLocation turns its boxed coordinates into an
 * android.location.Location for map and distance code.
 */
package me.bradazo.network.response;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The city that /api/v1/getmaximcityex finds for the device, with its centre.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaximCity {
    /**
     * Primitive, so a reply without id reads 0.
     */
    private int id;
    private String name;
    /**
     * Boxed Double so a missing coordinate stays null, which getLocation checks instead of
     * producing a point at 0,0.
     */
    private Double latitude;
    private Double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * The centre of the city, or null when the reply has none.
     */
    @JsonIgnore
    public Location getLocation() {
        // Either coordinate missing is enough to return null.
        if (latitude == null || longitude == null) return null;
        // A new Location on each call, tagged with the provider name maxim, so callers never share
        // one instance.
        Location location = new Location("maxim");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
