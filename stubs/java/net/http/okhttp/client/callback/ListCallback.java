package net.http.okhttp.client.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.http.okhttp.client.result.ArrayResult;

/**
 * Part of the HTTP wrapper stand-in: an answer whose {@code data} is a list of the given class.
 */
public abstract class ListCallback<T> extends Callback<ArrayResult<T>> {
    private final Class<T> clazz;

    public ListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ArrayResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ArrayResult<T> result = new ArrayResult<>();
        result.read(json);
        JSONArray data = json.getJSONArray("data");
        if (data != null) {
            result.setData(data.toJavaList(clazz));
        }
        return result;
    }
}
