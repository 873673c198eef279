package me.bradazo.tools;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.bradazo.MyApplication;

public class HttpHelper {

    /**
     * One production host of the backend.
     */
    public static class Host {
        public final String scheme;
        public final String host;
        public final URL url;

        Host(String url) {
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
            this.scheme = this.url.getProtocol();
            this.host = this.url.getHost();
        }
    }

    /**
     * The production hosts of the backend, in the order HostSelectorInterceptor tries them.
     */
    public static final List<Host> BASE_URL_PROD_DYNAMIC = Arrays.asList(
            new Host("https://api.ridecompare.example"),
            new Host("https://api.fare-service.example"));

    /**
     * The headers of AppSettings, for callers that have no injected instance.
     */
    public static HashMap<String, String> defaultHeaders() {
        return MyApplication.getInstance().getAppSettings().defaultHeaders();
    }
}
