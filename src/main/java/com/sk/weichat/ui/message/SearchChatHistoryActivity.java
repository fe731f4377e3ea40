package com.sk.weichat.ui.message;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Searches the history of a conversation (extras isSearchSingle: a contact's or a group's,
 * userId: its id or jid); plain form, shows the conversation it is for.
 */
public class SearchChatHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_target);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.search_history);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("userId"));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
