package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in API server (see ApiServer): circles (by category, the user's own, one
 * circle, join and exit), the posts of circles (publish, the feed by circle, user or tag with a
 * cursor, delete, praise, comments) and the hot topics, which are the posts' tags. A few circles
 * and topics are seeded here.
 */
class CircleRoutes {
    static final int NO_SUCH_CIRCLE = 1060101;
    static final int NO_SUCH_POST = 1060102;
    static final int PAGE_SIZE = 10;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    static class Circle {
        final String id;
        final String name;
        final int category;
        final long createTime = System.currentTimeMillis() / 1000;
        final Set<String> members = new HashSet<>();
        String image;

        Circle(String id, String name, int category) {
            this.id = id;
            this.name = name;
            this.category = category;
        }
    }

    static class Post {
        final String msgId = UUID.randomUUID().toString().replace("-", "");
        String userId;
        Circle circle;
        int type;
        String text;
        String tag;
        JSONArray images, audios, videos;
        final long time = System.currentTimeMillis() / 1000;
        final List<String> praises = new ArrayList<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    /** Circles by id, in the order they were made. */
    final Map<String, Circle> circles = new LinkedHashMap<>();
    /** Newest last. */
    final List<Post> posts = new ArrayList<>();
    final List<String> seedTopics = new ArrayList<>(Arrays.asList("Weekend", "Travel photos"));

    CircleRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
        String[][] seeds = {{"Running club", "0", "E53935"}, {"Swimming", "0", "1E88E5"}, {"Hiking", "1", "43A047"}, {"Street food", "2", "FB8C00"}};
        for (String[] seed : seeds) {
            String id = String.valueOf(circles.size() + 1);
            Circle circle = new Circle(id, seed[0], Integer.parseInt(seed[1]));
            circle.image = server.baseUrl() + "files/" + store.saveFile(logo(Integer.parseInt(seed[2], 16))) + "/circle.png";
            circles.put(id, circle);
        }
    }

    /** A circle's logo: a square of its colour. */
    private static byte[] logo(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    interface CircleEndpoint {
        Object handle(Store.User self, Circle circle);
    }

    interface PostEndpoint {
        Object handle(Store.User self, Post post);
    }

    void register() {
        server.route("circle/list", p -> routes.withUser(p, self -> {
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (Circle circle : circles.values()) {
                    if (String.valueOf(circle.category).equals(p.get("category"))) {
                        list.add(toJson(circle, self));
                    }
                }
            }
            return Results.ok(list);
        }));
        server.route("circle/mine", p -> routes.withUser(p, self -> {
            String userId = p.getOrDefault("userId", self.userId);
            List<JSONObject> list = new ArrayList<>();
            synchronized (this) {
                for (Circle circle : circles.values()) {
                    if (circle.members.contains(userId)) {
                        list.add(toJson(circle, self));
                    }
                }
            }
            return Results.ok(page(list, p));
        }));
        server.route("circle/detail", p -> withCircle(p, (self, circle) -> Results.ok(toJson(circle, self))));
        server.route("circle/join", p -> withCircle(p, (self, circle) -> circle.members.add(self.userId)
                ? Results.ok(null) : Results.fail(0, "You are already in this circle")));
        server.route("circle/exit", p -> withCircle(p, (self, circle) -> circle.members.remove(self.userId)
                ? Results.ok(null) : Results.fail(0, "You are not in this circle")));
        server.route("circle/msg/publish", p -> routes.withUser(p, self -> publish(self, p)));
        server.route("circle/msg/list", p -> routes.withUser(p, self -> list(self, p)));
        server.route("circle/msg/delete", p -> withPost(p, (self, post) -> {
            if (!post.userId.equals(self.userId)) {
                return Results.fail(0, "You can only delete your own posts");
            }
            posts.remove(post);
            return Results.ok(null);
        }));
        server.route("circle/msg/praise", p -> withPost(p, (self, post) -> {
            if (post.praises.contains(self.userId)) {
                return Results.fail(0, "You already praised this post");
            }
            post.praises.add(self.userId);
            return Results.ok(null);
        }));
        server.route("circle/comment/add", p -> withPost(p, (self, post) -> comment(self, post, p)));
        server.route("circle/comment/delete", p -> withPost(p, (self, post) -> {
            for (JSONObject comment : post.comments) {
                if (comment.getString("commentId").equals(p.get("commentId"))) {
                    if (!comment.getString("userId").equals(self.userId) && !post.userId.equals(self.userId)) {
                        return Results.fail(0, "You can only delete your own comments");
                    }
                    post.comments.remove(comment);
                    return Results.ok(null);
                }
            }
            return Results.fail(0, "This comment no longer exists");
        }));
        server.route("circle/topic/list", p -> routes.withUser(p, self -> topics(p)));
    }

    private Object withCircle(Map<String, String> p, CircleEndpoint endpoint) {
        return routes.withUser(p, self -> {
            synchronized (this) {
                Circle circle = circles.get(p.get("circleId"));
                return circle == null ? Results.fail(NO_SUCH_CIRCLE, "This circle no longer exists") : endpoint.handle(self, circle);
            }
        });
    }

    private Object withPost(Map<String, String> p, PostEndpoint endpoint) {
        return routes.withUser(p, self -> {
            synchronized (this) {
                Post post = find(p.get("messageId"));
                return post == null ? Results.fail(NO_SUCH_POST, "This post no longer exists") : endpoint.handle(self, post);
            }
        });
    }

    private Post find(String msgId) {
        for (Post post : posts) {
            if (post.msgId.equals(msgId)) {
                return post;
            }
        }
        return null;
    }

