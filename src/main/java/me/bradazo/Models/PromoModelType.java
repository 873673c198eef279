package me.bradazo.Models;

/**
 * The kinds of fullscreen promo, by the "type" number the backend sends.
 */
public enum PromoModelType {
    STANDARD_PROMO(0),
    BANNER_PROMO(1),
    GOOGLE_ADS(2);

    private final int value;

    PromoModelType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
