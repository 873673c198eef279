package me.bradazo.Models;

import me.bradazo.network.response.MaximAddress;

/**
 * Mutable holder with no validation. maximAddress, yandexGeoObject, googlePlaceId, toGisItem and
 * addressModel (a place a search already resolved) are each set independently. Nothing requires exactly one of them to be present, and any field
 * left unset stays null.
 */
public class SearchGeoObject {

    private MaximAddress maximAddress;
    private YandexGeoObject yandexGeoObject;
    private String googlePlaceId;

    private String name;
    private String description;
    private ToGisItem toGisItem;
    private AddressModel addressModel;

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public void setAddressModel(AddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public String getDescription() {
        return description;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public MaximAddress getMaximAddress() {
        return maximAddress;
    }

    public String getName() {
        return name;
    }

    public ToGisItem getToGisItem() {
        return toGisItem;
    }

    public YandexGeoObject getYandexGeoObject() {
        return yandexGeoObject;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public void setMaximAddress(MaximAddress maximAddress) {
        this.maximAddress = maximAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToGisItem(ToGisItem toGisItem) {
        this.toGisItem = toGisItem;
    }

    public void setYandexGeoObject(YandexGeoObject yandexGeoObject) {
        this.yandexGeoObject = yandexGeoObject;
    }
}
