package org.lornelia.MIAN.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.lornelia.MIAN.server.ApiServer.Results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in API server (see ApiServer): passing chat messages, which the app's IM
 * connection does in the real product. A sent message waits in the inbox of its receiver (of every
 * other member when it goes to a group of RoomRoutes) until the receiver
 * fetches it; a read receipt (type 26, content the packet id) goes to the sender's inbox the same
 * way.
 */
class ChatRoutes {
    static final int NO_MESSAGE = 1080101;

    private final ApiServer server;
    private final Store store;
    private final Routes routes;
    private final Map<String, List<JSONObject>> inboxes = new HashMap<>();

    ChatRoutes(ApiServer server, Store store, Routes routes) {
        this.server = server;
        this.store = store;
        this.routes = routes;
    }

    void register() {
        server.route("chat/send", p -> routes.withUser(p, self -> {
            JSONObject message = p.get("message") == null ? null : JSON.parseObject(p.get("message"));
            if (message == null || message.getString("packetId") == null || message.getString("toUserId") == null) {
                return Results.fail(NO_MESSAGE, "No message");
            }
            message.put("fromUserId", self.userId);
            message.put("fromUserName", self.nickName);
            message.remove("mySend");
            message.remove("sendRead");
            message.remove("messageState");
            deliver(self, message);
            return Results.ok(null);
        }));
        server.route("chat/messages", p -> routes.withUser(p, self -> {
            synchronized (inboxes) {
                List<JSONObject> inbox = inboxes.remove(self.userId);
                return Results.ok(new JSONArray(inbox == null ? new ArrayList<>() : new ArrayList<Object>(inbox)));
            }
        }));
        server.route("chat/read", p -> routes.withUser(p, self -> {
            Store.User sender = store.findById(p.get("toUserId"));
            if (sender == null || p.get("packetId") == null) {
                return Results.fail(NO_MESSAGE, "No message");
            }
            JSONObject receipt = new JSONObject();
            receipt.put("type", 26);
            receipt.put("content", p.get("packetId"));
            receipt.put("packetId", p.get("packetId") + "-read-" + self.userId);
            receipt.put("fromUserId", self.userId);
            receipt.put("fromUserName", self.nickName);
            receipt.put("toUserId", p.get("roomId") != null ? p.get("roomId") : sender.userId);
            receipt.put("timeSend", System.currentTimeMillis() / 1000);
            synchronized (inboxes) {
                inboxes.computeIfAbsent(sender.userId, k -> new ArrayList<>()).add(receipt);
            }
            return Results.ok(null);
        }));
    }

    private void deliver(Store.User self, JSONObject message) {
        String to = message.getString("toUserId");
        List<String> receivers = new ArrayList<>();
        RoomRoutes.Room room = RoomRoutes.data(store).find(to);
        if (room == null) {
            receivers.add(to);
        } else {
            for (String member : room.roles.keySet()) {
                if (!member.equals(self.userId)) {
                    receivers.add(member);
                }
            }
        }
        synchronized (inboxes) {
            for (String receiver : receivers) {
                inboxes.computeIfAbsent(receiver, k -> new ArrayList<>()).add(message);
            }
        }
    }
}
