/*
 * Gives every screen two context fields pointing at itself, a log tag from the runtime class name,
 * and a white status bar with dark icons, applied after the parent's login check; it also exposes
 * the session status and a keyboard-hiding helper.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.bean.UserStatus;

import org.lornelia.MIAN.R;

/**
 * Base of the app's screens: the context fields and the status bar hook.
 */
public abstract class BaseActivity extends BaseLoginActivity {
    /**
     * Uses the runtime class, so a subclass such as LiveActivity gets its own name as the tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so they are already non-null while the
        // parent's onCreate runs.
        context = this;
        mContext = this;
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    /**
     * The status bar of the screen; screens with their own colours override it.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init();
    }

    public UserStatus getSelfStatus() {
        return coreManager.getSelfStatus();
    }

    public void hideShowKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
