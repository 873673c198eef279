/*
 * A plain Jackson bean. Each int is set from the JSON key of the same snake_case name, other keys
 * are skipped, and a key the JSON lacks leaves its value at 0. The three counts are independent:
 * nothing in this class relates one to another.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The props' "paid_promo": the user's points and the price of the cheapest promo of the shop.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaidPromo {
    private int balance;
    private int cheapest_promo;
    private int first_launch_balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getCheapest_promo() {
        return cheapest_promo;
    }

    public void setCheapest_promo(int cheapest_promo) {
        this.cheapest_promo = cheapest_promo;
    }

    public int getFirst_launch_balance() {
        return first_launch_balance;
    }

    public void setFirst_launch_balance(int first_launch_balance) {
        this.first_launch_balance = first_launch_balance;
    }
}
