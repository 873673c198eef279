/*
 * Jackson fills these four properties from the JSON keys providerId, description, code and
 * taxiApp, and skips any other key. A missing providerId stays 0 and the other three stay null.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A partner app of the onboarding list, with its offer and promo code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnboardingApp {
    private int providerId;
    private String description;
    private String code;
    /**
     * A nested object, bound by Jackson as a TaxiApp in the same pass.
     */
    private TaxiApp taxiApp;

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public TaxiApp getTaxiApp() {
        return taxiApp;
    }

    public void setTaxiApp(TaxiApp taxiApp) {
        this.taxiApp = taxiApp;
    }

}
