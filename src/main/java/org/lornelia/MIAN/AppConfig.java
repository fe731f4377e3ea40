/*
 * Gives static code the session and server config, and moves chat messages between the local store
 * and the server. sendChatMessage stores a message at state 0, posts it with the session's access
 * token and re-stores it with its outcome; fetchChatMessages pulls waiting messages and passes
 * each through receive, which files it under the right conversation, creates that conversation's
 * contact or group if new, and counts it unread. Every call reads the session through session(),
 * so a signed-in self user and status must exist before messages move.
 */
package org.lornelia.MIAN;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.bean.message.MucRoom;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.ui.base.ApiConfig;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Static access to the session (the same object as BaseActivity's coreManager) and the app's
 * feature switches.
 */
public class AppConfig {
    /**
     * Burn-after-reading photos and videos.
     */
    public static final boolean FEATURE_ENABLED = true;

    /**
     * Looked up on every call rather than held in a field.
     */
    private static ApiConfig session() {
        return ApiConfig.getInstance(MyApplication.getContext());
    }

    public static ConfigBean getConfig() {
        return session().getConfig();
    }

    public static ConfigBean getSettings() {
        return session().getSettings();
    }

    public static void sendChatMessage(String toUserId, ChatMessage message) {
        sendChatMessage(toUserId, message, null);
    }

    /**
     * Keeps a message the user sends to toUserId in the conversation and sends it through the
     * server; its state becomes 1 (sent) or 2 (failed), then done runs, if given.
     */
    public static void sendChatMessage(String toUserId, ChatMessage message, Runnable done) {
        // Reads the self id once; the callback reuses it and toUserId to re-store the message
        // under the same conversation.
        String selfId = getSelf().getUserId();
        message.setToUserId(toUserId);
        message.setMySend(true);
        // State 0 marks it pending; it is stored before the request, so it shows in the
        // conversation before the server answers.
        message.setMessageState(0);
        ChatMessageDao.getInstance().saveMessage(selfId, toUserId, message);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        params.put("message", JSON.toJSONString(message));
        HttpUtils.post().url(getConfig().chatSendUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // Result code 1 gives state 1; any other code, say 0, gives 2.
                sent(result.getResultCode() == 1 ? 1 : 2);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure counts as failed too, so once done runs the state is 1 or 2.
                sent(2);
            }

            // Both outcomes come here, so the re-store and done happen once per answer.
            private void sent(int state) {
                message.setMessageState(state);
                ChatMessageDao.getInstance().saveMessage(selfId, toUserId, message);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /**
     * Takes the messages waiting on the server for the user into the chat store, then runs done,
     * whether they came or not.
     */
    public static void fetchChatMessages(Runnable done) {
        // done is run without a null check, so it must be given.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        HttpUtils.get().url(getConfig().chatMessagesUrl).params(params).build().execute(new ListCallback<ChatMessage>(ChatMessage.class) {
            @Override
            public void onResponse(ArrayResult<ChatMessage> result) {
                // Any other code, or no data, stores nothing but still reaches done.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    for (ChatMessage message : result.getData()) {
                        receive(message);
                    }
                }
                done.run();
            }

            @Override
            public void onError(Call call, Exception e) {
                done.run();
            }
        });
    }

    /**
     * Keeps a fetched message in its conversation: the sender's, or the group's when it went to
     * a group; the conversation becomes a contact or group of the user, and counts it unread. A
     * read receipt (type 26) is kept under the packet id it reports and marks that message of the
     * user read.
     */
    private static void receive(ChatMessage message) {
        String selfId = getSelf().getUserId();
        // With self id "a": a message from "b" to "a" files under "b"; one from "b" to room "r"
        // files under "r".
        String friendId = selfId.equals(message.getToUserId()) ? message.getFromUserId() : message.getToUserId();
        ChatMessageDao store = ChatMessageDao.getInstance();
        // The early return keeps receipts from creating contacts or raising unread counts.
        if (message.getType() == 26) {
            store.saveMessage(selfId, message.getContent(), message);
            ChatMessage read = store.findMessage(selfId, friendId, message.getContent());
            // Null when the reported message isn't in the store; only the receipt is kept then.
            if (read != null) {
                read.setSendRead(true);
                store.saveMessage(selfId, friendId, read);
            }
            return;
        }
        store.saveMessage(selfId, friendId, message);
        FriendDao friends = FriendDao.getInstance();
        // Only a conversation not yet known gets a contact or group; existing ones just count
        // unread.
        if (friends.getFriend(selfId, friendId) == null) {
            // If the sender is the conversation it is a direct chat, and the contact gets the
            // sender's nickname; otherwise it is a group.
            if (friendId.equals(message.getFromUserId())) {
                User sender = new User();
                sender.setUserId(friendId);
                sender.setNickName(message.getFromUserName());
                friends.createNewFriend(sender);
            } else {
                // The group is saved at once with no name, so it exists before the name request
                // answers.
                friends.saveRoom(selfId, friendId, null);
                fetchRoomName(selfId, friendId);
            }
        }
        // Counted for every non-receipt message, new conversation or not.
        friends.addUnread(selfId, friendId);
    }

    private static void fetchRoomName(final String selfId, final String roomJid) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", getSelfStatus().accessToken);
        params.put("roomJid", roomJid);
        // On success saveRoom is called again for the same jid, now with the room's name.
        HttpUtils.get().url(getConfig().roomGetUrl).params(params).build().execute(new BaseCallback<MucRoom>(MucRoom.class) {
            @Override
            public void onResponse(ObjectResult<MucRoom> result) {
                if (result.getResultCode() == 1 && result.getData() != null) {
                    FriendDao.getInstance().saveRoom(selfId, roomJid, result.getData().getName());
                }
            }

            // Failures are dropped; the group keeps the null name saved by receive.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    public static User getSelf() {
        return session().getSelf();
    }

    public static UserStatus getSelfStatus() {
        return session().getSelfStatus();
    }

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final AppConfig instance = new AppConfig();
    /**
     * Shown on the about screen of a debug build.
     */
    public final String companyName = "Lornelia";
    public final String copyrightText = "Copyright © 2026 Lornelia. All rights reserved.";

    public static AppConfig getInstance() {
        return instance;
    }
}
