package net.http.okhttp.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the HTTP wrapper stand-in (see HttpUtils): collects the URL and the params of one call.
 */
public class RequestBuilder {
    final boolean post;
    String url;
    final Map<String, String> params = new LinkedHashMap<>();

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
