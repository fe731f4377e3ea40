package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): the own profile (info, save, avatar) and the
 * albums (list, add, delete, burn-after-reading and red envelope types, seeing a photo once, buying
 * one, which stays unpaid unless a test marked its order paid).
 */
class AlbumRoutes {
    static final String RED_ENVELOPE_PRICE = "3";
    private static final List<String> PROFILE = Arrays.asList("provinceId", "cityId", "height", "weight",
            "occupation", "towardsActivity", "expectation", "wechat", "introduction");

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    AlbumRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        ApiServer.Endpoint config = server.endpoint("config");
        // Wraps the config handler fetched just before and adds the red envelope price to its
        // data.
        server.route("config", p -> {
            JSONObject answer = (JSONObject) config.handle(p);
            answer.getJSONObject("data").put("redPackagePhotoPrice", RED_ENVELOPE_PRICE);
            return answer;
        });
        server.route("user/info", p -> routes.withUser(p, self -> Results.ok(info(self))));
        ApiServer.Endpoint update = server.endpoint("user/update");
        server.route("user/update", p -> routes.withUser(p, self -> {
            JSONObject answer = (JSONObject) update.handle(p);
            if (answer.getIntValue("resultCode") == 1) {
                saveProfile(self, p);
                answer.put("data", info(self));
            }
            return answer;
        }));
        server.route("upload/avatar", this::uploadAvatar);
        server.route("photo/list", p -> routes.withUser(p, self -> listPhotos(self, p)));
        server.route("photo/add", p -> routes.withUser(p, self -> {
            int type = Integer.parseInt(p.getOrDefault("type", "1"));
            if (p.getOrDefault("url", "").isEmpty() || (type != 1 && type != 3)) {
                return Results.fail(0, "A photo url and type 1 or 3 are required");
            }
            Store.Photo photo = store.addPhoto(self.userId, p.get("url"), "1".equals(p.get("video")) ? 1 : 0, type);
            return Results.ok(photo.toJson(self.userId));
        }));
        server.route("photo/delete", p -> ownPhoto(p, (self, photo) -> {
            synchronized (store) {
                store.photos.remove(photo);
            }
            return Results.ok(null);
        }));
        server.route("photo/update", p -> ownPhoto(p, (self, photo) -> setType(photo, p.get("type"), "1", "3")));
        server.route("photo/type", p -> ownPhoto(p, (self, photo) -> {
            Object answer = setType(photo, p.get("type"), "1", "2");
            if ("2".equals(p.get("type"))) {
                photo.price = p.getOrDefault("price", RED_ENVELOPE_PRICE);
                synchronized (store) {
                    for (Store.Photo other : store.photos) {
                        // Making one photo type 2 turns every other type-2 item of the same owner
                        // with the same video flag back to 1. This endpoint therefore leaves at
                        // most one red envelope photo and one red envelope video per owner.
                        if (other != photo && other.userId.equals(self.userId) && other.video == photo.video && other.type == 2) {
                            other.type = 1;
                        }
                    }
                }
            }
            return answer;
        }));
        server.route("photo/unlock", p -> routes.withUser(p, self -> {
            Store.Photo photo = store.findPhoto(p.get("photoId"));
            if (photo == null || photo.type != 3 || photo.userId.equals(self.userId)) {
                return Results.fail(0, "This is no burn-after-reading photo of another user");
            }
            synchronized (photo.lookedBy) {
                return photo.lookedBy.add(self.userId) ? Results.ok(null) : Results.fail(0, "This photo is already burned");
            }
        }));
        server.routeIfAbsent("user/buy", p -> routes.withUser(p, self -> buyPhoto(self, p)));
    }

    private JSONObject info(Store.User user) {
        JSONObject info = user.toJson();
        info.putAll(user.profile);
        info.put("vip", user.vip == 1 || store.wallet(user).isVip() ? 1 : 0);
        JSONObject settings = new JSONObject(true);
        settings.put("isWechatVisible", 1);
        settings.putAll(user.settings);
        info.put("settings", settings);
        return info;
    }

    private static void saveProfile(Store.User user, Map<String, String> p) {
        for (String key : PROFILE) {
            if (p.containsKey(key)) {
                user.profile.put(key, p.get(key));
            }
        }
        if (p.containsKey("isWechatVisible")) {
            user.settings.put("isWechatVisible", Integer.parseInt(p.get("isWechatVisible")));
        }
    }

    /**
     * Keeps the avatar of the user the request names and serves it at the avatar URLs.
     */
    private Object uploadAvatar(Map<String, String> p) {
        Store.User user = store.findById(p.getOrDefault("userId", ""));
        List<ApiServer.Upload> files = ApiServer.uploads();
        if (user == null || files.isEmpty()) {
            return Results.fail(0, "A user and an image are required");
        }
        String id = store.saveFile(files.get(0).bytes);
        for (String size : new String[]{"o/", "t/"}) {
            // Each upload points both avatar paths at the newest saved file, replacing the routes
            // an earlier upload made.
            server.route("avatar/" + size + user.userId + ".jpg", q -> store.file(id));
        }
        return Results.ok(null);
    }

    private Object listPhotos(Store.User self, Map<String, String> p) {
        // A secret, when sent, must equal the md5 of time, user id and access token joined in that
        // order. Without a secret the list is served unsigned.
        if (p.containsKey("secret") && !Store.md5(p.get("time") + self.userId + self.accessToken).equals(p.get("secret"))) {
            return Results.fail(0, "Wrong signature");
        }
        String userId = p.getOrDefault("userId", self.userId);
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Store.Photo photo : store.photos) {
                if (photo.userId.equals(userId) && (!p.containsKey("video") || p.get("video").equals(String.valueOf(photo.video)))) {
                    list.add(photo.toJson(self.userId));
                }
            }
        }
        return Results.ok(list);
    }

    interface PhotoEndpoint {
        Object handle(Store.User self, Store.Photo photo);
    }

    /**
     * Runs the endpoint on a photo of the request's user, or refuses it.
     */
    private Object ownPhoto(Map<String, String> p, PhotoEndpoint endpoint) {
        return routes.withUser(p, self -> {
            Store.Photo photo = store.findPhoto(p.get("photoId"));
            return photo == null || !photo.userId.equals(self.userId)
                    ? Results.fail(0, "This photo is not in your album") : endpoint.handle(self, photo);
        });
    }

    private static Object setType(Store.Photo photo, String type, String... allowed) {
        if (!Arrays.asList(allowed).contains(type)) {
            return Results.fail(0, "Type " + type + " can't be set here");
        }
        photo.type = Integer.parseInt(type);
        return Results.ok(null);
    }

    /**
     * A red envelope item is bought through an order of the buyer paid outside the app (the one the
     * request names, else any); the wallet is empty.
     */
    private Object buyPhoto(Store.User self, Map<String, String> p) {
        Store.Photo photo = store.findPhoto(p.get("photoId"));
        if (photo == null || photo.type != 2) {
            return Results.fail(0, "This is no red envelope item");
        }
        synchronized (store) {
            String tradeNo = p.containsKey("tradeNo") ? p.get("tradeNo") : paidOrderOf(self);
            // paidOrders maps a trade number to the buyer's id. Removing the entry spends the
            // order, so each paid order buys one item, and an order of another user fails.
            if (!self.userId.equals(store.paidOrders.remove(tradeNo))) {
                return Results.fail(0, "0".equals(p.get("isRecharge")) ? "Insufficient balance" : "The order is not paid");
            }
        }
        synchronized (photo.boughtBy) {
            photo.boughtBy.add(self.userId);
        }
        return Results.ok(null);
    }

    private String paidOrderOf(Store.User user) {
        for (Map.Entry<String, String> order : store.paidOrders.entrySet()) {
            if (order.getValue().equals(user.userId)) {
                return order.getKey();
            }
        }
        return null;
    }
}
