package net.http.okhttp.client.callback;

/**
 * Part of the HTTP wrapper stand-in: hands over the answer's body as it came.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parse(String body) {
        return body;
    }
}
