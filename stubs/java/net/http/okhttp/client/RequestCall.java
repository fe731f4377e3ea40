package net.http.okhttp.client;

import android.os.Handler;
import android.os.Looper;

import net.http.okhttp.client.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the HTTP wrapper stand-in (see HttpUtils): sends the request and hands the parsed answer,
 * or the failure, to the callback on the main thread.
 */
public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RequestBuilder builder;

    RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    private Request request() {
        // The params are copied so the secret is not written into the caller's map. Entries with
        // null values are left out of both the form and the query.
        Map<String, String> params = new LinkedHashMap<>(builder.params);
        if (builder.secret != null) {
            params.put("secret", builder.secret);
        }
        Request.Builder request = new Request.Builder();
        if (builder.post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return request.url(builder.url).post(form.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return request.url(url.build()).get().build();
    }

    /**
     * Every outcome reaches the callback on the main thread. A URL okhttp rejects gives onError
     * with a null call, and a failed call, a non-2xx code or a failing parse gives onError. Only a
     * parsed body reaches onResponse.
     */
    public <R> void execute(final Callback<R> callback) {
        final Call call;
        try {
            call = HttpUtils.client().newCall(request());
        } catch (final IllegalArgumentException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, e);
                }
            });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                R parsed;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = callback.parse(response.body().string());
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                    return;
                } finally {
                    response.close();
                }
                final R result = parsed;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                    }
                });
            }
        });
    }
}
