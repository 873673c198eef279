package me.bradazo.tools.Http;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.bradazo.tools.AppSettings;
import me.bradazo.tools.Http.Handlers.BaseResponse;

/**
 * One request of the older request path, sent by HttpHelper.sendRequest: the backend's base URL
 * (or setUrl) with path segments, a method, parameters (a JSON body, or key/value pairs sent as
 * the query of a GET or DELETE and as a form otherwise), headers, a tag and the handler of the
 * answer.
 */
public class RequestBuilder {
    final Context context;
    String url;
    final StringBuilder path = new StringBuilder();
    RequestMethod method = RequestMethod.GET;
    final Map<String, String> params = new LinkedHashMap<>();
    JsonObject json;
    final Map<String, String> headers = new HashMap<>();
    String tag;
    BaseResponse handler;

    public RequestBuilder(Context context) {
        this.context = context;
        this.url = HttpHelper.baseUrl(context);
    }

    /**
     * Starts the next request of a reused builder: its path and parameters begin anew.
     */
    public RequestBuilder setUrl(String url) {
        this.url = url;
        path.setLength(0);
        params.clear();
        json = null;
        return this;
    }

    public RequestBuilder addPath(String... segments) {
        for (String segment : segments) path.append('/').append(segment);
        return this;
    }

    public RequestBuilder setMethod(RequestMethod method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setParams(JsonObject json) {
        this.json = json;
        return this;
    }

    public RequestBuilder setParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /**
     * Keys and values in turn: "id", "7", "lang", "en".
     */
    public RequestBuilder setParams(String... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return this;
    }

    public RequestBuilder addDefaultHeaders() {
        headers.putAll(new AppSettings(context).defaultHeaders());
        return this;
    }

    public RequestBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder setHandler(BaseResponse handler) {
        this.handler = handler;
        return this;
    }
}
