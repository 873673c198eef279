package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One class of Yandex's routestats answer: its price text ("~350 руб."), the wait and the surge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexServiceLevel {
    /**
     * Public as well, for the older YandexPriceProvider that reads the field.
     */
    public String description;
    private EstimatedWaiting estimated_waiting;
    private ForcedSurge forced_surge;
    private String classTaxi;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EstimatedWaiting getEstimated_waiting() {
        return estimated_waiting;
    }

    public void setEstimated_waiting(EstimatedWaiting estimated_waiting) {
        this.estimated_waiting = estimated_waiting;
    }

    public ForcedSurge getForced_surge() {
        return forced_surge;
    }

    public void setForced_surge(ForcedSurge forced_surge) {
        this.forced_surge = forced_surge;
    }

    /**
     * The key is "class", which Java cannot name a field.
     */
    @JsonProperty("class")
    public String getClassTaxi() {
        return classTaxi;
    }

    @JsonProperty("class")
    public void setClassTaxi(String classTaxi) {
        this.classTaxi = classTaxi;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EstimatedWaiting {
        public int seconds;
    }

    /**
     * Yandex's high-demand multiplier of a class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ForcedSurge {
        private boolean high_demand;
        private float value;

        public boolean isHigh_demand() {
            return high_demand;
        }

        public void setHigh_demand(boolean high_demand) {
            this.high_demand = high_demand;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
