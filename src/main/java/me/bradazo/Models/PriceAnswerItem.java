/*
 * Holds one priced partner for display. price and taxiApp are fixed by the two-argument
 * constructor and have no setters. The display flags, the parser id, time, distance and surge are
 * set afterwards. The no-argument constructor leaves price and taxiApp null.
 */
package me.bradazo.Models;

import me.bradazo.network.response.Price;

/**
 * One row of the price list: a partner and its price (null when it has none for the route), with
 * how the list shows it.
 */
public class PriceAnswerItem {
    private Price price;
    private TaxiApp taxiApp;
    /**
     * The three flags start false and are set independently. Nothing here keeps them consistent
     * with each other.
     */
    private boolean minimalPrice;
    private boolean hidden;
    private boolean cheapest;
    private long priceParserId;
    /**
     * time and distance are kept as display strings, not numbers.
     */
    private String time;
    private String distance;
    /**
     * Surge data from YandexServiceLevel, null unless set.
     */
    private YandexServiceLevel.ForcedSurge forced_surge;

    public PriceAnswerItem() {
    }

    public PriceAnswerItem(Price price, TaxiApp taxiApp) {
        this.price = price;
        this.taxiApp = taxiApp;
    }

    public Price getPrice() {
        return price;
    }

    public TaxiApp getTaxiApp() {
        return taxiApp;
    }

    public boolean isMinimalPrice() {
        return minimalPrice;
    }

    public void setMinimalPrice(boolean minimalPrice) {
        this.minimalPrice = minimalPrice;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCheapest() {
        return cheapest;
    }

    public void setCheapest(boolean cheapest) {
        this.cheapest = cheapest;
    }

    public long getPriceParserId() {
        return priceParserId;
    }

    public void setPriceParserId(long priceParserId) {
        this.priceParserId = priceParserId;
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

    public YandexServiceLevel.ForcedSurge getForced_surge() {
        return forced_surge;
    }

    public void setForced_surge(YandexServiceLevel.ForcedSurge forced_surge) {
        this.forced_surge = forced_surge;
    }
}
