/*
 * Jackson-bound entry of a Maxim address reply: name, city, street and house as text and the point
 * as lat and lon, with unknown keys ignored.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One address of Maxim's AddressesEx: the place and its point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaximAddress {
    private String name;
    private String city;
    private String street;
    private String house;
    /**
     * Primitive doubles, so an entry without coordinates reads 0,0 rather than null, unlike
     * MaximCity's boxed Double fields.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

}
