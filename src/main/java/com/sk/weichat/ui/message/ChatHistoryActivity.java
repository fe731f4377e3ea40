/*
 * Shows a merged chat record as a read-only list. onCreate loads the record message from
 * ChatMessageDao, parses its content as a JSON array of ChatMessage (the array forwardMessages
 * writes when merging), and renders one "sender: content" row per message. The records list is
 * shared by the adapter rows and the item-click handler. The handler maps a tapped position back
 * to the same message and opens UserInfoActivity for its sender. Taps pass through
 * ClickFilterAspect, which runs the body by way of ChatHistoryItemClickClosure.
 */
package com.sk.weichat.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A merged chat record (extras userId: the conversation, msg_id: the record's packet id): the
 * forwarded messages it holds, each with its sender; a tap opens the sender's profile.
 */
public class ChatHistoryActivity extends BaseActivity {
    /**
     * Describes the handler's onItemClick for the JoinPoint made on every tap. It is built once
     * when the class loads and shared by all taps.
     */
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("ChatHistoryActivity.java", ChatHistoryActivity.class);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.message.ChatHistoryActivity$ChatHistoryItemClickHandler", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 60);
    }

    /**
     * Starts empty so the row loop and the list still work when no record is found. Only the
     * parsed array replaces it.
     */
    private List<ChatMessage> records = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the forward-target layout, which is why its group-selection row is hidden just
        // below.
        setContentView(R.layout.activity_instant_message);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.chat_history);
        findViewById(R.id.tv_select_group).setVisibility(View.GONE);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // The record is looked up by the signed-in user's id, the conversation id and the packet
        // id from the extras.
        ChatMessage record = ChatMessageDao.getInstance().findMessage(coreManager.getSelf().getUserId(),
                getIntent().getStringExtra("userId"), getIntent().getStringExtra("msg_id"));
        if (record != null) {
            records = JSON.parseArray(record.getContent(), ChatMessage.class);
        }
        // Rows are built in the same order as records, so a row position is also an index into
        // records.
        List<String> rows = new ArrayList<>();
        for (ChatMessage message : records) {
            rows.add(message.getFromUserName() + ": " + message.getContent());
        }
        ListView list = findViewById(R.id.lv_friends);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_forward_target, rows));
        list.setOnItemClickListener(new ChatHistoryItemClickHandler(this));
    }

    /** A tap on a message opens its sender's profile. */
    static class ChatHistoryItemClickHandler implements AdapterView.OnItemClickListener {
        final ChatHistoryActivity activity;

        ChatHistoryItemClickHandler(ChatHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The slot order must match the casts in ChatHistoryItemClickClosure.run. Primitives
            // are boxed here and unboxed there.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            // The body runs only if the aspect proceeds through the closure; otherwise the tap
            // does nothing.
            ClickFilterAspect.getAspect().aroundOnClick(new ChatHistoryItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void onItemClickBody(ChatHistoryItemClickHandler handler, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
            Intent intent = new Intent(handler.activity, UserInfoActivity.class);
            // position indexes records directly, which relies on rows and records having the same
            // order and length.
            intent.putExtra("userId", handler.activity.records.get(position).getFromUserId());
            handler.activity.startActivity(intent);
        }
    }
}
