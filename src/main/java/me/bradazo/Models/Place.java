/*
 * Models a place that acts as an address provider for price and order requests, and supports three
 * storage paths: Android Parcelable through writeToParcel and CREATOR, Parceler through the
 * @Parcel annotation and the no-argument constructor, and a greenDAO entity linked to an Address
 * row by addressId. The Gson Deserializer builds a Place from a JSON object that holds status and
 * a result with address_components, geometry, name, types and place_id. Most address calls
 * delegate to getAddress(). Once PlaceDao has attached a session through __setDaoSession,
 * getAddress reloads the Address whenever addressId differs from the key it last resolved.
 */
package me.bradazo.Models;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.parceler.Parcel;
import org.parceler.ParcelConstructor;

@Parcel
public class Place implements AddressProvider {

    private String language;

    private Long id;

    private Address address;

    private Long addressId;

    private String placeID;
    private String placeName;

    /**
     * Type tags compared case-insensitively against values such as establishment, bus_station and
     * transit_station. In the database they are stored as one comma-joined column through
     * TypesConverter.
     */
    private String[] placeTypes;

    /**
     * PlaceDao.readEntity uses this constructor. The address field stays null here, and getAddress
     * loads it from addressId once a session is attached.
     */
    public Place(Long id, Long addressId, String placeID, String placeName, String language, String[] types) {
        this.id = id;
        this.addressId = addressId;
        this.placeID = placeID;
        this.placeName = placeName;
        this.language = language;
        this.placeTypes = types;
    }

    // The two extra string arguments are ignored
    public Place(Long id, Long addressId, String placeID, String placeName, String language, String unused1,
            String unused2, String[] types) {
        this.id = id;
        this.addressId = addressId;
        this.placeID = placeID;
        this.placeName = placeName;
        this.language = language;
        this.placeTypes = types;
    }

    /**
     * Parceler creates instances through this constructor and then fills the fields. The defaults
     * give a new Place non-null ID, name and types, plus an empty Address.
     */
    @ParcelConstructor
        public Place () {
        placeID = "";
        placeName = "";
        placeTypes = new String[0];
        address = Address.emptyAddress();
    }

    /**
     * The JSON path uses this constructor. id, addressId and language stay null until they are set
     * or loaded.
     */
    public Place (String placeID, String placeName, String[] placeType, Address address) {
        this.placeID = placeID;
        this.placeName = placeName;
        this.placeTypes = placeType;
        this.address = address;
    }

    /**
     * Returns null instead of throwing when input is not an object or when result or
     * address_components is missing. Any exception while reading nested fields is printed by the
     * catch below and also ends in null.
     */
    public static class Deserializer implements JsonDeserializer<Place> {

