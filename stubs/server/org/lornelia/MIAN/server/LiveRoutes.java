package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): the live rooms (list, enter and leave, which
 * answer the room's members) and their gifts (the list on offer, sending one, paid with the
 * sender's mask coins, which answers the room's gift log). The video stream itself is not served.
 */
class LiveRoutes {
    static final int NO_SUCH_ROOM = 1070101;
    static final int NOT_ENOUGH_COINS = 1070102;

    interface RoomEndpoint {
        Object handle(Store.User self, Store.LiveRoom room);
    }

    private final ApiServer server;
    private final Store store;
    private final Routes routes;

    LiveRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
        synchronized (store) {
            if (store.liveRooms.isEmpty()) {
                room("1", "Evening chat", "13800000001");
                room("2", "Morning run", "13800000002");
                store.giftPrices.put("rose", 1);
                store.giftPrices.put("cake", 10);
                store.giftPrices.put("rocket", 100);
            }
        }
    }

    private void room(String id, String name, String hostPhone) {
        Store.LiveRoom room = new Store.LiveRoom();
        room.roomId = id;
        room.name = name;
        room.hostId = store.findByPhone(hostPhone).userId;
        room.members.add(room.hostId);
        store.liveRooms.add(room);
    }

    void register() {
        server.route("live/room/list", p -> routes.withUser(p, self -> {
            JSONArray rooms = new JSONArray();
            synchronized (store) {
                for (Store.LiveRoom room : store.liveRooms) {
                    JSONObject json = new JSONObject();
                    json.put("roomId", room.roomId);
                    json.put("name", room.name);
                    json.put("nickname", store.findById(room.hostId).nickName);
                    json.put("memberCount", room.members.size());
                    rooms.add(json);
                }
            }
            return Results.ok(rooms);
        }));
        server.route("live/room/enter", p -> withRoom(p, (self, room) -> {
            room.members.add(self.userId);
            return members(room);
        }));
        server.route("live/room/leave", p -> withRoom(p, (self, room) -> {
            room.members.remove(self.userId);
            return members(room);
        }));
        server.route("live/gift/list", p -> routes.withUser(p, self -> {
            JSONArray gifts = new JSONArray();
            for (Map.Entry<String, Integer> gift : store.giftPrices.entrySet()) {
                JSONObject json = new JSONObject();
                json.put("photo", server.baseUrl() + "files/gift/" + gift.getKey() + ".png");
                json.put("price", gift.getValue());
                gifts.add(json);
            }
            return Results.ok(gifts);
        }));
        server.route("live/gift/send", p -> withRoom(p, (self, room) -> sendGift(self, room, p.get("photo"))));
    }

    private Object withRoom(Map<String, String> p, RoomEndpoint endpoint) {
        return routes.withUser(p, self -> {
            Store.LiveRoom room = store.findLiveRoom(String.valueOf(p.get("roomId")));
            if (room == null) {
                return Results.fail(NO_SUCH_ROOM, "This live room has ended");
            }
            synchronized (store) {
                return endpoint.handle(self, room);
            }
        });
    }

    private static Object members(Store.LiveRoom room) {
        JSONArray members = new JSONArray();
        for (String id : room.members) {
            JSONObject json = new JSONObject();
            json.put("userId", Integer.parseInt(id));
            members.add(json);
        }
        return Results.ok(members);
    }

    private Object sendGift(Store.User self, Store.LiveRoom room, String photo) {
        if (!room.members.contains(self.userId)) {
            return Results.fail(0, "Enter the room first");
        }
        String name = photo == null ? "" : photo.substring(photo.lastIndexOf('/') + 1).replace(".png", "");
        Integer price = store.giftPrices.get(name);
        if (price == null) {
            return Results.fail(0, "No such gift");
        }
        Store.Wallet wallet = store.wallet(self);
        if (wallet.maskCoins.compareTo(BigDecimal.valueOf(price)) < 0) {
            return Results.fail(NOT_ENOUGH_COINS, "Not enough mask coins");
        }
        wallet.maskCoins = wallet.maskCoins.subtract(BigDecimal.valueOf(price));
        room.giftLog.add(self.nickName + " sent a " + name + " (" + price + " coins)");
        NoticeRoutes.notify(store, self, room.hostId, NoticeRoutes.EARNINGS, "sent you a gift", "content", self.nickName + " sent you a " + name + " (" + price + " coins)");
        return Results.ok(new JSONArray(new java.util.ArrayList<>(room.giftLog)));
    }
}
