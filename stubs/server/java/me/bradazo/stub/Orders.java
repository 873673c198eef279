/*
 * Stand-in for the backend's in-app order calls (/private/...) of the older order screens: the
 * estimate of a route (a base fare and a rate per great-circle kilometre, plus the city's
 * baby-seat price), orders of a signed-in user that move through their states by the time since
 * they were made (search, driver found, with the client, done: one step each stepMillis), the
 * user's current order, cancelling with a reason, raising the price and the chance that a price
 * finds a car (certain from a fifth above the usual price).
 */
package me.bradazo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

public class Orders {
    static final int BASE_FARE = 99;
    static final int PER_KM = 25;

    /** How long each state of an order lasts. */
    public volatile long stepMillis = 10000;
    /** Every order made, by id: the app's parameters plus "created" and, once cancelled, "reason". */
    public final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();

    private final Accounts accounts;
    private final IntFunction<JsonObject> cityById;

    Orders(Accounts accounts, IntFunction<JsonObject> cityById) {
        this.accounts = accounts;
        this.cityById = cityById;
    }

    JsonObject answer(String method, String path, Map<String, List<String>> query, String body) {
        switch (method + " " + path) {
            case "GET cost": {
                int price = price(JsonParser.parseString(BackendServer.first(query, "point1")).getAsJsonObject(),
                        JsonParser.parseString(BackendServer.first(query, "point2")).getAsJsonObject(),
                        Integer.parseInt(BackendServer.first(query, "city")), "1".equals(BackendServer.first(query, "kid")));
                JsonObject result = new JsonObject();
                result.addProperty("price", price);
                return Accounts.ok(result);
            }
            case "POST fix_order": {
                JsonObject order = JsonParser.parseString(body).getAsJsonObject();
                Long user = accounts.user(order.get("token").getAsString());
                if (user == null || user != order.get("id_user").getAsLong()) return Accounts.error(2003, "wrong token");
                long id = 5000 + orders.size();
                order.addProperty("id", id);
                order.addProperty("created", System.currentTimeMillis());
                order.addProperty("recommendedPrice", price(order.getAsJsonObject("point1"), order.getAsJsonObject("point2"),
                        order.get("city").getAsInt(), order.get("babyseat").getAsInt() > 0));
                orders.put(id, order);
                return Accounts.ok(id(id));
            }
            case "GET fix_order_status": {
                JsonObject order = orders.get(Long.parseLong(BackendServer.first(query, "order_id")));
                return order == null ? Accounts.error(1073, "no such order") : status(order);
            }
            case "GET current": {
                JsonObject latest = null;
                for (JsonObject order : orders.values()) {
                    if (BackendServer.first(query, "phone").equals(accounts.phoneOf(order.get("id_user").getAsLong()))
                            && (latest == null || order.get("id").getAsLong() > latest.get("id").getAsLong())) latest = order;
                }
                return latest == null ? Accounts.error(1073, "no current order") : status(latest);
            }
            case "GET order_remove": {
                JsonObject order = orders.get(Long.parseLong(BackendServer.first(query, "order_id")));
                if (order == null) return Accounts.error(1073, "no such order");
                order.addProperty("reason", Integer.parseInt(BackendServer.first(query, "reason")));
                JsonObject answer = Accounts.ok(null);
                answer.addProperty("result", "removed");
                return answer;
            }
            case "POST editOrderPrice": {
                JsonObject edit = JsonParser.parseString(body).getAsJsonObject();
                JsonObject order = orders.get(edit.get("order_id").getAsLong());
                if (order == null || !edit.get("token").getAsString().equals(order.get("token").getAsString())) return Accounts.error(1073, "no such order");
                order.addProperty("cost", edit.get("price").getAsInt());
                return Accounts.ok(id(order.get("id").getAsLong()));
            }
            case "GET probability": {
                // A fifth above the usual price finds a car for sure; less, proportionally less.
                int price = Integer.parseInt(BackendServer.first(query, "price"));
                int recommended = (int) Math.ceil(Integer.parseInt(BackendServer.first(query, "default_price")) * 1.2 / 10) * 10;
                JsonObject result = new JsonObject();
                result.addProperty("probability", Math.min(100, 100 * price / recommended));
                result.addProperty("recommendedPrice", recommended);
                return Accounts.ok(result);
            }
            default:
                return null;
        }
    }

    /** The fare of a route: base, rate per kilometre, the baby seat; rounded up to ten roubles. */
    private int price(JsonObject from, JsonObject to, int city, boolean kid) {
        double km = BackendServer.distanceKm(from.get("latitude").getAsString() + "," + from.get("longitude").getAsString(),
                to.get("latitude").getAsString() + "," + to.get("longitude").getAsString());
        JsonObject data = cityById.apply(city);
        int fare = (int) Math.ceil((BASE_FARE + PER_KM * km) / 10) * 10;
        return fare + (kid && data != null ? data.get("child_chair").getAsInt() : 0);
    }

    /**
     * Where the order stands now: 4 cancelled, 3 searching, 2 a driver found (coming, then with
     * the client), 5 done.
     */
    private JsonObject status(JsonObject order) {
        long step = (System.currentTimeMillis() - order.get("created").getAsLong()) / stepMillis;
        int result = order.has("reason") ? 4 : step == 0 ? 3 : step < 3 ? 2 : 5;
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "cost", "orderdate", "booking_now", "taxiclass", "point1", "point2",
                "babyseat", "nosmoke", "special_number", "comment", "recommendedPrice"}) {
            if (order.has(key)) info.add(key, order.get(key));
        }
        info.add("need_check", order.get("check"));
        info.addProperty("payment_method", "card".equals(string(order.get("payment_method"))) ? 0 : 1);
        info.addProperty("actual_status", result == 3 ? "driver_search" : result != 2 ? "completed"
                : step == 1 ? "driver_goes" : "driver_with_client");
        info.addProperty("approximate_time", step == 1 ? 5 : 0);
        // Once with the client, the driver has waited for them since arriving, one step.
        info.addProperty("waiting_time", step >= 2 ? Math.max(1, stepMillis / 60000) : 0);
        JsonObject answer = Accounts.ok(null);
        answer.addProperty("result", result);
        answer.add("orderInfo", info);
        if (result == 2 || result == 5) {
            JsonObject from = order.getAsJsonObject("point1");
            JsonObject cabbie = new JsonObject();
            cabbie.addProperty("company_phone", "+74950000100");
            cabbie.addProperty("phone", "+79000000" + (order.get("id").getAsLong() % 1000));
            cabbie.addProperty("brand", "Skoda Octavia");
            cabbie.addProperty("color", "white");
            cabbie.addProperty("car_number", "А" + (100 + order.get("id").getAsLong() % 900) + "ВС77");
            cabbie.add("vehicle_lat", from.get("latitude"));
            cabbie.add("vehicle_lon", from.get("longitude"));
            answer.add("cabbie", cabbie);
        }
        return answer;
    }

    private static String string(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject id(long id) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return result;
    }
}
