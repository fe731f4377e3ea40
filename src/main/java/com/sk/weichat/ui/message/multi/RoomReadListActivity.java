/*
 * Reads the receipts stored locally for the packetId extra under the signed-in user and shows each
 * one's sender name, one per line, under a readers title.
 */
package com.sk.weichat.ui.message.multi;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Who in the group read a message (extras packetId, roomId): the read receipts kept for it.
 */
public class RoomReadListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.chat_readers);
        StringBuilder readers = new StringBuilder();
        // Each stored receipt's sender counts as a reader; the list comes from the local store,
        // not the server.
        for (ChatMessage receipt : ChatMessageDao.getInstance().getMessages(getSelf().getUserId(), getIntent().getStringExtra("packetId"))) {
            readers.append(receipt.getFromUserName()).append('\n');
        }
        ((TextView) findViewById(R.id.tv_content)).setText(readers.toString().trim());
    }
}