    /** type 1 text, 2 images, 3 audio, 4 video; a circle's posts come from its members only. */
    private synchronized Object publish(Store.User self, Map<String, String> p) {
        Post post = new Post();
        post.userId = self.userId;
        post.text = p.get("text");
        post.tag = p.get("tag");
        post.type = Integer.parseInt(p.getOrDefault("type", "1"));
        try {
            post.images = JSON.parseArray(p.getOrDefault("images", "[]"));
            post.audios = JSON.parseArray(p.getOrDefault("audios", "[]"));
            post.videos = JSON.parseArray(p.getOrDefault("videos", "[]"));
        } catch (RuntimeException e) {
            return Results.fail(0, "Bad media list");
        }
        JSONArray media = post.type == 2 ? post.images : post.type == 3 ? post.audios : post.type == 4 ? post.videos : null;
        if (post.type == 1 ? post.text == null || post.text.trim().isEmpty() : media == null || media.isEmpty()) {
            return Results.fail(0, "Please write something or add media");
        }
        if (p.containsKey("circleId")) {
            post.circle = circles.get(p.get("circleId"));
            if (post.circle == null) {
                return Results.fail(NO_SUCH_CIRCLE, "This circle no longer exists");
            }
            if (!post.circle.members.contains(self.userId)) {
                return Results.fail(0, "Please join the circle first");
            }
        }
        posts.add(post);
        return Results.ok(null);
    }

    /**
     * Newest first, filtered by userId, circleId and isTag=1 (tagged posts only); a page starts
     * after the post messageId.
     */
    private synchronized Object list(Store.User self, Map<String, String> p) {
        List<JSONObject> list = new ArrayList<>();
        boolean started = !p.containsKey("messageId");
        for (int i = posts.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            Post post = posts.get(i);
            if (!started) {
                started = post.msgId.equals(p.get("messageId"));
                continue;
            }
            if ((!p.containsKey("userId") || post.userId.equals(p.get("userId")))
                    && (!p.containsKey("circleId") || post.circle != null && post.circle.id.equals(p.get("circleId")))
                    && (!"1".equals(p.get("isTag")) || post.tag != null && !post.tag.isEmpty())) {
                list.add(toJson(post, self));
            }
        }
        return Results.ok(list);
    }

    private Object comment(Store.User self, Post post, Map<String, String> p) {
        String body = p.getOrDefault("body", "").trim();
        if (body.isEmpty()) {
            return Results.fail(0, "Please write a comment");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", UUID.randomUUID().toString().replace("-", ""));
        comment.put("msgId", post.msgId);
        comment.put("userId", Integer.parseInt(self.userId));
        comment.put("nickname", self.nickName);
        comment.put("sex", self.sex);
        comment.put("body", body);
        comment.put("time", System.currentTimeMillis() / 1000);
        Store.User to = p.containsKey("toUserId") ? store.findById(p.get("toUserId")) : null;
        if (to != null) {
            comment.put("toUserId", Integer.parseInt(to.userId));
            comment.put("toNickname", to.nickName);
            comment.put("toSex", to.sex);
        }
        post.comments.add(comment);
        return Results.ok(comment);
    }

    /** The seeded topics and the posts' tags, the most used first. */
    private synchronized Object topics(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String topic : seedTopics) {
            counts.put(topic, 0);
        }
        for (Post post : posts) {
            if (post.tag != null && !post.tag.isEmpty()) {
                for (String tag : post.tag.split(";")) {
                    counts.merge(tag, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : entries) {
            JSONObject topic = new JSONObject(true);
            topic.put("tagName", entry.getKey());
            list.add(topic);
        }
        return Results.ok(page(list, p));
    }

    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
        int index = Integer.parseInt(p.getOrDefault("pageIndex", "0"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        return new ArrayList<>(list.subList(Math.min(list.size(), index * size), Math.min(list.size(), (index + 1) * size)));
    }

    private JSONObject toJson(Circle circle, Store.User self) {
        JSONObject json = new JSONObject(true);
        json.put("id", circle.id);
        json.put("circleName", circle.name);
        json.put("category", circle.category);
        json.put("createTime", circle.createTime);
        json.put("image", circle.image);
        json.put("status", circle.members.contains(self.userId) ? 1 : 0);
        json.put("circleNumber", circle.members.size());
        return json;
    }

    private JSONObject toJson(Post post, Store.User self) {
        Store.User author = store.findById(post.userId);
        JSONObject body = new JSONObject(true);
        body.put("type", post.type);
        body.put("text", post.text);
        body.put("images", post.images);
        body.put("audios", post.audios);
        body.put("videos", post.videos);
        JSONObject count = new JSONObject(true);
        count.put("praise", post.praises.size());
        count.put("comment", post.comments.size());
        JSONArray praises = new JSONArray();
        for (String userId : post.praises) {
            Store.User user = store.findById(userId);
            JSONObject praise = new JSONObject(true);
            praise.put("userId", Integer.parseInt(userId));
            praise.put("nickname", user.nickName);
            praise.put("sex", user.sex);
            praise.put("vip", user.vip);
            praises.add(praise);
        }
        JSONObject json = new JSONObject(true);
        json.put("msgId", post.msgId);
        json.put("userId", Integer.parseInt(post.userId));
        json.put("nickname", author.nickName);
        json.put("sex", author.sex);
        json.put("vip", author.vip);
        json.put("isPeople", author.isPeople);
        json.put("isGoddess", author.isGoddess);
        json.put("time", post.time);
        json.put("body", body);
        json.put("tag", post.tag);
        json.put("circleName", post.circle == null ? null : post.circle.name);
        json.put("isPraise", post.praises.contains(self.userId) ? 1 : 0);
        json.put("count", count);
        json.put("praises", praises);
        json.put("comments", new ArrayList<>(post.comments));
        return json;
    }
}
