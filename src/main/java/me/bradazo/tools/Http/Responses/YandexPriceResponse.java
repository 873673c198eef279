/*
 * Top-level Jackson-mapped price reply holding distance and time as strings, the nested
 * YandexPrice and the service levels; unknown keys are ignored.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import me.bradazo.Models.YandexServiceLevel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexPriceResponse {
    public String distance;
    public YandexPrice price;
    public YandexServiceLevel[] service_levels;
    public String time;
}
