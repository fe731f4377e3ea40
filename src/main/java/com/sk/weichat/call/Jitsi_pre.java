/*
 * Shows who is on the call, from the logged-in user's nick name and the username extra, and closes
 * the screen when the hang-up button is tapped. Only the username extra is read here.
 */
package com.sk.weichat.call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Stand-in for the voice call screen (a call is a device and service, not rebuilt here): shows
 * the call's parties (extras fromuserid, touserid, username) and ends when hung up.
 */
public class Jitsi_pre extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitsi);
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that has one.
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_call_parties)).setText(getString(R.string.chat_call_with,
                getSelf().getNickName(), getIntent().getStringExtra("username")));
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only closes this screen; nothing here signals the other party.
                finish();
            }
        });
    }
}
