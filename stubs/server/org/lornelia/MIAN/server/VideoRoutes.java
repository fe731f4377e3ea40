package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the stand-in API server (see ApiServer): short video posts (publish, the "follow" and
 * "recommend" feeds with paging, one post by id), their likes and comments, following a post's
 * author, and the coins a finished watch earns.
 */
class VideoRoutes {
    static final int NO_SUCH_POST = 1050101;
    static final int COINS_PER_WATCH = 10;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    VideoRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    interface PostEndpoint {
        Object handle(Store.User self, Store.VideoPost post);
    }

    void register() {
        server.route("video/publish", p -> routes.withUser(p, self -> publish(self, p)));
        server.route("video/list", p -> routes.withUser(p, self -> list(self, p)));
        server.route("user/message/get", p -> withPost(p, (self, post) -> Results.ok(toJson(post, self))));
        server.route("video/praise", p -> withPost(p, (self, post) -> {
            if (!post.praises.add(self.userId)) {
                return Results.fail(0, "You already like this video");
            }
            NoticeRoutes.notify(store, self, post.userId, NoticeRoutes.LIKE, "liked your video", "msgId", post.messageId, "type", 1);
            return Results.ok(null);
        }));
        server.route("video/praise/cancel", p -> withPost(p, (self, post) -> post.praises.remove(self.userId)
                ? Results.ok(null) : Results.fail(0, "You do not like this video")));
        // Comments on any post share one endpoint: the others (radios) go to the route there before.
        ApiServer.Endpoint otherComments = server.endpoint("radio/comment/add");
        server.route("radio/comment/add", p -> otherComments != null && store.findVideoPost(p.get("messageId")) == null
                ? otherComments.handle(p) : withPost(p, (self, post) -> comment(self, post, p)));
        server.route("user/follow", p -> routes.withUser(p, self -> follow(self, p.get("toUserId"))));
        server.route("video/claimCoins", p -> routes.withUser(p, self -> {
            synchronized (store.coins) {
                store.coins.merge(self.userId, COINS_PER_WATCH, Integer::sum);
            }
            return Results.ok(null);
        }));
    }

    private Object withPost(Map<String, String> p, PostEndpoint endpoint) {
        return routes.withUser(p, self -> {
            Store.VideoPost post = store.findVideoPost(p.get("messageId"));
            if (post == null) {
                return Results.fail(NO_SUCH_POST, "This video no longer exists");
            }
            synchronized (post) {
                return endpoint.handle(self, post);
            }
        });
    }

    private Object publish(Store.User self, Map<String, String> p) {
        JSONArray videos;
        try {
            videos = JSON.parseArray(p.getOrDefault("videos", "[]"));
        } catch (RuntimeException e) {
            videos = null;
        }
        if (videos == null || videos.isEmpty() || videos.getJSONObject(0).getString("oUrl") == null) {
            return Results.fail(0, "Please add a video");
        }
        return Results.ok(toJson(store.addVideoPost(self.userId, p.get("text"), videos), self));
    }

    /**
     * like 1: the posts of the users self follows; otherwise every post. Newest first, a page of
     * pageSize from pageIndex (0 based).
     */
    private Object list(Store.User self, Map<String, String> p) {
        boolean following = "1".equals(p.get("like"));
        int index = Integer.parseInt(p.getOrDefault("pageIndex", "0"));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
        List<JSONObject> posts = new ArrayList<>();
        synchronized (store) {
            for (int i = store.videoPosts.size() - 1; i >= 0; i--) {
                Store.VideoPost post = store.videoPosts.get(i);
                if (!following || self.likes.contains(post.userId)) {
                    posts.add(toJson(post, self));
                }
            }
        }
        return Results.ok(posts.subList(Math.min(posts.size(), index * size), Math.min(posts.size(), (index + 1) * size)));
    }

    private Object comment(Store.User self, Store.VideoPost post, Map<String, String> p) {
        String body = p.getOrDefault("body", "").trim();
        if (body.isEmpty()) {
            return Results.fail(0, "Please write a comment");
        }
        JSONObject comment = new JSONObject(true);
        comment.put("commentId", UUID.randomUUID().toString().replace("-", ""));
        comment.put("msgId", post.messageId);
        comment.put("userId", Integer.parseInt(self.userId));
        comment.put("nickname", self.nickName);
        comment.put("sex", self.sex);
        comment.put("body", body);
        comment.put("time", System.currentTimeMillis() / 1000);
        post.comments.add(comment);
        NoticeRoutes.notify(store, self, post.userId, NoticeRoutes.COMMENT, "commented on your video", "commentId", comment.get("commentId"), "msgId", post.messageId, "body", body, "type", 1);
        return Results.ok(comment);
    }

    private Object follow(Store.User self, String toUserId) {
        Store.User user = store.findById(toUserId);
        if (user == null) {
            return Results.fail(Routes.NO_SUCH_USER, "No such user");
        }
        if (user == self) {
            return Results.fail(0, "You cannot follow yourself");
        }
        synchronized (self.likes) {
            if (self.likes.contains(toUserId)) {
                return Results.fail(0, "You already follow this user");
            }
            self.likes.add(toUserId);
        }
        return Results.ok(null);
    }

    private JSONObject toJson(Store.VideoPost post, Store.User self) {
        Store.User author = store.findById(post.userId);
        JSONObject body = new JSONObject(true);
        body.put("type", 4);
        body.put("text", post.text);
        body.put("videos", post.videos);
        JSONObject json = new JSONObject(true);
        json.put("messageId", post.messageId);
        json.put("userId", post.userId);
        json.put("nickName", author.nickName);
        json.put("sex", author.sex);
        json.put("time", post.time);
        json.put("body", body);
        json.put("comments", new ArrayList<>(post.comments));
        json.put("praise", post.praises.size());
        json.put("isPraise", post.praises.contains(self.userId) ? 1 : 0);
        json.put("isLike", self.likes.contains(post.userId) ? 1 : 0);
        return json;
    }
}
