/*
 * Represents a currency as a code, a symbol and a Formatter that places the symbol around an
 * amount already turned into text. formattedString first converts a float with formattedValue,
 * which keeps cents only below 100 and uses a comma separator, then passes that text to the
 * instance's Formatter. parseString and parseYandexString map input strings onto the seven shared
 * constants or build a fallback instance. Parcelling stores only the code and rebuilds through
 * parseString, so known codes come back as the same constants.
 */
package me.bradazo.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Currency implements Parcelable {

    /**
     * Suffix-style constants append the symbol after a space, while EUR, USD and GBP prefix it
     * with no space; USD turns "5" into "$5".
     */
    public static final Currency RUB = new Currency("RUB", "₽", money -> money + " ₽");
    public static final Currency BYN = new Currency("BYN", "Br", money -> money + " Br");
    public static final Currency UAH = new Currency("UAH", "грн", money -> money + " грн");
    public static final Currency KZT = new Currency("KZT", "тг.", money -> money + " тг.");
    public static final Currency EUR = new Currency("EUR", "€",  money -> "€" + money);
    public static final Currency USD = new Currency("USD", "$",  money -> "$" + money);
    public static final Currency GBP = new Currency("GBP", "£",  money -> "£" + money);

    public final String symbol;
    public final String code;

    private final Formatter formatter;

    public Currency(String code, String symbol, Formatter formatter) {
        this.symbol = symbol;
        this.code = code;
        this.formatter = formatter;
    }

    /**
     * Left-pads to two digits, so 7 becomes "07" and 45 stays "45".
     */
    protected static String formattedCent(int value) {

        return value < 10 ? "0" + value : value + "";
    }

    /**
     * For 12.5 the cent step computes (int) 1250.0 % 100 = 50 and yields "12,50"; 12.0 has cent 0
     * and stays "12"; 150.75 skips the cent step and yields "150".
     */
    protected static String formattedValue(float value) {

        StringBuilder moneyString = new StringBuilder();
        moneyString.append((int) value);
        if (isCentAvailable(value)) {
            int cent = (int) (value * 100) % 100;
            if (cent > 0) {
                moneyString.append(',').append(formattedCent(cent));
            }
        }

        return moneyString.toString();
    }

    protected static boolean isCentAvailable(float value) {
        return value < 100;
    }

    public interface Formatter {

        String formattedMoney(String money);
    }

    /**
     * Compares only each constant's code, ignoring case, never its symbol; null gives an empty
     * code with an identity formatter, and any unmatched string becomes both code and symbol with
     * a space-then-string suffix.
     */
    public static Currency parseString(String codeOrSymbol) {

        if (codeOrSymbol == null) return new Currency("", "", money -> money);

        if (RUB.code.equalsIgnoreCase(codeOrSymbol)) {
            return RUB;
        }
        if (BYN.code.equalsIgnoreCase(codeOrSymbol)) {
            return BYN;
        }
        if (UAH.code.equalsIgnoreCase(codeOrSymbol)) {
            return UAH;
        }
        if (KZT.code.equalsIgnoreCase(codeOrSymbol)) {
            return KZT;
        }
        if (EUR.code.equalsIgnoreCase(codeOrSymbol)) {
            return EUR;
        }
        if (USD.code.equalsIgnoreCase(codeOrSymbol)) {
            return USD;
        }
        if (GBP.code.equalsIgnoreCase(codeOrSymbol)) {
            return GBP;
        }

        return new Currency(codeOrSymbol, codeOrSymbol, money -> money + " " + codeOrSymbol);
    }

    /**
     * Maps four fixed display strings, ignoring case, to RUB, BYN, UAH and KZT; anything else
     * falls back as in parseString.
     */
    public static Currency parseYandexString(String yandexCurrencyString) {

        if (yandexCurrencyString == null) return new Currency("", "", money -> money);

        if ("руб.".equalsIgnoreCase(yandexCurrencyString)) {
            return RUB;
        }
        if ("р.".equalsIgnoreCase(yandexCurrencyString)) {
            return BYN;
        }
        if ("грн".equalsIgnoreCase(yandexCurrencyString)) {
            return UAH;
        }
        if ("тенге".equalsIgnoreCase(yandexCurrencyString)) {
            return KZT;
        }

        return new Currency(yandexCurrencyString, yandexCurrencyString, money -> money + " " + yandexCurrencyString);
    }

    public String formattedString(float value) {
        return formatter.formattedMoney(formattedValue(value));
    }

    @Override public boolean equals(Object obj) {
        if (obj instanceof Currency) {
            // Passes the other code to the String branch, so two instances compare by code
            // ignoring case.
            return this.equals(((Currency) obj).code);
        }
        if (obj instanceof String) {
            return ( (String) obj ).equalsIgnoreCase(this.code);
        }
        return false;
    }

    @Override public int hashCode() {
        if (code == null) return 0;
        // Folds each character through upper then lower case so codes equal ignoring case hash
        // alike, matching equals.
        int h = 0;
        for (int i = 0; i < code.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
        }
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Symbol and formatter are not written, so a custom instance comes back from parseString
        // with its code as symbol.
        dest.writeString(this.code);
    }

    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel source) {
            return Currency.parseString(source.readString());
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
}
