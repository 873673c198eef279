package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One experiment group of the props' "experiments", before it is matched to an ABTest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreABTest {
    private int variation;

    public int getVariation() {
        return variation;
    }

    public void setVariation(int variation) {
        this.variation = variation;
    }
}
