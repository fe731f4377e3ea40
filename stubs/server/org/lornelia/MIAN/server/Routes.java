package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): the endpoints, each computed from its request
 * and the Store.
 */
class Routes {
    static final int WRONG_PASSWORD = 1040102;
    static final int NO_SUCH_USER = 1040101;
    static final int FROZEN = 1040304;
    static final int TOKEN_INVALID = 1030101;
    static final int PHONE_TAKEN = 1040103;

    /** The price (yuan) of a chat unlock or of a paid post: the config's funcPrice. */
    static final String FUNC_PRICE = "5";

    private final ApiServer server;
    private final Store store;

    Routes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("config", p -> {
            JSONObject config = new JSONObject(true);
            config.put("apiUrl", server.baseUrl());
            config.put("registerEnabled", true);
            config.put("privacyUrl", server.baseUrl() + "privacy.html");
            config.put("agreementUrl", server.baseUrl() + "agreement.html");
            config.put("funcPrice", FUNC_PRICE);
            config.putAll(store.release);
            return Results.ok(config);
        });
        server.route("privacy.html", p -> page("Privacy policy", "We keep your account data only to run the service."));
        server.route("agreement.html", p -> page("User agreement", "Be kind to other members."));
        server.route("user/register", this::registerUser);
        server.route("user/login", this::login);
        server.route("user/get", p -> withUser(p, self -> {
            Store.User user = p.containsKey("userId") ? store.findById(p.get("userId")) : self;
            return user == null ? Results.fail(NO_SUCH_USER, "No such user") : Results.ok(user.toJson());
        }));
        new AccountRoutes(server, store, this).register();
        new MeRoutes(server, store).register();
        new UploadRoutes(server, store).register();
        new SecurityRoutes(server, store, this).register();
        new MembershipRoutes(server, store, this).register();
        new RadioRoutes(server, store, this).register();
        new VideoRoutes(server, store, this).register();
        new AlbumRoutes(server, store, this).register();
        new LiveRoutes(server, store, this).register();
        new AuthRoutes(server, store, this).register();
        new CircleRoutes(server, store, this).register();
        new NoticeRoutes(server, store, this).register();
        new RoomRoutes(server, store, this).register();
        new ChatRoutes(server, store, this).register();
        new ParkRoutes(server, store).register();
    }

    private static String page(String title, String text) {
        return "<html><head><title>" + title + "</title><meta name=\"description\" content=\"" + text
                + "\"></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    interface UserEndpoint {
        Object handle(Store.User self);
    }

    /**
     * Runs the endpoint for the user of the request's access_token, or refuses it.
     */
    Object withUser(Map<String, String> p, UserEndpoint endpoint) {
        Store.User self = store.findByToken(p.get("access_token"));
        return self == null ? Results.fail(TOKEN_INVALID, "Please log in again") : endpoint.handle(self);
    }

    JSONObject loginResult(Store.User user) {
        JSONObject data = user.toJson();
        data.put("access_token", store.newToken(user));
        data.put("settings", user.settings);
        return Results.ok(data);
    }

    private Object registerUser(Map<String, String> p) {
        String telephone = p.get("telephone");
        String password = p.get("password");
        if (telephone == null || telephone.isEmpty() || password == null || password.isEmpty()) {
            return Results.fail(0, "Phone number and password are required");
        }
        if (store.findByPhone(telephone) != null) {
            return Results.fail(PHONE_TAKEN, "This phone number is already registered");
        }
        Store.User user = store.addUser(telephone, password, p.getOrDefault("nickname", telephone),
                Integer.parseInt(p.getOrDefault("sex", "0")));
        AccountRoutes.saveProfile(store, user, p);
        return loginResult(user);
    }

    private Object login(Map<String, String> p) {
        Store.User user = store.findByPhone(p.getOrDefault("telephone", ""));
        if (user == null) {
            return Results.fail(NO_SUCH_USER, "This account does not exist");
        }
        if (!user.password.equals(p.get("password"))) {
            return Results.fail(WRONG_PASSWORD, "Wrong phone number or password");
        }
        if (user.frozen) {
            return Results.fail(FROZEN, "This account is frozen");
        }
        return loginResult(user);
    }
}
