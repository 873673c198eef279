/*
 * Jackson-bound price row of one partner, read through getter/setter pairs with unknown keys
 * ignored; PriceResponse carries it as result. Money is not in the JSON: JsonIgnore on both its
 * accessors keeps it out of binding, so it stays null until other code sets it. Snake-case keys
 * such as personal_price, id_calculation and highlighted_text bind through same-named accessors,
 * while productId and driverDistance expect camelCase keys.
 */
package me.bradazo.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnore;
import me.bradazo.Models.Money;

/**
 * One partner's price for the route, as its price endpoint answers: the amount and currency, the wait in minutes, the personal price of a signed-in user (-1 for none), a discount, the partner's idea of the route's ends and how the row is shown. Keys equal the field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Price {
    /**
     * A float, so a sent 199.99 is stored as the nearest float value, not exactly.
     */
    private float price;
    private String currency;
    /**
     * Jackson takes isApproximately as the getter, so the JSON key is approximately; absent means
     * false.
     */
    private boolean approximately;
    /**
     * 0 when absent, which cannot be told apart from a sent 0.
     */
    private int eta;
    /**
     * Jackson leaves the -1 when the key is absent; any sent number, 0 included, replaces it.
     */
    private float personal_price = -1;
    /**
     * Null when the partner sends no discount.
     */
    private Discount discount;
    /**
     * from and to stay null when the partner omits them.
     */
    private Point from;
    private Point to;
    private String id_calculation;
    private String productId;
    /**
     * Primitive, 0 when absent.
     */
    private int driverDistance;
    private String button;
    /**
     * Boolean primitives default to false, so absent highlighted and phone keys read false.
     */
    private boolean highlighted;
    private String highlighted_text;
    private boolean phone;
    /**
     * No JSON key can set this; only setMoney does.
     */
    private Money money;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isApproximately() {
        return approximately;
    }

    public void setApproximately(boolean approximately) {
        this.approximately = approximately;
    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public float getPersonal_price() {
        return personal_price;
    }

    public void setPersonal_price(float personal_price) {
        this.personal_price = personal_price;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public Point getFrom() {
        return from;
    }

    public void setFrom(Point from) {
        this.from = from;
    }

    public Point getTo() {
        return to;
    }

    public void setTo(Point to) {
        this.to = to;
    }

    public String getId_calculation() {
        return id_calculation;
    }

    public void setId_calculation(String id_calculation) {
        this.id_calculation = id_calculation;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getDriverDistance() {
        return driverDistance;
    }

    public void setDriverDistance(int driverDistance) {
        this.driverDistance = driverDistance;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getHighlighted_text() {
        return highlighted_text;
    }

    public void setHighlighted_text(String highlighted_text) {
        this.highlighted_text = highlighted_text;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    /**
     * The amount as the app shows it; set from price and currency after parsing.
     */
    @JsonIgnore
    public Money getMoney() {
        return money;
    }

    /**
     * JsonIgnore here as well, so even a money key in the reply cannot reach this setter.
     */
    @JsonIgnore
    public void setMoney(Money money) {
        this.money = money;
    }

    /**
     * A partner's discount on this ride.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Discount {
        /**
         * Both null when their keys are absent; unknown keys inside discount are ignored.
         */
        private String code;
        private String subtitle;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
    }

    /**
     * An end of the route as the partner knows it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Point {
        /**
         * object_id and street_name bind through matching snake-case accessors; house is text, so
         * values like 12A fit.
         */
        private String object_id;
        private String street_name;
        private String house;

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getStreet_name() {
            return street_name;
        }

        public void setStreet_name(String street_name) {
            this.street_name = street_name;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }
    }
}
