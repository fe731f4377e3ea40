package net.http.okhttp.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the app's own HTTP wrapper library, which the commit uses but does not hold and no
 * registry serves. It is written on okhttp3: {@code HttpUtils.get()} sends the params as a query
 * string, {@code HttpUtils.post()} as a form; the callback parses the JSON answer
 * ({@code resultCode}, {@code resultMsg}, {@code data}) and is called on the main thread.
 */
public class HttpUtils {
    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }
}
