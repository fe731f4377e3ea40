package com.sk.weichat.ui.me.redpacket;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: sets or changes the pay password; the security issue fills it.
 */
public class ChangePayPasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
