package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the stand-in API server (see ApiServer): the groups (get one with its members, the
 * user's groups, rename, describe, disband, invite, leave or remove a member, report), each user's saved
 * emoji (list, add, remove). Its data
 * is kept here, one set per Store.
 */
public class RoomRoutes {
    static final int NO_SUCH_ROOM = 1080101;
    static final int NOT_ALLOWED = 1080102;

    public static class Room {
        public String id;
        public String jid;
        public String name;
        public String desc = "";
        public String ownerId;
        public int allowInviteFriend = 1;
        /** Member id to role: 1 owner, 2 admin, 3 member. */
        public final Map<String, Integer> roles = new LinkedHashMap<>();
        public final List<String> reports = new ArrayList<>();
    }

    public static class Data {
        public final List<Room> rooms = new ArrayList<>();
        /** User id to saved emoji (id to url). */
        public final Map<String, Map<String, String>> emoji = new LinkedHashMap<>();
        int nextId = 1;

        public synchronized Room room(String name, String ownerId, String... memberIds) {
            Room room = new Room();
            room.id = String.valueOf(nextId++);
            room.jid = "room" + room.id;
            room.name = name;
            room.ownerId = ownerId;
            room.roles.put(ownerId, 1);
            for (String memberId : memberIds) {
                room.roles.put(memberId, 3);
            }
            rooms.add(room);
            return room;
        }

        public synchronized Room find(String idOrJid) {
            for (Room room : rooms) {
                if (room.id.equals(idOrJid) || room.jid.equals(idOrJid)) {
                    return room;
                }
            }
            return null;
        }
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    public static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            DATA.put(store, data = new Data());
        }
        return data;
    }

    interface RoomEndpoint {
        Object handle(Store.User self, Room room);
    }

    private final ApiServer server;
    private final Store store;
    private final Routes routes;
    private final Data data;

    RoomRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
        this.data = data(store);
        if (data.rooms.isEmpty()) {
            data.room("Weekend hikers", store.findByPhone("13800000001").userId, store.findByPhone("13800000002").userId);
        }
    }

    void register() {
        server.route("room/get", p -> withRoom(p, (self, room) -> Results.ok(json(room))));
        server.route("room/list", p -> routes.withUser(p, self -> {
            JSONArray rooms = new JSONArray();
            synchronized (data) {
                for (Room room : data.rooms) {
                    if (room.roles.containsKey(self.userId)) {
                        rooms.add(json(room));
                    }
                }
            }
            return Results.ok(rooms);
        }));
        server.route("room/update", p -> withRoom(p, (self, room) -> {
            if (role(room, self) > 2) {
                return Results.fail(NOT_ALLOWED, "Only the owner or an admin can change the group");
            }
            if (p.containsKey("roomName")) {
                if (p.get("roomName").trim().isEmpty()) {
                    return Results.fail(0, "The group name cannot be empty");
                }
                room.name = p.get("roomName");
            }
            if (p.containsKey("desc")) {
                room.desc = p.get("desc");
            }
            return Results.ok(json(room));
        }));
        server.route("room/delete", p -> withRoom(p, (self, room) -> {
            if (role(room, self) != 1) {
                return Results.fail(NOT_ALLOWED, "Only the owner can disband the group");
            }
            data.rooms.remove(room);
            return Results.ok(null);
        }));
        server.route("room/member/delete", p -> withRoom(p, (self, room) -> {
            String userId = p.getOrDefault("userId", self.userId);
            if (!userId.equals(self.userId) && role(room, self) > 2 || role(room, self) == 1 && userId.equals(self.userId)) {
                return Results.fail(NOT_ALLOWED, "Not allowed");
            }
            room.roles.remove(userId);
            return Results.ok(null);
        }));
        server.route("room/member/add", p -> withRoom(p, (self, room) -> {
            if (role(room, self) > 3 || room.allowInviteFriend == 0 && role(room, self) > 2) {
                return Results.fail(NOT_ALLOWED, "Only the owner or an admin can invite");
            }
            for (Object userId : JSON.parseArray(p.getOrDefault("userIds", "[]"))) {
                if (store.findById((String) userId) != null) {
                    room.roles.putIfAbsent((String) userId, 3);
                }
            }
            return Results.ok(json(room));
        }));
        server.route("room/report", p -> withRoom(p, (self, room) -> {
            room.reports.add(self.userId + ":" + p.get("reason"));
            return Results.ok(null);
        }));
        server.route("emoji/list", p -> routes.withUser(p, self -> Results.ok(emoji(self))));
        server.route("emoji/add", p -> routes.withUser(p, self -> {
            synchronized (data) {
                emojiOf(self).put(String.valueOf(data.nextId++), p.get("url"));
            }
            return Results.ok(emoji(self));
        }));
        server.route("emoji/delete", p -> routes.withUser(p, self -> {
            emojiOf(self).keySet().removeAll(Arrays.asList(p.getOrDefault("emojiId", "").split(",")));
            return Results.ok(emoji(self));
        }));
    }

    private Object withRoom(Map<String, String> p, RoomEndpoint endpoint) {
        return routes.withUser(p, self -> {
            Room room = data.find(p.containsKey("roomId") ? p.get("roomId") : p.get("roomJid"));
            return room == null ? Results.fail(NO_SUCH_ROOM, "This group no longer exists") : endpoint.handle(self, room);
        });
    }

    private static int role(Room room, Store.User self) {
        Integer role = room.roles.get(self.userId);
        return role == null ? 4 : role;
    }

    private JSONObject json(Room room) {
        JSONObject json = new JSONObject(true);
        json.put("id", room.id);
        json.put("jid", room.jid);
        json.put("name", room.name);
        json.put("desc", room.desc);
        json.put("userId", room.ownerId);
        json.put("allowInviteFriend", room.allowInviteFriend);
        JSONArray members = new JSONArray();
        for (Map.Entry<String, Integer> role : room.roles.entrySet()) {
            JSONObject member = new JSONObject(true);
            member.put("userId", role.getKey());
            member.put("nickName", store.findById(role.getKey()).nickName);
            member.put("role", role.getValue());
            members.add(member);
        }
        json.put("members", members);
        return json;
    }

    private synchronized Map<String, String> emojiOf(Store.User self) {
        Map<String, String> emoji = data.emoji.get(self.userId);
        if (emoji == null) {
            data.emoji.put(self.userId, emoji = new LinkedHashMap<>());
        }
        return emoji;
    }

    private JSONArray emoji(Store.User self) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> each : emojiOf(self).entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("emojiId", each.getKey());
            item.put("url", each.getValue());
            list.add(item);
        }
        return list;
    }
}
