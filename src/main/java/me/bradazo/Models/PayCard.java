package me.bradazo.Models;

import android.content.Context;

/**
 * A bank card bound for in-app payment, stored by greenDAO (PayCardDao, table "pay_card"): its
 * masked number and the user it belongs to. As a payment method it shows its masked number.
 */
public class PayCard extends PaymentMethod {

    private Long id;
    String maskedPan;
    String userId;

    public PayCard(Long id, String maskedPan, String userId) {
        super(2);
        this.id = id;
        this.maskedPan = maskedPan;
        this.userId = userId;
    }

    public PayCard(String maskedPan, String userId) {
        this(null, maskedPan, userId);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String getDescription(Context context) {
        return maskedPan;
    }
}
