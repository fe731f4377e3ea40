package com.sk.weichat.ui.message.multi;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Invites contacts into a group (extras roomId, roomJid, roomName, roomDes, exist_ids, roomCreator,
 * isNeedVerify), started for result; plain form, shows the group it is for.
 */
public class AddContactsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_target);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.add_members);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("roomName"));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
