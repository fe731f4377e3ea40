package com.sk.weichat.ui.message.single;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: sets the remark name of a user; the park issue fills it.
 */
public class SetRemarkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
