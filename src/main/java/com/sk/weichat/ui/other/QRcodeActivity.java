package com.sk.weichat.ui.other;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * The QR card of a user or, with isgroup, of a group (extras userid, roomJid); plain form, shows
 * the id the card is for.
 */
public class QRcodeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_named_target);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.qr_card);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("userid"));
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
    }
}
