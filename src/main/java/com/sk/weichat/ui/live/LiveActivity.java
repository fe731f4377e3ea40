package com.sk.weichat.ui.live;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * The live screen the short-video tab's live button opens; the live issue fills it.
 */
public class LiveActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
