/*
 * Jackson wrapper whose result key holds one Price; result is null when the key is missing, and
 * other keys are ignored.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The reply of a partner's price endpoint.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceResponse {
    private Price result;

    public Price getResult() {
        return result;
    }

    public void setResult(Price result) {
        this.result = result;
    }

}