        @Override
        public Place deserialize(JsonElement elem, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            Log.e("Deser", "##############  666");
            try {
                if (elem != null && elem.isJsonObject()) {
                    JsonObject resultLoc = elem.getAsJsonObject();
                    JsonElement status = resultLoc.get("status");
                    // If status is missing, the element is null, so this call throws and the
                    // method returns null through the catch.
                    String statusStr = status.getAsString();

                    //обработка ошибок google
                    if (resultLoc.has("error_message")) {
                        JsonElement error_message = resultLoc.get("error_message");
                        String err_string = error_message.getAsString();
                    }

                    JsonElement element = elem.getAsJsonObject().get("result");

                    if (element != null && element.isJsonObject()) {
                        JsonObject jsonObj = element.getAsJsonObject();
                        Address address = null;
                        if (jsonObj.get("address_components") != null) {
                            // Parsing of the address components is handed to whatever Gson uses to
                            // deserialize Address.
                            address = jsonDeserializationContext.deserialize(jsonObj.get("address_components"), Address.class);
                        }
                        if (address!=null) {
                            // The place name overrides the address's locality name, and
                            // geometry.location becomes the coordinates. For example,
                            // {"lat":1.5,"lng":2.5} becomes LatLng(1.5, 2.5).
                            JsonObject location = jsonObj.get("geometry").getAsJsonObject().get("location").getAsJsonObject();
                            address.localityName = jsonObj.get("name").getAsString();
                            address.location = new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());

                            // The types array is copied element by element. A non-string element
                            // throws, and the method then returns null.
                            JsonArray typesArr = jsonObj.get("types").getAsJsonArray();
                            String[] types = new String[typesArr.size()];
                            for (int i = 0; i < types.length; i++){
                                types[i] = typesArr.get(i).getAsString();
                            }

                                return new Place(jsonObj.get("place_id").getAsString(),
                                        jsonObj.get("name").getAsString(),
                                        types,
                                        address
                                        );
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads values in the order writeToParcel writes them: placeID, placeName, language, the type
     * count, the string array, then the address. id and addressId are not carried and stay null.
     */
    public Place(android.os.Parcel in) {
        placeID = in.readString();
        placeName = in.readString();
        language = in.readString();
        // The count written before the array sizes the array that readStringArray fills.
        placeTypes = new String[in.readInt()];
        in.readStringArray(placeTypes);
        address = in.readParcelable(Address.class.getClassLoader());
    }

    /**
     * Returns true as soon as any tag equals "establishment" ignoring case. Null types give false.
     */
    public boolean isEstablishment() {
        if (placeTypes == null) return false;
        for (String t : placeTypes) {
            if ("establishment".equalsIgnoreCase(t)) return true;
        }
        return false;
    }

    /**
     * If the Address is full, the tags are not checked and the result is true. Otherwise any
     * bus_station or transit_station tag returns false at once, even after an establishment tag.
     * For example, ["point_of_interest","establishment"] gives true and
     * ["establishment","transit_station"] gives false.
     */
    @Override
    public boolean isFullAddress() {
        boolean isEstablishment = getAddress().isFullAddress();
        if (!isEstablishment && placeTypes!=null) for (String t : placeTypes) {
            if (t.equalsIgnoreCase("bus_station") || t.equalsIgnoreCase("transit_station")) return false;//избегаем автобусных станций
            if (t.equalsIgnoreCase("establishment")) isEstablishment = true;
        }
        return isEstablishment;
    }

    @Override
    public String getAddressLine(Context context) {
        return placeName;
    }

    @Override
    public String getLocalityName(Context context) {
        // Combines the two parts. Locality "Springfield" and line "Main St 1" give "Springfield,
        // Main St 1". Equal strings collapse to one, and a null part falls back to the other.
        String locality = getAddress().getLocalityName(context);
        String line = getAddress().getAddressLine(context);
        if (locality == null) return line;
        if (line == null) return locality;
        return locality.equals(line) ?
                locality
                : locality + ", " + line;
    }

    @Override
    public LatLng getLocation() {
        return getAddress().getLocation();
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
        return getAddress().toParamForPriceRequest(context);
    }

    @Override
    public JsonObject toParamForOrderRequest(Context context) {
        return getAddress().toParamForOrderRequest(context);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(placeID);
        dest.writeString(placeName);
        // A null language is written as "", so the reading constructor gets "" back, not null.
        dest.writeString((language!=null)?language:"");
        // placeTypes must be non-null here because its length is written before the array.
        dest.writeInt(placeTypes.length);
        dest.writeStringArray(placeTypes);
        dest.writeParcelable(getAddress(), flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Converts between the array and one database string. ["a","b"] is stored as "a,b" and split
     * back into ["a","b"], so only elements without commas survive the round trip unchanged.
     */
    public static class TypesConverter implements PropertyConverter<String[], String> {
        @Override
        public String[] convertToEntityProperty(String databaseValue) {
            return databaseValue.split(",");
        }

        @Override
        public String convertToDatabaseValue(String[] entityProperty) {
            return Stream.of(entityProperty).collect(Collectors.joining(","));
        }
    }


    /**
     * Android's factory that rebuilds a Place through the Parcel constructor above.
     */
    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(android.os.Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    /** Used for active entity operations. */
    private transient PlaceDao myDao;

    /**
     * The addressId value for which address was last loaded or set. While it is null, getAddress
     * loads again whenever a session exists.
     */
    private transient Long address__resolvedKey;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so delete, refresh and update then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlaceDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaceID() {
        return this.placeID;
    }

    public void setPlaceID(String placeID) {
        this.placeID = placeID;
    }

    public String getPlaceName() {
        return this.placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String[] getPlaceTypes() {
        return this.placeTypes;
    }

    public void setPlaceTypes(String[]  placeTypes) {
        this.placeTypes = placeTypes;
    }

    public Long getAddressId() {
        return this.addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    /** To-one relationship, resolved on first access; without a DAO session the stored address is returned. */
    public Address getAddress() {
        // A reload happens only when the resolved key is null or differs from addressId, and only
        // with a session. Without a session, the stored address field is returned unchanged. The
        // lock keeps address and its resolved key updated together.
        Long __key = this.addressId;
        if (address__resolvedKey == null || !address__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession != null) {
                AddressDao targetDao = daoSession.getAddressDao();
                Address addressNew = targetDao.load(__key);
                synchronized (this) {
                    address = addressNew;
                    address__resolvedKey = __key;
                }
            }
        }
        return address;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setAddress(Address address) {
        synchronized (this) {
            this.address = address;
            // Keeps addressId and the resolved key in line with the given address, so the next
            // getAddress does not reload it. A null address clears addressId.
            addressId = address == null ? null : address.getId();
            address__resolvedKey = addressId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    private transient DaoSession daoSession;

    /**
     * Finds every place whose addressId is in ids and records their ids before deleting them in
     * one transaction. It returns those ids, or an empty list when nothing matches.
     */
    public static List<Long> deleteByAddressId(PlaceDao dao, Collection<Long> ids) {
        List<Place> places = dao.queryBuilder().where(PlaceDao.Properties.AddressId.in(ids)).list();
        ArrayList<Long> deletedIds = new ArrayList<>(places.size());
        for (Place p : places) deletedIds.add(p.getId());
        dao.deleteInTx(places);
        return deletedIds;
    }
}
