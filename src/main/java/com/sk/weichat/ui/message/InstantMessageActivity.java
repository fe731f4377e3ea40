/*
 * Picks whom to forward to. onCreate reads the extras and lists the signed-in user's friends. A
 * contact tap and a group returned by SelectNewGroupInstantActivity both lead to confirm, which
 * remembers the friend and shows InstantConfirmPopup. The popup's send button calls forward. In
 * multi-select mode forward posts EventMoreSelected and finishes; otherwise it loads the single
 * shared message and sends it through the static forwardMessages, finishing once that reports
 * success. Every click first passes ClickFilterAspect, and each listener has a closure class that
 * calls back into its static onClickBody or onItemClickBody.
 */
package com.sk.weichat.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * Picks whom to forward to: a contact from the list, or a group (SelectNewGroupInstantActivity),
 * confirmed in InstantConfirmPopup. A shared message (extras fromUserId, messageId) is sent from
 * here; a multi-select of the chat (IS_MORE_SELECTED_INSTANT, with IS_SINGLE_OR_MERGE for a merged
 * record) is handed back to the chat as an EventMoreSelected naming the receiver, and the chat
 * sends its selected messages through forwardMessages.
 */
public class InstantMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the group picker, checked in onActivityResult.
     */
    static final int REQUEST_GROUP = 1;
    /** The type of a merged chat record, whose content is the forwarded messages as JSON. */
    public static final int TYPE_CHAT_HISTORY = 85;

    /**
     * One static part per intercepted click method. They are built once when the class loads and
     * passed to each JoinPoint made on a click.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private static JoinPoint.StaticPart popupStaticPart;
    private static JoinPoint.StaticPart groupStaticPart;
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("InstantMessageActivity.java", InstantMessageActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.InstantMessageActivity", "android.view.View", "v", "", "void"), 90);
        popupStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.InstantMessageActivity$InstantMessageConfirmClickListener", "android.view.View", "v", "", "void"), 100);
        groupStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.InstantMessageActivity$InstantMessageSelectGroupClickListener", "android.view.View", "v", "", "void"), 110);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.message.InstantMessageActivity$InstantMessageItemClickHandler", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 120);
    }

    /**
     * Comes from IS_MORE_SELECTED_INSTANT. When true, forward only reports the receiver back and
     * sends nothing itself.
     */
    private boolean isMoreSelected;
    /**
     * Comes from IS_SINGLE_OR_MERGE. It is passed on in EventMoreSelected and not read anywhere
     * else here.
     */
    private boolean isSingleOrMerge;
    /**
     * fromUserId and messageId identify the shared message. They are read only when not in
     * multi-select mode.
     */
    private String fromUserId;
    private String messageId;
    /**
     * Kept in the same order as the adapter's names, so a list position indexes it directly.
     */
    private List<Friend> friends;
    /**
     * Set by confirm and read when the popup's send button is tapped. The popup listener has no
     * other way to learn the receiver.
     */
    private Friend selectedFriend;
    /**
     * Kept so that the popup's listener can dismiss it.
     */
    private InstantConfirmPopup confirmPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_message);
        isMoreSelected = getIntent().getBooleanExtra("IS_MORE_SELECTED_INSTANT", false);
        isSingleOrMerge = getIntent().getBooleanExtra("IS_SINGLE_OR_MERGE", false);
        fromUserId = getIntent().getStringExtra("fromUserId");
        messageId = getIntent().getStringExtra("messageId");
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.select_contacts);
        // The activity itself listens to the back button, and its onClick only finishes.
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_select_group).setOnClickListener(new InstantMessageSelectGroupClickListener(this));
        friends = FriendDao.getInstance().getFriends(coreManager.getSelf().getUserId());
        List<String> names = new ArrayList<>();
        for (Friend friend : friends) {
            names.add(displayName(friend));
        }
        ListView list = findViewById(R.id.lv_friends);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_forward_target, names));
        list.setOnItemClickListener(new InstantMessageItemClickHandler(this));
    }

    /**
     * The remark name wins when it is non-null and non-empty. For example, remark "" with nickname
     * "Ann" gives "Ann", while remark "Boss" gives "Boss".
     */
    static String displayName(Friend friend) {
        return friend.getRemarkName() == null || friend.getRemarkName().isEmpty() ? friend.getNickName() : friend.getRemarkName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful group pick confirms; a cancel leaves the picker as it was.
        if (requestCode == REQUEST_GROUP && resultCode == RESULT_OK) {
            // The group comes back as a Serializable Friend under "friend", so groups and contacts
            // share the same confirm and forward path.
            confirm((Friend) data.getSerializableExtra("friend"));
        }
    }

    private void confirm(Friend friend) {
        selectedFriend = friend;
        confirmPopup = new InstantConfirmPopup(this, new InstantMessageConfirmClickListener(this), friend);
        // The popup is anchored to the list view at the bottom of the screen.
        confirmPopup.showAtLocation((View) findViewById(R.id.lv_friends), Gravity.BOTTOM, 0, 0);
    }

    private void forward(Friend friend) {
        // A non-zero room flag marks the receiver as a group.
        boolean isGroup = friend.getRoomFlag() != 0;
        if (isMoreSelected) {
            // The chat receives the receiver, the merge flag and the group flag, and does the
            // sending itself through forwardMessages.
            EventBus.getDefault().post(new EventMoreSelected(friend.getUserId(), isSingleOrMerge, isGroup));
            finish();
            return;
        }
        // The message is looked up by the signed-in user's id, the conversation it came from and
        // its packet id.
        ChatMessage message = ChatMessageDao.getInstance().findMessage(coreManager.getSelf().getUserId(), fromUserId, messageId);
        // merge is false, so a single shared message is always sent as a plain copy.
        forwardMessages(this, Collections.singletonList(message), friend.getUserId(), isGroup, false, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Sends copies of the messages to the contact or group, one by one or merged into one chat
     * record, keeps each sent copy in that conversation, then toasts and runs done.
     */
    public static void forwardMessages(final Context context, List<ChatMessage> messages, String toUserId, boolean isGroup, boolean merge, final Runnable done) {
        // Supplies the sender id and nickname that are stamped on every copy.
        ApiConfig session = ApiConfig.getInstance(context);
        List<ChatMessage> copies = new ArrayList<>();
        // Merged means one record of type TYPE_CHAT_HISTORY. Its content is all the messages as
        // JSON, sender fields included, and ChatHistoryActivity later parses it back into a list.
        if (merge) {
            ChatMessage record = new ChatMessage();
            record.setType(TYPE_CHAT_HISTORY);
            record.setContent(JSON.toJSONString(messages));
            copies.add(record);
        } else {
            // One by one means each copy keeps only type, content, file path, file size and object
            // id. Sender, receiver, packet id and time are set in the loop below.
            for (ChatMessage message : messages) {
                ChatMessage copy = new ChatMessage();
                copy.setType(message.getType());
                copy.setContent(message.getContent());
                copy.setFilePath(message.getFilePath());
                copy.setFileSize(message.getFileSize());
                copy.setObjectId(message.getObjectId());
                copies.add(copy);
            }
        }
        // Counts the sends still waiting to succeed, held in an array so the callbacks can
        // decrement it. Example: three copies start it at 3, and only the third success brings it
        // to 0, which shows the success toast and runs done once. A failed copy shows a network
        // error and never decrements it, so done does not run. An empty non-merged list starts at
        // 0 and sends nothing.
        final int[] left = {copies.size()};
        for (final ChatMessage copy : copies) {
            copy.setFromUserId(session.getSelf().getUserId());
            copy.setFromUserName(session.getSelf().getNickName());
            copy.setToUserId(toUserId);
            // The new packet id is a random UUID with its dashes removed, leaving 32 hex
            // characters.
            copy.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            copy.setTimeSend(TimeUtil.currentTime());
            AppConfig.sendChatMessage(toUserId, copy, new Runnable() {
                @Override
                public void run() {
                    // The callback reads the copy's own state, and only state 1 counts as sent.
                    if (copy.getMessageState() != 1) {
                        ToastUtil.showNetError(context);
                    } else if (--left[0] == 0) {
                        ToastUtil.showToast(context, R.string.forward_success);
                        if (done != null) {
                            done.run();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The JoinPoint records this activity and the clicked view for the aspect.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        // The back click runs only if the aspect proceeds through InstantMessageBackClickClosure,
        // which calls onClickBody.
        ClickFilterAspect.getAspect().aroundOnClick(new InstantMessageBackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /** The back button. */
    static final void onClickBody(InstantMessageActivity activity, View v, JoinPoint joinPoint) {
        activity.finish();
    }

    /** The confirm popup's send and cancel buttons. */
    static class InstantMessageConfirmClickListener implements View.OnClickListener {
        final InstantMessageActivity activity;

        InstantMessageConfirmClickListener(InstantMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(popupStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new InstantMessageConfirmClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(InstantMessageConfirmClickListener handler, View v, JoinPoint joinPoint) {
            // The popup is dismissed for either button; only btn_send goes on to forward.
            handler.activity.confirmPopup.dismiss();
            if (v.getId() == R.id.btn_send) {
                // selectedFriend is the friend remembered by the most recent confirm call.
                handler.activity.forward(handler.activity.selectedFriend);
            }
        }
    }

    /** The "choose a group" row opens the group list. */
    static class InstantMessageSelectGroupClickListener implements View.OnClickListener {
        final InstantMessageActivity activity;

        InstantMessageSelectGroupClickListener(InstantMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(groupStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new InstantMessageSelectGroupClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(InstantMessageSelectGroupClickListener handler, View v, JoinPoint joinPoint) {
            // The chosen group comes back in onActivityResult under REQUEST_GROUP.
            handler.activity.startActivityForResult(new Intent(handler.activity, SelectNewGroupInstantActivity.class), REQUEST_GROUP);
        }
    }

    /** A tap on a contact asks to confirm the send. */
    static class InstantMessageItemClickHandler implements AdapterView.OnItemClickListener {
        final InstantMessageActivity activity;

        InstantMessageItemClickHandler(InstantMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The slot order must match the casts in InstantMessageItemClickClosure.run.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new InstantMessageItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void onItemClickBody(InstantMessageItemClickHandler handler, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
            // position indexes friends, which has the same order as the adapter's names.
            handler.activity.confirm(handler.activity.friends.get(position));
        }
    }
}
