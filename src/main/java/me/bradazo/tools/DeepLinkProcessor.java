package me.bradazo.tools;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import me.bradazo.Models.Address;
import me.bradazo.Models.AddressProvider;
import me.bradazo.MyApplication;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.Http.HttpHelper;
import me.bradazo.tools.Http.RequestBuilder;
import me.bradazo.tools.Http.RequestMethod;

/**
 * Turns a bradazo deep link into pickup and dropoff addresses. Coordinates and text are
 * geocoded asynchronously, and both points are reported together through Callback.
 */
public class DeepLinkProcessor implements StringResponseHandler {

    // Схема диплинка сервиса (сравни такси)
    public static final String URL_SCHEME = "bradazo";

    // ключи параметров, которые получаем из диплинка
    private static final String PICKUP = "pickup";
    private static final String DROPOFF = "dropoff";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String AIRPORT = "airport_code";
    private static final String ADDRESS = "formatted_address";


    public interface Callback {
        void deepLinkProcessStarted(); // вызывается в начале парсинга диплинка

        // после парсинга диплинка присылает найденные адреса
        // элементы из массива могут быть null, если по параметрам из диплинка найти адрес не удалось
        void deepLinkProcessFinished(AddressProvider[] points);
    }

    @Nullable
    public Callback callback;   // отсылает результаты обработки диплинка
    private final Context context;

    /**
     * Index 0 is pickup and 1 is dropoff. The length, 2, is also the number of completions that
     * ends processing.
     */
    public final AddressProvider[] points = new AddressProvider[]{null, null};
    private final HashMap<String, String> components = new HashMap<>();
    private Uri deepLink;
    /**
     * Incremented once per point, whether it succeeded or failed. The finish callback fires when
     * it reaches points.length.
     */
    private byte progress = 0; // число обработанных запросов координат

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Address[].class, new Address.DeserializerYandex())
            .create();

    public DeepLinkProcessor(Context context, @Nullable Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Парсит диплинк, находит адреса
     * после парсинга вызывает deepLinkProcessFinished, передавая найденные адреса
     * @param deepLink уникальная ссылка (диплинк)
     */
    public void processDeepLink(Uri deepLink) {
        this.deepLink = deepLink;
        if (this.callback != null) this.callback.deepLinkProcessStarted();

        // Reset so that reusing the processor for another link starts with empty points and a zero
        // count.
        points[0] = null;
        points[1] = null;
        components.clear();
        progress = 0;

        // Any other scheme finishes at once with both points null.
        if (URL_SCHEME.equals(deepLink.getScheme())) {
            extractComponent();
            extractAddress(0);
            extractAddress(1);
        } else {    // undefined schema
            if (this.callback != null) this.callback.deepLinkProcessFinished(points);
        }
    }

    // Достает из диплинка его компоненты (параметры)
    private void extractComponent() {
        // Example: "pickup[latitude]=55.7&dropoff[airport_code]=X" gives keys "pickup[latitude]"
        // and "dropoff[airport_code]". Pairs without exactly one '=' are dropped, and for
        // duplicate keys the last one wins.
        if (deepLink.getQuery() == null) return;
        String[] queries = deepLink.getQuery().split("&");

        for (String query: queries) {
            String[] components = query.split("=");

            if (components.length == 2) {
                this.components.put(components[0], components[1]);
            }
        }
    }

    /**
     * Перебирает все существующие в диплинке поля (пары ключ-значение) пытаясь найти там компоненты адреса
     * @param point точка маршрута - pickup (откуда подать) или dropoff (куда поехать)
     */
    private void extractAddress(int point) {
        // Priority is airport code, then coordinates, then formatted address, and the first one
        // present wins. Each path must lead to exactly one addressExtracted call, directly or
        // through a response.
        ParamFormat fmt = point == 0 ? pickup : dropoff;
        String airportCode = components.get(fmt.format(AIRPORT));

        // если в диплинке содержится аэропорт, получаем его по коду
        if (airportCode != null) {
            points[point] = CityManager.instance.getAirportByCode(airportCode);

            addressExtracted();
            return;
        }

        // получаем координаты точки
        String lat = components.get(fmt.format(LATITUDE));
        String lon = components.get(fmt.format(LONGITUDE));

        // Both values must be non-empty. If either is missing, processing falls through to
        // formatted_address.
        if (lat != null && lat.length() > 0 && lon != null && lon.length() > 0) {
            try {
                LatLng coordinate = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                // The tag is the point index as text, e.g. "1", and tells the response handler
                // which slot to fill.
                requestAddress(coordinate, point + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                addressExtracted();
            }

            // Returns even after a parse failure, so formatted_address is not tried for this
            // point.
            return;
        }

        // Определяет адрес по ключу "formatted_address"
        String address = components.get(fmt.format(ADDRESS));

        if (address != null && !address.isEmpty()) {
            requestAddress(address, point + "");
        } else {
            addressExtracted();
        }
    }

    // counter, counts when all address requests from query are finished with success or failure
    private void addressExtracted() {
        // when all address requestes are done, invoke callback
        if (++progress >= points.length && callback != null) {
            callback.deepLinkProcessFinished(points);
        }
    }

    // Асинхронно запрашивает адрес по указанным координатам
    private void requestAddress(LatLng coordinates, String tag) {
        RequestBuilder builder = new RequestBuilder(context);
        builder.setUrl("https://geocode-maps.yandex.ru/1.x/")
                .setMethod(RequestMethod.GET)
                .setParams("geocode", coordinates.longitude + "," + coordinates.latitude,
                        "format", "json",
                        "lang", Utility.getCurrentLocale(context).toString())
                .setTag(tag)
                .setHandler(DeepLinkProcessor.this);
        HttpHelper.sendRequest(builder);
    }

    // Асинхронно запрашивает адрес по указанной строке адреса
    private void requestAddress(String address, String tag) {
        RequestBuilder builder = new RequestBuilder(context);
        builder.setUrl("https://geocode-maps.yandex.ru/1.x/")
                .setMethod(RequestMethod.GET)
                .setParams(new HashMap<String, String>() {{
                    put("geocode", address);
                    put("lang", Utility.getCurrentLocale(context).toString());
                    put("format", "json");
                    put("result", "15");
                }})
                .setTag(tag)
                .setHandler(this);
        HttpHelper.sendRequest(builder);
    }

    @Override
    public void onSuccessResponse(String response, int statusCode, String tag) {
        // сформировать адрес из ответа и добавить к результатам
        if (tag != null) {
            try {
                int i = Integer.parseInt(tag);

                // Tags outside 0..1 fill nothing and are not counted.
                if (i >= 0 && i < points.length) {
                    Address[] result = gson.fromJson(response, Address[].class);
                    // An empty result leaves the point null but still counts as finished.
                    points[i] = result.length > 0 ? result[0] : null;
                    addressExtracted();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(String response, String errorMessage, int statusCode, String tag) {
        // присылаем в колбэк одну из двух точек как null
        if (tag != null) {
            // A failed request leaves its point null but still counts toward completion.
            addressExtracted();
        }
    }


    // описатель формата ключа в диплинке
    private interface ParamFormat {
        String format(String what);
    }
    // форматы элементоа диплинка для pickup
    private final ParamFormat pickup = (what -> PICKUP + "[" + what + "]");
    // форматы элементоа диплинка для dropoff
    private final ParamFormat dropoff = (what -> DROPOFF + "[" + what + "]");
}
