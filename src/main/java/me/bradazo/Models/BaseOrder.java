package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What /api/metataxi/v1/orders records for a tap on a partner: the order id, the store link of the partner app and the promo code used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseOrder {
    private int order_id;
    private String appstore_link;
    private Integer promo_code_id;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getAppstore_link() {
        return appstore_link;
    }

    public void setAppstore_link(String appstore_link) {
        this.appstore_link = appstore_link;
    }

    public Integer getPromo_code_id() {
        return promo_code_id;
    }

    public void setPromo_code_id(Integer promo_code_id) {
        this.promo_code_id = promo_code_id;
    }

}
