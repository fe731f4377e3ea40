/*
 * Lets the last signed-in user log in again by typing only the password, or switch to the full
 * login screen. onCreate reads that user from coreManager.getSelf; if there is none, it goes
 * straight to LoginActivity, otherwise it shows the nickname and phone. The login button goes
 * through onClick and ClickFilterAspect to login. login sends the hashed phone, the hashed
 * password and device details to loginUrl. A saved success goes on to DataDownloadActivity, result
 * code 1040304 opens AccountFreezePop, and any other failure toasts.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.AccountFreezePop;

/**
 * 历史登录: 以上次登录的用户重新登录(只需输入密码), 或切换到登录界面.
 */
public class LoginHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and read again by login for the phone and area code. It is non-null whenever
     * the layout is shown.
     */
    private User lastUser;
    private EditText passwordEdit;

    public LoginHistoryActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastUser = coreManager.getSelf();
        // There is no user to log back in as. switchAccount finishes this screen, and the return
        // skips the layout setup, which reads lastUser.
        if (lastUser == null) {
            switchAccount();
            return;
        }
        setContentView(R.layout.activity_login_history);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_nick_name)).setText(lastUser.getNickName());
        ((TextView) findViewById(R.id.tv_phone)).setText("+" + lastUser.getAreaCode() + " " + lastUser.getTelephone());
        passwordEdit = findViewById(R.id.password_edit);
        // Only the login button uses this activity's onClick, which is why handleClick calls login
        // for any view.
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.tv_switch_account).setOnClickListener(new LoginHistorySwitchAccountClickListener(this));
    }

    void switchAccount() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new LoginHistoryClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * v is not checked, because the login button is the only view wired to this listener.
     */
    static final void handleClick(LoginHistoryActivity _this, View v, JoinPoint jp) {
        _this.login();
    }

    private void login() {
        hideShowKeyboard(passwordEdit);
        // The password is trimmed, so surrounding spaces are dropped before hashing.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, LocalizedStrings.getString("JX_InputPassWord"));
            return;
        }
        // Final so that the callback can pass both values to LoginHelper.saveLoginResult once the
        // answer arrives.
        final String phone = lastUser.getTelephone();
        final String hashedPassword = SignUtil.hash(password);
        Map<String, String> params = new HashMap<>();
        // The telephone goes out through SignUtil.hash, while saveLoginResult receives the
        // unhashed number.
        params.put("telephone", SignUtil.hash(phone));
        // A stored areCode preference wins. The last user's area code is parsed to int in every
        // case, but serves only as the fallback; for example, with no preference and area code
        // "86", 86 is sent.
        params.put("areaCode", String.valueOf(PreferenceUtil.getInt(this, "areCode", Integer.parseInt(lastUser.getAreaCode()))));
        params.put("password", hashedPassword);
        params.put("xmppVersion", "1");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getSerial());
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().loginUrl).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                ProgressDialogUtil.dismiss();
                // Code 1 alone is not enough: saveLoginResult must also return true. If it returns
                // false, the answer falls to the last branch and toasts the failed-save text,
                // unless resultMsg is set.
                if (result.getResultCode() == 1 && LoginHelper.saveLoginResult(LoginHistoryActivity.this, coreManager, phone, hashedPassword, result)) {
                    startActivity(new Intent(LoginHistoryActivity.this, DataDownloadActivity.class));
                    finish();
                } else if (result.getResultCode() == 1040304) {
                    new com.lxj.xpopup.XPopup.Builder(LoginHistoryActivity.this).asCustom(new AccountFreezePop(LoginHistoryActivity.this)).show();
                } else {
                    ToastUtil.showToast(LoginHistoryActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.failed_save_user_data) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(LoginHistoryActivity.this);
            }
        });
    }

    /**
     * Built once in the static block and reused for every click's JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("LoginHistoryActivity.java", LoginHistoryActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.LoginHistoryActivity", "android.view.View", "v", "", "void"), 1);
    }
}
