/*
 * Fetches the logged-in user's full record after a login and moves on to MainActivity once it
 * arrives. onCreate wires the retry and re-login buttons through their filtered listeners, then
 * starts download at once. download sends the session's access token and user id to userGetUrl. A
 * success with data is stored through coreManager.setSelf before leaving. Any other answer, or a
 * network error, shows the failure layout: retry calls download again, and re-login logs out and
 * opens LoginActivity.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.MainActivity;

/**
 * After a login: fetches the self user for the session, then goes on to MainActivity. On a
 * failure the user may try again or log in anew.
 */
public class DataDownloadActivity extends BaseActivity {
    TextView tipText;
    View failedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_download);
        getSupportActionBar().hide();
        tipText = findViewById(R.id.tv_tip);
        failedLayout = findViewById(R.id.ll_failed);
        findViewById(R.id.btn_retry).setOnClickListener(new DataDownloadRetryClickListener(this));
        findViewById(R.id.btn_relogin).setOnClickListener(new DataDownloadReloginClickListener(this));
        download();
    }

    void download() {
        // Hides the failure layout again, so a retry starts from the downloading state.
        failedLayout.setVisibility(View.GONE);
        tipText.setText(R.string.data_downloading);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        HttpUtils.get().url(coreManager.getConfig().userGetUrl).params(params).build().execute(new BaseCallback<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                // Code 1 with null data also counts as a failure, so setSelf is only called with a
                // non-null user.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    coreManager.setSelf(result.getData());
                    startActivity(new Intent(DataDownloadActivity.this, MainActivity.class));
                    finish();
                } else {
                    showFailed(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                showFailed(getString(R.string.net_exception));
            }
        });
    }

    private void showFailed(String message) {
        // A null message shows the generic download-failed text instead, for example when a failed
        // answer has no resultMsg.
        tipText.setText(message == null ? getString(R.string.data_download_failed) : message);
        failedLayout.setVisibility(View.VISIBLE);
    }

    void relogin() {
        // Logs out first. finish then removes this screen, so Back cannot return to it.
        coreManager.logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
