package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A geocoder's answer that Api can request; no geocoder of GeocoderFactory reads it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GooglePlaceResponse {
}
