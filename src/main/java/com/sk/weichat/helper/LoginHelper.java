/*
 * Small checks and one write around logging in, all going through the application context and the
 * session object ApiConfig. saveLoginResult turns a server login answer into the session's user
 * and token. It checks the answer first and writes nothing when the id or the token is missing, so
 * a false return leaves the session as it was.
 */
package com.sk.weichat.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.ApiConfig;

import net.http.okhttp.client.result.ObjectResult;

public class LoginHelper {
    /**
     * Whether the device has a network connection.
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device with no connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether a user is logged in (a self user and a token are kept).
     */
    public static boolean isLoggedIn() {
        return ApiConfig.getInstance(MyApplication.getContext()).isLoggedIn();
    }

    /**
     * Keeps the user and the token of a login answer in the session; false when the answer lacks
     * them.
     */
    public static boolean saveLoginResult(Context context, ApiConfig session, String telephone, String password,
                                          ObjectResult<LoginRegisterResult> result) {
        LoginRegisterResult data = result.getData();
        if (data == null || TextUtils.isEmpty(data.getUserId()) || TextUtils.isEmpty(data.getAccess_token())) {
            return false;
        }
        // Only these fields are set; the telephone and the password come from the caller, not from
        // the answer.
        User user = new User();
        user.setUserId(data.getUserId());
        user.setNickName(data.getNickName());
        user.setTelephone(telephone);
        user.setSex(data.getSex());
        user.setPassword(password);
        // The user and the token are saved in one call, so they are never stored apart.
        session.saveLogin(user, data.getAccess_token());
        return true;
    }
}
