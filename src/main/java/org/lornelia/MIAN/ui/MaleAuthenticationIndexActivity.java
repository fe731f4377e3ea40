package org.lornelia.MIAN.ui;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: the entry page of a man's authentication; the authentication issue fills it.
 */
public class MaleAuthenticationIndexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
