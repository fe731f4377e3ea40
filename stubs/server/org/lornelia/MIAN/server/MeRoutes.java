package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): what the "me" hub and the settings screens save
 * and read: the profile, the settings, the labels, the blacklist and the likes.
 */
class MeRoutes {
    private static final List<String> SWITCHES = Arrays.asList("isEncrypt", "isVibration", "isTyping", "isUseGoogleMap",
            "multipleDevices");

    private final ApiServer server;
    private final Store store;

    MeRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("user/update", p -> withUser(p, self -> updateUser(self, p)));
        server.route("user/settings/update", p -> withUser(p, self -> {
            for (Map.Entry<String, String> entry : p.entrySet()) {
                if (SWITCHES.contains(entry.getKey())) {
                    self.settings.put(entry.getKey(), Integer.parseInt(entry.getValue()));
                } else if (entry.getKey().equals("chatSyncTimeLen")) {
                    self.settings.put(entry.getKey(), Double.parseDouble(entry.getValue()));
                }
            }
            return Results.ok(self.settings);
        }));
        server.route("label/list", p -> withUser(p, self -> Results.ok(store.labels)));
        server.route("friends/blacklist", p -> withUser(p, self -> Results.ok(users(self, self.blacklist, p))));
        server.route("friends/blacklist/delete", p -> withUser(p, self -> remove(self.blacklist, p.get("toUserId"))));
        server.route("friends/like/list", p -> withUser(p, self -> Results.ok(users(self, self.likes, p))));
        server.route("friends/like/cancel", p -> withUser(p, self -> remove(self.likes, p.get("toUserId"))));
    }

    private Object withUser(Map<String, String> p, Routes.UserEndpoint endpoint) {
        Store.User self = store.findByToken(p.get("access_token"));
        return self == null ? Results.fail(Routes.TOKEN_INVALID, "Please log in again") : endpoint.handle(self);
    }

    /**
     * A profile save: a nickname, when sent, may not be blank, and labels must be known ones; the
     * other fields are kept as the registration keeps them.
     */
    private Object updateUser(Store.User self, Map<String, String> p) {
        if (p.containsKey("nickname") && p.get("nickname").trim().isEmpty()) {
            return Results.fail(0, "A nickname is required");
        }
        List<String> labels = new ArrayList<>();
        for (String label : p.getOrDefault("labels", "").split(",")) {
            if (!label.isEmpty() && !store.labels.contains(label)) {
                return Results.fail(0, "No such label: " + label);
            } else if (!label.isEmpty()) {
                labels.add(label);
            }
        }
        AccountRoutes.saveProfile(store, self, p);
        if (p.containsKey("labels")) {
            self.labels = labels;
        }
        return Results.ok(self.toJson());
    }

    /**
     * The listed users as this user sees them (the park's profile), a page of them when asked.
     */
    private JSONArray users(Store.User self, List<String> ids, Map<String, String> p) {
        List<Store.User> users = new ArrayList<>();
        for (String id : ids) {
            users.add(store.findById(id));
        }
        return new ParkRoutes(server, store).profiles(self, ParkRoutes.page(users, p));
    }

    private static Object remove(List<String> ids, String userId) {
        synchronized (ids) {
            return ids.remove(userId) ? Results.ok(null) : Results.fail(0, "This user is not in the list");
        }
    }
}
