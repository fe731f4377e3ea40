package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in API server (see ApiServer): radios, that is posts (isActivity 0) and
 * programs (isActivity 1) on the plaza: publish, the feed and a user's radios with their filters
 * and paging, update (end a program, close or open comments), delete, praise, comments, signing up
 * for a program and reports (a praise, a comment, a sign-up, and a new radio for the users who like
 * its author, leave a notice: NoticeRoutes); and the stand-in of the outside translation service
 * (BuildFlags.TRANSLATE_URL), which hands the text back as its own translation.
 */
class RadioRoutes {
    static final int NO_SUCH_RADIO = 1060101;
    static final int PAGE_SIZE = 10;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;
    /** The radios, oldest first. */
    final List<Radio> radios = new ArrayList<>();
    private long lastId;

    static class Radio {
        String msgId;
        Store.User author;
        long time;
        JSONObject fields = new JSONObject(true);
        final List<String> praises = new ArrayList<>();
        final List<JSONObject> comments = new ArrayList<>();
        final Map<String, String> joins = new LinkedHashMap<>();

        int get(String key) {
            return fields.getIntValue(key);
        }
    }

    interface RadioEndpoint {
        Object handle(Store.User self, Radio radio);
    }

    RadioRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        // The config answer carries the radio page's banners (seed adverts, linking into this server).
        ApiServer.Endpoint config = server.endpoint("config");
        server.route("config", p -> {
            JSONObject answer = (JSONObject) config.handle(p);
            JSONArray adverts = new JSONArray();
            for (Object item : seed().getJSONArray("adverts")) {
                JSONObject advert = (JSONObject) ((JSONObject) item).clone();
                advert.put("imageUrl", server.baseUrl() + advert.getString("imageUrl"));
                advert.put("linkUrl", server.baseUrl() + advert.getString("linkUrl"));
                adverts.add(advert);
            }
            answer.getJSONObject("data").put("advert", adverts);
            return answer;
        });
        // One radio by id (RadioDetailActivity); the video routes hand on the ids that are no video.
        server.route("radio/publish", p -> routes.withUser(p, self -> publish(self, p)));
        server.route("radio/allList", p -> routes.withUser(p, self -> page(self, p, r -> true)));
        server.route("radio/list", p -> routes.withUser(p, self -> page(self, p,
                r -> r.author.userId.equals(p.getOrDefault("userId", self.userId)))));
        server.route("user/message/get", p -> withRadio(p, false, (self, radio) -> Results.ok(toJson(radio, self))));
        server.route("radio/update", p -> withRadio(p, true, (self, radio) -> {
            for (String key : new String[]{"end", "isAllowComment"}) {
                if (p.containsKey(key)) {
                    radio.fields.put(key, Integer.parseInt(p.get(key)));
                }
            }
            return Results.ok(null);
        }));
        server.route("radio/delete", p -> withRadio(p, true, (self, radio) -> {
            synchronized (radios) {
                radios.remove(radio);
            }
            return Results.ok(null);
        }));
        server.route("radio/praise", p -> withRadio(p, false, (self, radio) -> {
            if (radio.praises.contains(self.userId)) {
                return Results.fail(0, "You already praised it");
            }
            radio.praises.add(self.userId);
            NoticeRoutes.notify(store, self, radio.author.userId, NoticeRoutes.LIKE, "liked your radio", "msgId", radio.msgId, "type", 0, "isActivity", radio.get("isActivity"));
            return Results.ok(null);
        }));
        server.route("radio/comment/add", p -> withRadio(p, false, (self, radio) -> comment(self, radio, p)));
        server.route("radio/comment/delete", p -> withRadio(p, false, (self, radio) -> {
            boolean removed = radio.comments.removeIf(c -> c.getString("commentId").equals(p.get("commentId"))
                    && (self == radio.author || c.getString("userId").equals(self.userId)));
            return removed ? Results.ok(null) : Results.fail(0, "No such comment of yours");
        }));
        server.route("radio/join", p -> withRadio(p, false, (self, radio) -> {
            if (radio.get("isActivity") != 1 || radio.get("end") == 1 || self == radio.author) {
                return Results.fail(0, "This program takes no sign-ups");
            }
            if (p.getOrDefault("image", "").isEmpty()) {
                return Results.fail(0, "A photo is required");
            }
            if (radio.joins.putIfAbsent(self.userId, p.get("image")) != null) {
                return Results.fail(0, "You have signed up already");
            }
            NoticeRoutes.notify(store, self, radio.author.userId, NoticeRoutes.SIGN_UP, "signed up for your show", "msgId", radio.msgId, "image", p.get("image"));
            return Results.ok(null);
        }));
        server.route("radio/report", p -> routes.withUser(p, self -> {
            if (store.findById(p.get("toUserId")) == null || p.getOrDefault("objectId", "").isEmpty()) {
                return Results.fail(Routes.NO_SUCH_USER, "No such user");
            }
            Map<String, String> report = new LinkedHashMap<>(p);
            report.remove("access_token");
            report.put("fromUserId", self.userId);
            synchronized (store) {
                store.reports.add(report); // type 2 a radio, type 3 a comment
            }
            return Results.ok(null);
        }));
        server.route("translate", p -> {
            JSONObject answer = new JSONObject(true);
            if (p.getOrDefault("q", "").isEmpty()) {
                answer.put("error_code", "54000");
                answer.put("error_msg", "Nothing to translate");
                return answer.toJSONString();
            }
            JSONObject line = new JSONObject(true);
            line.put("src", p.get("q"));
            // dst repeats q unchanged and no other parameter is read, whereas a real translation
            // service returns the text rendered in the target language.
            line.put("dst", p.get("q"));
            answer.put("trans_result", new JSONArray(java.util.Collections.singletonList(line)));
            return answer.toJSONString();
        });
    }

    private static JSONObject seed() {
        try (java.io.InputStream in = RadioRoutes.class.getResourceAsStream("/seed.json")) {
            return JSON.parseObject(new String(ApiServer.readAll(in), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object withRadio(Map<String, String> p, boolean ownerOnly, RadioEndpoint endpoint) {
        return routes.withUser(p, self -> {
            Radio radio = find(p.get("messageId"));
            if (radio == null) {
                return Results.fail(NO_SUCH_RADIO, "This radio no longer exists");
            }
            if (ownerOnly && radio.author != self) {
                return Results.fail(0, "Only its author may change it");
            }
            synchronized (radio) {
                return endpoint.handle(self, radio);
            }
        });
    }

    private Radio find(String msgId) {
        synchronized (radios) {
            for (Radio radio : radios) {
                if (radio.msgId.equals(msgId)) {
                    return radio;
                }
            }
        }
        return null;
    }

    private Object publish(Store.User self, Map<String, String> p) {
        JSONArray images;
        try {
            images = JSON.parseArray(p.getOrDefault("images", "[]"));
        } catch (RuntimeException e) {
            return Results.fail(0, "Bad images");
        }
        if (p.getOrDefault("text", "").isEmpty() && images.isEmpty()) {
            return Results.fail(0, "Please input content or add picture");
        }
        Radio radio = new Radio();
        radio.author = self;
        radio.time = System.currentTimeMillis();
        JSONObject body = new JSONObject(true);
        body.put("text", p.get("text"));
        body.put("images", images);
        radio.fields.put("body", body);
        for (String key : new String[]{"isActivity", "isAllowComment", "category"}) {
            radio.fields.put(key, Integer.parseInt(p.getOrDefault(key, "0")));
        }
        radio.fields.put("isHideSameSex", Integer.parseInt(p.getOrDefault("hideSameSex", "0")));
        for (String key : new String[]{"cityName", "location", "expectation", "activityDate"}) {
            radio.fields.put(key, p.get(key));
        }
        for (String key : new String[]{"latitude", "longitude"}) {
            radio.fields.put(key, Double.parseDouble(p.getOrDefault(key, "0")));
        }
        synchronized (radios) {
            radio.msgId = "r" + (++lastId);
            radios.add(radio);
        }
        // the users who like the author learn of the new radio (the radio messages page)
        List<Store.User> users;
        synchronized (store) {
            users = new ArrayList<>(store.users);
        }
        for (Store.User liker : users) {
            if (liker.likes.contains(self.userId)) {
                NoticeRoutes.notify(store, self, liker.userId, NoticeRoutes.RADIO, "posted a broadcast", "messageId", radio.msgId);
            }
        }
        return Results.ok(toJson(radio, self));
    }

    private Object comment(Store.User self, Radio radio, Map<String, String> p) {
        if (radio.get("isAllowComment") == 1 || radio.get("end") == 1) {
            return Results.fail(0, "Comments are closed");
        }
        if (p.getOrDefault("body", "").isEmpty()) {
            return Results.fail(0, "Please enter a comment");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", radio.msgId + "c" + System.nanoTime());
        comment.put("msgId", radio.msgId);
        comment.put("userId", self.userId);
        comment.put("nickname", self.nickName);
        comment.put("sex", self.sex);
        Store.User to = store.findById(p.get("toUserId"));
        if (to != null) {
            comment.put("toUserId", to.userId);
            comment.put("toNickname", p.get("toNickname"));
            comment.put("toSex", to.sex);
        }
        comment.put("body", p.get("body"));
        comment.put("time", System.currentTimeMillis());
        radio.comments.add(comment);
        // a reply reaches the user replied to, any other comment the radio's author
        NoticeRoutes.notify(store, self, to != null ? to.userId : radio.author.userId, NoticeRoutes.COMMENT, to != null ? "replied to your comment" : "commented on your radio",
                "commentId", comment.get("commentId"), "msgId", radio.msgId, "body", comment.get("body"), "type", 0, "isActivity", radio.get("isActivity"), "replaySomeBody", to != null);
        return Results.ok(comment);
    }

    /**
     * One page of the radios that pass the filters (category, isActivity, sex, cityName,
     * onlinestate) and that the viewer may see, after the radio of the messageId cursor, newest
     * first, or by activity date when sortActivity is 1.
     */
    private Object page(Store.User self, Map<String, String> p, Predicate<Radio> owner) {
        List<Radio> shown = new ArrayList<>();
        synchronized (radios) {
            for (Radio r : radios) {
                if (owner.test(r) && matches(r, p, "category") && matches(r, p, "isActivity")
                        && (!p.containsKey("sex") || String.valueOf(r.author.sex).equals(p.get("sex")))
                        && (!p.containsKey("cityName") || p.get("cityName").equals(r.fields.getString("cityName")))
                        && (!"1".equals(p.get("onlinestate")) || r.author.online == 1)
                        && (r.get("isHideSameSex") != 1 || r.author == self || r.author.sex != self.sex)) {
                    shown.add(0, r);
                }
            }
        }
        if ("1".equals(p.get("sortActivity"))) {
            shown.sort(Comparator.comparing((Radio r) -> String.valueOf(r.fields.getString("activityDate"))).reversed());
        }
        int from = 0;
        for (int i = 0; p.containsKey("messageId") && i < shown.size(); i++) {
            if (shown.get(i).msgId.equals(p.get("messageId"))) {
                from = i + 1;
            }
        }
        JSONArray data = new JSONArray();
        for (Radio r : shown.subList(Math.min(from, shown.size()), Math.min(from + PAGE_SIZE, shown.size()))) {
            synchronized (r) {
                data.add(toJson(r, self));
            }
        }
        return Results.ok(data);
    }

    private static boolean matches(Radio r, Map<String, String> p, String key) {
        return !p.containsKey(key) || String.valueOf(r.get(key)).equals(p.get(key));
    }

    private JSONObject toJson(Radio radio, Store.User viewer) {
        JSONObject json = new JSONObject(true);
        json.put("msgId", radio.msgId);
        json.put("userId", Integer.parseInt(radio.author.userId));
        json.put("nickname", radio.author.nickName);
        json.put("sex", radio.author.sex);
        json.put("vip", radio.author.vip);
        json.put("isGoddess", radio.author.isGoddess);
        json.put("isPeople", radio.author.isPeople);
        json.put("time", radio.time);
        json.putAll(radio.fields);
        JSONArray praises = new JSONArray();
        for (String userId : radio.praises) {
            Store.User user = store.findById(userId);
            JSONObject praise = new JSONObject(true);
            praise.put("userId", Integer.parseInt(userId));
            praise.put("nickname", user.nickName);
            praise.put("sex", user.sex);
            praises.add(praise);
        }
        json.put("praises", praises);
        json.put("comments", new JSONArray(new ArrayList<Object>(radio.comments)));
        JSONArray joins = new JSONArray();
        for (Map.Entry<String, String> entry : radio.joins.entrySet()) {
            JSONObject join = new JSONObject(true);
            join.put("userId", entry.getKey());
            join.put("nickname", store.findById(entry.getKey()).nickName);
            join.put("image", entry.getValue());
            join.put("msgId", radio.msgId);
            joins.add(join);
        }
        json.put("joins", joins);
        json.put("isPraise", radio.praises.contains(viewer.userId) ? 1 : 0);
        json.put("isJoin", radio.joins.containsKey(viewer.userId) ? 1 : 0);
        JSONObject count = new JSONObject(true);
        count.put("praise", radio.praises.size());
        count.put("comment", radio.comments.size());
        count.put("join", radio.joins.size());
        json.put("count", count);
        return json;
    }
}
