package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;

import me.bradazo.Models.PromoItem;

/**
 * The promo shop of /api/v1/onboarding/paid_promos_for_tab: the user's points and the paid promos.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromoItemResponse {
    /**
     * Primitive, so a reply without balance reads 0.
     */
    private int balance;
    /**
     * Null, not empty, when absent; the snake_case key binds through the accessor names
     * getPromo_list and setPromo_list.
     */
    private ArrayList<PromoItem> promo_list;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public ArrayList<PromoItem> getPromo_list() {
        return promo_list;
    }

    public void setPromo_list(ArrayList<PromoItem> promo_list) {
        this.promo_list = promo_list;
    }

}
