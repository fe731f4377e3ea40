/*
 * Runs one conversation screen. onCreate reads the friend extra, wires the list, the send box and
 * the select bar, registers for delete broadcasts and EventBus events, and shows the stored
 * messages. onResume starts a poll that fetches from the server, reloads and re-posts itself every
 * FETCH_INTERVAL; onPause removes the queued poll. Every change, whether sent, fetched, deleted or
 * forwarded, ends in reload, which redraws from ChatMessageDao and marks the friend read.
 */
package com.sk.weichat.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.adapter.ChatMessageEvent;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.call.Jitsi_pre;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.multi.RoomInfoActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.view.ChatContentView;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The conversation with a friend or group (extra friend): its messages from the chat store, new
 * ones fetched from the server every few seconds, a text box to send, and multi-select (a long
 * press on a row) to forward, delete or save the selected messages. A group's title bar opens its
 * group info.
 */
public class ChatActivity extends BaseActivity implements ChatContentView.MessageEventListener, ChatContentView.OnTypeClickListener {
    /**
     * Milliseconds between the end of one fetch and the next, since the next post is made from the
     * fetch callback.
     */
    private static final long FETCH_INTERVAL = 3000;

    private Friend friend;
    private String loginUserId;
    private ChatContentView chatContentView;
    private EditText contentEdit;
    private View moreSelectBar;
    private final Handler handler = new Handler();
    /**
     * fetchMessages is not started for a closing screen, even if a post was still queued.
     */
    private final Runnable fetch = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                fetchMessages();
            }
        }
    };
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with TEXT_READ_FIRE_TYPE true act; the message is deleted from the
            // FRIEND_ID conversation, and this screen reloads whatever FRIEND_ID named.
            if (intent.getBooleanExtra("TEXT_READ_FIRE_TYPE", false)) {
                ChatMessageDao.getInstance().deleteMessage(loginUserId, intent.getStringExtra("FRIEND_ID"), intent.getStringExtra("TEXT_READ_FIRE_PACKET"));
                reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().hide();
        // The friend extra is required: every later use of friend, starting with the title,
        // assumes it is present.
        friend = (Friend) getIntent().getSerializableExtra("friend");
        loginUserId = getSelf().getUserId();
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
        // A non-zero room flag marks a group; only then is the title-bar info link shown and
        // wired.
        if (friend.getRoomFlag() != 0) {
            View roomInfo = findViewById(R.id.tv_title_right);
            roomInfo.setVisibility(View.VISIBLE);
            roomInfo.setOnClickListener(v -> startActivity(new Intent(this, RoomInfoActivity.class).putExtra("userId", friend.getUserId())));
        }
        contentEdit = findViewById(R.id.et_content);
        moreSelectBar = findViewById(R.id.ll_more_select);
        chatContentView = findViewById(R.id.chat_content_view);
        chatContentView.setChat(getSelf(), friend.getUserId(), friend.getRoomFlag() != 0);
        chatContentView.setMessageEventListener(this);
        chatContentView.setOnTypeClickListener(this);
        // A long press only enters select mode; returning true consumes it, so no normal click
        // follows.
        chatContentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                setMoreSelectMode(true);
                return true;
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.tv_forward).setOnClickListener(v -> chatContentView.showForwardDialog());
        findViewById(R.id.tv_delete).setOnClickListener(v -> chatContentView.showDeleteDialog());
        findViewById(R.id.tv_save).setOnClickListener(v -> chatContentView.showSaveDialog());
        findViewById(R.id.tv_cancel_select).setOnClickListener(v -> setMoreSelectMode(false));
        // Registered here and undone in onDestroy; each registration must stay paired with its
        // removal.
        registerReceiver(deleteReceiver, new IntentFilter("chat_message_delete"));
        EventBus.getDefault().register(this);
        // Shows the stored messages at once, before onResume posts the first fetch.
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than called, so the first fetch runs after onResume returns.
        handler.post(fetch);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any queued poll; onResume posts a fresh one.
        handler.removeCallbacks(fetch);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(deleteReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows the conversation; its messages are seen.
     */
    private void reload() {
        // Replaces the whole list on each call; markAsRead then updates the friend entry for this
        // user and friend.
        chatContentView.setMessages(ChatMessageDao.getInstance().getMessages(loginUserId, friend.getUserId()));
        FriendDao.getInstance().markAsRead(loginUserId, friend.getUserId());
    }

    private void setMoreSelectMode(boolean on) {
        chatContentView.setMoreSelectMode(on);
        // The bar's visibility follows the same flag as the list's mode, so callers switch both
        // through here.
        moreSelectBar.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private void sendText() {
        String text = contentEdit.getText().toString().trim();
        // Trimmed first, so a box holding only spaces sends nothing and keeps its text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setType(1);
        message.setContent(text);
        message.setFromUserId(loginUserId);
        message.setFromUserName(getSelf().getNickName());
        // A random UUID with its dashes removed: 36 characters become 32 hex digits, used as the
        // message's packet id.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setTimeSend(TimeUtil.currentTime());
        // Cleared before sending, so the box is empty whatever sendChatMessage does.
        contentEdit.setText("");
        // New messages go through the same path as a resend.
        onSendAgain(message);
    }

    /**
     * Takes the messages waiting on the server for the user into the chat store, then asks again
     * a few seconds later.
     */
    private void fetchMessages() {
        AppConfig.fetchChatMessages(new Runnable() {
            @Override
            public void run() {
                // Removing any queued fetch before posting keeps at most one poll waiting, even if
                // onResume posted another while this fetch ran.
                handler.removeCallbacks(fetch);
                if (!isFinishing()) {
                    reload();
                    handler.postDelayed(fetch, FETCH_INTERVAL);
                }
            }
        });
    }

    @Override
    public void onUserClick(String userId) {
        startActivity(new Intent(this, UserInfoActivity.class).putExtra("userId", userId));
    }

    @Override
    public void onFromUserClick(String userId) {
        // A tap on a sender opens the same user info as a tap on any user.
        onUserClick(userId);
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        hideShowKeyboard(contentEdit);
    }

    @Override
    public void onSendAgain(ChatMessage message) {
        // reload is passed to sendChatMessage and also runs at once, so the list is redrawn now
        // and again when that callback runs.
        AppConfig.sendChatMessage(friend.getUserId(), message, this::reload);
        reload();
    }

    /**
     * A voice call message calls the friend back.
     */
    @Override
    public void onTypeClick(int type) {
        // Only type 100 acts; the call screen gets isvoice true, fromuserid as the logged-in user
        // and touserid as the friend.
        if (type == 100) {
            Intent intent = new Intent(this, Jitsi_pre.class);
            intent.putExtra("isvoice", true);
            intent.putExtra("fromuserid", loginUserId);
            intent.putExtra("touserid", friend.getUserId());
            intent.putExtra("username", friend.getNickName());
            startActivity(intent);
        }
    }

    /**
     * A tapped video message plays.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(ChatMessageEvent event) {
        // Only type 6 starts playback; the message content is passed as the video URL.
        if (event.message.getType() == 6) {
            // the cover is the one the video carries (objectId), if any
            startActivity(new Intent(this, VideoPlayActivity.class).putExtra("video_url", event.message.getContent())
                    .putExtra("video_cover_url", event.message.getObjectId() == null ? "" : event.message.getObjectId()));
        }
    }

    /**
     * The end of a multi-select action: a delete removes the selected messages, a forward sends them
 * to the receiver picked; select mode ends.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventMoreSelected event) {
        // Delete removes each selected message by packet id, then falls through to the shared
        // tail, which sets select mode from the event and reloads.
        if ("MoreSelectedDelete".equals(event.action)) {
            for (ChatMessage message : chatContentView.getChatMessages()) {
                if (message.isMoreSelected) {
                    ChatMessageDao.getInstance().deleteMessage(loginUserId, friend.getUserId(), message.getPacketId());
                }
            }
        } else if (!"MoreSelectedEmail".equals(event.action)) {
            // the receiver picked in InstantMessageActivity: the selection goes one by one or merged
            List<ChatMessage> selected = new ArrayList<>();
            for (ChatMessage message : chatContentView.getChatMessages()) {
                if (message.isMoreSelected) {
                    selected.add(message);
                }
            }
            InstantMessageActivity.forwardMessages(this, selected, event.action, event.isGroupChat, event.isMoreSelected, null);
            // The forward branch always ends select mode and returns before the shared tail.
            setMoreSelectMode(false);
            reload();
            return;
        }
        // Reached by delete and by MoreSelectedEmail: select mode follows event.isMoreSelected
        // here instead of always ending, unlike the forward branch.
        setMoreSelectMode(event.isMoreSelected);
        reload();
    }
}
