/*
 * Fixed table of railway stations that can serve as addresses. Each constant carries a station id,
 * a city id, coordinates and a string resource for its name. City gets its list from
 * getRailwayStations by city id, and other code can find a station by id or take the whole table.
 * For requests, a station sends its coordinates for a price and adds the city and its localized
 * name for an order. Parcelling goes through Java serialization of the enum, which returns the
 * same constant.
 */
package me.bradazo.Models;

import android.content.Context;
import android.os.Parcel;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import me.bradazo.R;
import me.bradazo.tools.CityManager;

/**
 * Station ids do not follow declaration order (Belorussky is 11 and Moscowsky is 7), so look
 * stations up by id, not by ordinal.
 */
public enum RailwayStation implements AddressProvider {
    Kazansky(1, 1, new LatLng(55.773089441485894, 37.65653249999999), R.string.railway_station_kaz),     // Казанский +
    Leningradsky(2, 1, new LatLng(55.776881941396795, 37.65480749999999), R.string.railway_station_len),   // Ленинградский +
    Yaroslavsky(3, 1, new LatLng(55.776744941374076, 37.65732299999997), R.string.railway_station_yar),   // Ярославский +
    Kursky(4, 1, new LatLng(55.75739894247336, 37.66085299999996), R.string.railway_station_kur),           // Курский +
    Kievsky(5, 1, new LatLng(55.74313694345786, 37.56672749999995), R.string.railway_station_kie),          // Киевский +
    Pavelecky(6, 1, new LatLng(55.729657, 37.639403), R.string.railway_station_pav),                        // Павелецкий + Вокзальная площадь, 1с1
    Belorussky(11, 1, new LatLng(55.776507, 37.58155), R.string.railway_station_bel),                       // Белорусский + Тверская-Ямская, д. 99
    Rizhskiy(12, 1, new LatLng(55.792564, 37.632556), R.string.railway_station_rij),                        // Рижский + площадь Рижского Вокзала, д.2
    Savelovsky(13, 1, new LatLng(55.794386, 37.588108), R.string.railway_station_sav),                      // Савеловский + Дмитровское шоссе,20
    Moscowsky(7, 2, new LatLng(59.92978163400654, 30.362202999999926), R.string.railway_station_mos),       // Московский вокзал +
    Finlyandsky(8, 2, new LatLng(59.95569163179422, 30.356480999999974), R.string.railway_station_fin),     // Финляндский вокзал +
    Vitebsky(9, 2, new LatLng(59.91966213508149, 30.32938800000002), R.string.railway_station_vit),         // Витебский вокзал +
    Baltysky(10, 2, new LatLng(59.906765135946216, 30.298781999999967), R.string.railway_station_bal);      // Балтийский вокзал +

    public final int id;
    public final int cityId;
    public final LatLng location;
    @StringRes public final int name;

    /**
     * Cached on the constant itself, and each enum constant exists once per process, so one lookup
     * serves every user of that station.
     */
    private String localityName;

    RailwayStation(int id, int cityId, LatLng location, @StringRes int name) {
        this.id = id;
        this.cityId = cityId;
        this.location = location;
        this.name = name;
    }

    /**
     * Builds a new array on each call. Only city ids 1 and 2 have lists, and any other id gets an
     * empty array; the order here differs slightly from declaration order.
     */
    public static RailwayStation[] getRailwayStations(int cityId) {
        switch (cityId) {
            case 1: return new RailwayStation[] { Kazansky, Leningradsky, Yaroslavsky, Kievsky, Kursky, Pavelecky, Belorussky, Rizhskiy, Savelovsky };
            case 2: return new RailwayStation[] { Moscowsky, Finlyandsky, Vitebsky, Baltysky };
            default: return new RailwayStation[0];
        }
    }

    /**
     * Table scanned by getRailwayStationsByID; getAllRailwayStations returns this same array
     * instance, not a copy.
     */
    private static final RailwayStation[] allStations = new RailwayStation[] {
        Kazansky, Leningradsky, Yaroslavsky, Kievsky, Kursky, Pavelecky, Belorussky,
        Rizhskiy, Savelovsky, Moscowsky, Finlyandsky, Vitebsky, Baltysky
    };

    @Nullable
    public static RailwayStation getRailwayStationsByID(int stationID) {
        for (RailwayStation s : allStations) {
            if (s.id == stationID) {
                return s;
            }
        }
        return null;
    }

    public static RailwayStation[] getAllRailwayStations() {
        return allStations;
    }

    // AddressProvider

    @Override
    public String getAddressLine(Context context) {
        return context.getString(name);
    }

    @Override
    public String getLocalityName(Context context) {
        // As in AirPort, a city missing from CityManager leaves localityName null, so the lookup
        // repeats on later calls.
        if (localityName == null) {
            City city = CityManager.instance.getCityById(cityId);
            localityName = city == null ? null : city.name;
        }
        return localityName;
    }

    @Override
    public boolean isFullAddress() {
        return true;
    }

    @Override
    public LatLng getLocation() {
        return location;
    }

    /**
     * Stations carry no language: the value is ignored and getLanguage always returns null.
     */
    @Override
    public void setLanguage(@Nullable String language) {

    }

    @Override
    public String getLanguage() {
        return null;
    }

    @Override
    public JsonObject toParamForPriceRequest(Context context) {
        JsonObject object = new JsonObject();
        object.addProperty("latitude", location.latitude);
        object.addProperty("longitude", location.longitude);
        object.addProperty("empty_address", false);
        return object;
    }

    @Override
    public JsonObject toParamForOrderRequest(Context context) {
        // Adds city_raw, which is null when the city is unknown, and the station name resolved
        // through the context as street.
        JsonObject object = toParamForPriceRequest(context);
        object.addProperty("city_raw", getLocalityName(context));
        object.addProperty("street", getAddressLine(context));
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums serialize by name, so readSerializable in CREATOR returns the existing constant.
        dest.writeSerializable(this);
    }

    public static final Creator<RailwayStation> CREATOR = new Creator<RailwayStation>() {
        @Override
        public RailwayStation createFromParcel(Parcel in) {
            return (RailwayStation) in.readSerializable();
        }

        @Override
        public RailwayStation[] newArray(int size) {
            return new RailwayStation[size];
        }
    };
}
