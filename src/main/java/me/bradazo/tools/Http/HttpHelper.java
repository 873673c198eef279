/*
 * Sends requests described by a RequestBuilder through the shared client of HttpLogger, and passes
 * each answer back to the builder's handler on the main thread. sendRequest turns the builder's
 * URL, path, headers and parameters into an OkHttp request tagged with the builder's tag. The
 * OkHttp callbacks run on OkHttp's own threads, so they only read the status and body, then post
 * deliver to the main looper. cancelRequestByTag finds calls by that same tag, and a cancelled
 * call reports nothing to its handler.
 */
package me.bradazo.tools.Http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.bradazo.R;
import me.bradazo.gui.route.tabItem.RouteTabPresenter;
import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Handlers.DataResponseHandler;
import me.bradazo.tools.Http.Handlers.StringResponseHandler;
import me.bradazo.tools.HttpLogger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The older screens' request path: sends a RequestBuilder with OkHttp and hands the answer to its
 * handler on the main thread, with the request's tag in place of the URL. The base URL is the
 * base-URL setting of AppSettings, as for the newer calls.
 */
public class HttpHelper {

    /**
     * Bound to the main looper, so every posted delivery runs on the UI thread, whichever OkHttp
     * thread received the answer.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String baseUrl(Context context) {
        return AppSettings.baseURL(AppSettings.preferences(context));
    }

    public static HashMap<String, String> defaultHeaders() {
        return me.bradazo.tools.HttpHelper.defaultHeaders();
    }

    /**
     * The MD5 signature of the value with the app's hash salt, as the price requests sign theirs.
     */
    public static String salt(String value) {
        // The salt is appended after the value, and the result is hashed by
        // RouteTabPresenter.getMd5Hash.
        return RouteTabPresenter.getMd5Hash(value + "HASH_SALT_PLACEHOLDER");
    }

    public static void sendRequest(RequestBuilder builder) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad base URL
        // or path fails here, before anything is queued.
        HttpUrl.Builder url = HttpUrl.get(builder.url + builder.path).newBuilder();
        // The tag is stored under the String.class key, which is the key cancelRequestByTag reads
        // back.
        Request.Builder request = new Request.Builder().tag(String.class, builder.tag);
        for (Map.Entry<String, String> header : builder.headers.entrySet()) request.header(header.getKey(), header.getValue());
        RequestBody body = null;
        // A JSON body takes precedence over key/value params, which are then not sent at all. For
        // GET the body is also dropped at the method call below, so a GET with json sends neither.
        if (builder.json != null) {
            body = RequestBody.create(builder.json.toString(), MediaType.get("application/json; charset=utf-8"));
        } else if (builder.method == RequestMethod.GET || builder.method == RequestMethod.DELETE) {
            // For example, params id=7 and lang=en give the query ?id=7&lang=en, in insertion
            // order.
            for (Map.Entry<String, String> param : builder.params.entrySet()) url.addQueryParameter(param.getKey(), param.getValue());
        } else {
            // POST and PUT send params as a URL-encoded form, which is empty when there are none,
            // because OkHttp requires a body for these methods.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : builder.params.entrySet()) form.add(param.getKey(), param.getValue());
            body = form.build();
        }
        // OkHttp throws if a GET has a body, hence the null. DELETE keeps a null body from the
        // query branch unless json was set.
        request.url(url.build()).method(builder.method.name(), builder.method == RequestMethod.GET ? null : body);
        HttpLogger.getHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is delivered as code 0 with no body, which deliver treats as an error.
                // A cancelled call delivers nothing.
                if (!call.isCanceled()) MAIN.post(() -> deliver(builder, 0, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully here, so the network read stays off the main thread. A
                // missing body becomes an empty array.
                byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
                int code = response.code();
                MAIN.post(() -> deliver(builder, code, bytes));
            }
        });
    }

    private static void deliver(RequestBuilder builder, int code, byte[] body) {
        // Only 2xx codes count as success. The code 0 of a failure, and any 3xx, 4xx or 5xx, go to
        // the error callback.
        boolean ok = code >= 200 && code < 300;
        // A handler of neither type, or a null handler, gets no callback at all.
        if (builder.handler instanceof StringResponseHandler) {
            StringResponseHandler handler = (StringResponseHandler) builder.handler;
            // Decoded with the platform default charset. A failed call gives null text, not an
            // empty string.
            String text = body == null ? null : new String(body);
            if (ok) handler.onSuccessResponse(text, code, builder.tag);
            else handler.onErrorResponse(text, builder.context.getString(R.string.some_network_error), code, builder.tag);
        } else if (builder.handler instanceof DataResponseHandler) {
            DataResponseHandler handler = (DataResponseHandler) builder.handler;
            if (ok) handler.onSuccessResponse(body, code, builder.tag);
            else handler.onErrorResponse(body, code, builder.tag);
        }
    }

    public static void cancelRequestByTag(String tag) {
        for (Call call : HttpLogger.getHttpClient().dispatcher().queuedCalls()) {
            // Queued and running calls are both checked, so a request is cancelled whether or not
            // it has started. The tag argument must not be null.
            if (tag.equals(call.request().tag(String.class))) call.cancel();
        }
        for (Call call : HttpLogger.getHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag(String.class))) call.cancel();
        }
    }

    public static void cancelAllRequests() {
        // Cancels every call of the shared client, including those of other screens. Their
        // failures are then dropped by the isCanceled check.
        HttpLogger.getHttpClient().dispatcher().cancelAll();
    }
}
