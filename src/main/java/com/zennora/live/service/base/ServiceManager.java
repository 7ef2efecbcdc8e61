/*
 * getService hands out one cached Retrofit proxy per interface, built from a single Retrofit that
 * is rebuilt whenever the base URL changes. Token and client id are read by an OkHttp interceptor
 * at send time, so setting them affects later requests without rebuilding anything.
 */
package com.zennora.live.service.base;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit of the app and the login token and client id that every request carries
 * (headers "token" and "clientId"). The base URL comes from the obnonex.backend setting.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    /**
     * Proxies keyed by interface; emptied whenever Retrofit is rebuilt, so no proxy outlives its
     * base URL.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile String baseUrl;
    private volatile String token;
    private volatile String clientId;
    private Retrofit retrofit;
    private String builtFor;

    private ServiceManager() {
    }

    public static ServiceManager instance() {
        return INSTANCE;
    }

    public static <T> T getService(Class<T> service) {
        return INSTANCE.create(service);
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T create(Class<T> service) {
        // Fetching Retrofit first lets a URL change clear the cache before the lookup below.
        Retrofit r = retrofit();
        Object s = services.get(service);
        if (s == null) {
            s = r.create(service);
            services.put(service, s);
        }
        return (T) s;
    }

    private synchronized Retrofit retrofit() {
        String url = getBaseUrl();
        // A resetBaseUrl call only takes effect on the next getService, which sees the new URL and
        // rebuilds.
        if (retrofit == null || !url.equals(builtFor)) {
            services.clear();
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder b = chain.request().newBuilder();
                // Null or empty values send no header at all.
                if (token != null && !token.isEmpty()) b.header("token", token);
                if (clientId != null && !clientId.isEmpty()) b.header("clientId", clientId);
                return chain.proceed(b.build());
            }).build();
            // Answers are delivered on the main thread, as Retrofit does on Android.
            retrofit = new Retrofit.Builder().baseUrl(url + "/").client(client)
                    .callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
                    .addConverterFactory(GsonConverterFactory.create()).build();
            // Endpoint paths in the client interfaces start with '/', so Retrofit resolves them
            // from the host root of this URL.
            builtFor = url;
        }
        return retrofit;
    }

    /** The base URL without its trailing '/': the one set by resetBaseUrl, else the obnonex.backend setting. */
    public String getBaseUrl() {
        String url = baseUrl;
        // A value ending in '/' loses that one slash here and gets it back when Retrofit is built.
        return url != null ? url : trim(System.getProperty("obnonex.backend", "http://127.0.0.1:8090/"));
    }

    public void resetBaseUrl(String url) {
        baseUrl = trim(url);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    private static String trim(String url) {
        // Removes at most one trailing slash.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
