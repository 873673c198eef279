/*
 * Jackson-bound ad settings with four AdItem lists under the keys serp, fullscreen, gifts and
 * search; unknown keys are dropped. No field has an initializer, so a list is null, not empty,
 * when its key is absent, and callers must check before iterating.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import me.bradazo.Models.AdItem;

/**
 * The ad networks of each placement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdSettingsResponse {
    /**
     * Jackson reaches these private fields through the public getter/setter pairs, so renaming an
     * accessor changes the JSON key it binds.
     */
    private ArrayList<AdItem> serp;
    private ArrayList<AdItem> fullscreen;
    private ArrayList<AdItem> gifts;
    private ArrayList<AdItem> search;

    public ArrayList<AdItem> getSerp() {
        return serp;
    }

    public void setSerp(ArrayList<AdItem> serp) {
        this.serp = serp;
    }

    public ArrayList<AdItem> getFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(ArrayList<AdItem> fullscreen) {
        this.fullscreen = fullscreen;
    }

    public ArrayList<AdItem> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<AdItem> gifts) {
        this.gifts = gifts;
    }

    public ArrayList<AdItem> getSearch() {
        return search;
    }

    public void setSearch(ArrayList<AdItem> search) {
        this.search = search;
    }
}
