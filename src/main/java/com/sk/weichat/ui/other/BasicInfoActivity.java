package com.sk.weichat.ui.other;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * A group member's basic info (extra userId); plain form, shows whom it is for.
 */
public class BasicInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_target);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.basic_info);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("userId"));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
