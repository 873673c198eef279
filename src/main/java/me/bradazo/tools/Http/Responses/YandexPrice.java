/*
 * Jackson-mapped price block with currency, distance and per-class options; keys not declared here
 * are ignored when reading.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexPrice {
    public String currency;
    public int distance;
    public ArrayList<YandexPriceOption> options;
}
