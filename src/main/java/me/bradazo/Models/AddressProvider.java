/*
 * Defines a Parcelable contract for an address that can say whether it is complete, give a display
 * line, locality and coordinates, carry a language, and build JSON parameters for price and order
 * requests. The nested Deserializer turns a JSON object into an Address. It copies each optional
 * text field only when the key exists and holds a non-null value. When either coordinate is absent
 * it uses a (-180, -180) placeholder. Any exception while reading produces null instead of a
 * JsonParseException.
 */
package me.bradazo.Models;

import android.content.Context;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface AddressProvider extends Parcelable {

    boolean isFullAddress();

    String getAddressLine(Context context);

    String getLocalityName(Context context);

    LatLng getLocation();

    void setLanguage(String language);
    String getLanguage();

    JsonObject toParamForPriceRequest(Context context);

    JsonObject toParamForOrderRequest(Context context);

    /**
     * Builds an {@link Address} from a serialized address object; returns null if the JSON is malformed.
     */
    class Deserializer implements JsonDeserializer<AddressProvider> {

        @Override
        public AddressProvider deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                JsonObject obj = json.getAsJsonObject();
                Address address = new Address();

                // Each field is copied only when the key exists and is not JSON null; otherwise
                // the matching Address field keeps its default. Note which key feeds which field:
                // city_raw, house_number, housing and entrance go to localityName, house, corps
                // and porch.
                if (obj.has("city_raw") && !obj.get("city_raw").isJsonNull())
                    address.localityName = obj.get("city_raw").getAsString();
                if (obj.has("street") && !obj.get("street").isJsonNull())
                    address.street = obj.get("street").getAsString();
                if (obj.has("house_number") && !obj.get("house_number").isJsonNull())
                    address.house = obj.get("house_number").getAsString();
                if (obj.has("building") && !obj.get("building").isJsonNull())
                    address.building = obj.get("building").getAsString();
                if (obj.has("housing") && !obj.get("housing").isJsonNull())
                    address.corps = obj.get("housing").getAsString();
                if (obj.has("entrance") && !obj.get("entrance").isJsonNull())
                    address.porch = obj.get("entrance").getAsString();

                JsonElement lat = obj.get("latitude"), lng = obj.get("longitude");
                // Both coordinates must be present and non-null to be used; one missing or null
                // value is enough to fall back to the (-180, -180) placeholder, the same one
                // AddressRutaxi uses.
                address.location = lat == null || lng == null || lat.isJsonNull() || lng.isJsonNull() ?
                        new LatLng(-180, -180) :
                        new LatLng(lat.getAsDouble(), lng.getAsDouble());

                return address;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
