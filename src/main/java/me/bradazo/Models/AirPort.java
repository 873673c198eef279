/*
 * Models an airport that can serve as an address. It holds an id, a display name, a centre point,
 * a boundary polygon and the id of its city. containsLatLng tests a point against the polygon with
 * ray casting, and the AddressProvider methods send only the airport id as request parameters.
 * Instances come from JSON through the nested Deserializer, which needs a cityId field added to
 * each airport object before it runs. They also travel as Parcelables, so the parcel constructor
 * must read fields in the same order writeToParcel writes them.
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
import java.util.HashMap;

import me.bradazo.tools.CityManager;

public class AirPort implements AddressProvider {
    public final int id;
    public final String name;
    public final LatLng location;
    /**
     * Polygon vertices as latitude/longitude pairs in drawing order; containsLatLng joins the last
     * vertex back to the first.
     */
    public final LatLng[] boundary;
    public final int cityId;
    public String language;
    /**
     * Cached city name, set by the first getLocalityName call that finds the city; it is not
     * written to the parcel.
     */
    private String localityName;

    /**
     * Maps three-letter codes to airport ids for airportIdByCode; City.airportByCode then checks
     * the id against its own airports.
     */
    public final static HashMap<String, Integer> airportByCode = new HashMap<String, Integer>() {{
        put("VKO", 3); // Внуково
        put("DME", 4); // Домодедово
        put("SVO", 2); // Шереметьево
        put("LED", 6); // Пулково
    }};

    public AirPort(int id, String name, LatLng location, LatLng[] boundary, int cityId) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.boundary = boundary;
        this.cityId = cityId;
    }

    /**
     * Even-odd ray casting with latitude as x and longitude as y. With boundary
     * (0,0),(0,2),(2,2),(2,0) and point (1,1), the two edges of equal longitude are skipped. The
     * edge (0,2)-(0,0) crosses at x 0, so 1 > 0 toggles c to true. The edge (2,0)-(2,2) crosses at
     * x 2, which does not toggle, so the result is true.
     */
    public boolean containsLatLng(LatLng latLng) {
        double testx = latLng.latitude;
        double testy = latLng.longitude;
        boolean c = false;
        // j trails i by one vertex and starts at the last one, so the closing edge is tested too;
        // an empty boundary skips the loop and returns false.
        for (int i = 0, j = boundary.length - 1; i < boundary.length; j = i++) {
            double vertx_i = boundary[i].latitude;
            double verty_i = boundary[i].longitude;
            double vertx_j = boundary[j].latitude;
            double verty_j = boundary[j].longitude;
            if (verty_i == verty_j) continue; // Пропустить рёбра с одинаковой долготой
            // The half-open range counts a vertex shared by two edges only once, so a ray through
            // a corner does not toggle twice.
            if (((verty_i <= testy && testy < verty_j) || (verty_j <= testy && testy < verty_i))) {
                // The longitudes of the edge ends differ here, so the division below never
                // divides by zero.
                double crossx = vertx_i + (testy - verty_i) * (vertx_j - vertx_i) / (verty_j - verty_i);  // широта точки пересечения ребра с лучом
                if (testx > crossx) c = !c;   // условие пересечения
            }
        }
        return c;
    }

    /**
     * Only the first three characters count, so "SVO123" gives 2; a shorter code looks up a null
     * key and gives -1, as does any code not in the map.
     */
    public static int airportIdByCode(String code) {
        String name = null;
        if (code.length() >= 3) {
            name = code.substring(0, 3);
        }
        Integer airportId = airportByCode.get(name);
        return airportId != null ? airportId : -1;
    }

    // AddressProvider

    @Override
    public String getAddressLine(Context context) {
        return name;
    }

    @Override
    public String getLocalityName(Context context) {
        // A null result is not cached, so a city missing from CityManager is looked up again on
        // every call.
        if (localityName == null) {
            City city = CityManager.instance.getCityById(cityId);
            localityName = city == null ? null : city.name;
        }
        return localityName;
    }

    @Override
    public LatLng getLocation() {
        return location;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getLanguage() {
        return this.language;
    }

    @Override
    public JsonObject toParamForPriceRequest(Context context) {
        JsonObject object = new JsonObject();
        object.addProperty("placeId", id);
        return object;
    }

    @Override
    public JsonObject toParamForOrderRequest(Context context) {
        return toParamForPriceRequest(context);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The boundary is copied element
     * by element because readParcelableArray returns a Parcelable array, not a LatLng array.
     */
    public AirPort(Parcel in) {
        id = in.readInt();
        name = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
        Parcelable[] p = in.readParcelableArray(LatLng.class.getClassLoader());
        boundary = new LatLng[p.length];
        for (int i = 0; i < p.length; i++) {
            boundary[i] = (LatLng) p[i];
        }
        cityId = in.readInt();
        // A null language was written as an empty string, so it comes back as "" rather than null.
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
        dest.writeParcelableArray(boundary, flags);
        dest.writeInt(cityId);
        dest.writeString(language != null ? language : "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AirPort> CREATOR = new Creator<AirPort>() {
        @Override
        public AirPort createFromParcel(Parcel in) {
            return new AirPort(in);
        }

        @Override
        public AirPort[] newArray(int size) {
            return new AirPort[size];
        }
    };

    @Override
    public boolean isFullAddress() {
        return true;
    }

    /**
     * Expects old_id as the id, plus name, lat, lon, boundary as an array of [lat, lon] pairs, and
     * the cityId that City.Deserializer injects. A missing or mistyped field throws inside the
     * try, and the method then returns null instead of failing.
     */
    public static class Deserializer implements JsonDeserializer<AirPort> {
        @Override
        public AirPort deserialize(final JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                final JsonObject jsonObject = json.getAsJsonObject();

                int cityId = jsonObject.get("cityId").getAsInt();

                JsonArray coords = jsonObject.get("boundary").getAsJsonArray();
                LatLng[] polygonCoords  = new LatLng[coords.size()];
                for (int i = 0; i < coords.size(); i++) {
                    JsonArray coord = coords.get(i).getAsJsonArray();
                    polygonCoords[i] = new LatLng(coord.get(0).getAsDouble(), coord.get(1).getAsDouble());
                }

                return new AirPort(
                        jsonObject.get("old_id").getAsInt(),
                        jsonObject.get("name").getAsString(),
                        new LatLng(
                                jsonObject.get("lat").getAsDouble(),
                                jsonObject.get("lon").getAsDouble()
                        ),
                        polygonCoords, cityId
                );
            } catch (Exception e) {
                return null;
            }
        }
    }
}
