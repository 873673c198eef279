/*
 * A Jackson bean for a promo as the server sends it. Every field is set through a setter of the
 * same snake_case name, so JSON keys such as provider_id and logo_url map directly, and unknown
 * keys are skipped. Missing int keys leave 0 and missing strings leave null.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A promo of the gifts list or the promo shop: the partner, the offer texts, the code (none until a paid promo is bought), its price in points and its end date (yyyy-MM-dd HH:mm:ss).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromoItem {
    /**
     * id identifies the promo itself, and provider_id the partner it belongs to.
     */
    private int id;
    private int provider_id;
    private String provider_name;
    private String package_name;
    private String name;
    private String title;
    private String subtitle;
    private String logo_url;
    /**
     * Stays null when the JSON has no code.
     */
    private String promo_code;
    /**
     * An Integer, unlike the other ids, so a missing code id stays null rather than 0.
     */
    private Integer promo_code_id;
    /**
     * 0 when the JSON omits it.
     */
    private int promo_price;
    /**
     * Kept as the raw string; nothing here parses or checks the date.
     */
    private String active_to;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(int provider_id) {
        this.provider_id = provider_id;
    }

    public String getProvider_name() {
        return provider_name;
    }

    public void setProvider_name(String provider_name) {
        this.provider_name = provider_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getPromo_code() {
        return promo_code;
    }

    public void setPromo_code(String promo_code) {
        this.promo_code = promo_code;
    }

    public Integer getPromo_code_id() {
        return promo_code_id;
    }

    public void setPromo_code_id(Integer promo_code_id) {
        this.promo_code_id = promo_code_id;
    }

    public int getPromo_price() {
        return promo_price;
    }

    public void setPromo_price(int promo_price) {
        this.promo_price = promo_price;
    }

    public String getActive_to() {
        return active_to;
    }

    public void setActive_to(String active_to) {
        this.active_to = active_to;
    }

}
