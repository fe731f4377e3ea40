package com.sk.weichat.ui.message;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: the conversation with the friend extra; the chat issue fills it.
 */
public class ChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
