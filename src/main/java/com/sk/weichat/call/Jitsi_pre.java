package com.sk.weichat.call;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: the voice call screen (a device and service: the chat issue gives it its plain stand-in form).
 */
public class Jitsi_pre extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
