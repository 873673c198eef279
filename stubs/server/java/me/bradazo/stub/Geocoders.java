/*
 * Stand-in for the third-party map services the app asks for addresses (2GIS, the Yandex
 * geocoder and places, Google geocoding and places, HERE, MapBox, Maxim's addresses): each
 * answers in its own public JSON shape from one small address table (addresses.json), by the
 * point nearest to the one asked for or by the words of a text. BackendServer serves them under
 * the services' own host names.
 */
package me.bradazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Geocoders {

    static final List<String> HOSTS = Arrays.asList("catalog.api.2gis.ru", "geocode-maps.yandex.ru",
            "search-maps.yandex.ru", "maps.googleapis.com", "reverse.geocoder.api.here.com",
            "geocoder.api.here.com", "api.mapbox.com", "cabinet.taximaxim.ru");

    private final List<JsonObject> addresses = new ArrayList<>();

    Geocoders() {
        JsonArray table = JsonParser.parseReader(new InputStreamReader(
                Geocoders.class.getResourceAsStream("/addresses.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement row : table) addresses.add(row.getAsJsonObject());
    }

    /**
     * The answer of the service at host to path and query, or null for a call it does not know.
     */
    JsonElement answer(String host, String path, Map<String, List<String>> query) {
        // The keys these services demand (Google's key, Yandex's apikey, MapBox's access_token)
        // are never read here. A call with no valid key is still answered, where each real service
        // would refuse it.
        switch (host + path) {
            case "catalog.api.2gis.ru/3.0/items/geocode":
                return toGis(nearest(param(query, "lat") + "," + param(query, "lon")));
            case "catalog.api.2gis.ru/3.0/items":
                return toGis(matching(param(query, "q")));
            case "geocode-maps.yandex.ru/1.x/": {
                String geocode = param(query, "geocode");
                String[] lonLat = geocode.split(",");
                return yandexGeo(lonLat.length == 2 && isNumber(lonLat[0]) && isNumber(lonLat[1])
                        ? nearest(lonLat[1] + "," + lonLat[0]) : matching(geocode));
            }
            case "search-maps.yandex.ru/v1":
                return yandexPlaces(matching(param(query, "text")));
            case "maps.googleapis.com/maps/api/geocode/json":
                // Google's reverse geocoding lists several results for a point, from the street
                // address out to the locality and the country. Here there is at most one row, and
                // only when it lies within 2 km.
                return google("results", nearest(param(query, "latlng")));
            case "maps.googleapis.com/maps/api/place/autocomplete/json":
                return googlePredictions(matching(param(query, "input")));
            case "maps.googleapis.com/maps/api/place/details/json": {
                String id = param(query, "placeid") != null ? param(query, "placeid") : param(query, "place_id");
                // Here an unknown or missing place id gives ZERO_RESULTS with a null result, where
                // Google answers NOT_FOUND or INVALID_REQUEST.
                JsonObject answer = google("result", byPlaceId(id));
                answer.add("result", answer.getAsJsonArray("result").size() == 0 ? null : answer.getAsJsonArray("result").get(0));
                return answer;
            }
            case "reverse.geocoder.api.here.com/6.2/reversegeocode.json":
                return here(nearest(param(query, "prox")));
            case "geocoder.api.here.com/6.2/geocode.json":
                return here(matching(param(query, "searchtext")));
            case "cabinet.taximaxim.ru/Services/Public.svc/AddressesEx":
                return maxim(param(query, "query") != null ? matching(param(query, "query"))
                        : nearest(param(query, "lat") + "," + param(query, "lon")));
        }
        if (host.equals("api.mapbox.com") && path.startsWith("/geocoding/v5/mapbox.places/") && path.endsWith(".json")) {
            String search = path.substring("/geocoding/v5/mapbox.places/".length(), path.length() - ".json".length());
            String[] lonLat = search.split(",");
            return mapBox(lonLat.length == 2 && isNumber(lonLat[0]) && isNumber(lonLat[1])
                    ? nearest(lonLat[1] + "," + lonLat[0]) : matching(search));
        }
        return null;
    }

    private static String param(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static boolean isNumber(String text) {
        return text.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * The row nearest to "latitude,longitude[,radius]", alone in the list; none without a point
     * or when every row is farther than 2 km from it.
     */
    private List<JsonObject> nearest(String latLng) {
        List<JsonObject> found = new ArrayList<>();
        String[] point = latLng == null ? new String[0] : latLng.split(",");
        if (point.length < 2 || !isNumber(point[0]) || !isNumber(point[1])) return found;
        double lat = Double.parseDouble(point[0]);
        double lon = Double.parseDouble(point[1]);
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject row : addresses) {
            double dLat = row.get("lat").getAsDouble() - lat;
            double dLon = (row.get("lon").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = row;
            }
        }
        if (BackendServer.distanceKm(lat + "," + lon, lat(best) + "," + lon(best)) <= 2) found.add(best);
        return found;
    }

    /**
     * The rows holding every word of the text in their name, street, house or city.
     */
    private List<JsonObject> matching(String text) {
        List<JsonObject> found = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return found;
        for (JsonObject row : addresses) {
            String all = (string(row, "name") + " " + row.get("street").getAsString() + " "
                    + row.get("house").getAsString() + " " + row.get("city").getAsString()).toLowerCase(Locale.ROOT);
            boolean matches = true;
            for (String word : text.toLowerCase(Locale.ROOT).split("[\\s,]+")) {
                if (!word.isEmpty() && !all.contains(word)) matches = false;
            }
            if (matches) found.add(row);
        }
        return found;
    }

    private List<JsonObject> byPlaceId(String placeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : addresses) {
            if (placeId(row).equals(placeId)) found.add(row);
        }
        return found;
    }

    private String placeId(JsonObject row) {
        return "place-" + addresses.indexOf(row);
    }

    private static String string(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static String streetLine(JsonObject row) {
        return row.get("street").getAsString() + ", " + row.get("house").getAsString();
    }

    /** The place's own name, else its street and house. */
    private static String title(JsonObject row) {
        return row.has("name") ? row.get("name").getAsString() : streetLine(row);
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) object.add((String) keysAndValues[i], (JsonElement) value);
            else if (value instanceof Number) object.addProperty((String) keysAndValues[i], (Number) value);
            else object.addProperty((String) keysAndValues[i], (String) value);
        }
        return object;
    }

    private static JsonArray array(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value instanceof JsonElement) array.add((JsonElement) value);
            else if (value instanceof Number) array.add((Number) value);
            else array.add((String) value);
        }
        return array;
    }

    private static JsonElement lat(JsonObject row) {
        return row.get("lat");
    }

    private static JsonElement lon(JsonObject row) {
        return row.get("lon");
    }

    /** 2GIS catalog 3.0: result.items with address components, city and geometry.selection. */
    private JsonObject toGis(List<JsonObject> rows) {
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            items.add(object("id", placeId(row), "name", title(row), "address_name", streetLine(row),
                    "full_name", row.get("city").getAsString() + ", " + title(row),
                    "adm_div", array(object("type", "city", "name", row.get("city"))),
                    "address", object("components", array(object("street", row.get("street"), "number", row.get("house")))),
                    "geometry", object("selection", "POINT(" + lon(row) + " " + lat(row) + ")")));
        }
        return object("meta", object("code", rows.isEmpty() ? 404 : 200), "result", object("total", rows.size(), "items", items));
    }

    /** Yandex geocoder 1.x: response.GeoObjectCollection.featureMember[].GeoObject. */
    private JsonObject yandexGeo(List<JsonObject> rows) {
        JsonArray members = new JsonArray();
        for (JsonObject row : rows) {
            JsonArray components = array(object("kind", "country", "name", "Russia"),
                    object("kind", "locality", "name", row.get("city")),
                    object("kind", "street", "name", row.get("street")),
                    object("kind", "house", "name", row.get("house")));
            String formatted = "Russia, " + row.get("city").getAsString() + ", " + streetLine(row);
            members.add(object("GeoObject", object("name", streetLine(row),
                    "description", row.get("city").getAsString() + ", Russia",
                    "metaDataProperty", object("GeocoderMetaData", object("kind", "house", "text", formatted,
                            "Address", object("formatted", formatted, "Components", components))),
                    "Point", object("pos", lon(row) + " " + lat(row)))));
        }
        // The real Yandex collection also carries metaDataProperty.GeocoderResponseMetaData, with
        // the request and the number found. This answer has only featureMember.
        return object("response", object("GeoObjectCollection", object("featureMember", members)));
    }

    /** Yandex places (organisation search): a GeoJSON FeatureCollection. */
    private JsonObject yandexPlaces(List<JsonObject> rows) {
        JsonArray features = new JsonArray();
        for (JsonObject row : rows) {
            String address = streetLine(row) + ", " + row.get("city").getAsString();
            features.add(object("type", "Feature", "geometry", object("type", "Point", "coordinates", array(lon(row), lat(row))),
                    "properties", object("name", title(row), "description", address,
                            "CompanyMetaData", object("name", title(row), "address", address))));
        }
        return object("type", "FeatureCollection", "features", features);
    }

    /** Google geocoding and place details: address_components, formatted_address, geometry.location. */
    private JsonObject google(String key, List<JsonObject> rows) {
        JsonArray results = new JsonArray();
        for (JsonObject row : rows) {
            JsonArray components = array(object("long_name", row.get("house"), "short_name", row.get("house"), "types", array("street_number")),
                    object("long_name", row.get("street"), "short_name", row.get("street"), "types", array("route")),
                    object("long_name", row.get("city"), "short_name", row.get("city"), "types", array("locality", "political")));
            results.add(object("place_id", placeId(row), "name", title(row),
                    "formatted_address", streetLine(row) + ", " + row.get("city").getAsString() + ", Russia",
                    "address_components", components,
                    "geometry", object("location", object("lat", lat(row), "lng", lon(row)))));
        }
        return object("status", rows.isEmpty() ? "ZERO_RESULTS" : "OK", key, results);
    }

    /** Google place autocomplete: predictions with their place ids. */
    private JsonObject googlePredictions(List<JsonObject> rows) {
        JsonArray predictions = new JsonArray();
        for (JsonObject row : rows) {
            predictions.add(object("place_id", placeId(row), "description", title(row) + ", " + row.get("city").getAsString(),
                    "structured_formatting", object("main_text", title(row), "secondary_text", row.get("city"))));
        }
        return object("status", rows.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    /** HERE geocoder 6.2: Response.View[].Result[].Location. */
    private JsonObject here(List<JsonObject> rows) {
        JsonArray results = new JsonArray();
        for (JsonObject row : rows) {
            results.add(object("Location", object("Name", string(row, "name"),
                    "DisplayPosition", object("Latitude", lat(row), "Longitude", lon(row)),
                    "Address", object("Label", streetLine(row) + ", " + row.get("city").getAsString(),
                            "City", row.get("city"), "Street", row.get("street"), "HouseNumber", row.get("house")))));
        }
        JsonArray view = new JsonArray();
        if (!rows.isEmpty()) view.add(object("Result", results));
        // The real HERE 6.2 response also has MetaInfo, and each View has _type and ViewId. Here
        // there is only the View list, empty when nothing matched.
        return object("Response", object("View", view));
    }

    /** MapBox geocoding v5: a FeatureCollection of addresses with their place in the context. */
    private JsonObject mapBox(List<JsonObject> rows) {
        JsonArray features = new JsonArray();
        for (JsonObject row : rows) {
            // Real MapBox features also carry "type": "Feature", place_type and a GeoJSON
            // geometry. Here the point is given by center alone.
            features.add(object("id", "address." + placeId(row), "text", row.get("street"), "address", row.get("house"),
                    "place_name", row.get("street").getAsString() + " " + row.get("house").getAsString() + ", " + row.get("city").getAsString(),
                    "center", array(lon(row), lat(row)),
                    "context", array(object("id", "place.1", "text", row.get("city")))));
        }
        return object("type", "FeatureCollection", "features", features);
    }

    /** Maxim's AddressesEx: a bare array of addresses. */
    private JsonArray maxim(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(object("name", title(row), "city", row.get("city"), "street", row.get("street"),
                    "house", row.get("house"), "lat", lat(row), "lon", lon(row)));
        }
        return list;
    }
}
