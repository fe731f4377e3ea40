/*
 * Shows the MucFileBean passed as the data extra: its name as the title, and its raw byte count
 * and url as two lines of content.
 */
package com.sk.weichat.ui.mucfile;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.mucfile.bean.MucFileBean;

import org.lornelia.MIAN.R;

/**
 * Shows a file sent in a chat (extra data, a MucFileBean): its name, size and address.
 */
public class MucFileDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        getSupportActionBar().hide();
        MucFileBean file = (MucFileBean) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_title)).setText(file.getName());
        ((TextView) findViewById(R.id.tv_content)).setText(file.getSize() + " B\n" + file.getUrl());
    }
}
