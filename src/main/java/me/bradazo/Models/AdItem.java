package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One ad placement setting: which network shows an ad, with which unit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdItem {
    private String network;
    private String unit_id;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }
}
