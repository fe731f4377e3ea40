package com.sk.weichat.util;

import com.sk.weichat.bean.User;
import com.sk.weichat.bean.UserStatus;

import java.util.HashMap;

public class ParamUtil {

    /**
     * The signed parameters of a request: access_token, time (seconds) and
     * secret = MD5(time + userId + token).
     */
    public static HashMap<String, String> buildParams(String accessToken, User user) {
        String time = String.valueOf(TimeUtil.currentTime());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("time", time);
        params.put("secret", SignUtil.encrypt(time + user.getUserId() + accessToken));
        return params;
    }

    public static HashMap<String, String> buildParams(UserStatus status, User user) {
        return buildParams(status.accessToken, user);
    }
}
