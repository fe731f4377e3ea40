package net.http.okhttp.client.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.http.okhttp.client.result.ObjectResult;

/**
 * Part of the HTTP wrapper stand-in: an answer whose {@code data} is one object of the given class
 * (none for Void, the raw JSON text for String).
 */
public abstract class BaseCallback<T> extends Callback<ObjectResult<T>> {
    private final Class<T> clazz;

    public BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ObjectResult<T> parse(String body) {
        JSONObject json = JSON.parseObject(body);
        ObjectResult<T> result = new ObjectResult<>();
        result.read(json);
        Object data = json.get("data");
        if (data != null && clazz != Void.class) {
            result.setData(clazz == String.class ? clazz.cast(data instanceof String ? data : JSON.toJSONString(data))
                    : json.getObject("data", clazz));
        }
        return result;
    }
}
