package com.sk.weichat.ui.message.multi;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * A group's further settings (extra roomId), or removing its members (isDelete); plain form, shows
 * the group it is for.
 */
public class GroupMoreFeaturesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_target);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getIntent().getBooleanExtra("isDelete", false) ? R.string.remove_members : R.string.more_features);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("roomId"));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
