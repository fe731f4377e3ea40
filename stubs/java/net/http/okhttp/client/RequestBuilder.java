package net.http.okhttp.client;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the HTTP wrapper stand-in (see HttpUtils): collects the URL and the params of one call.
 */
public class RequestBuilder {
    final boolean post;
    String url;
    Map<String, String> params = new LinkedHashMap<>();
    String secret;

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * The caller's map itself: what the caller puts in it before build() is sent too.
     */
    public RequestBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    /**
     * The signature of a paid request, sent as the "secret" param.
     */
    public RequestBuilder secret(String secret) {
        this.secret = secret;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
