package net.http.okhttp.client.callback;

import okhttp3.Call;

/**
 * Part of the HTTP wrapper stand-in (see net.http.okhttp.client.HttpUtils): turns the answer's
 * body into R; both methods are called on the main thread.
 */
public abstract class Callback<R> {
    public abstract R parse(String body) throws Exception;

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);
}
