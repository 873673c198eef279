/*
 * A Jackson bean for one logged price. The six-argument constructor fills the provider, price and
 * route, and the high-demand, ride, parser and class fields are set one by one afterwards. Getter
 * names keep the snake_case of the fields, so the JSON keys match them, as with from_address and
 * high_demand.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One partner's price as logged to /node/price_parser: the route, the price, high demand and, for Yandex, the ride's time and length.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceParserLogItem {
    private String provider;
    /**
     * A float, so a fractional price such as 349.5 is kept.
     */
    private float price;
    private String from;
    private String to;
    private String from_address;
    private String to_address;
    /**
     * high_demand is false and its value 0 until set, so a log with no demand data reads as no
     * high demand.
     */
    private boolean high_demand;
    private float high_demand_value;
    /**
     * Left at 0 unless set, which cannot be told apart from a real zero.
     */
    private float ride_duration;
    private float ride_distance;
    private long price_parser_id;
    private String taxi_class;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom_address() {
        return from_address;
    }

    public void setFrom_address(String from_address) {
        this.from_address = from_address;
    }

    public String getTo_address() {
        return to_address;
    }

    public void setTo_address(String to_address) {
        this.to_address = to_address;
    }

    public boolean isHigh_demand() {
        return high_demand;
    }

    public void setHigh_demand(boolean high_demand) {
        this.high_demand = high_demand;
    }

    public float getHigh_demand_value() {
        return high_demand_value;
    }

    public void setHigh_demand_value(float high_demand_value) {
        this.high_demand_value = high_demand_value;
    }

    public float getRide_duration() {
        return ride_duration;
    }

    public void setRide_duration(float ride_duration) {
        this.ride_duration = ride_duration;
    }

    public float getRide_distance() {
        return ride_distance;
    }

    public void setRide_distance(float ride_distance) {
        this.ride_distance = ride_distance;
    }

    public long getPrice_parser_id() {
        return price_parser_id;
    }

    public void setPrice_parser_id(long price_parser_id) {
        this.price_parser_id = price_parser_id;
    }

    public String getTaxi_class() {
        return taxi_class;
    }

    public void setTaxi_class(String taxi_class) {
        this.taxi_class = taxi_class;
    }

    /**
     * Jackson uses this no-argument constructor to build an instance before calling the setters.
     */
    public PriceParserLogItem() {
    }

    /**
     * Leaves high_demand false, the three other floats 0, price_parser_id 0 and taxi_class null.
     */
    public PriceParserLogItem(String provider, float price, String from, String to, String from_address, String to_address) {
        this.provider = provider;
        this.price = price;
        this.from = from;
        this.to = to;
        this.from_address = from_address;
        this.to_address = to_address;
    }
}
