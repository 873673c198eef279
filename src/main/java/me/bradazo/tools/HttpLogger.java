package me.bradazo.tools;

import java.util.concurrent.TimeUnit;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The older request path's HTTP client, shared by all its requests, logging each call only when
 * debug logging is enabled for its tag.
 */
public class HttpLogger {

    private static OkHttpClient httpClient;

    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(Log.isLoggable("HttpLogger", Log.DEBUG)
                            ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                    .build();
        }
        return httpClient;
    }
}
