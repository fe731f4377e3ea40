package net.http.okhttp.client.callback;

/**
 * Part of the HTTP wrapper stand-in: the library's second name for an answer with one object.
 */
public abstract class ObjectCallback<T> extends BaseCallback<T> {
    public ObjectCallback(Class<T> clazz) {
        super(clazz);
    }
}
