/*
 * One price option per class as Jackson reads it, with numeric and display price; unknown keys are
 * skipped.
 */
package me.bradazo.tools.Http.Responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YandexPriceOption {
    public String class_name;
    public String class_text;
    public float price;
    public String price_text;
}
