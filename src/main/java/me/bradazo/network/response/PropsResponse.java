/*
 * Holds the parsed body of a properties response for Jackson: metadata, several taxi-provider
 * lists, a paid promo, a gifts flag, a region string, a transfer city, experiment groups and a raw
 * cities tree. Jackson fills it through the setters and skips any JSON key not declared here.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

import me.bradazo.Models.CityModel;
import me.bradazo.Models.MetaData;
import me.bradazo.Models.PaidPromo;
import me.bradazo.Models.TaxiApp;

/**
 * With ignoreUnknown, extra keys sent by the server are dropped instead of making parsing fail
 * with an unrecognized-property error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PropsResponse {
    private MetaData meta;
    /**
     * Jackson derives property names from the accessors, so getFiltered_providers maps to the JSON
     * key "filtered_providers" and isShow_gifts maps to "show_gifts"; renaming an accessor changes
     * the expected key.
     */
    private ArrayList<TaxiApp> filtered_providers;
    private ArrayList<TaxiApp> taxi_providers;
    private PaidPromo paid_promo;
    /**
     * A primitive, so an absent show_gifts key leaves it false, while absent object and list
     * fields stay null and callers must check them.
     */
    private boolean show_gifts;
    private String toGisRegion;
    private CityModel transfer_city;
    private ArrayList<TaxiApp> transfer_providers;
    /**
     * Experiment groups are parsed into GroupResponse; it is null when the response has no
     * experiments key.
     */
    private GroupResponse experiments;
    /**
     * The older city list (coverage, airports, taxi classes), read by City.Deserializer.
     */
    private JsonNode cities;

    /**
     * Returns the raw tree unparsed, so the cities structure is read later by City.Deserializer
     * rather than by this class.
     */
    public JsonNode getCities() {
        return cities;
    }

    public GroupResponse getExperiments() {
        return experiments;
    }

    public ArrayList<TaxiApp> getFiltered_providers() {
        return filtered_providers;
    }

    public MetaData getMeta() {
        return meta;
    }

    public PaidPromo getPaid_promo() {
        return paid_promo;
    }

    public ArrayList<TaxiApp> getTaxi_providers() {
        return taxi_providers;
    }

    public String getToGisRegion() {
        return toGisRegion;
    }

    public CityModel getTransfer_city() {
        return transfer_city;
    }

    public ArrayList<TaxiApp> getTransfer_providers() {
        return transfer_providers;
    }

    public void setTransfer_providers(ArrayList<TaxiApp> transfer_providers) {
        this.transfer_providers = transfer_providers;
    }

    public boolean isShow_gifts() {
        return show_gifts;
    }

    public void setExperiments(GroupResponse experiments) {
        this.experiments = experiments;
    }

    public void setFiltered_providers(ArrayList<TaxiApp> filtered_providers) {
        this.filtered_providers = filtered_providers;
    }

    public void setMeta(MetaData meta) {
        this.meta = meta;
    }

    public void setPaid_promo(PaidPromo paid_promo) {
        this.paid_promo = paid_promo;
    }

    public void setShow_gifts(boolean show_gifts) {
        this.show_gifts = show_gifts;
    }

    public void setTaxi_providers(ArrayList<TaxiApp> taxi_providers) {
        this.taxi_providers = taxi_providers;
    }

    public void setToGisRegion(String toGisRegion) {
        this.toGisRegion = toGisRegion;
    }

    public void setTransfer_city(CityModel transfer_city) {
        this.transfer_city = transfer_city;
    }
}
