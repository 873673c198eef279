/*
 * Holds a city, street, house, language, street id and coordinates, and implements the address
 * contract from these fields. Completeness and the display line are derived from the non-empty
 * strings. Parceling writes null strings as empty strings and a missing location as (-180, -180),
 * so the values change shape across a round trip. The two request builders return new empty JSON
 * objects.
 */
package me.bradazo.Models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class AddressRutaxi implements AddressProvider {

    public String city;
    @SerializedName("street_name")
    public String street;
    public String house;
    public String language;
    @SerializedName("object_id")
    public int streetId = 0;
    public LatLng latLng;

    @Override
    public boolean isFullAddress() {
        // All three of city, street and house must be non-null and non-empty; language, streetId
        // and coordinates are not checked.
        return city != null && city.length() > 0
                && street != null && street.length() > 0
                && house != null && house.length() > 0;
    }

    @Override
    public String getAddressLine(Context context) {
        StringBuilder b = new StringBuilder();
        // Gives "street, house", only the street when house is empty, and an empty string when
        // street is missing, even if house is set; e.g. street "Main" and house "5" give "Main,
        // 5".
        if (street != null && street.length() > 0) {
            b.append(street);
            if (house != null && house.length() > 0) {
                b.append(", ");
                b.append(house);
            }
        }
        return b.toString();
    }

    @Override
    public String getLocalityName(Context context) {
        return city == null ? "" : city;
    }

    @Override
    public LatLng getLocation() {
        // A missing location is reported as the (-180, -180) placeholder, never as null.
        return latLng == null ? new LatLng(-180, -180) : latLng;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public JsonObject toParamForPriceRequest(Context context) {
        JsonObject obj = new JsonObject();

        return obj;
    }

    @Override
    public JsonObject toParamForOrderRequest(Context context) {
        JsonObject obj = new JsonObject();

        return obj;
    }

    public AddressRutaxi() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, the int id, then two doubles.
     * A field that was null arrives as "", and latLng is always non-null after this constructor.
     */
    protected AddressRutaxi(Parcel in) {
        city = in.readString();
        street = in.readString();
        house = in.readString();
        language = in.readString();
        streetId = in.readInt();
        latLng = new LatLng(in.readDouble(), in.readDouble());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are written as empty strings, so after a round trip a null check on these fields
        // no longer catches the unset case; an emptiness check does.
        dest.writeString(city == null ? "" : city);
        dest.writeString(street == null ? "" : street);
        dest.writeString(house == null ? "" : house);
        dest.writeString(language == null ? "" : language);
        dest.writeInt(streetId);
        // Writing the placeholder keeps the layout fixed at two doubles, so the reading
        // constructor can always build a LatLng.
        if (latLng == null) {
            dest.writeDouble(-180);
            dest.writeDouble(-180);
        } else {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }

    public static final Parcelable.Creator<AddressRutaxi> CREATOR = new Parcelable.Creator<AddressRutaxi>() {
        @Override
        public AddressRutaxi createFromParcel(Parcel source) {
            return new AddressRutaxi(source);
        }

        @Override
        public AddressRutaxi[] newArray(int size) {
            return new AddressRutaxi[size];
        }
    };
}
