package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): account and security: the bound third-party
 * accounts, the phone change, the pay password and the account cancellation.
 */
class SecurityRoutes {
    static final int WRONG_PAY_PASSWORD = 1040501;
    static final int NOT_VERIFIED = 1040502;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    SecurityRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        server.route("user/bindInfo/list", p -> routes.withUser(p, this::bindList));
        server.route("user/bindInfo/bind", p -> routes.withUser(p, self -> bind(self, p)));
        server.route("user/bindInfo/unbind", p -> routes.withUser(p, self -> unbind(self, p.get("type"))
                ? Results.ok(null) : Results.fail(AccountRoutes.NOT_BOUND, "This platform is not bound")));
        server.route("user/phone/verifyOld", p -> routes.withUser(p, self -> verifyOwnPhone(self, p, () -> self.phoneChangeAllowed = true)));
        server.route("user/phone/update", p -> routes.withUser(p, self -> updatePhone(self, p)));
        server.route("user/payPassword/verifyCode", p -> routes.withUser(p, self -> verifyOwnPhone(self, p, () -> self.payPasswordResetAllowed = true)));
        server.route("user/payPassword/update", p -> routes.withUser(p, self -> updatePayPassword(self, p)));
        server.route("user/cancel", p -> routes.withUser(p, self -> cancel(self, p)));
    }

    private Object bindList(Store.User self) {
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Map.Entry<String, Store.User> entry : store.sdkAccounts.entrySet()) {
                if (entry.getValue() == self) {
                    String[] key = entry.getKey().split(":", 2);
                    JSONObject info = new JSONObject(true);
                    info.put("type", Integer.parseInt(key[0]));
                    info.put("loginInfo", key[1]);
                    list.add(info);
                }
            }
        }
        return Results.ok(list);
    }

    /**
     * Binds the account of a platform to the user, in place of one bound before; an account that
     * another user holds is refused.
     */
    private Object bind(Store.User self, Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String loginInfo = p.getOrDefault("loginInfo", "");
        if (type.isEmpty() || loginInfo.isEmpty()) {
            return Results.fail(0, "The platform account is required");
        }
        synchronized (store) {
            Store.User holder = store.sdkAccounts.get(type + ":" + loginInfo);
            if (holder != null && holder != self) {
                return Results.fail(0, "This account is bound to another user");
            }
            unbind(self, type);
            store.sdkAccounts.put(type + ":" + loginInfo, self);
        }
        return Results.ok(null);
    }

    private boolean unbind(Store.User self, String type) {
        boolean removed = false;
        synchronized (store) {
            for (Iterator<Map.Entry<String, Store.User>> it = store.sdkAccounts.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Store.User> entry = it.next();
                if (entry.getValue() == self && entry.getKey().startsWith(type + ":")) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /**
     * The SMS code sent to the user's own number: when it matches, the step that needs it is
     * allowed and the code is used up.
     */
    private Object verifyOwnPhone(Store.User self, Map<String, String> p, Runnable allow) {
        String telephone = p.getOrDefault("telephone", "");
        if (!telephone.equals(self.telephone)) {
            return Results.fail(0, "This is not the phone number of your account");
        }
        synchronized (store) {
            if (!checkCode(telephone, p.get("randcode"))) {
                return Results.fail(AccountRoutes.WRONG_CODE, "Wrong verification code");
            }
            allow.run();
        }
        return Results.ok(null);
    }

    private boolean checkCode(String telephone, String code) {
        String sent = store.smsCodes.get(telephone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        store.smsCodes.remove(telephone);
        return true;
    }

    /**
     * The new number, after the old one was verified: the login password and the code sent to the
     * new number must match, and the number must be free.
     */
    private Object updatePhone(Store.User self, Map<String, String> p) {
        String telephone = p.getOrDefault("telephone", "");
        synchronized (store) {
            if (!self.phoneChangeAllowed) {
                return Results.fail(NOT_VERIFIED, "Please verify your current phone number first");
            }
            if (!self.password.equals(p.get("password"))) {
                return Results.fail(Routes.WRONG_PASSWORD, "Wrong password");
            }
            Store.User holder = store.findByPhone(telephone);
            if (holder != null) {
                return Results.fail(Routes.PHONE_TAKEN, "This phone number is already registered");
            }
            if (!checkCode(telephone, p.get("randcode"))) {
                return Results.fail(AccountRoutes.WRONG_CODE, "Wrong verification code");
            }
            self.telephone = telephone;
            self.areaCode = Integer.parseInt(p.getOrDefault("areaCode", "86"));
            self.phoneChangeAllowed = false;
        }
        return Results.ok(null);
    }

    /**
     * Sets the pay password: a first one, or after a checked SMS code, freely; otherwise the old
     * one must match.
     */
    private Object updatePayPassword(Store.User self, Map<String, String> p) {
        String payPassword = p.getOrDefault("payPassword", "");
        if (payPassword.isEmpty()) {
            return Results.fail(0, "A pay password is required");
        }
        synchronized (store) {
            if (self.payPassword != null && !self.payPasswordResetAllowed && !self.payPassword.equals(p.get("oldPayPassword"))) {
                return Results.fail(WRONG_PAY_PASSWORD, "Wrong pay password");
            }
            self.payPassword = payPassword;
            self.payPasswordResetAllowed = false;
        }
        return Results.ok(null);
    }

    /**
     * Keeps the reasons and removes the account with its bound platforms and its token, so it can
     * no longer log in.
     */
    private Object cancel(Store.User self, Map<String, String> p) {
        if (p.getOrDefault("reason", "").isEmpty()) {
            return Results.fail(0, "Please choose a reason");
        }
        Map<String, String> cancellation = new HashMap<>();
        cancellation.put("userId", self.userId);
        cancellation.put("reason", p.get("reason"));
        cancellation.put("suggestion", p.get("suggestion"));
        synchronized (store) {
            store.sdkAccounts.values().removeIf(user -> user == self);
            store.users.remove(self);
            store.cancellations.add(cancellation);
        }
        self.accessToken = null;
        return Results.ok(null);
    }
}
