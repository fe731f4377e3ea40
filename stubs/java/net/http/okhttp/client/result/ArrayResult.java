package net.http.okhttp.client.result;

import java.util.List;

/**
 * Part of the HTTP wrapper stand-in: an answer with a list as data.
 */
public class ArrayResult<T> extends Result {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
