package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.data.chat.ChatMsgManager;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Part of the stand-in API server (see ApiServer): system notices. What users do (a like, a
 * comment, a sign-up, an evaluation, a photo-view request, an invite-code approval) leaves a
 * notice of that kind (the app's page types: 10 radio, 11 official, 12 earnings, 301 like, 302
 * comment, 305 sign-up, 306 evaluation, 307 photo-view request) for the user it concerns. The app
 * reads the newest of each kind, lists each kind, appeals an evaluation and reviews a request. A
 * new notice is also pushed to the device: the push service's stand-in adds one to the device's
 * unread count of that kind.
 */
public class NoticeRoutes {
    public static final int RADIO = 10, OFFICIAL = 11, EARNINGS = 12, LIKE = 301, COMMENT = 302, SIGN_UP = 305, EVALUATION = 306, APPLY = 307;
    static final String CODE_PASSED = "邀请码申请已通过：";
    private static final Map<Store, List<Notice>> NOTICES = new WeakHashMap<>();
    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    /** One notice: for whom, of which kind, its row as the app reads it, and a one-line summary. */
    static class Notice {
        final String to;
        final int kind;
        final JSONObject row;
        final String text;

        Notice(String to, int kind, JSONObject row, String text) {
            this.to = to;
            this.kind = kind;
            this.row = row;
            this.text = text;
        }
    }

    NoticeRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    /**
     * Leaves a notice of that kind for toUserId about what from did, with the row's own fields
     * (name, value, ...) after the sender's id, nickname, sex and the time; answers the row.
     */
    public static JSONObject notify(Store store, Store.User from, String toUserId, int kind, String text, Object... fields) {
        JSONObject row = new JSONObject(true);
        row.put("userId", Integer.valueOf(from.userId));
        row.put("nickname", from.nickName);
        row.put("sex", from.sex);
        row.put("time", System.currentTimeMillis() / 1000);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        if (toUserId != null && !from.userId.equals(toUserId)) {
            add(store, new Notice(toUserId, kind, row, from.nickName + " " + text));
        }
        return row;
    }

    /** An official notice from the app to that user. */
    static void official(Store store, String toUserId, String content) {
        JSONObject row = new JSONObject(true);
        row.put("messageId", UUID.randomUUID().toString());
        row.put("content", content);
        row.put("time", System.currentTimeMillis() / 1000);
        add(store, new Notice(toUserId, OFFICIAL, row, content));
    }

    /** An anonymous evaluation: its message is the impressions the evaluation marks. */
    static void evaluated(Store store, Store.User from, Map<String, String> p) {
        StringBuilder message = new StringBuilder();
        for (String impression : new String[]{"courtesy", "funny", "liberality", "straightforward", "cool", "unfriendly"}) {
            if ("1".equals(p.get(impression))) {
                message.append(message.length() == 0 ? "" : ", ").append(impression);
            }
        }
        notify(store, from, p.get("toUserId"), EVALUATION, "evaluated you", "id", UUID.randomUUID().toString(), "message", message.toString(), "type", 0, "status", 0);
    }

    private static void add(Store store, Notice notice) {
        synchronized (NOTICES) {
            NOTICES.computeIfAbsent(store, s -> new ArrayList<>()).add(notice);
        }
        ChatMsgManager.getInstance().addUnread(notice.kind, notice.to);
    }

    /** The user's notices of that kind, newest first. */
    private List<Notice> of(Store.User user, int kind) {
        List<Notice> found = new ArrayList<>();
        synchronized (NOTICES) {
            for (Notice n : NOTICES.getOrDefault(store, new ArrayList<>())) {
                if (n.to.equals(user.userId) && n.kind == kind) {
                    found.add(0, n);
                }
            }
        }
        return found;
    }

