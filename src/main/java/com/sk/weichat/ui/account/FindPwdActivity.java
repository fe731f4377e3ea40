/*
 * Resets a password by phone: the user picks an area code, asks for an SMS code, then submits that
 * code with a new password. Clicks on back, prefix and submit go through onClick, which wraps them
 * in a FindPwdClickClosure for ClickFilterAspect; handleClick then dispatches by view id. The send
 * button has its own filtered listener, which calls sendAuthCode. mobilePrefix is shared state:
 * onActivityResult updates it from SelectPrefixActivity, and both requests send it as areaCode.
 * The screen closes only after a successful reset.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.bean.Code;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.PhoneUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 找回密码: 手机号 + 短信验证码, 服务器核对验证码后设置新密码.
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the area code sent with both requests. It starts at 86 and changes only in
     * onActivityResult; while it is 86, checkPhone also applies the mobile format check.
     */
    private int mobilePrefix = 86;
    private TextView prefixText;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button sendButton;

    public FindPwdActivity() {
        // Called in the constructor, so it takes effect before onCreate runs.
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.find_password);
        prefixText = findViewById(R.id.tv_prefix);
        phoneEdit = findViewById(R.id.phone_numer_edit);
        authCodeEdit = findViewById(R.id.auth_code_edit);
        passwordEdit = findViewById(R.id.password_edit);
        confirmEdit = findViewById(R.id.confirm_password_edit);
        sendButton = findViewById(R.id.send_again_btn);
        // The send button uses its own listener rather than this activity's onClick, so
        // handleClick has no case for it.
        sendButton.setOnClickListener(new FindPwdSendCodeClickListener(this));
        prefixText.setOnClickListener(this);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying RESULT_PREFIX updates the prefix, and a missing MOBILE_PREFIX extra
        // falls back to 86. For example, picking 44 shows +44, and both requests then send
        // areaCode 44.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 86);
            prefixText.setText("+" + mobilePrefix);
        }
    }

    @Override
    public void onClick(View v) {
        // Builds this click's JoinPoint and hands it to ClickFilterAspect's around advice inside
        // FindPwdClickClosure. That closure is what reaches handleClick. The array order this, v,
        // jp is the order the closure reads back.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new FindPwdClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(FindPwdActivity _this, View v, JoinPoint jp) {
        // Views without a case, such as the send button, do nothing here.
        switch (v.getId()) {
            case R.id.iv_title_left:
                _this.finish();
                break;
            case R.id.tv_prefix:
                // The chosen code comes back through onActivityResult.
                _this.startActivityForResult(new Intent(_this, SelectPrefixActivity.class), SelectPrefixActivity.REQUEST_PREFIX);
                break;
            case R.id.login_btn:
                _this.resetPassword();
                break;
        }
    }

    /**
     * Shared by sendAuthCode and resetPassword, so both apply the same rules. When it returns
     * false, it has already shown the matching toast.
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.tip_phone_number_empty);
            return false;
        }
        // The format check applies only to 86. For any other area code, every non-empty number
        // passes; for example, prefix 1 with "123" is accepted.
        if (mobilePrefix == 86 && !PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showToast(this, R.string.tip_phone_number_wrong);
            return false;
        }
        return true;
    }

    /**
     * Package-private so that FindPwdSendCodeClickListener can call it.
     */
    void sendAuthCode() {
        hideShowKeyboard(phoneEdit);
        // The number is trimmed, so spaces around it never reach checkPhone or the server.
        String phone = phoneEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode", String.valueOf(mobilePrefix));
        params.put("telephone", phone);
        // isRegister is 0 here, while RegisterActivity's code request sends 1.
        params.put("isRegister", "0");
        params.put("version", "1");
        // Every callback path dismisses this dialog: success, failure and network error alike.
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().sendAuthCodeUrl).params(params).build().execute(new BaseCallback<Code>(Code.class) {
            @Override
            public void onResponse(ObjectResult<Code> result) {
                ProgressDialogUtil.dismiss();
                // The returned Code is not read; the typed code travels with the reset request
                // instead. The countdown is RegisterActivity's, which locks the button for 60 s.
                if (result.getResultCode() == 1) {
                    RegisterActivity.startCountdown(sendButton);
                    ToastUtil.showToast(FindPwdActivity.this, R.string.verification_code_send_success);
                } else {
                    // An empty resultMsg falls back to the server error text.
                    ToastUtil.showToast(FindPwdActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.tip_server_error) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(FindPwdActivity.this);
            }
        });
    }

    /**
     * Checks run in this order: phone, code, password, length, confirmation. The first failing
     * check toasts and stops, so a 5-character password never reaches the confirmation check.
     */
    private void resetPassword() {
        String phone = phoneEdit.getText().toString().trim();
        String code = authCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.please_input_auth_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.tip_password_empty);
            return;
        }
        // Length is counted after trim, so "  abc12 " counts as 5 characters and is refused.
        if (password.length() < 6) {
            ToastUtil.showToast(this, R.string.tip_password_too_short);
            return;
        }
        if (!password.equals(confirmEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.tip_password_not_same);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("areaCode", String.valueOf(mobilePrefix));
        params.put("randcode", code);
        // Only the SignUtil.hash of the new password goes into the request.
        params.put("newPassword", SignUtil.hash(password));
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().resetPasswordUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // finish runs only on success, so a failed attempt keeps the typed fields for
                // another try.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(FindPwdActivity.this, R.string.update_success);
                    finish();
                } else {
                    ToastUtil.showToast(FindPwdActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.tip_server_error) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(FindPwdActivity.this);
            }
        });
    }

    /**
     * Built once in the static block and reused for every click's JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("FindPwdActivity.java", FindPwdActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.FindPwdActivity", "android.view.View", "v", "", "void"), 1);
    }
}
