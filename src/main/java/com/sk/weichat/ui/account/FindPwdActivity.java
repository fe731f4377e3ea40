package com.sk.weichat.ui.account;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;

/**
 * Opened from the login screen; the account issue fills it.
 */
public class FindPwdActivity extends BaseActivity {
    public FindPwdActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_password);
    }
}
