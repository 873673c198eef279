package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Google place details: the place as a geocoding result.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlaceResponse {
    public String status;
    public GoogleGeoResponse.Result result;
}
