package me.bradazo.Models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import org.parceler.Parcel;
import me.bradazo.tools.Utility;

/**
 * A partner app as the backend lists it in props and onboarding: its provider key, package, price endpoint and sign-in state. Keys equal the field names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcel
public class TaxiApp {
    private int id;
    public String provider;
    private String name;
    public String packageName;
    private String iconURL;
    private String authUrl;
    private String pricePath;
    private boolean hasAuth;
    private boolean authorized;
    private boolean authorizedTemp;
    private boolean carsharing;
    private boolean scooter;
    private boolean bike;
    private boolean priceHidden;
    private boolean hiddenWhenUninstalled;
    private boolean showAsAuthorization;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getPricePath() {
        return pricePath;
    }

    public void setPricePath(String pricePath) {
        this.pricePath = pricePath;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorizedTemp() {
        return authorizedTemp;
    }

    public void setAuthorizedTemp(boolean authorizedTemp) {
        this.authorizedTemp = authorizedTemp;
    }

    public boolean isCarsharing() {
        return carsharing;
    }

    public void setCarsharing(boolean carsharing) {
        this.carsharing = carsharing;
    }

    public boolean isScooter() {
        return scooter;
    }

    public void setScooter(boolean scooter) {
        this.scooter = scooter;
    }

    public boolean isBike() {
        return bike;
    }

    public void setBike(boolean bike) {
        this.bike = bike;
    }

    public boolean isPriceHidden() {
        return priceHidden;
    }

    public void setPriceHidden(boolean priceHidden) {
        this.priceHidden = priceHidden;
    }

    public boolean isHiddenWhenUninstalled() {
        return hiddenWhenUninstalled;
    }

    public void setHiddenWhenUninstalled(boolean hiddenWhenUninstalled) {
        this.hiddenWhenUninstalled = hiddenWhenUninstalled;
    }

    public boolean isShowAsAuthorization() {
        return showAsAuthorization;
    }

    public void setShowAsAuthorization(boolean showAsAuthorization) {
        this.showAsAuthorization = showAsAuthorization;
    }

    /**
     * Whether the partner app is on this device; not a field of the reply.
     */
    @JsonIgnore
    public boolean isInstalled() {
        return Utility.isPackageInstalled(packageName);
    }

    /**
     * A copy sharing nothing mutable with this one, for a second place in a list.
     */
    public TaxiApp cloneObject() {
        TaxiApp copy = new TaxiApp();
        copy.id = id;
        copy.provider = provider;
        copy.name = name;
        copy.packageName = packageName;
        copy.iconURL = iconURL;
        copy.authUrl = authUrl;
        copy.pricePath = pricePath;
        copy.hasAuth = hasAuth;
        copy.authorized = authorized;
        copy.authorizedTemp = authorizedTemp;
        copy.carsharing = carsharing;
        copy.scooter = scooter;
        copy.bike = bike;
        copy.priceHidden = priceHidden;
        copy.hiddenWhenUninstalled = hiddenWhenUninstalled;
        copy.showAsAuthorization = showAsAuthorization;
        return copy;
    }
}
