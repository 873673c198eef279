/*
 * Stores one address for the older screens. It can be filled from a database row, a Parcel, or a
 * geocoder answer. It gives back a display line and the JSON that price and order requests send.
 * The point defaults to (-180, -180). The database row constructor maps missing coordinates to
 * that value, so code that reads an address can test for that point instead of null.
 */
package me.bradazo.Models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

import me.bradazo.R;

/**
 * The older screens' address, stored by greenDAO (AddressDao, table "address"): locality, street,
 * house, building, corps, porch and the point. A point of (-180, -180) means none.
 */
public class Address implements AddressProvider {

    private Long id;
    String localityName;
    String street;
    public String house;
    public String building;
    public String corps;
    public String porch;
    /**
     * This is outside any real latitude and longitude range, so it cannot be confused with a real
     * place.
     */
    LatLng location = new LatLng(-180, -180);
    private String language;

    public Address() {
    }

    public Address(String localityName, String street, String house, LatLng location, boolean isFavorite, String language) {
        this.localityName = localityName;
        this.street = street;
        this.house = house;
        this.location = location;
        this.language = language;
    }

    /**
     * Used by AddressDao.readEntity.
     */
    public Address(Long id, String localityName, String street, String house, String building, String corps,
                   String porch, Double latitude, Double longitude, String language) {
        this.id = id;
        this.localityName = localityName;
        this.street = street;
        this.house = house;
        this.building = building;
        this.corps = corps;
        this.porch = porch;
        // A row with either coordinate column NULL gets the no-point value, not a half-filled
        // point.
        this.location = latitude == null || longitude == null ? new LatLng(-180, -180) : new LatLng(latitude, longitude);
        this.language = language;
    }

    public static Address emptyAddress() {
        return new Address();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalityName() {
        return localityName;
    }

    public String getStreet() {
        return street;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCorps() {
        return corps;
    }

    public void setCorps(String corps) {
        this.corps = corps;
    }

    public String getPorch() {
        return porch;
    }

    public void setPorch(String porch) {
        this.porch = porch;
    }

    /**
     * A street and a house number make a full address.
     */
    @Override
    public boolean isFullAddress() {
        // For example, street "Lenina" with an empty house is not a full address, whatever the
        // locality or point.
        return street != null && !street.isEmpty() && house != null && !house.isEmpty();
    }

    /**
     * "Street, house к.corps с.building", the locality without a street, else the point-on-map
     * text.
     */
    @Override
    public String getAddressLine(Context context) {
        // The street decides the format. With street "Lenina", house "5", corps "2" and no
        // building, the line is "Lenina, 5 к.2". With no street, only the locality is shown.
        if (street == null || street.isEmpty()) {
            return localityName != null ? localityName : context.getString(R.string.point_on_the_map);
        }
        StringBuilder line = new StringBuilder(street);
        if (house != null && !house.isEmpty()) line.append(", ").append(house);
        if (corps != null && !corps.isEmpty()) line.append(" к.").append(corps);
        if (building != null && !building.isEmpty()) line.append(" с.").append(building);
        return line.toString();
    }

    @Override
    public String getLocalityName(Context context) {
        // The context is not used; the stored locality is returned as it is.
        return localityName;
    }

    @Override
    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    /**
     * The keys AddressProvider.Deserializer reads back.
     */
    @Override
    public JsonObject toParamForPriceRequest(Context context) {
        JsonObject params = new JsonObject();
        params.addProperty("city_raw", localityName);
        params.addProperty("street", street);
        params.addProperty("house_number", house);
        params.addProperty("building", building);
        params.addProperty("housing", corps);
        params.addProperty("entrance", porch);
        // An address without a point sends -180 for both coordinates, not an empty value.
        params.addProperty("latitude", location.latitude);
        params.addProperty("longitude", location.longitude);
        return params;
    }

    @Override
    public JsonObject toParamForOrderRequest(Context context) {
        // Orders send exactly the same fields as price requests.
        return toParamForPriceRequest(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used so a null id is kept; the order of the writes must match the order of
        // the arguments in createFromParcel.
        dest.writeValue(id);
        dest.writeString(localityName);
        dest.writeString(street);
        dest.writeString(house);
        dest.writeString(building);
        dest.writeString(corps);
        dest.writeString(porch);
        dest.writeDouble(location.latitude);
        dest.writeDouble(location.longitude);
        dest.writeString(language);
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            // The arguments are read left to right in the order they were written. readDouble is
            // boxed to a non-null Double, so a saved no-point value comes back as (-180, -180).
            return new Address((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readDouble(),
                    in.readDouble(), in.readString());
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * The places of a Yandex geocoder answer (response.GeoObjectCollection.featureMember[]
     * .GeoObject), each with its locality, street, house and point ("longitude latitude").
     */
    public static class DeserializerYandex implements JsonDeserializer<Address[]> {
        @Override
        public Address[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ArrayList<Address> addresses = new ArrayList<>();
            JsonArray members = json.getAsJsonObject().getAsJsonObject("response")
                    .getAsJsonObject("GeoObjectCollection").getAsJsonArray("featureMember");
            for (JsonElement member : members) {
                JsonObject geoObject = member.getAsJsonObject().getAsJsonObject("GeoObject");
                Address address = new Address();
                JsonObject metaData = geoObject.getAsJsonObject("metaDataProperty").getAsJsonObject("GeocoderMetaData");
                // Only the locality, street and house components are used. If a kind appears more
                // than once, its last name wins.
                for (JsonElement element : metaData.getAsJsonObject("Address").getAsJsonArray("Components")) {
                    JsonObject component = element.getAsJsonObject();
                    String kind = component.get("kind").getAsString();
                    String name = component.get("name").getAsString();
                    if (kind.equals("locality")) address.localityName = name;
                    else if (kind.equals("street")) address.street = name;
                    else if (kind.equals("house")) address.house = name;
                }
                // The geocoder gives the point as longitude first. For example, "30.3 59.9"
                // becomes latitude 59.9 and longitude 30.3.
                String[] pos = geoObject.getAsJsonObject("Point").get("pos").getAsString().trim().split("\\s+");
                address.location = new LatLng(Double.parseDouble(pos[1]), Double.parseDouble(pos[0]));
                addresses.add(address);
            }
            return addresses.toArray(new Address[0]);
        }
    }
}
