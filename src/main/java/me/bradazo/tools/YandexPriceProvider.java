/*
 * Estimates a taxi fare between two points by chaining three asynchronous Retrofit calls: load the
 * site root to pick up a yandexuid cookie, post the start point to get its nearest zone, then post
 * the route with that zone and parse the first service level's price text. Each call is enqueued
 * inside the previous call's callback, so they run strictly in that order. The chain continues
 * even when a step yields null. The cookie and user id sit in instance fields shared by every
 * step, and generateUserId must run first or the id is sent as the text null.
 */
package me.bradazo.tools;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.bradazo.Models.Money;
import me.bradazo.Models.YandexRoutRequest;
import me.bradazo.Models.YandexZoneRequest;
import me.bradazo.R;
import me.bradazo.tools.Http.Requests.YandexLaunchAPI;
import me.bradazo.tools.Http.Requests.YandexRoutePriceAPI;
import me.bradazo.tools.Http.Responses.EstimatedPriceResponse;
import me.bradazo.tools.Http.Responses.YandexNearestZoneResponse;
import me.bradazo.tools.Http.Responses.YandexPriceResponse;
import me.bradazo.tools.Http.Responses.YandexUserDataResponse;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class YandexPriceProvider {
  /**
   * Both fields are set to the same first segment of the matched header, for example
   * yandexuid=123.
   */
  public String yandexIdToCoockie;
  public String yandexId;
  public String yandexUserId;

  public YandexUserDataResponse yandexUserDataResponse;

  /**
   * Used only for the launch request and holds just the User-Agent. The zone and price steps build
   * their own fresh maps.
   */
  private HashMap<String, String> headers = new HashMap<>();
  private boolean needRelaunch = true;
  private Retrofit retrofit;
  private YandexLaunchAPI launchApi;
  private final YandexRoutePriceAPI routePriceApi;

  /**
   * Every call in this class passes an absolute address, which overrides the base URL. The Gson
   * converter serializes the request models and decodes the responses.
   */
  public YandexPriceProvider(OkHttpClient client) {
    this.retrofit = new Retrofit.Builder()
            .client(client)
            .baseUrl("https://taxi.yandex.ru/3.0/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    launchApi = retrofit.create(YandexLaunchAPI.class);
    routePriceApi = retrofit.create(YandexRoutePriceAPI.class);
    headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 4.4.2; en-us; SAMSUNG SM-G900T Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/1.6 Chrome/28.0.1500.94 Mobile Safari/537.36");
  }

  /**
   * nextInt(n) returns 0 to n-1, so any entry can be chosen. An empty array makes nextInt throw
   * IllegalArgumentException.
   */
  public void generateUserId(Context applicationContext) {
    String[] yandexUserIds = applicationContext.getResources().getStringArray(R.array.yandex_user_ids);
    int rnd = new Random().nextInt(yandexUserIds.length);
    if (rnd < 0) {
      rnd *= -1;
    }
    yandexUserId = yandexUserIds[rnd];
  }

  public void requestPrice(LatLng startLatLng, LatLng finishLatLng, YandexPriceCallback callback) {
    // The cookie value is ignored here, and the zone lookup runs even if the cookie step failed.
    // Likewise, a null zone is still passed into the price request.
    requestCookie(cookie -> requestNearestZone(startLatLng,
            zone ->
                    requestPrice(zone, startLatLng, finishLatLng, callback)));
  }

  private void requestCookie(YandexCookieCallback callback) {
    Call<ResponseBody> call;
    headers.remove("Cookie");

    call = launchApi.launch("https://taxi.yandex.ru/", headers);

    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String cookie = null;

        // Take the yandexuid cookie from the launch page headers
        for (int i = 0; i < response.headers().size(); i++) {
          // The value is reassigned on every header, so with no match cookie ends as the last
          // header's value (or null when there are no headers), and yandexId keeps its earlier
          // value.
          cookie = response.headers().value(i);
          if (response.headers().value(i).indexOf("yandexuid") >= 0) {
            // Keeps only the part before the first semicolon, so yandexuid=123; Path=/ becomes
            // yandexuid=123.
            cookie = response.headers().value(i).split(";")[0];
            yandexIdToCoockie = cookie;
            yandexId = cookie;
            break;
          }
        }

        // onResponse also fires for error status codes, so headers are scanned whatever the
        // status.
        callback.callback(cookie);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        needRelaunch = true;

        callback.callback(null);
      }
    });
  }

  private void requestNearestZone(LatLng startLatLng, YandexNearestZoneCallback callback) {
    Call<YandexNearestZoneResponse> call;
    HashMap<String, String> headers = new HashMap<String, String>();
    // String concatenation writes a null yandexId or yandexUserId as the text null.
    headers.put("Cookie", yandexId + "; _id=" + yandexUserId);
    headers.put("Accept-Language", "ru_RU");
    headers.put("Cache-Control", "no-cache");
    headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 4.4.2; en-us; SAMSUNG SM-G900T Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/1.6 Chrome/28.0.1500.94 Mobile Safari/537.36");
    headers.put("Connection", "keep-alive");

    Log.e("YandeProv", "!!!!!!requestNearestZone()   ");

    YandexZoneRequest zoneRequest = new YandexZoneRequest();
    zoneRequest.id = yandexUserId;
    // The order is longitude first: latitude 10.0 and longitude 20.0 give {20.0, 10.0}.
    double[] point = {startLatLng.longitude, startLatLng.latitude};
    zoneRequest.point = point;


    call = launchApi.requestNearestZone(
            "https://taxi.yandex.ru/3.0/nearestzone",
            headers,
            zoneRequest);

    call.enqueue(new Callback<YandexNearestZoneResponse>() {
      @Override
      public void onResponse(Call<YandexNearestZoneResponse> call, Response<YandexNearestZoneResponse> response) {
        // The body is null for non-2xx replies, which yields a null zone.
        YandexNearestZoneResponse payload = response.body();

        String zone = payload == null ? null : payload.nearest_zone;

        callback.callback(zone);
      }

      @Override
      public void onFailure(Call<YandexNearestZoneResponse> call, Throwable t) {
        // -1 marks a transport failure with no HTTP status. The empty-string prefix turns a null
        // message into the text null.
        logError(-1, "" + t.getLocalizedMessage());

        needRelaunch = true;
        callback.callback(null);
      }
    });
  }

  private void requestPrice(String zone, LatLng startLatLng, LatLng finishLatLng, YandexPriceCallback callback) {
    Call<YandexPriceResponse> call;
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Cookie", yandexId + "; _id=" + yandexUserId);
    headers.put("Accept-Language", "ru_RU");
    headers.put("Cache-Control", "no-cache");
    headers.put("User-Agent", "Mozilla/5.0 (Linux; Android 4.4.2; en-us; SAMSUNG SM-G900T Build/KOT49H) AppleWebKit/537.36 (KHTML, like Gecko) Version/1.6 Chrome/28.0.1500.94 Mobile Safari/537.36");
    headers.put("Connection", "keep-alive");

    YandexRoutRequest routRequest = new YandexRoutRequest();
    routRequest.zone_name = zone;
    routRequest.id = yandexUserId;
    routRequest.supports_forced_surge = true;
    routRequest.skip_estimated_waiting = true;

    // The route always has exactly two [longitude, latitude] pairs, start first and end second.
    ArrayList<double[]> route = new ArrayList<>();
    double[] start = {startLatLng.longitude, startLatLng.latitude};
    double[] end = {finishLatLng.longitude, finishLatLng.latitude};
    route.add(start);
    route.add(end);
    routRequest.route = route;


    call = launchApi.getPrice(
            "https://taxi.yandex.ru/3.0/routestats",
            headers,
            routRequest);

    call.enqueue(new Callback<YandexPriceResponse>() {
      @Override
      public void onResponse(Call<YandexPriceResponse> call, Response<YandexPriceResponse> response) {

          Log.e("YandProv", "YandexProceResponse - onResponse");

          // body() is null for non-2xx replies, so this check covers HTTP errors.
          if (response!= null && response.body() != null) {
            Log.e("YandProv", "YandexProceResponse - " + response.body().distance);
            Log.e("YandProv", "YandexProceResponse - " + (response.body().service_levels == null ? "null" : String.valueOf(response.body().service_levels.length)));
            if(response.body().service_levels != null && response.body().service_levels.length > 0) {
              // Description starts with "<price> <currency>"
              String priceString = response.body().service_levels[0].description;
              Log.e("YandProv", "YandexProceResponse - " + priceString);
              try {
                // For example, "450 руб." splits into ["450", "руб."], giving price 450 and
                // currency RUB after getCurrency.
                String[] split = priceString.split("\\s+");
                // A non-integer first token throws NumberFormatException, a missing second token
                // throws ArrayIndexOutOfBoundsException and a null description throws
                // NullPointerException. The catch below turns each into a null result.
                int price = Integer.parseInt(split[0]);
                String currency = split[1];

                Log.e("YandProv", "YandexProceResponse split[0] - !" + price + "!");
                Log.e("YandProv", "YandexProceResponse split[1] - !" + currency + "!");

                // A zero or negative price gives null.
                if(price > 0 && currency != null) {
                  // Only the money value is filled in. The remaining fields are passed as -1,
                  // false or null.
                  EstimatedPriceResponse estimatedPriceResponse =
                          new EstimatedPriceResponse(
                          Money.ANOTHER(price, getCurrency(currency)), -1,
                                  false, null, null,
                                  null, null);
                  callback.callback(estimatedPriceResponse);
                } else {
                  callback.callback(null);
                }
              } catch (Exception e) {
                e.printStackTrace();
                callback.callback(null);
              }

            } else {
              callback.callback(null);
            }
          } else {
            callback.callback(null);
          }
      }

      @Override
      public void onFailure(Call<YandexPriceResponse> call, Throwable t) {
        Log.e("YandProv", "YandexProceResponse - onFailure");
        needRelaunch = true;

        callback.callback(null);
      }
    });
  }

  /**
   * Compares lowercased text, so "РУБ." also maps to RUB. Any unrecognized label is returned
   * unchanged as the currency code.
   */
  public String getCurrency(String currency) {
    if(currency.toLowerCase().equals("руб.")) {
      return "RUB";
    } else if(currency.toLowerCase().equals("грн.")) {
      return "UAH";
    } else if(currency.toLowerCase().equals("р.")) {
      return "BYN";
    } else if(currency.toLowerCase().equals("тенге.")) {
      return "KZT";
    } else {
      return currency;
    }
  }

  /**
   * Receives null whenever any step of the chain fails or the price text cannot be parsed.
   * Retrofit on Android delivers this on the main thread.
   */
  public interface YandexPriceCallback {
    void callback(EstimatedPriceResponse priceResponser);
  }

  private interface YandexCookieCallback {
    void callback(@Nullable String cookie);
  }

  private interface YandexNearestZoneCallback {
    void callback(@Nullable String zone);
  }

  /**
   * Uses double-brace initialization, an anonymous JSONObject subclass, so the JSONException from
   * put can be caught inside the initializer.
   */
  private static void logError(int code, String message) {
    Amplitude.getInstance().logEvent("y_client_http_error", new JSONObject() {{
      try {
        put("code", code);
        put("message", message);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }});
  }
}
