/*
 * Rebuilds the result list on every edit of the search box. Each change rereads the whole
 * conversation from ChatMessageDao, filters it in memory and replaces the adapter, so no results
 * are kept between keystrokes.
 */
package com.sk.weichat.ui.message;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.SimpleTextWatcher;

import org.lornelia.MIAN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the history of a conversation (extras isSearchSingle: a contact's or a group's,
 * userId: its id or jid): the text messages in the chat store that hold the typed keyword, each
 * with its sender (a burn-after-reading one stays hidden); an empty keyword lists nothing.
 */
public class SearchChatHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_chat_history);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.search_history);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // Both ids are read once here and captured by the watcher, which uses them for every later
        // search.
        final String ownerId = coreManager.getSelf().getUserId();
        final String friendId = getIntent().getStringExtra("userId");
        final ListView list = findViewById(R.id.lv_result);
        final EditText searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SimpleTextWatcher(searchEdit) {
            @Override
            public void onTextEdited() {
                // Trimming makes a keyword of only spaces count as empty, which clears the list.
                String keyword = editText.getText().toString().trim();
                List<String> rows = new ArrayList<>();
                if (!keyword.isEmpty()) {
                    for (ChatMessage message : ChatMessageDao.getInstance().getMessages(ownerId, friendId)) {
                        // The null check keeps contains from throwing on messages without content,
                        // and contains is case-sensitive, so "Hi" does not match "hi".
                        if (message.getType() == 1 && message.getIsReadDel() == 0 && message.getContent() != null
                                && message.getContent().contains(keyword)) {
                            // Row shape is sender name, colon and space, then the content, for
                            // example "sender: see you".
                            rows.add(message.getFromUserName() + ": " + message.getContent());
                        }
                    }
                }
                // A new adapter is set even when rows is empty, which wipes results left over from
                // the previous keyword.
                list.setAdapter(new ArrayAdapter<>(SearchChatHistoryActivity.this, R.layout.item_forward_target, rows));
            }
        });
    }
}
