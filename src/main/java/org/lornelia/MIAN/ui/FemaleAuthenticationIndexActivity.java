package org.lornelia.MIAN.ui;

import android.os.Bundle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * Placeholder: the entry page of a woman's authentication; the authentication issue fills it.
 */
public class FemaleAuthenticationIndexActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
