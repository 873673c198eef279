package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A place of the 2GIS catalog; no geocoder of GeocoderFactory reads it yet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ToGisItem {
}
