/*
 * Holds one city's setup: its centre and span, baby seat price, support phone, airports, taxi
 * classes and the railway stations taken from RailwayStation by city id. Lookups by point, id or
 * code scan these arrays in order and return null on no match. The nested Deserializer builds a
 * city from JSON. It first writes the city id into each airport object, then delegates airport and
 * taxi class parsing to the Gson context, and returns null if a field is missing or malformed.
 */
package me.bradazo.Models;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class City {
    public static final int MOSCOW_ID = 1;
    public final int id;
    public final String name;
    /**
     * Filled in the constructor from RailwayStation's fixed table, not from JSON; ids other than 1
     * and 2 get an empty array.
     */
    public final RailwayStation[] railwayStations;
    public final LatLng location;
    /**
     * Half-height and half-width of the coverage box around location, in degrees.
     */
    public final LatLng spn;
    public final int babySeatPrice;
    final String supportPhone;
    public final AirPort[] airPorts;
    public final TaxiClass[] taxiClasses;

    public City(int id, String name, LatLng location, LatLng spn, int babySeatPrice, String supportPhone,
         AirPort[] airPorts, TaxiClass[] taxiClasses) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.spn = spn;
        this.babySeatPrice = babySeatPrice;
        this.supportPhone = supportPhone;
        this.airPorts = airPorts;
        this.taxiClasses = taxiClasses;
        railwayStations = RailwayStation.getRailwayStations(id);
    }

    /**
     * Inclusive bounding-box check. With location (55.75, 37.60) and spn (0.5, 0.8), a point
     * passes when its latitude is within 55.25..56.25 and its longitude within 36.80..38.40.
     */
    public boolean containsLatLng(LatLng latLng) {
        double testx = latLng.latitude;
        double testy = latLng.longitude;
        double minx = location.latitude - spn.latitude; // Минимальная /  макимальная
        double maxx = location.latitude + spn.latitude;
        double miny = location.longitude - spn.longitude;
        double maxy = location.longitude + spn.longitude;
        return minx <= testx && testx <= maxx && miny <= testy && testy <= maxy;
    }

    @Nullable
    public AirPort airportByLatLng(LatLng latLng) {
        for (AirPort airPort : airPorts) {
            if (airPort.containsLatLng(latLng)) {
                return airPort;
            }
        }
        return null;
    }

    @Nullable
    public AirPort airportById(long id) {
        for (AirPort airPort : airPorts) {
            if (airPort.id == id) {
                return airPort;
            }
        }
        return null;
    }

    /**
     * Unknown codes map to -1, which the positive check skips; a known code still returns null
     * when that airport is not in this city.
     */
    public AirPort airportByCode(String code) {
        int airPortId = AirPort.airportIdByCode(code);
        if (airPortId > 0) {
            for (AirPort airPort : airPorts) {
                if (airPort.id == airPortId) {
                    return airPort;
                }
            }
        }
        return null;
    }

    @Nullable
    public TaxiClass taxiClassById(int id) {
        for (TaxiClass taxiClass : taxiClasses) {
            if (taxiClass.id == id) {
                return taxiClass;
            }
        }
        return null;
    }

    public static class Deserializer implements JsonDeserializer<City> {
        @Override
        public City deserialize(final JsonElement src, final Type srcType, final JsonDeserializationContext context) throws JsonParseException {
            try {
                final JsonObject jsonObject = src.getAsJsonObject();

                // The city id comes from old_id and is also copied into every airport object as
                // cityId, which AirPort.Deserializer reads.
                int cityId = jsonObject.get("old_id").getAsInt();

                final JsonObject coords = jsonObject.get("coords").getAsJsonObject();
                JsonObject spnObject = jsonObject.get("coverage").getAsJsonObject();
                JsonObject spn = spnObject.get("spn").getAsJsonObject();

                JsonArray airportsJson = jsonObject.get("airports").getAsJsonArray();
                List<AirPort> airportsList = new ArrayList<>(airportsJson.size());
                for (JsonElement airport : airportsJson) {
                    JsonObject airportJsonObject = airport.getAsJsonObject();
                    // This adds the field to the source JSON object in place before the airport is
                    // parsed through the context.
                    airportJsonObject.add("cityId", new JsonPrimitive(cityId));
                    airportsList.add(context.deserialize(airport, AirPort.class));
                }

                Collections.sort(airportsList, (airPort, airPort1) -> airPort.id > airPort1.id ? 1 : -1);

                JsonArray taxiClassesJson = jsonObject.get("taxiClasses").getAsJsonArray();
                List<TaxiClass> taxiClassesList = new ArrayList<>(taxiClassesJson.size());
                for (JsonElement taxiClass : taxiClassesJson) {
                    taxiClassesList.add(context.deserialize(taxiClass, TaxiClass.class));
                }

                Collections.sort(taxiClassesList, (taxiClass, taxiClass1) -> 1);

                // coords gives the centre, coverage.spn the span, child_chair the baby seat price
                // and support_phone the phone.
                return new City(
                        cityId,
                        jsonObject.get("name").getAsString(),
                        new LatLng(
                                coords.get("lat").getAsDouble(),
                                coords.get("lon").getAsDouble()
                        ),
                        new LatLng(
                                spn.get("lat").getAsDouble(),
                                spn.get("lon").getAsDouble()
                        ),
                        jsonObject.get("child_chair").getAsInt(),
                        jsonObject.get("support_phone").getAsString(),
                        airportsList.toArray(new AirPort[airportsList.size()]),
                        taxiClassesList.toArray(new TaxiClass[taxiClassesList.size()])
                );
            } catch (Exception e) {
                return null;
            }
        }
    }
}
