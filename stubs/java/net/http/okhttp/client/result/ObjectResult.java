package net.http.okhttp.client.result;

/**
 * Part of the HTTP wrapper stand-in: an answer with one object as data.
 */
public class ObjectResult<T> extends Result {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
