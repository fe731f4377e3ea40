package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Part of the stand-in API server (see ApiServer): the account endpoints of the registration,
 * password reset, invite codes and third-party login.
 */
class AccountRoutes {
    static final int NOT_BOUND = 1040305;
    static final int WRONG_CODE = 1040201;
    static final int BAD_INVITE_CODE = 1040401;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;
    private final Random random = new SecureRandom();

    AccountRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        server.route("verify/telephone", p -> store.findByPhone(p.getOrDefault("telephone", "")) == null
                ? Results.ok(null) : Results.fail(Routes.PHONE_TAKEN, "This phone number is already registered"));
        server.route("basic/randcode/sendSms", this::sendSms);
        server.route("user/password/reset", this::resetPassword);
        server.route("inviteCode/check", p -> store.inviteCodes.contains(p.getOrDefault("inviteCode", ""))
                ? Results.ok(null) : Results.fail(BAD_INVITE_CODE, "This invite code is not valid"));
        server.route("inviteCode/apply", this::applyInviteCode);
        server.route("user/sdkLogin", this::sdkLogin);
    }

    /**
     * Keeps the profile fields a registration or a save sends; a third-party account it names is
     * bound to the user.
     */
    static void saveProfile(Store store, Store.User user, Map<String, String> p) {
        if (p.containsKey("nickname")) {
            user.nickName = p.get("nickname");
        }
        if (p.containsKey("sex")) {
            user.sex = Integer.parseInt(p.get("sex"));
        }
        if (p.containsKey("areaCode")) {
            user.areaCode = Integer.parseInt(p.get("areaCode"));
        }
        if (p.containsKey("birthday")) {
            user.birthday = Long.parseLong(p.get("birthday"));
        }
        if (p.containsKey("description")) {
            user.description = p.get("description");
        }
        if (p.containsKey("inviteCode")) {
            user.inviteCode = p.get("inviteCode");
        }
        if (p.containsKey("loginInfo")) {
            synchronized (store) {
                store.sdkAccounts.put(p.get("type") + ":" + p.get("loginInfo"), user);
            }
        }
    }

    /**
     * A new code for the number, kept for the reset check and answered to the app (there is no
     * phone to text here). A registration needs a free number; other codes (a reset, a new number
     * for a phone change) go to any number, and the step that uses the code checks the account.
     */
    private Object sendSms(Map<String, String> p) {
        String telephone = p.getOrDefault("telephone", "");
        if (telephone.isEmpty()) {
            return Results.fail(0, "Phone number is required");
        }
        boolean known = store.findByPhone(telephone) != null;
        if ("1".equals(p.get("isRegister")) && known) {
            return Results.fail(Routes.PHONE_TAKEN, "This phone number is already registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (store) {
            store.smsCodes.put(telephone, code);
        }
        JSONObject data = new JSONObject();
        data.put("code", code);
        return Results.ok(data);
    }

    private Object resetPassword(Map<String, String> p) {
        Store.User user = store.findByPhone(p.getOrDefault("telephone", ""));
        if (user == null) {
            return Results.fail(Routes.NO_SUCH_USER, "This account does not exist");
        }
        synchronized (store) {
            String code = store.smsCodes.get(user.telephone);
            if (code == null || !code.equals(p.get("randcode"))) {
                return Results.fail(WRONG_CODE, "Wrong verification code");
            }
            String password = p.get("newPassword");
            if (password == null || password.isEmpty()) {
                return Results.fail(0, "A new password is required");
            }
            user.password = password;
            store.smsCodes.remove(user.telephone);
        }
        return Results.ok(null);
    }

    /**
     * Stores the application and answers a new code in resultMsg, where the app reads it.
     */
    private Object applyInviteCode(Map<String, String> p) {
        for (String key : new String[]{"city", "way", "wechat"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                return Results.fail(0, "Please fill in " + key);
            }
        }
        String code;
        synchronized (store) {
            do {
                code = "M" + String.format("%06d", random.nextInt(1000000));
            } while (!store.inviteCodes.add(code));
            store.inviteApplications.add(new HashMap<>(p));
        }
        Store.User applicant = store.findByToken(p.get("access_token"));
        if (applicant != null) {
            NoticeRoutes.official(store, applicant.userId, NoticeRoutes.CODE_PASSED + code);
        }
        JSONObject answer = Results.ok(null);
        answer.put("resultMsg", code);
        return answer;
    }

    private Object sdkLogin(Map<String, String> p) {
        Store.User user;
        synchronized (store) {
            user = store.sdkAccounts.get(p.get("type") + ":" + p.get("loginInfo"));
        }
        if (user == null) {
            return Results.fail(NOT_BOUND, "Please bind a phone number first");
        }
        if (user.frozen) {
            return Results.fail(Routes.FROZEN, "This account is frozen");
        }
        return routes.loginResult(user);
    }
}
