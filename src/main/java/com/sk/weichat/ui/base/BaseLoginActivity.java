/*
 * Fetches the session before the framework's onCreate. When the screen needs login and the session
 * is not logged in, it opens the login screen and finishes itself. A subclass turns the check off
 * by calling noLoginRequired before onCreate runs.
 */
package com.sk.weichat.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sk.weichat.bean.User;
import com.sk.weichat.ui.account.LoginActivity;

/**
 * Holds the session as {@code coreManager} and sends a logged-out user to the login screen,
 * unless the screen called {@link #noLoginRequired()} in its constructor.
 */
public abstract class BaseLoginActivity extends AppCompatActivity {
    public ApiConfig coreManager;
    private boolean loginRequired = true;

    protected void noLoginRequired() {
        loginRequired = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        coreManager = ApiConfig.getInstance(this);
        super.onCreate(savedInstanceState);
        if (loginRequired && !coreManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish only queues the close, so a subclass's onCreate still continues after super
            // returns.
            finish();
        }
    }

    public User getSelf() {
        return coreManager.getSelf();
    }
}
