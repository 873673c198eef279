/*
 * Stand-in for the backend's older account calls (/private/...), which the sign-up and pay-card
 * screens make: a sign-up code per phone (sent by no SMS: it stays here, in codes, for a test to
 * read), the user's name, and the pay-card binding with its small form page, whose post binds
 * the card and redirects to the app's end-of-form address.
 */
package me.bradazo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    /** The address the binding form redirects to when it is done; the app watches for "ios:". */
    public static final String FORM_DONE = "ios:binding_done";

    /** The last code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> users = new ConcurrentHashMap<>();
    private final Map<Long, String> names = new ConcurrentHashMap<>();
    private final Map<Long, String> cards = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Random random = new Random();

    /** The user of a session token, or null. */
    public Long user(String token) {
        return token == null ? null : tokens.get(token);
    }

    /**
     * The answer to one /private call (path without "/private/"), or null when there is none.
     */
    JsonObject answer(String method, String path, Map<String, List<String>> query, String body, String baseUrl) {
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (method + " " + path) {
            case "POST sendsms": {
                String phone = in.get("numb_tel").getAsString();
                long id = users.computeIfAbsent(phone, p -> 100L + users.size());
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                JsonObject result = new JsonObject();
                result.addProperty("id", id);
                result.addProperty("auth_type", "sms");
                return ok(result);
            }
            case "PUT verify": {
                long id = in.get("id_user").getAsLong();
                String phone = phoneOf(id);
                if (phone == null || !in.get("code").getAsString().equals(codes.get(phone))) return error(2001, "wrong code");
                String token = "user-" + id + "-" + random.nextInt(1000000);
                tokens.put(token, id);
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                return ok(result);
            }
            case "GET name": {
                String name = names.get(Long.parseLong(BackendServer.first(query, "id")));
                JsonObject answer = ok(null);
                if (name == null) answer.addProperty("result", false);
                else answer.addProperty("result", name);
                return answer;
            }
            case "POST name":
                names.put(in.get("id").getAsLong(), in.get("name").getAsString());
                return ok(null);
            case "POST binding": {
                long id = in.get("id_user").getAsLong();
                if (!in.get("phone").getAsString().equals(phoneOf(id))) return error(3000, "no such user");
                JsonObject result = new JsonObject();
                result.addProperty("status", "waiting");
                result.addProperty("form_url", baseUrl + "/binding/form?user=" + id);
                return ok(result);
            }
            case "GET binding": {
                long id = Long.parseLong(BackendServer.first(query, "id_user"));
                if (!BackendServer.first(query, "phone").equals(phoneOf(id))) return error(3000, "no such user");
                JsonObject result = new JsonObject();
                result.addProperty("status", cards.containsKey(id) ? "success" : "empty");
                if (cards.containsKey(id)) result.addProperty("masked_pan", cards.get(id));
                return ok(result);
            }
            case "DELETE binding": {
                cards.remove(in.get("id_user").getAsLong());
                JsonObject result = new JsonObject();
                result.addProperty("status", "empty");
                return ok(result);
            }
            default:
                return null;
        }
    }

    /** The binding page: a card-number form posting back to itself. */
    String form(long user) {
        return "<html><body><form method=\"post\" action=\"/binding/form?user=" + user + "\">"
                + "<input name=\"pan\" inputmode=\"numeric\"><button type=\"submit\">Bind</button></form></body></html>";
    }

    /** Binds the posted card number (masked but its first six and last four digits). */
    void bind(long user, String pan) {
        cards.put(user, pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
    }

    String phoneOf(long id) {
        for (Map.Entry<String, Long> user : users.entrySet()) if (user.getValue() == id) return user.getKey();
        return null;
    }

    static JsonObject ok(JsonObject result) {
        JsonObject answer = error(1000, "");
        if (result != null) answer.add("result", result);
        return answer;
    }

    static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }
}
