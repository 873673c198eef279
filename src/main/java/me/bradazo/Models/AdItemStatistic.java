/*
 * Holds the result of one ad request: the ad network, the placement, and whether the ad loaded.
 */
package me.bradazo.Models;

/**
 * What became of one ad request, for /api/metataxi/v1/insert_results.
 */
public class AdItemStatistic {
    private String network;
    private String placement;
    /**
     * This is false until setLoaded is called.
     */
    private boolean loaded;

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
