/*
 * Lets the user confirm a phone number by SMS code and then opens ChangePayPasswordActivity with
 * is_skip_check_old_pwd set to true. The send button posts the area code and phone to the SMS
 * endpoint. On success it is disabled, and a Handler counts down once per second before
 * re-enabling it. The reset button validates both fields, then sends phone, code and access token
 * to the verify endpoint, and only result code 1 moves on. The area code comes back from
 * SelectPrefixActivity through onActivityResult and is used by both requests.
 */
package org.lornelia.MIAN.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import com.noober.background.view.BLTextView;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.account.SelectPrefixActivity;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.util.PhoneUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class ForgetPayPasswordActivity extends BaseTitleActivity implements View.OnClickListener{

    private TextView tvPrefix;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private BLTextView resetButton;
    private TextView sendAgainButton;

    /**
     * Dialing area code used by both requests. It is 86 until SelectPrefixActivity returns
     * another, and the phone format is checked only while it is 86.
     */
    private int prefix = 86;
    /**
     * Runs from 60 down to -1, then is reset to 60 when the countdown ends.
     */
    private int countdown = 60; //倒计时
    /**
     * Drives the resend countdown. Message 1 shows the current value, decrements it and reposts
     * itself one second later. Once the value drops below 0 it sends message 2, which restores the
     * button text, re-enables the button and resets the count. Starting at 60, the button shows
     * 60s through 0s (61 ticks) before re-enabling.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendAgainButton.setText(countdown + "s");
                countdown--;
                if (countdown < 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            } else if (msg.what == 2) {
                sendAgainButton.setText(getString(R.string.send_verification_code));
                sendAgainButton.setEnabled(true);
                countdown = 60;
            }


        }
    };


    @Override
    protected void initView() {
        titleText.setText(getString(R.string.forget_pay_password));

        tvPrefix = findViewById(R.id.tv_prefix);
        phoneEdit = findViewById(R.id.phone_numer_edit);
        authCodeEdit = findViewById(R.id.auth_code_edit);
        resetButton = findViewById(R.id.tv_reset_pwd);
        sendAgainButton = findViewById(R.id.send_again_btn);

        // All three views send their clicks to this activity's onClick.
        tvPrefix.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        sendAgainButton.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the prefix picker's result code is handled. If the extra is missing, the prefix
        // falls back to 86 rather than keeping its current value.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            prefix = data.getIntExtra("MOBILE_PREFIX", 86);
            tvPrefix.setText("+" + prefix);
        }
    }


    /**
     * Static description of the onClick(View) execution, built once when the class loads and
     * reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("ForgetPayPasswordActivity.java", ForgetPayPasswordActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "org.lornelia.MIAN.ui.ForgetPayPasswordActivity", "android.view.View", "v", "", "void"), 103);
    }

    // The click runs handleClick through the click-filter aspect.
    @Override
    public void onClick(View v) {
        // Each click gets its own join point, with this activity as both this and target and the
        // clicked view as argument.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The activity, view and join point are packed into a closure and handed to the aspect's
        // aroundOnClick instead of being handled here.
        ClickFilterAspect.getAspect().aroundOnClick(new ForgetPayPasswordClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the activity arrives as _this and its fields are reached through it. It branches
     * on the clicked view's id.
     */
    static final void handleClick(ForgetPayPasswordActivity _this, View v, JoinPoint jp) {
        switch (v.getId()) {
            case R.id.tv_prefix:
                // 选择地区
                Intent intent = new Intent(_this,SelectPrefixActivity.class);
                // The chosen area code returns through onActivityResult.
                _this.startActivityForResult(intent, SelectPrefixActivity.REQUEST_PREFIX);
                break;
            case R.id.send_again_btn:
                // Only an empty phone is rejected here; the format check happens inside
                // sendVerificationCode.
                KeyboardUtils.hideSoftInput(v);
                String phone = _this.phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(_this.context,_this.getString(R.string.tip_phone_number_verification_code_empty));
                    return;
                }
                String imgStr = "123456789";
                _this.sendVerificationCode(phone,imgStr);
                break;
            case R.id.tv_reset_pwd:
                KeyboardUtils.hideSoftInput(v);

                // Stops at the first failed check; validateInput has already shown its toast.
                if (!_this.validateInput()) {
                    break;
                }
                // After validation passes, both fields are read again and trimmed.
                String phone1 = _this.phoneEdit.getText().toString().trim();
                String authCode = _this.authCodeEdit.getText().toString().trim();
                _this.verifyCodeAndProceed(phone1,authCode);
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pay_password;
    }

    /**
     * The server checks phone and code together with the current prefix and access token. A
     * progress dialog covers the call, and both callbacks dismiss it.
     */
    private void verifyCodeAndProceed(String phone,String randCode) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", String.valueOf(prefix));
        params.put("telephone", phone);
        params.put("randcode", randCode);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(ForgetPayPasswordActivity.this);
        HttpUtils.get()
                .url(coreManager.getConfig().verifyPayPasswordCodeUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(ForgetPayPasswordActivity.this.context);
                    }

                    @Override
                    public void onResponse(ObjectResult<Void> stringResponse) {
                        ProgressDialogUtil.dismiss();
                        // Result code 1 starts ChangePayPasswordActivity with
                        // is_skip_check_old_pwd true. This activity is not finished, so it stays
                        // underneath.
                        if (stringResponse.getResultCode() == 1) {
                            Bundle args = new Bundle();
                            args.putBoolean("is_skip_check_old_pwd", true);
                            ActivityUtils.startActivity(args, ChangePayPasswordActivity.class);
                        } else {
                            // Any other code shows the server's own message.
                            ToastUtil.showToast(ForgetPayPasswordActivity.this.context, stringResponse.getResultMsg());
                        }
                    }
                });
    }


    /**
     * 发送短信验证码
     */
    private void sendVerificationCode(String phone,String randCode) {
        // Parameters are built before validation, but nothing is sent if the check below fails.
        Map<String, String> params = new HashMap<String, String>();
        params.put("areaCode", String.valueOf(prefix));
        params.put("telephone", phone);
        params.put("imgCode", randCode);
        params.put("isRegister", String.valueOf(0));
        params.put("version", "1");

        // The format check applies only to area code 86. For example, with prefix 1 any non-empty
        // text skips it and goes straight to the request.
        if (!PhoneUtil.isMobileNumber(phone) && prefix == 86) {
            Toast.makeText(this, LocalizedStrings.getString("JX_Input11phoneNumber"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Shown only once validation has passed, so the early return above leaves no dialog open.
        ProgressDialogUtil.show(this);

        HttpUtils.get()
                .url(coreManager.getConfig().sendSmsCodeUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ProgressDialogUtil.dismiss();
                        // The button is disabled before the first countdown tick, so it cannot be
                        // pressed again until message 2 re-enables it.
                        if (result.getResultCode() == 1) {
                            sendAgainButton.setEnabled(false);
                            handler.sendEmptyMessage(1);
                            Toast.makeText(ForgetPayPasswordActivity.this, R.string.verification_code_send_success, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // A result other than 1 leaves the button enabled and starts no
                            // countdown.
                            Toast.makeText(ForgetPayPasswordActivity.this, R.string.verification_code_send_failed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        Toast.makeText(ForgetPayPasswordActivity.this, LocalizedStrings.getString("JXServer_ErrorNetwork"), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks in order: empty phone, phone format (area code 86 only), then empty code. The first
     * failure shows its toast and returns false.
     */
    private boolean validateInput() {
        String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.tip_phone_number_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PhoneUtil.isMobileNumber(phone) && prefix == 86) {
            Toast.makeText(this, getString(R.string.tip_phone_number_wrong), Toast.LENGTH_SHORT).show();
            return false;
        }

        String authCode = authCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, getString(R.string.please_input_auth_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending countdown message so the Handler does not update views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