    void register() {
        server.route("notice/last", p -> routes.withUser(p, self -> {
            JSONObject last = new JSONObject(true);
            String[] names = {"system", "apply", "evaNot", "praise", "join", "comment", "msg", "moneyNot"};
            int[] kinds = {OFFICIAL, APPLY, EVALUATION, LIKE, SIGN_UP, COMMENT, RADIO, EARNINGS};
            for (int i = 0; i < kinds.length; i++) {
                List<Notice> notices = of(self, kinds[i]);
                if (!notices.isEmpty()) {
                    last.put(names[i] + "Text", notices.get(0).text);
                    last.put(names[i] + "Time", notices.get(0).row.getLongValue("time"));
                }
            }
            return Results.ok(last);
        }));
        server.route("notice/system", p -> routes.withUser(p, self ->
                list(self, RADIO - 1 + Integer.parseInt(p.getOrDefault("type", "1")), p.get("pageIndex"), p.get("pageSize"))));
        int[] kinds = {LIKE, COMMENT, SIGN_UP, EVALUATION, APPLY};
        String[] paths = {"praise", "comment", "join", "evaluation", "apply"};
        for (int i = 0; i < kinds.length; i++) {
            int kind = kinds[i];
            server.route("notice/" + paths[i], p -> routes.withUser(p, self -> list(self, kind, p.get("pageIndex"), p.get("pageSize"))));
        }
        server.route("notice/inviteCode", p -> routes.withUser(p, self -> {
            List<Notice> codes = new ArrayList<>();
            for (Notice n : of(self, OFFICIAL)) {
                if (n.row.getString("content").startsWith(CODE_PASSED)) {
                    JSONObject code = new JSONObject(true);
                    code.put("inviteCode", n.row.getString("content").substring(CODE_PASSED.length()));
                    code.put("createTime", n.row.getLongValue("time") * 1000);
                    codes.add(new Notice(n.to, n.kind, code, n.text));
                }
            }
            return page(codes, p.get("page"), p.get("limit"));
        }));
        server.route("notice/evaluation/appeal", p -> routes.withUser(p, self -> {
            for (Notice n : of(self, EVALUATION)) {
                if (n.row.getString("id").equals(p.get("id")) && n.row.getIntValue("type") == 0) {
                    synchronized (n.row) {
                        if (n.row.getIntValue("status") == 1) {
                            return Results.fail(0, "Appealed already");
                        }
                        n.row.put("status", 1);
                    }
                    return Results.ok(null);
                }
            }
            return Results.fail(0, "No such evaluation");
        }));
        server.route("notice/apply/review", p -> routes.withUser(p, self -> {
            for (Notice n : of(self, APPLY)) {
                if (n.row.getString("id").equals(p.get("applyId")) && n.row.getIntValue("toUserId") == Integer.parseInt(self.userId)) {
                    int status = Integer.parseInt(p.getOrDefault("status", "0"));
                    synchronized (n.row) {
                        if (n.row.getIntValue("status") != 0 || (status != 1 && status != -1)) {
                            return Results.fail(0, "Reviewed already");
                        }
                        n.row.put("status", status);
                    }
                    // the requester learns the outcome on the same row
                    add(store, new Notice(n.row.getString("userId"), APPLY, n.row, self.nickName + (status == 1 ? " let you see the photo" : " refused to let you see the photo")));
                    return Results.ok(n.row);
                }
            }
            return Results.fail(0, "No such request");
        }));
    }

    private Object list(Store.User self, int kind, String pageIndex, String pageSize) {
        return page(of(self, kind), pageIndex, pageSize);
    }

    private static Object page(List<Notice> notices, String index, String size) {
        int pageSize = size == null ? 20 : Integer.parseInt(size);
        int from = (index == null ? 0 : Integer.parseInt(index)) * pageSize;
        List<JSONObject> rows = new ArrayList<>();
        for (int i = from; i < notices.size() && i < from + pageSize; i++) {
            rows.add(notices.get(i).row);
        }
        return Results.ok(rows);
    }
}
