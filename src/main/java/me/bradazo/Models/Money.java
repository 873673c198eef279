package me.bradazo.Models;

/**
 * An amount in a currency. An approximate amount prints with a leading "≈".
 */
public class Money implements Comparable<Money> {
    private float value;
    private Currency currency;
    private boolean approximately;

    public Money(float value, Currency currency) {
        this(value, currency, false);
    }

    public Money(float value, Currency currency, boolean approximately) {
        this.value = value;
        this.currency = currency;
        this.approximately = approximately;
    }

    public static Money RUB(float value) {
        return new Money(value, Currency.RUB);
    }

    /**
     * An amount in the currency named by a code or symbol, known or not.
     */
    public static Money ANOTHER(float value, String currency) {
        return new Money(value, Currency.parseString(currency));
    }

    public float getValue() {
        return value;
    }

    public int getIntValue() {
        return (int) value;
    }

    public Currency getCurrency() {
        return currency;
    }

    public boolean isApproximately() {
        return approximately;
    }

    /**
     * Takes over the amount, currency and approximation of another.
     */
    public void assign(Money money) {
        this.value = money.value;
        this.currency = money.currency;
        this.approximately = money.approximately;
    }

    @Override
    public int compareTo(Money money) {
        return Float.compare(value, money.value);
    }

    @Override
    public String toString() {
        return (approximately ? "\u2248" : "") + currency.formattedString(value);
    }
}
