/*
 * Stand-in for the Yandex Go price service the app asks itself when the props turn on its
 * built-in Yandex client: the cookie page, the tariff zone of a point and the route's prices per
 * class (routestats), computed from the Yandex tariff of providers.json and the great-circle
 * distance, times a surge that a test may set. BackendServer serves it under Yandex's host names.
 */
package me.bradazo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class YandexTaxi {

    static final List<String> HOSTS = Arrays.asList("taxi.yandex.ru", "tc.mobile.yandex.net");

    /** Yandex's names of the backend's classes. */
    private static final Map<String, String> CLASS_NAMES = Map.of("econom", "econom", "comfort", "business",
            "business", "vip", "minivan", "minivan");

    /** Each route's prices are multiplied by this; above 1 the classes report high demand. */
    public float surge = 1;
    private final JsonObject tariff;

    YandexTaxi(JsonObject yandexProvider) {
        tariff = yandexProvider.getAsJsonObject("tariff");
    }

    /**
     * The answer to path, or null for a call it does not know; the zone is named after the city
     * nearest to the point ("lat,lng").
     */
    JsonElement answer(String path, String body, Function<String, JsonObject> cityNear) {
        switch (path) {
            case "/": return new JsonObject();
            case "/3.0/nearestzone": {
                JsonArray point = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("point");
                JsonObject city = cityNear.apply(point.get(1).getAsDouble() + "," + point.get(0).getAsDouble());
                JsonObject zone = new JsonObject();
                zone.addProperty("nearest_zone", city.get("name").getAsString().toLowerCase(Locale.ROOT).replace(' ', '_'));
                return zone;
            }
            case "/3.0/routestats": return routeStats(JsonParser.parseString(body).getAsJsonObject());
        }
        return null;
    }

    private JsonObject routeStats(JsonObject request) {
        JsonArray route = request.getAsJsonArray("route");
        JsonArray from = route.get(0).getAsJsonArray();
        JsonArray to = route.get(route.size() - 1).getAsJsonArray();
        double km = BackendServer.distanceKm(from.get(1).getAsDouble() + "," + from.get(0).getAsDouble(),
                to.get(1).getAsDouble() + "," + to.get(0).getAsDouble());
        JsonArray levels = new JsonArray();
        for (String taxiClass : tariff.keySet()) {
            JsonObject rate = tariff.getAsJsonObject(taxiClass);
            JsonObject level = new JsonObject();
            level.addProperty("class", CLASS_NAMES.getOrDefault(taxiClass, taxiClass));
            level.addProperty("description", Math.round((rate.get("base").getAsDouble() + rate.get("perKm").getAsDouble() * km) * surge) + " руб.");
            JsonObject waiting = new JsonObject();
            waiting.addProperty("seconds", 240);
            level.add("estimated_waiting", waiting);
            if (surge > 1) {
                JsonObject forcedSurge = new JsonObject();
                forcedSurge.addProperty("value", surge);
                forcedSurge.addProperty("high_demand", true);
                level.add("forced_surge", forcedSurge);
            }
            levels.add(level);
        }
        JsonObject answer = new JsonObject();
        answer.add("service_levels", levels);
        answer.addProperty("distance", String.format(Locale.ROOT, "%.1f км", km).replace('.', ','));
        answer.addProperty("time", Math.round(km * 2 + 5) + " мин");
        return answer;
    }
}
