/*
 * Runs the first registration step: pick an area code, request an SMS code, type it, then move on
 * to RegisterPasswordActivity. Every clickable view gets its own listener class, which routes
 * through the click filter and calls back into a package-private method here. sendAuthCode first
 * checks the number with verifyTelephoneUrl, and only then does requestCode ask sendAuthCodeUrl
 * for a code. The returned code and its phone are kept in authCode and phoneOfCode, which next
 * compares locally with the typed values.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.bean.Code;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.PhoneUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;

/**
 * 注册第一步: 手机号(带国家区号)和短信验证码, 验证码对上后进入设置密码.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * The area code for checks and requests. It is 86 until SelectPrefixActivity returns another,
     * and while it is 86, checkPhone also enforces the mobile format.
     */
    int mobilePrefix = 86;
    TextView prefixText;
    EditText phoneEdit;
    EditText authCodeEdit;
    Button sendButton;
    /** The code the server sent for phoneOfCode; null until one arrives. */
    String authCode;
    /**
     * The number that authCode was sent to. next refuses the code if the field has been edited
     * since, for example when the code went to number A but the field now holds number B.
     */
    String phoneOfCode;

    public RegisterActivity() {
        // Called in the constructor, so it takes effect before onCreate runs.
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.register);
        prefixText = findViewById(R.id.tv_prefix);
        phoneEdit = findViewById(R.id.phone_numer_edit);
        authCodeEdit = findViewById(R.id.auth_code_edit);
        sendButton = findViewById(R.id.send_again_btn);
        // Each view gets its own listener class, which holds this activity and calls one of its
        // methods.
        prefixText.setOnClickListener(new RegisterPrefixClickListener(this));
        sendButton.setOnClickListener(new RegisterSendCodeClickListener(this));
        findViewById(R.id.next_btn).setOnClickListener(new RegisterNextClickListener(this));
        findViewById(R.id.iv_title_left).setOnClickListener(new RegisterBackClickListener(this));
        findViewById(R.id.text_yonghuxieyi).setOnClickListener(new RegisterAgreementClickListener(this));
        findViewById(R.id.text_yinsi).setOnClickListener(new RegisterPrivacyClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing MOBILE_PREFIX extra falls back to 86. Changing the prefix after a code was
        // sent leaves authCode and phoneOfCode as they were.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 86);
            prefixText.setText("+" + mobilePrefix);
        }
    }

    void selectPrefix() {
        // The chosen code comes back through onActivityResult.
        startActivityForResult(new Intent(this, SelectPrefixActivity.class), SelectPrefixActivity.REQUEST_PREFIX);
    }

    void openWebPage(String url) {
        // The page to open is passed as the url extra.
        startActivity(new Intent(this, WebViewActivity.class).putExtra("url", url));
    }

    /**
     * The number must be free (verifyTelephoneUrl); then the server sends a code, kept for the
     * check in {@link #next()}.
     */
    void sendAuthCode() {
        hideShowKeyboard(phoneEdit);
        final String phone = phoneEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The dialog stays up across both requests. A failure here dismisses it; otherwise
        // requestCode dismisses it when its own answer arrives.
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("areaCode", String.valueOf(mobilePrefix));
        HttpUtils.get().url(coreManager.getConfig().verifyTelephoneUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // Only code 1 leads on to the code request. A failure without a message is shown
                // as the already-registered text.
                if (result.getResultCode() == 1) {
                    requestCode(phone);
                } else {
                    ProgressDialogUtil.dismiss();
                    ToastUtil.showToast(RegisterActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.telphone_already_rigister) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(RegisterActivity.this);
            }
        });
    }

    /**
     * phone is the value already checked in sendAuthCode, not re-read from the field, so
     * phoneOfCode names the number the request was made for.
     */
    private void requestCode(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode", String.valueOf(mobilePrefix));
        params.put("telephone", phone);
        // isRegister is 1 here, while FindPwdActivity's request sends 0.
        params.put("isRegister", "1");
        params.put("version", "1");
        HttpUtils.get().url(coreManager.getConfig().sendAuthCodeUrl).params(params).build().execute(new BaseCallback<Code>(Code.class) {
            @Override
            public void onResponse(ObjectResult<Code> result) {
                ProgressDialogUtil.dismiss();
                // A code 1 answer without data leaves authCode as it was and shows the error
                // toast.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    // Both fields are set together, so next compares each code with the number it
                    // was sent for.
                    authCode = result.getData().getCode();
                    phoneOfCode = phone;
                    startCountdown(sendButton);
                    ToastUtil.showToast(RegisterActivity.this, R.string.verification_code_send_success);
                } else {
                    ToastUtil.showToast(RegisterActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.tip_server_error) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(RegisterActivity.this);
            }
        });
    }

    /**
     * Applies the same rules as FindPwdActivity's own checkPhone: a non-empty number is required,
     * and the format is checked only at prefix 86.
     */
    boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.tip_phone_number_empty);
            return false;
        }
        if (mobilePrefix == 86 && !PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showToast(this, R.string.tip_phone_number_wrong);
            return false;
        }
        return true;
    }

    /**
     * The typed code must be the one the server sent for this number.
     */
    void next() {
        String phone = phoneEdit.getText().toString().trim();
        String code = authCodeEdit.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, R.string.please_input_auth_code);
            return;
        }
        // While authCode is null, equals returns false, so next is refused until a code has
        // arrived. The typed code is trimmed first, so " 1234 " matches "1234".
        if (!code.equals(authCode) || !phone.equals(phoneOfCode)) {
            ToastUtil.showToast(this, R.string.auth_code_error);
            return;
        }
        Intent intent = new Intent(this, RegisterPasswordActivity.class);
        intent.putExtra("phone_number", phone);
        // auth_code carries the area code on to the registration, as BindPhoneActivity puts it.
        intent.putExtra("auth_code", String.valueOf(mobilePrefix));
        startActivity(intent);
    }

    /**
     * 60 s before the button sends again.
     */
    static void startCountdown(final TextView button) {
        // Counts down 60000 ms in 1000 ms ticks, and the text shows whole seconds left; for
        // example, 59999 ms left shows "59 S".
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                // Disabled on every tick, so the button stays locked for the whole countdown.
                button.setEnabled(false);
                button.setText(left / 1000 + " S");
            }

            @Override
            public void onFinish() {
                // Re-enabled only in onFinish, with the localized JX_Send text.
                button.setEnabled(true);
                button.setText(LocalizedStrings.getString("JX_Send"));
            }
        }.start();
    }
}
