/*
 * Stand-in for the app's backend (its hosts are placeholders, *.example, and cannot be had): a small
 * HTTP server on loopback that answers the calls the app makes, in the JSON the app parses,
 * computing each answer from the request and the data files beside it (cities, partner apps and
 * promos). Point the app at it through the base-URL setting. The map services the app calls by
 * their own https addresses (Geocoders) reach it through the JVM's https proxy, which start() sets
 * to this server's tunnel.
 */
package me.bradazo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /**
     * The https host, with no port, of the partners' price paths in the props, and the other
     * production host that the app's host selector may send them to; the tunnel serves both.
     */
    static final String PRICE_HOST = "api.fare-service.example";
    private static final String OTHER_PRODUCTION_HOST = "api.ridecompare.example";
    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final ServerSocket tunnel;
    private final Geocoders geocoders = new Geocoders();
    /** The geocoder_type the props name. */
    public String geocoderType = "yandex";
    /** Whether the props turn on the app's built-in Yandex client (y_taxi_client_enabled). */
    public boolean yandexClientBuiltIn;
    public final YandexTaxi yandexTaxi;
    private final JsonArray cities = load("cities.json");
    private final JsonArray providers = load("providers.json");
    private final JsonArray promos = load("promos.json");
    private final JsonArray paidPromos = load("paid_promos.json");

    /** Push tokens by device id, as /api/v1/users/device stored them. */
    public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    /** Every request as "METHOD path", in the order received. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The last price search each device left behind when the app went to the background. */
    public final Map<String, JsonObject> pricePushes = new ConcurrentHashMap<>();
    /** The sign-in code sent (in place of an SMS) to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The phone each device signs in with, by "provider device". */
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    /** The partners each device is signed in to, as "provider device". */
    public final Set<String> signedIn = ConcurrentHashMap.newKeySet();
    private final java.util.Random random = new java.util.Random();
    /** Points each device has for the promo shop; a new device starts with 300. */
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** The paid promos each device bought, as "promo_id device". */
    public final Set<String> bought = ConcurrentHashMap.newKeySet();
    /** Every order recorded, as its request body with the order id added. */
    public final List<JsonObject> orders = Collections.synchronizedList(new ArrayList<>());
    /** Every price the app logged to /node/price_parser. */
    public final List<JsonObject> loggedPrices = Collections.synchronizedList(new ArrayList<>());
    /** The older account calls: sign-up codes, names, bound pay cards. */
    public final Accounts accounts = new Accounts();
    /** The older screens' in-app orders. */
    public final Orders inAppOrders = new Orders(accounts, id -> {
        for (JsonElement city : cities) if (city.getAsJsonObject().get("id").getAsInt() == id) return city.getAsJsonObject();
        return null;
    });
        /** The name of the city each props request was answered for. */
    public final List<String> propsCities = Collections.synchronizedList(new ArrayList<>());

    private BackendServer() throws IOException {
        yandexTaxi = new YandexTaxi(provider("yandex"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer each : new HttpServer[]{server, httpsServer}) {
            each.createContext("/", exchange -> {
                try {
                    handle(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "{\"errorCode\":500,\"errorMessage\":\"" + e + "\"}");
                }
            });
            each.start();
        }
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> connect(client)).start();
                } catch (IOException closed) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private static File keyStore;

    /**
     * A certificate for the map services' and the price paths' host names, made once with the JDK's keytool; its
     * key store is also the JVM's trust store, so the app's https client accepts this server.
     */
    private static synchronized SSLContext sslContext() throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("stand-in", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "stand-in", "-keyalg", "RSA", "-dname", "CN=stand-in", "-validity", "3650",
                        "-ext", "SAN=dns:" + String.join(",dns:", Geocoders.HOSTS) + ",dns:" + String.join(",dns:", YandexTaxi.HOSTS)
                                + ",dns:" + PRICE_HOST + ",dns:" + OTHER_PRODUCTION_HOST, "-storetype", "PKCS12",
                        "-keystore", file.getPath(), "-storepass", "stand-in", "-keypass", "stand-in")
                        .redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
                keyStore = file;
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", "stand-in");
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(keyStore)) {
                store.load(in, "stand-in".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "stand-in".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * One CONNECT of the https proxy: the request's headers are read, then the bytes go both
     * ways between the client and the HTTPS server.
     */
    private void connect(Socket client) {
        // Unlike an HTTP proxy, which connects to the host and port named on the CONNECT line,
        // this one never reads a target from the request. It always joins the client to this
        // server's HTTPS port, whatever host was asked for.
        try (Socket socket = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), httpsServer.getAddress().getPort())) {
            InputStream in = socket.getInputStream();
            int matched = 0, current;
            // The request is dropped unparsed up to the first blank line. A stray '\r' resets the
            // match to 1 rather than 0, so "\r\r\n\r\n" still ends the headers.
            while (matched < 4 && (current = in.read()) >= 0) {
                matched = current == "\r\n\r\n".charAt(matched) ? matched + 1 : current == '\r' ? 1 : 0;
            }
            socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> {
                try {
                    target.getInputStream().transferTo(socket.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            back.start();
            in.transferTo(target.getOutputStream());
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        httpsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    private static JsonArray load(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String device = exchange.getRequestHeaders().getFirst("ADID");
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (Geocoders.HOSTS.contains(host) || YandexTaxi.HOSTS.contains(host)) {
            requests.add(exchange.getRequestMethod() + " " + host + path);
            JsonElement answer = Geocoders.HOSTS.contains(host) ? geocoders.answer(host, path, query)
                    : yandexTaxi.answer(path, body, this::city);
            if (path.equals("/") && host.equals("taxi.yandex.ru")) {
                exchange.getResponseHeaders().add("Set-Cookie", "yandexuid=" + (1000000 + requests.size()) + "; path=/; domain=.yandex.ru");
            }
            if (answer == null) send(exchange, 404, "{\"error\":\"no such call\"}");
            else send(exchange, 200, new Gson().toJson(answer));
            return;
        }
        requests.add(exchange.getRequestMethod() + " " + path);
        if (path.startsWith("/api/metataxi/v1/transfer_estimate/")) {
            send(exchange, 200, new Gson().toJson(transferEstimate(path.substring("/api/metataxi/v1/transfer_estimate/".length()), query)));
            return;
        }
        if (path.startsWith("/api/metataxi/v1/estimate/")) {
            String session = exchange.getRequestHeaders().getFirst("Authorization");
            send(exchange, 200, new Gson().toJson(estimate(path.substring("/api/metataxi/v1/estimate/".length()), query,
                    session == null ? null : session.replace("Bearer session-", ""))));
            return;
        }
        if (path.startsWith("/private/")) {
            String call = path.substring("/private/".length());
            JsonObject answer = accounts.answer(exchange.getRequestMethod(), call, query, body, baseUrl());
            if (answer == null) answer = inAppOrders.answer(exchange.getRequestMethod(), call, query, body);
            if (answer == null) send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such call\"}");
            else send(exchange, 200, new Gson().toJson(answer));
            return;
        }
        if (path.equals("/binding/form")) {
            long user = Long.parseLong(first(query, "user"));
            if (exchange.getRequestMethod().equals("POST")) {
                accounts.bind(user, query(body).get("pan").get(0));
                exchange.getResponseHeaders().set("Location", Accounts.FORM_DONE);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            } else {
                byte[] page = accounts.form(user).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            }
            return;
        }
        if (path.startsWith("/icons/")) {
            icon(exchange, path.substring("/icons/".length()));
            return;
        }
        if (path.startsWith("/api/v1/auth/") && !path.equals("/api/v1/auth/refresh")) {
            send(exchange, 200, new Gson().toJson(auth(path.substring("/api/v1/auth/".length()), device, body)));
            return;
        }
        JsonElement answer;
        switch (path) {
            case "/api/v1/getmaximcityex": answer = maximCity(query); break;
            case "/api/v1/props": answer = props(query, device); break;
            case "/api/metataxi/v1/get_advertisement": answer = advertisement(body); break;
            case "/api/v1/onboarding/providers": answer = onboardingProviders(query); break;
            case "/api/v1/onboarding/promos": answer = promos(query); break;
            case "/api/v1/auth/refresh": answer = result("refreshToken", "refresh-" + device); break;
            case "/api/v1/users/device": answer = device(device, body); break;
            case "/api/metataxi/v1/price_push": answer = pricePush(device, body); break;
            case "/api/v1/onboarding/promos_for_tab": answer = giftPromos(query); break;
            case "/api/v1/onboarding/paid_promos_for_tab": answer = paidPromos(query, device); break;
            case "/api/metataxi/v1/buy_paid_promo": answer = buy(device, body); break;
            case "/api/metataxi/v1/orders": answer = order(body); break;
            case "/api/metataxi/v1/set_meta_order_deeplink": answer = result("meta_order_id", null); break;
            case "/api/v1/auth": answer = result("token", "session-" + device); break;
            case "/api/metataxi/v1/providers": answer = cityProviders(query); break;
            case "/api/metataxi/v1/taxi_classes": answer = taxiClasses(query); break;
            case "/api/metataxi/v1/price_parser": answer = priceParser(query); break;
            case "/node/price_parser": answer = loggedPrice(body); break;
            case "/api/metataxi/v1/search_balance": answer = searchBalance(device); break;
            case "/api/metataxi/v1/transfer_cities": answer = transferCities(first(query, "city")); break;
            default:
                send(exchange, 404, "{\"errorCode\":404,\"errorMessage\":\"no such call\"}");
                return;
        }
        send(exchange, 200, new Gson().toJson(answer));
    }

    /**
     * A partner's icon: a square in a colour of its own, taken from its name.
     */
    private static void icon(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static JsonObject result(String key, String value) {
        JsonObject result = new JsonObject();
        result.addProperty(key, value);
        JsonObject response = new JsonObject();
        response.add("result", result);
        return response;
    }

    /**
     * The city nearest to "lat,lng", or the first city without a point.
     */
    private JsonObject city(String location) {
        JsonObject best = cities.get(0).getAsJsonObject();
        if (location == null) return best;
        String[] latLng = location.split(",");
        double lat = Double.parseDouble(latLng[0]);
        double lng = Double.parseDouble(latLng[1]);
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            double dLat = city.get("latitude").getAsDouble() - lat;
            double dLng = (city.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = city;
            }
        }
        return best;
    }

    private List<JsonObject> providersOf(JsonObject city) {
        Set<String> keys = new HashSet<>();
        for (JsonElement key : city.getAsJsonArray("providers")) keys.add(key.getAsString());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : providers) {
            if (keys.contains(element.getAsJsonObject().get("provider").getAsString())) list.add(element.getAsJsonObject());
        }
        return list;
    }

    /**
     * A partner in the app's TaxiApp shape, its price endpoint on this server (through the tunnel).
     */
    private JsonObject taxiApp(JsonObject provider) {
        JsonObject app = new JsonObject();
        for (String key : new String[]{"id", "provider", "name", "packageName", "hasAuth", "hiddenWhenUninstalled", "carsharing",
                "scooter", "priceHidden"}) {
            if (provider.has(key)) app.add(key, provider.get(key));
        }
        app.addProperty("pricePath", "https://" + PRICE_HOST + "/api/metataxi/v1/estimate/" + provider.get("provider").getAsString());
        app.addProperty("authUrl", baseUrl() + "/api/v1/auth/" + provider.get("provider").getAsString());
        app.addProperty("iconURL", baseUrl() + "/icons/" + provider.get("provider").getAsString() + ".png");
        return app;
    }

    private JsonObject maximCity(Map<String, List<String>> query) {
        String lat = first(query, "lat");
        String lon = first(query, "lon");
        JsonObject city = city(lat == null || lon == null ? null : lat + "," + lon);
        JsonObject answer = new JsonObject();
        answer.add("id", city.get("id"));
        answer.add("name", city.get("name"));
        answer.add("latitude", city.get("latitude"));
        answer.add("longitude", city.get("longitude"));
        return answer;
    }

    /**
     * Every city as the older screens read it: id, centre, covered half-size, baby-seat price,
     * support phone, airports and taxi classes.
     */
    private JsonArray olderCities() {
        JsonArray list = new JsonArray();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            JsonObject older = new JsonObject();
            older.add("old_id", city.get("id"));
            older.add("name", city.get("name"));
            JsonObject coords = new JsonObject();
            coords.add("lat", city.get("latitude"));
            coords.add("lon", city.get("longitude"));
            older.add("coords", coords);
            JsonObject spn = new JsonObject();
            spn.add("lat", city.getAsJsonArray("spn").get(0));
            spn.add("lon", city.getAsJsonArray("spn").get(1));
            JsonObject coverage = new JsonObject();
            coverage.add("spn", spn);
            older.add("coverage", coverage);
            for (String key : new String[]{"airports", "taxiClasses", "child_chair", "support_phone"}) older.add(key, city.get(key));
            list.add(older);
        }
        return list;
    }

    /**
     * The settings of the city at the request's location: the backend's own addresses, the
     * city's partners (signed in or not, for the device), the user's group (the one asked for,
     * else 1) and its experiments, the device's points and the city's cheapest paid promo.
     */
    private JsonObject props(Map<String, List<String>> query, String device) {
        JsonObject city = city(first(query, "location"));
        propsCities.add(city.get("name").getAsString());
        JsonObject meta = new JsonObject();
        meta.addProperty("refresh_token_url", baseUrl() + "/api/v1/auth/refresh");
        meta.addProperty("auth_url", baseUrl() + "/api/v1/auth");
        meta.addProperty("providers_url", baseUrl() + "/api/metataxi/v1/providers");
        meta.addProperty("transfer_cities_url", baseUrl() + "/api/metataxi/v1/transfer_cities");
        meta.addProperty("node_base_url", baseUrl());
        meta.addProperty("privacy_policy_url", baseUrl() + "/privacy");
        meta.addProperty("ad_disable_link", baseUrl() + "/ads/disable");
        meta.addProperty("geocoder_type", geocoderType);
        meta.addProperty("yandex_geo_android", "stand-in-key");
        meta.addProperty("google_place_api_key", "stand-in-key");
        meta.addProperty("y_taxi_client_enabled", yandexClientBuiltIn);
        meta.addProperty("total_user_launches", 1);
        meta.addProperty("is_new_user", true);
        meta.addProperty("show_inst_count", 0);
        JsonObject places = new JsonObject();
        JsonArray keys = new JsonArray();
        keys.add("stand-in-key");
        places.add("android", keys);
        meta.add("google_place_search", places);

        JsonArray taxiProviders = new JsonArray();
        for (JsonObject provider : providersOf(city)) {
            JsonObject app = taxiApp(provider);
            app.addProperty("authorized", signedIn.contains(provider.get("provider").getAsString() + " " + device));
            taxiProviders.add(app);
        }

        String group = first(query, "group_id");
        int groupId = group == null ? 1 : Integer.parseInt(group);
        JsonObject experiments = new JsonObject();
        experiments.addProperty("groupId", groupId);
        JsonArray abTests = new JsonArray();
        JsonObject variation = new JsonObject();
        variation.addProperty("variation", 13 + groupId % 4);
        abTests.add(variation);
        JsonObject promoShop = new JsonObject();
        promoShop.addProperty("variation", 9 + groupId % 2);
        abTests.add(promoShop);
        experiments.add("abTests", abTests);

        int cheapest = Integer.MAX_VALUE;
        for (JsonElement promo : paidPromos) {
            JsonObject provider = provider(promo.getAsJsonObject().get("provider").getAsString());
            if (providersOf(city).contains(provider)) cheapest = Math.min(cheapest, promo.getAsJsonObject().get("price").getAsInt());
        }
        JsonObject paidPromo = new JsonObject();
        paidPromo.addProperty("balance", balance(device));
        paidPromo.addProperty("cheapest_promo", cheapest);
        paidPromo.addProperty("first_launch_balance", FIRST_BALANCE);

        JsonObject props = new JsonObject();
        props.add("meta", meta);
        props.add("taxi_providers", taxiProviders);
        props.add("filtered_providers", new JsonArray());
        JsonArray transferProviders = new JsonArray();
        for (JsonElement element : providers) {
            if (!element.getAsJsonObject().has("transfer")) continue;
            JsonObject app = taxiApp(element.getAsJsonObject());
            app.addProperty("pricePath", "https://" + PRICE_HOST + "/api/metataxi/v1/transfer_estimate/" + element.getAsJsonObject().get("provider").getAsString());
            transferProviders.add(app);
        }
        props.add("transfer_providers", transferProviders);
        JsonObject transferCity = new JsonObject();
        transferCity.add("id", city.get("id"));
        transferCity.add("value", city.get("name"));
        props.add("transfer_city", transferCity);
        props.add("paid_promo", paidPromo);
        props.addProperty("show_gifts", true);
        props.add("toGisRegion", city.get("toGisRegion"));
        props.add("experiments", experiments);
        props.add("cities", olderCities());
        return props;
    }

    /**
     * For each placement asked for, one ad unit per network asked for.
     */
    private JsonObject advertisement(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonObject answer = new JsonObject();
        for (JsonElement placement : request.getAsJsonArray("placements")) {
            JsonArray items = new JsonArray();
            for (JsonElement network : request.getAsJsonArray("networks")) {
                JsonObject item = new JsonObject();
                item.add("network", network);
                item.addProperty("unit_id", placement.getAsString() + "-" + network.getAsString());
                items.add(item);
            }
            answer.add(placement.getAsString(), items);
        }
        return answer;
    }

    /**
     * The partners of the city that the device does not have yet.
     */
    private JsonArray onboardingProviders(Map<String, List<String>> query) {
        List<String> installed = query.getOrDefault("installedProvider[]", Collections.emptyList());
        JsonArray answer = new JsonArray();
        for (JsonObject provider : providersOf(city(first(query, "location")))) {
            if (installed.contains(provider.get("provider").getAsString())) continue;
            JsonObject app = new JsonObject();
            app.add("providerId", provider.get("id"));
            app.add("description", provider.get("description"));
            app.add("code", provider.get("code"));
            app.add("taxiApp", taxiApp(provider));
            answer.add(app);
        }
        return answer;
    }

    /**
     * The promos of the city's partners whose apps the device has, each with its partner's logo
     * and an image of its own.
     */
    private JsonArray promos(Map<String, List<String>> query) {
        List<String> installed = query.getOrDefault("installedProvider[]", Collections.emptyList());
        Set<String> cityProviders = new HashSet<>();
        for (JsonObject provider : providersOf(city(first(query, "location")))) {
            if (installed.contains(provider.get("provider").getAsString())) cityProviders.add(provider.get("provider").getAsString());
        }
        JsonArray answer = new JsonArray();
        for (JsonElement element : promos) {
            JsonObject promo = element.getAsJsonObject().deepCopy();
            String key = promo.remove("provider").getAsString();
            if (!cityProviders.contains(key)) continue;
            for (JsonElement provider : providers) {
                if (provider.getAsJsonObject().get("provider").getAsString().equals(key)) {
                    promo.add("taxiApp", taxiApp(provider.getAsJsonObject()));
                    promo.add("code", provider.getAsJsonObject().get("code"));
                    promo.add("name", provider.getAsJsonObject().get("name"));
                    promo.addProperty("meta_provider", key);
                    promo.addProperty("logoURL", baseUrl() + "/icons/" + key + ".png");
                    promo.addProperty("image", baseUrl() + "/icons/promo-" + promo.get("id").getAsString() + ".png");
                }
            }
            answer.add(promo);
        }
        return answer;
    }

    /**
     * A partner's sign-in: step 0 sends a new code to the phone, step 1 checks the code sent to
     * this device's phone (error 4001 for another), step 2 signs out.
     */
    private JsonObject auth(String provider, String device, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String key = provider + " " + device;
        switch (request.get("step").getAsString()) {
            case "0": {
                String phone = request.get("phone").getAsString();
                phones.put(key, phone);
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                return result("phone", phone);
            }
            case "1": {
                String phone = phones.get(key);
                if (phone == null || !codes.get(phone).equals(request.get("code").getAsString())) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("errorCode", 4001);
                    refused.addProperty("errorMessage", "wrong code");
                    return refused;
                }
                signedIn.add(key);
                return result("token", "token-" + provider + "-" + phone);
            }
            default:
                signedIn.remove(key);
                return result("provider", provider);
        }
    }

    private JsonObject provider(String key) {
        for (JsonElement element : providers) {
            if (element.getAsJsonObject().get("provider").getAsString().equals(key)) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * A promo of the lists in the app's PromoItem shape.
     */
    private JsonObject promoItem(JsonObject promo, JsonObject provider) {
        JsonObject item = new JsonObject();
        item.add("id", promo.get("id"));
        item.add("provider_id", provider.get("id"));
        item.add("provider_name", provider.get("name"));
        item.add("package_name", provider.get("packageName"));
        item.add("name", provider.get("name"));
        item.add("title", promo.get("title"));
        item.add("subtitle", promo.get("subtitle"));
        item.addProperty("logo_url", baseUrl() + "/icons/" + provider.get("provider").getAsString() + ".png");
        item.add("promo_code_id", promo.get("id"));
        return item;
    }

    /**
     * The gifts: a code for each partner of the city.
     */
    private JsonArray giftPromos(Map<String, List<String>> query) {
        JsonArray answer = new JsonArray();
        for (JsonObject provider : providersOf(city(first(query, "location")))) {
            JsonObject gift = new JsonObject();
            gift.addProperty("id", 100 + provider.get("id").getAsInt());
            gift.add("title", provider.get("description"));
            gift.addProperty("subtitle", "Promo code for " + provider.get("name").getAsString());
            JsonObject item = promoItem(gift, provider);
            item.add("promo_code", provider.get("code"));
            answer.add(item);
        }
        return answer;
    }

    private static final int FIRST_BALANCE = 300;

    private int balance(String device) {
        return balances.computeIfAbsent(device == null ? "" : device, d -> FIRST_BALANCE);
    }

    /**
     * The promo shop of the city: the device's points, and each paid promo with its price, its
     * code shown only once bought.
     */
    private JsonObject paidPromos(Map<String, List<String>> query, String device) {
        Set<String> cityProviders = new HashSet<>();
        for (JsonObject provider : providersOf(city(first(query, "location")))) cityProviders.add(provider.get("provider").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement element : paidPromos) {
            JsonObject promo = element.getAsJsonObject();
            if (!cityProviders.contains(promo.get("provider").getAsString())) continue;
            JsonObject provider = provider(promo.get("provider").getAsString());
            JsonObject item = promoItem(promo, provider);
            item.add("promo_price", promo.get("price"));
            item.add("active_to", promo.get("active_to"));
            if (bought.contains(promo.get("id").getAsString() + " " + device)) item.add("promo_code", provider.get("code"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("balance", balance(device));
        answer.add("promo_list", list);
        return answer;
    }

    /**
     * Buys a paid promo with the device's points; error 5001 when they do not cover its price.
     */
    private synchronized JsonObject buy(String device, String body) {
        String id = JsonParser.parseString(body).getAsJsonObject().get("promo_id").getAsString();
        for (JsonElement element : paidPromos) {
            JsonObject promo = element.getAsJsonObject();
            if (!promo.get("id").getAsString().equals(id)) continue;
            int price = promo.get("price").getAsInt();
            int balance = balance(device);
            if (balance < price) {
                JsonObject refused = new JsonObject();
                refused.addProperty("errorCode", 5001);
                refused.addProperty("errorMessage", "not enough points");
                return refused;
            }
            balances.put(device == null ? "" : device, balance - price);
            bought.add(id + " " + device);
            return result("promo_id", id);
        }
        JsonObject missing = new JsonObject();
        missing.addProperty("errorCode", 5002);
        missing.addProperty("errorMessage", "no such promo");
        return missing;
    }

    /**
     * Records an order and answers with the partner's links: an intent with extras (the route's
     * points, where the order has them) for Maxim, the number and the partner's code to tell the dispatcher
     * for a phone partner, a plain link for the others.
     */
    private JsonObject order(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        int id = orders.size() + 1;
        request.addProperty("order_id", id);
        orders.add(request);
        JsonObject provider = provider(request.get("provider").getAsString());
        String packageName = provider.get("packageName").getAsString();
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id);
        order.addProperty("appstore_link", "https://play.google.com/store/apps/details?id=" + packageName);
        if (request.has("promo_code_id")) order.add("promo_code_id", request.get("promo_code_id"));
        // Maxim's in-city orders open its app with an intent; a transfer order takes a plain link.
        if ("maxim".equals(provider.get("provider").getAsString()) && !request.has("transfer")) {
            JsonObject extras = new JsonObject();
            extras.addProperty("refOrgId", "BRADAZO");
            extras.addProperty("refOrderId", String.valueOf(id));
            JsonArray points = new JsonArray();
            for (String end : new String[]{"from", "to"}) {
                if (!request.has(end)) continue;
                String[] lngLat = request.get(end).getAsString().split(",");
                JsonObject point = new JsonObject();
                point.addProperty("AddressID", 0);
                point.add("AddressName", request.get(end + "_address"));
                point.addProperty("Latitude", Double.parseDouble(lngLat[1]));
                point.addProperty("Longitude", Double.parseDouble(lngLat[0]));
                points.add(point);
            }
            extras.addProperty("pointsString", points.toString());
            JsonObject deepLink = new JsonObject();
            deepLink.addProperty("intent_action", "maximzakaz.action.ORDER");
            deepLink.addProperty("intent_uri", "maximzakaz://order");
            deepLink.add("intent_extras", extras);
            order.add("deep_link", deepLink);
        } else if (provider.has("phone")) {
            order.addProperty("deep_link", "tel:" + provider.get("phone").getAsString());
            order.add("promo", provider.get("code"));
        } else {
            order.addProperty("deep_link", provider.get("provider").getAsString() + "://order?ref=bradazo&order_id=" + id);
        }
        return order;
    }

    private static final String[] CLASSES = {"econom", "comfort", "business", "minivan"};

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    /**
     * Kilometres between two "lat,lng" points along the great circle.
     */
    static double distanceKm(String from, String to) {
        double[] a = point(from);
        double[] b = point(to);
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private JsonObject cityProviders(Map<String, List<String>> query) {
        JsonArray keys = new JsonArray();
        for (JsonObject provider : providersOf(city(first(query, "from")))) keys.add(provider.get("provider"));
        JsonObject result = new JsonObject();
        result.add("providers", keys);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * The classes that some partner of the city has, in the order econom, comfort, business,
     * minivan.
     */
    private JsonArray taxiClasses(Map<String, List<String>> query) {
        JsonArray answer = new JsonArray();
        List<JsonObject> cityProviders = providersOf(city(first(query, "from")));
        for (String taxiClass : CLASSES) {
            for (JsonObject provider : cityProviders) {
                if (provider.getAsJsonObject("tariff").has(taxiClass)) {
                    answer.add(taxiClass);
                    break;
                }
            }
        }
        return answer;
    }

    private JsonObject priceParser(Map<String, List<String>> query) {
        JsonObject result = new JsonObject();
        result.addProperty("price_parser_id", Math.abs((first(query, "from") + first(query, "taxi_class")).hashCode()) % 100000 + 1);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * A partner's price for the route and class: its base fare plus its rate per kilometre of the
     * distance, rounded to whole roubles; no price when it has no such class. A device signed in
     * to a partner with a personal factor also gets its personal price; the partner's discount,
     * distance to the car, button and highlight come from its data.
     */
    private JsonObject estimate(String key, Map<String, List<String>> query, String device) {
        JsonObject provider = provider(key);
        JsonObject answer = new JsonObject();
        String taxiClass = first(query, "taxi_class");
        if (provider == null || taxiClass == null || !provider.getAsJsonObject("tariff").has(taxiClass)) {
            answer.add("result", null);
            return answer;
        }
        JsonObject tariff = provider.getAsJsonObject("tariff").getAsJsonObject(taxiClass);
        double km = distanceKm(first(query, "from"), first(query, "to"));
        JsonObject price = new JsonObject();
        double value = tariff.get("base").getAsDouble() + tariff.get("perKm").getAsDouble() * km;
        price.addProperty("price", Math.round(value));
        if (provider.has("personal") && signedIn.contains(key + " " + device)) {
            price.addProperty("personal_price", Math.round(value * provider.get("personal").getAsDouble()));
        }
        for (String field : new String[]{"discount", "driverDistance", "button", "highlighted_text"}) {
            if (provider.has(field)) price.add(field, provider.get(field));
        }
        price.addProperty("highlighted", provider.has("highlighted_text"));
        price.addProperty("currency", "RUB");
        price.addProperty("eta", 3 + provider.get("id").getAsInt());
        price.addProperty("approximately", false);
        price.addProperty("phone", provider.has("phone"));
        answer.add("result", price);
        return answer;
    }

    /**
     * The cities whose name starts with the text, as the transfer's city search lists them.
     */
    private JsonArray transferCities(String text) {
        JsonArray found = new JsonArray();
        for (JsonElement element : cities) {
            JsonObject city = element.getAsJsonObject();
            if (text != null && city.get("name").getAsString().toLowerCase().startsWith(text.trim().toLowerCase())) {
                JsonObject model = new JsonObject();
                model.add("id", city.get("id"));
                model.add("value", city.get("name"));
                found.add(model);
            }
        }
        return found;
    }

    /**
     * A partner's transfer price between two cities (ids): its transfer tariff times the
     * distance between them.
     */
    private JsonObject transferEstimate(String key, Map<String, List<String>> query) {
        JsonObject provider = provider(key);
        JsonObject from = null, to = null;
        for (JsonElement element : cities) {
            String id = element.getAsJsonObject().get("id").getAsString();
            if (id.equals(first(query, "from"))) from = element.getAsJsonObject();
            if (id.equals(first(query, "to"))) to = element.getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        if (provider == null || !provider.has("transfer") || from == null || to == null) {
            answer.add("result", null);
            return answer;
        }
        JsonObject tariff = provider.getAsJsonObject("transfer");
        double km = distanceKm(from.get("latitude").getAsString() + "," + from.get("longitude").getAsString(),
                to.get("latitude").getAsString() + "," + to.get("longitude").getAsString());
        JsonObject price = new JsonObject();
        price.addProperty("price", Math.round(tariff.get("base").getAsDouble() + tariff.get("perKm").getAsDouble() * km));
        price.addProperty("currency", "RUB");
        price.addProperty("approximately", false);
        answer.add("result", price);
        return answer;
    }

    private JsonObject loggedPrice(String body) {
        loggedPrices.add(JsonParser.parseString(body).getAsJsonObject());
        return new JsonObject();
    }

    /**
     * Each search earns the device 5 points.
     */
    private synchronized JsonObject searchBalance(String device) {
        int balance = balance(device) + 5;
        balances.put(device == null ? "" : device, balance);
        JsonObject result = new JsonObject();
        result.addProperty("increased_balance", 5);
        result.addProperty("total_balance", balance);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /**
     * Keeps the search to remind the device of its prices.
     */
    private JsonObject pricePush(String device, String body) {
        JsonObject search = JsonParser.parseString(body).getAsJsonObject();
        pricePushes.put(device == null ? "" : device, search);
        return result("taxi_class", search.has("taxi_class") ? search.get("taxi_class").getAsString() : null);
    }

    /**
     * Keeps the push token under the device id of the header, else of the body, else under the
     * attribution id.
     */
    private JsonObject device(String device, String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String id = device;
        for (String key : new String[]{"device_id", "appsflyer_id"}) {
            if ((id == null || id.isEmpty()) && request.has(key)) id = request.get(key).getAsString();
        }
        if (id != null && !id.isEmpty() && request.has("push_token")) deviceTokens.put(id, request.get("push_token").getAsString());
        return result("device_id", id);
    }
}
