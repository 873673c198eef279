/*
 * Holds one address and its coordinates; it is stored as an ORMLite table row, parceled by the
 * Parceler wrapper, and read from JSON by Jackson, which skips unknown properties. The
 * address-line getters all build "street, house с.building" from the same three fields. They
 * differ in what they fall back to when street is empty: addressName, localityName, or the
 * localized point_on_the_map string from MyApplication. getLocalityName relies on getAddressLine
 * when localityName is null.
 */
package me.bradazo.Models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import me.bradazo.MyApplication;
import me.bradazo.R;

import org.parceler.Parcel;

/**
 * The Parceler wrapper reads and writes these private fields by their names as strings, so
 * renaming a field also means changing those names there.
 */
@DatabaseTable
@Parcel
@JsonIgnoreProperties(ignoreUnknown=true)
public class AddressModel {
    public static final int LAST_ADDRESSES_LIMIT = 10;

    /**
     * createdAt is the table's primary key in the column "id" and is not generated, so callers set
     * it before saving; two models with equal createdAt share one key.
     */
    @DatabaseField(canBeNull = false, generatedId = false, useGetSet = false, unique = false, columnName = "id", id = true)
    private long createdAt;

    public AddressModel() {
    }

    /**
     * latLng must be non-null because its coordinates are read directly; addressId, createdAt,
     * cityId, tag and the other unset fields keep their defaults.
     */
    public AddressModel(String localityName, String street, String house, LatLng latLng, boolean isFavorite, String language) {
        this.localityName = localityName;
        this.street = street;
        this.house = house;
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        this.isFavorite = isFavorite;
        this.language = language;
    }

    /**
     * With useGetSet, ORMLite reads and writes each of these columns through its getter and setter
     * instead of the field.
     */
    @DatabaseField(useGetSet = true)
    private long addressId;
    @DatabaseField(useGetSet = true)
    private String street;
    @DatabaseField(useGetSet = true)
    private String building;
    @DatabaseField(useGetSet = true)
    private String house;
    /**
     * Integer rather than int so the value can be null; the parcel wrapper writes a marker for
     * that case.
     */
    @DatabaseField(useGetSet = true)
    private Integer cityId;
    @DatabaseField(useGetSet = true)
    private String postCode;
    @DatabaseField(useGetSet = true)
    private AddressTag tag;
    @DatabaseField(useGetSet = true)
    private String localityName;
    @DatabaseField(useGetSet = true)
    private String formatted_address;
    @DatabaseField(useGetSet = true)
    private double latitude;
    @DatabaseField(useGetSet = true)
    private double longitude;
    @DatabaseField(useGetSet = true)
    private String name;
    @DatabaseField(useGetSet = true)
    private String addressName;
    @DatabaseField(useGetSet = true)
    public boolean isFavorite;
    @DatabaseField(useGetSet = true)
    private String language;

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public AddressTag getTag() {
        return tag;
    }

    public void setTag(AddressTag tag) {
        this.tag = tag;
    }

    /**
     * Returns the raw field, which may be null, unlike getLocalityName.
     */
    public String getOnlyLocalityName() {
        return localityName;
    }

    /**
     * Falls back to getAddressLine, so a non-favorite with no street and no locality yields the
     * point_on_the_map text.
     */
    public String getLocalityName() {
        if (localityName != null) {
            return localityName;
        }
        return getAddressLine();
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * addressName wins whenever it is non-null; only otherwise is the line built from street. For
     * example, street "Main", house "5", building "2" gives "Main, 5 с.2", and a null or empty
     * street with null addressName returns null.
     */
    public String getSearchAddressLine() {
        String stringAddress = addressName;
        if (stringAddress == null && street != null && street.length() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(street);
            if (house != null && house.length() > 0) {
                strBuilder.append(", ").append(house);
            }

            if (building != null && building.length() > 0) {
                strBuilder.append(" с.").append(building);
            }

            stringAddress = strBuilder.toString();
        }
        return stringAddress;
    }

    /**
     * Ignores addressName; with no street it falls back to localityName, then to the
     * point_on_the_map string, and returns null if MyApplication has no instance.
     */
    public String getNewFavoriteAddressLine() {
        String stringAddress = null;
        if (street != null && street.length() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(street);
            if (house != null && house.length() > 0) {
                strBuilder.append(", ").append(house);
            }

            if (building != null && building.length() > 0) {
                strBuilder.append(" с.").append(building);
            }

            stringAddress = strBuilder.toString();
        }

        if (stringAddress == null) {
            if (localityName != null) {
                stringAddress = localityName;
            } else if (MyApplication.getInstance() != null) {
                stringAddress = MyApplication.getInstance().getString(R.string.point_on_the_map);
            }
        }

        return stringAddress;
    }

    /**
     * A favorite starts from null and a non-favorite from "...". A non-empty street replaces
     * either start with the built line. Otherwise a non-favorite gets the point_on_the_map string,
     * or keeps "..." if MyApplication has no instance, and a favorite returns null.
     */
    public String getAddressLine() {
        String stringAddress = null;
        if (isFavorite) {
            stringAddress = null;
        } else {
            // Placeholder that is replaced by the "point on the map" text below
            stringAddress = "...";
        }

        if (street != null && street.length() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(street);
            if (house != null && house.length() > 0) {
                strBuilder.append(", ").append(house);
            }

            if (building != null && building.length() > 0) {
                strBuilder.append(" с.").append(building);
            }

            stringAddress = strBuilder.toString();
        }

        // The favorite check keeps a favorite with no street at null instead of giving it the
        // point_on_the_map text.
        if ((TextUtils.isEmpty(stringAddress) || "...".equals(stringAddress)) && !isFavorite) {
            if (MyApplication.getInstance() != null) {
                stringAddress = MyApplication.getInstance().getString(R.string.point_on_the_map);
            }
        }

        return stringAddress;
    }

    /**
     * Uses the street line, or addressName if there is no street, and then appends the locality.
     * For example, street "Main", house "5", localityName "Town" gives "Main, 5, Town". With
     * neither street nor addressName it returns localityName alone or the point_on_the_map string.
     */
    public String getFavoriteAddressLine() {
        String stringAddress = null;
        if (street != null && street.length() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(street);
            if (house != null && house.length() > 0) {
                strBuilder.append(", ").append(house);
            }

            if (building != null && building.length() > 0) {
                strBuilder.append(" с.").append(building);
            }

            stringAddress = strBuilder.toString();
        }

        if (stringAddress == null) {
            if (addressName != null) {
                stringAddress = addressName;
            }
        }

        if (stringAddress == null) {
            if (localityName != null) {
                stringAddress = localityName;
            } else if (MyApplication.getInstance() != null) {
                stringAddress = MyApplication.getInstance().getString(R.string.point_on_the_map);
            }
        } else {
            if (localityName != null) {
                stringAddress += ", " + localityName;
            }
        }

        return stringAddress;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Builds a new LatLng on each call, so changing the result does not change this model.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public void setLocation(LatLng location) {
        this.latitude = location.latitude;
        this.longitude = location.longitude;
    }

    /**
     * Both coordinates exactly 0 counts as no location, so a real point at 0,0 is also treated as
     * empty.
     */
    public boolean isEmptyLocation() {
        return latitude == 0 && longitude == 0;
    }

    /**
     * setFavorite and setIsFavorite write the same field, and isFavorite and getIsFavorite read
     * it.
     */
    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
