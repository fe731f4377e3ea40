/*
 * Builds the shared-link JSON. The ordered object keeps title, url and body in that order in the
 * output.
 */
package com.sk.weichat.util;

import com.alibaba.fastjson.JSONObject;

/**
 * The content of a shared-link message: title, URL and the chosen text, as JSON.
 */
public class ShareContentUtil {
    public static String build(String title, String url, String body) {
        JSONObject content = new JSONObject(true);
        content.put("title", title);
        content.put("url", url);
        content.put("body", body);
        return content.toJSONString();
    }
}
