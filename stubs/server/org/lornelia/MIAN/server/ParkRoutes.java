package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Part of the stand-in API server (see ApiServer): the park. People listed with the park's filters
 * and searched, a profile as its viewer may see it (with the album and the user's radios), likes
 * and the blacklist, evaluations, reports, complaints, access requests, and purchases of a chat or
 * an album, which stay unpaid unless a free chance, the wallet or a paid order covers them.
 */
class ParkRoutes {
    static final int UNPAID = 1050101;
    /** Profiles a man without membership may open a day, and free unlocks a member has a day. */
    static final int LOOK_OVERS = 15;
    static final int FREE_CHANCES = 3;

    private final ApiServer server;
    private final Store store;

    ParkRoutes(ApiServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    void register() {
        server.route("user/list", p -> withUser(p, self -> {
            String type = p.getOrDefault("type", "nearby");
            List<Store.User> users = people(self, u -> String.valueOf(u.sex).equals(p.get("sex"))
                    && (!type.equals("vip") || u.vip == 1) && (!type.equals("sweet") || u.isGoddess == 1)
                    && (!"1".equals(p.get("onlinestate")) || u.online == 1)
                    && (!p.containsKey("cityName") || p.get("cityName").equals(u.cityName)));
            if (type.equals("new")) {
                Collections.reverse(users);
            }
            return Results.ok(profiles(self, page(users, p)));
        }));
        server.route("user/search", p -> withUser(p, self -> {
            String key = p.getOrDefault("nickname", "").toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                return Results.fail(0, "A nickname is required");
            }
            return Results.ok(profiles(self, page(people(self, u -> (!p.containsKey("sex") || String.valueOf(u.sex).equals(p.get("sex")))
                    && (contains(u.nickName, key) || contains(u.occupation, key))), p)));
        }));
        // The profile with what its viewer may see; replaces the plain answer of Routes.
        server.route("user/get", p -> withUser(p, self -> {
            Store.User user = p.containsKey("userId") ? store.findById(p.get("userId")) : self;
            return user == null ? Results.fail(Routes.NO_SUCH_USER, "No such user") : Results.ok(lookOver(self, user));
        }));
        ApiServer.Endpoint vipInfo = server.endpoint("vip/info");
        server.route("vip/info", p -> withUser(p, self -> {
            // the membership's answer where there is one; a park member (vip) stays one
            Object answer = vipInfo == null ? null : vipInfo.handle(p);
            JSONObject info = answer instanceof JSONObject && ((JSONObject) answer).getJSONObject("data") != null
                    ? ((JSONObject) answer).getJSONObject("data") : new JSONObject(true);
            if (self.vip == 1 || !info.containsKey("vip")) {
                info.put("vip", self.vip == 1 ? 1 : info.getIntValue("vip"));
            }
            info.putIfAbsent("balance", self.balance);
            return Results.ok(info);
        }));
        ApiServer.Endpoint albumPhotos = server.endpoint("photo/list");
        server.route("photo/list", p -> withUser(p, self -> {
            Store.User user = store.findById(p.getOrDefault("userId", self.userId));
            if (user != null && user.photos.isEmpty() && albumPhotos != null) {
                return albumPhotos.handle(p);
            }
            if (user == null) {
                return Results.fail(Routes.NO_SUCH_USER, "No such user");
            }
            JSONArray photos = new JSONArray();
            for (JSONObject photo : user.photos) {
                JSONObject copy = (JSONObject) photo.clone();
                copy.put("userId", user.userId);
                copy.put("isBuy", bought(self, user, "2") ? 1 : 0);
                photos.add(copy);
            }
            return Results.ok(photos);
        }));
        server.route("user/like/add", p -> withUser(p, self -> add(self, self.likes, p.get("toUserId"))));
        server.route("user/blacklist/add", p -> withUser(p, self -> add(self, self.blacklist, p.get("toUserId"))));
        server.route("user/evaluate", p -> withUser(p, self -> {
            if (store.findById(p.get("toUserId")) == null) {
                return Results.fail(Routes.NO_SUCH_USER, "No such user");
            }
            JSONObject kept = keep(store.evaluations, self, p, e -> e.get("toUserId").equals(p.get("toUserId")),
                    "You have evaluated this user already");
            if (kept.getIntValue("resultCode") == 1) {
                NoticeRoutes.evaluated(store, self, p);
            }
            return kept;
        }));
        server.route("photo/applyLook", p -> withUser(p, self -> {
            if (store.findById(p.get("toUserId")) == null || p.getOrDefault("image", "").isEmpty()) {
                return Results.fail(0, "A photo of you is required");
            }
            boolean again = asked(self, store.findById(p.get("toUserId")));
            if (!again) {
                keep(store.applications, self, p, a -> false, "");
                NoticeRoutes.notify(store, self, p.get("toUserId"), NoticeRoutes.APPLY, "asks to see your photo", "id", UUID.randomUUID().toString(),
                        "toUserId", Integer.valueOf(p.get("toUserId")), "toNickname", store.findById(p.get("toUserId")).nickName, "image", p.get("image"), "imageIsLooked", 0, "status", 0);
            }
            JSONObject days = new JSONObject();
            days.put("days", again ? 1 : 0);
            return again ? ok(days, "You have asked already, please wait a day") : Results.ok(days);
        }));
        server.route("user/report", p -> withUser(p, self -> {
            if (store.findById(p.get("toUserId")) == null || self.userId.equals(p.get("toUserId"))) {
                return Results.fail(Routes.NO_SUCH_USER, "No such user");
            }
            if (!p.getOrDefault("reason", "").matches("1[0-4]") || p.getOrDefault("reportImage", "").isEmpty()) {
                return Results.fail(0, "A reason and a screenshot are required");
            }
            return keep(store.reports, self, p, r -> false, "");
        }));
        server.route("user/complaint", p -> withUser(p, self -> {
            if (!p.getOrDefault("reason", "").matches("1[6-9]|20") || p.getOrDefault("reportImage", "").isEmpty()
                    || Long.parseLong(p.getOrDefault("communicateTime", "0")) <= 0) {
                return Results.fail(0, "A time, a reason and a screenshot are required");
            }
            return keep(store.complaints, self, p, c -> false, "");
        }));
        server.route("user/checkBuy", p -> withUser(p, self -> {
            Store.User user = store.findById(p.get("toUserId"));
            JSONObject answer = new JSONObject();
            answer.put("isBuy", user != null && bought(self, user, p.get("type")) ? "1" : "0");
            return Results.ok(answer.toJSONString());
        }));
        ApiServer.Endpoint buyPhoto = server.endpoint("user/buy");
        server.route("user/buy", p -> p.containsKey("photoId") && buyPhoto != null ? buyPhoto.handle(p) : withUser(p, self -> buy(self, p)));
    }

    private Object withUser(Map<String, String> p, Routes.UserEndpoint endpoint) {
        Store.User self = store.findByToken(p.get("access_token"));
        return self == null ? Results.fail(Routes.TOKEN_INVALID, "Please log in again") : endpoint.handle(self);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static JSONObject ok(Object data, String message) {
        JSONObject answer = Results.ok(data);
        answer.put("resultMsg", message);
        return answer;
    }

    /**
     * The others that pass the filter, oldest first; frozen users and the viewer's blacklist left out.
     */
    private List<Store.User> people(Store.User self, Predicate<Store.User> filter) {
        List<Store.User> users = new ArrayList<>();
        synchronized (store) {
            for (Store.User user : store.users) {
                if (user != self && !user.frozen && !self.blacklist.contains(user.userId) && filter.test(user)) {
                    users.add(user);
                }
            }
        }
        return users;
    }

    /**
     * The page the request asks for (pageIndex from 0, pageSize 10 unless given), or all.
     */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        if (!p.containsKey("pageIndex")) {
            return all;
        }
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        int from = Math.min(all.size(), Integer.parseInt(p.get("pageIndex")) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    JSONArray profiles(Store.User viewer, List<Store.User> users) {
        JSONArray array = new JSONArray();
        for (Store.User user : users) {
            array.add(profile(viewer, user));
        }
        return array;
    }

    /**
     * The user as the viewer sees it: the profile, the viewer's like and blacklist marks, the
     * evaluation counts, and what the viewer may see of the album (dataPermission: 0 all, 1 ask
     * first, 2 pay first, 4 paid, 5 asked, 6 blocked by the user).
     */
    JSONObject profile(Store.User viewer, Store.User user) {
        JSONObject json = user.toJson();
        json.put("cityName", user.cityName);
        json.put("occupation", user.occupation);
        json.put("wechat", user.wechat);
        json.put("onlinestate", user.online);
        json.put("vip", user.vip);
        json.put("isGoddess", user.isGoddess);
        json.put("photoCnt", user.photos.size());
        json.put("status", user.frozen ? -1 : 1);
        json.put("isLiked", viewer.likes.contains(user.userId) ? 1 : 0);
        json.put("isAddBlacklist", viewer.blacklist.contains(user.userId) ? 1 : 0);
        JSONObject settings = (JSONObject) user.settings.clone();
        settings.put("photosPaid", user.photosPaid);
        json.put("settings", settings);
        int permission = 0;
        if (viewer == user) {
            permission = 0;
        } else if (user.blacklist.contains(viewer.userId)) {
            permission = 6;
        } else if (user.albumPermission == 1) {
            permission = asked(viewer, user) ? 5 : 1;
        } else if (user.albumPermission == 2) {
            permission = bought(viewer, user, "2") ? 4 : 2;
        }
        json.put("dataPermission", permission);
        JSONObject evaluation = new JSONObject(true);
        synchronized (store) {
            for (Map<String, String> e : store.evaluations) {
                if (e.get("toUserId").equals(user.userId)) {
                    for (String key : new String[]{"courtesy", "funny", "liberality", "straightforward", "cool", "unfriendly"}) {
                        evaluation.put(key, evaluation.getIntValue(key) + ("1".equals(e.get(key)) ? 1 : 0));
                    }
                    evaluation.put("isEva", evaluation.getIntValue("isEva") | (e.get("fromUserId").equals(viewer.userId) ? 1 : 0));
                }
            }
        }
        json.put("evaluation", evaluation);
        // The user's latest radio and the pictures of the user's radios, of those the viewer may
        // see, newest first.
        Map<String, String> asked = new HashMap<>();
        asked.put("access_token", viewer.accessToken);
        asked.put("userId", user.userId);
        JSONArray radios = ((JSONObject) server.endpoint("radio/list").handle(asked)).getJSONArray("data");
        JSONArray msgPhotos = new JSONArray();
        for (int i = 0; i < radios.size(); i++) {
            json.putIfAbsent("activityMsg", radios.getJSONObject(i).getString("msgId"));
            for (Object image : radios.getJSONObject(i).getJSONObject("body").getJSONArray("images")) {
                msgPhotos.add(((JSONObject) image).getString("oUrl"));
            }
        }
        json.put("msgPhotos", msgPhotos);
        json.put("yourUsersBuyPhotosTimes", freeChances(viewer, "2"));
        json.put("yourUsersBuyFuncTimes", freeChances(viewer, "1"));
        return json;
    }

    /**
     * The profile, counted as looked over today: a man without membership may look over
     * LOOK_OVERS others a day; one he looked at today stays open to him.
     */
    private JSONObject lookOver(Store.User viewer, Store.User user) {
        List<String> ids;
        synchronized (store) {
            ids = store.lookOvers.computeIfAbsent(viewer.userId + ":" + LocalDate.now(), k -> new ArrayList<>());
            if (viewer != user && !ids.contains(user.userId) && (viewer.vip == 1 || viewer.sex == 0 || ids.size() < LOOK_OVERS)) {
                ids.add(user.userId);
            }
        }
        JSONObject json = profile(viewer, user);
        json.put("yourUsersLookOverIds", ids);
        json.put("yourUsersLookOverTimes", Math.max(0, LOOK_OVERS - ids.size()));
        return json;
    }

    private Object add(Store.User self, List<String> ids, String userId) {
        if (store.findById(userId) == null || self.userId.equals(userId)) {
            return Results.fail(Routes.NO_SUCH_USER, "No such user");
        }
        synchronized (ids) {
            if (ids.contains(userId)) {
                return Results.fail(0, "This user is in the list already");
            }
            ids.add(userId);
        }
        return Results.ok(null);
    }

    /**
     * Stores the request with its sender, unless one like it (by the sender) is stored already.
     */
    private JSONObject keep(List<Map<String, String>> list, Store.User self, Map<String, String> p,
                            Predicate<Map<String, String>> same, String refusal) {
        synchronized (store) {
            for (Map<String, String> old : list) {
                if (old.get("fromUserId").equals(self.userId) && same.test(old)) {
                    return Results.fail(0, refusal);
                }
            }
            Map<String, String> entry = new HashMap<>(p);
            entry.remove("access_token");
            entry.put("fromUserId", self.userId);
            list.add(entry);
        }
        return Results.ok(null);
    }

    private boolean asked(Store.User viewer, Store.User user) {
        synchronized (store) {
            for (Map<String, String> a : store.applications) {
                if (a.get("fromUserId").equals(viewer.userId) && a.get("toUserId").equals(user.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the viewer bought the chat (type 1) or the album (type 2) of the user.
     */
    private boolean bought(Store.User viewer, Store.User user, String type) {
        synchronized (store) {
            for (Map<String, String> buy : store.purchases) {
                if (buy.get("fromUserId").equals(viewer.userId) && buy.get("toUserId").equals(user.userId) && buy.get("type").equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A member's free unlocks of this type left today; none without membership.
     */
    private int freeChances(Store.User viewer, String type) {
        int used = 0;
        synchronized (store) {
            for (Map<String, String> buy : store.purchases) {
                if (buy.get("fromUserId").equals(viewer.userId) && buy.get("type").equals(type)
                        && LocalDate.now().toString().equals(buy.get("free"))) {
                    used++;
                }
            }
        }
        return viewer.vip == 1 ? Math.max(0, FREE_CHANCES - used) : 0;
    }

    /**
     * A purchase is kept only when paid: by a free chance (no amount), from the wallet (isRecharge
     * 0), or by an order paid outside (isRecharge 1) whose trade number is a paid order.
     */
    private Object buy(Store.User self, Map<String, String> p) {
        Store.User user = store.findById(p.get("toUserId"));
        String type = p.getOrDefault("type", "");
        if (user == null || !type.matches("[12]")) {
            return Results.fail(0, "Nothing to buy");
        }
        Map<String, String> purchase = new HashMap<>(p);
        purchase.remove("access_token");
        purchase.put("fromUserId", self.userId);
        synchronized (store) {
            if (!p.containsKey("moneyStr")) {
                if (freeChances(self, type) == 0) {
                    return Results.fail(UNPAID, "No free unlocks left today");
                }
                purchase.put("free", LocalDate.now().toString());
            } else if ("0".equals(p.get("isRecharge"))) {
                double price = Double.parseDouble(p.get("moneyStr"));
                if (self.balance < price) {
                    return Results.fail(UNPAID, "Your balance is not enough");
                }
                self.balance -= price;
            } else if (!store.paidOrders.containsKey(p.getOrDefault("tradeNo", ""))) {
                return Results.fail(UNPAID, "The payment has not arrived");
            }
            store.purchases.add(purchase);
        }
        return Results.ok(null);
    }
}
