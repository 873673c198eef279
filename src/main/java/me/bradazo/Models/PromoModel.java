/*
 * Holds one fullscreen promo as a plain bean: Jackson fills it through the setters and skips
 * unknown keys, and the @Parcel annotation lets Parceler carry it between screens by its fields.
 * The same object therefore serves both the network response and screen-to-screen passing. It has
 * no logic of its own; each accessor reads or writes exactly one field.
 */
package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import org.parceler.Parcel;

/**
 * A fullscreen promo of /api/v1/onboarding/promos or of a push: a partner's offer with its code, texts and pictures; type is a PromoModelType value. Keys equal the field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class PromoModel {
    private long id;
    private int number;
    /**
     * Kept as the raw number, not as PromoModelType, and nothing here maps it to a constant.
     * Compare it with PromoModelType.getValue(): 2 matches GOOGLE_ADS, a number no constant owns
     * stays as it came, and a missing key leaves 0, which matches STANDARD_PROMO.
     */
    private int type;
    private String name;
    private String title;
    private String subtitle;
    private String code;
    private String advText;
    private String button_text;
    private String image;
    private String logoURL;
    /**
     * Stored only as a string; nothing here resolves or checks the class it names.
     */
    private String intentClassName;
    private String meta_provider;
    private float stars;
    /**
     * The partner the promo belongs to, as a nested object; Parceler writes it through
     * TaxiApp$$Parcelable, and a promo without it keeps null.
     */
    private TaxiApp taxiApp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdvText() {
        return advText;
    }

    public void setAdvText(String advText) {
        this.advText = advText;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getIntentClassName() {
        return intentClassName;
    }

    public void setIntentClassName(String intentClassName) {
        this.intentClassName = intentClassName;
    }

    public String getMeta_provider() {
        return meta_provider;
    }

    public void setMeta_provider(String meta_provider) {
        this.meta_provider = meta_provider;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public TaxiApp getTaxiApp() {
        return taxiApp;
    }

    public void setTaxiApp(TaxiApp taxiApp) {
        this.taxiApp = taxiApp;
    }

}
