package com.sk.weichat.ui.message;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: the merged chat record a message carries (extras userId, msg_id); the forwarding
 * issue fills it.
 */
public class ChatHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
