package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An order whose deep link is a plain link (or a tel: number) and whose promo is told to a dispatcher.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order extends BaseOrder {
    private String deep_link;
    private String promo;

    public String getDeep_link() {
        return deep_link;
    }

    public void setDeep_link(String deep_link) {
        this.deep_link = deep_link;
    }

    public String getPromo() {
        return promo;
    }

    public void setPromo(String promo) {
        this.promo = promo;
    }

}
