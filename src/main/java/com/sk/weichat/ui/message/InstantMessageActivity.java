package com.sk.weichat.ui.message;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * The forward screen a shared message opens (extras fromUserId, messageId); the chat issue fills
 * it.
 */
public class InstantMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
