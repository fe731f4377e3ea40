/*
 * Collects a phone number, SMS code and password for a third-party account and hands them to
 * ChooseSexActivity. Sending a code first validates the number, then asks the server whether the
 * number is free, and only then requests the code. The returned code is stored, and the send
 * button stays disabled while a handler counts down. Confirming validates the inputs, compares the
 * typed code with the stored one locally, then forwards the number, hashed password, openId and
 * sdk type and finishes. Editing the number clears the stored code, so a new code must be
 * requested for the new number.
 */
package org.lornelia.MIAN.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.Code;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.helper.ProgressDialogUtil;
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

public class BindPhoneActivity extends BaseTitleActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart pointcut = null;

    private TextView prefixText;
    private EditText phoneInput;
    private LinearLayout authCodeLayout;
    private EditText authCodeInput;
    private TextView sendAgainText;
    private EditText passwordInput;
    private BLTextView confirmButton;
    /**
     * Code returned by the send request and compared locally in verifyAndProceed. It is null until
     * a code is received and again after the number changes.
     */
    private String authCode;
    /**
     * Seconds left on the resend countdown; the handler resets it to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;
    /**
     * openId and sdkType come from the launching intent and are only passed on to
     * ChooseSexActivity.
     */
    private String openId;
    private int sdkType;

    // Opened for a third-party account that has no user yet.
    public BindPhoneActivity() {
        noLoginRequired();
    }

    /**
     * Message 1 shows the current count, decrements it and reposts itself every 1000 ms. Once the
     * count drops below zero it posts message 2, which restores the send label and re-enables the
     * button. Starting from 60, the label reads 60 S down to 0 S, so the button is re-enabled
     * about 60 seconds after the code arrives.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendAgainText.setText(countdownSeconds + " S");
                    countdownSeconds--;
                    if (countdownSeconds < 0) {
                        countdownHandler.sendEmptyMessage(2);
                    } else {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    sendAgainText.setText(LocalizedStrings.getString("JX_Send"));
                    sendAgainText.setEnabled(true);
                    countdownSeconds = 60;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Validates the number before any request. The value passed as imgCode is a fixed string, not
     * user input.
     */
    private void requestAuthCode() {
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(context, getString(R.string.tip_phone_number_empty));
            return;
        }
        if (!PhoneUtil.isMobileNumber(phoneNumber)) {
            ToastUtil.showToast(context, getString(R.string.tip_phone_number_wrong));
            return;
        }
        checkPhoneThenSend(phoneNumber, "123456789");
    }

    private void goToChooseSex() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        Intent intent = new Intent(this, ChooseSexActivity.class);
        // Carries the same value that the requests send as areaCode.
        intent.putExtra("auth_code", "86");
        intent.putExtra("phone_number", phoneNumber);
        // Only a hash of the password leaves this screen.
        intent.putExtra("password", SignUtil.hash(password));
        intent.putExtra("openId", openId);
        intent.putExtra("sdk_type", sdkType);
        startActivity(intent);
        // finish removes this screen, so back does not return to it after the hand-off.
        finish();
    }

    /**
     * Phone and password are checked before the code, so the toast shown is for the first failing
     * field.
     */
    private void verifyAndProceed() {
        String phoneNumber = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (isInputInvalid(phoneNumber, password)) {
            return;
        }
        String code = authCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(context, getString(R.string.please_input_auth_code));
            return;
        }
        // authCode is null if no code was received or the number changed since, so equals fails
        // and the error toast shows.
        if (code.equals(authCode)) {
            goToChooseSex();
        } else {
            Toast.makeText(this, R.string.auth_code_error, Toast.LENGTH_SHORT).show();
        }
    }

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("BindPhoneActivity.java", BindPhoneActivity.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.BindPhoneActivity", "android.view.View", "v", "", "void"),
                136);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void loadData() {
        // sdk_type defaults to 0 when the intent does not carry it.
        if (getIntent() != null) {
            openId = getIntent().getStringExtra("openId");
            sdkType = getIntent().getIntExtra("sdk_type", 0);
        }
    }

    @Override
    protected void initView() {
        titleText.setText("绑定手机号");
        prefixText = findViewById(R.id.tv_prefix);
        phoneInput = findViewById(R.id.edt_phone_numer);
        authCodeLayout = findViewById(R.id.auth_code_ll);
        authCodeInput = findViewById(R.id.edt_auth_code);
        sendAgainText = findViewById(R.id.tv_send_again);
        sendAgainText.setOnClickListener(this);
        passwordInput = findViewById(R.id.edt_password);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        // Only afterTextChanged acts; the other two callbacks are required by the interface.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A changed number invalidates the code received for the old one
                authCode = null;
                authCodeInput.setText("");
            }
        });
    }

    // The click is routed through the click-filter aspect, which then calls handleClick.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = {this, view, joinPoint};
        BindPhoneClickClosure clickClosure = new BindPhoneClickClosure(args);
        aspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    /**
     * isRegister is sent as 1 and the area code is fixed at 86. On success the send button is
     * disabled before the countdown starts, so it cannot be tapped again until the handler
     * re-enables it.
     */
    private void sendAuthCodeRequest(String phone, String imgCode) {
        Map<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode", "86");
        params.put("telephone", phone);
        params.put("imgCode", imgCode);
        params.put("isRegister", String.valueOf(1));
        params.put("version", "1");
        ProgressDialogUtil.show(this);
        HttpUtils.get()
                .url(coreManager.getConfig().sendAuthCodeUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Code>(Code.class) {
                    @Override
                    public void onResponse(ObjectResult<Code> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            Log.e(BindPhoneActivity.this.TAG, "onResponse: auth code received");
                            sendAgainText.setEnabled(false);
                            // Stored for the local comparison in verifyAndProceed.
                            authCode = response.getData().getCode();
                            countdownHandler.sendEmptyMessage(1);
                        } else if (!TextUtils.isEmpty(response.getResultMsg())) {
                            ToastUtil.showToast(BindPhoneActivity.this, response.getResultMsg());
                        } else {
                            ToastUtil.showToast(BindPhoneActivity.this, getString(R.string.tip_server_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(BindPhoneActivity.this.context);
                    }
                });
    }

    /**
     * The code request runs only from the check's success callback, so a number the server reports
     * as taken never gets a code.
     */
    private void checkPhoneThenSend(final String phone, final String imgCode) {
        checkPhoneRegistered(phone, new Runnable() {
            @Override
            public void run() {
                sendAuthCodeRequest(phone, imgCode);
            }
        });
    }

    /**
     * Static so the click-filter aspect can call it with the activity passed in. The send button
     * is disabled during the countdown, so it produces no clicks then.
     */
    static final void handleClick(BindPhoneActivity activity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.tv_send_again:
                activity.requestAuthCode();
                break;
            case R.id.tv_confirm:
                activity.verifyAndProceed();
                break;
        }
    }

    /**
     * Result code 1 means the number may be used and runs onAvailable. Any other result shows the
     * server's message, or the already-registered text if the message is empty. A null response
     * shows a data error instead.
     */
    private void checkPhoneRegistered(String phone, final Runnable onAvailable) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("areaCode", "86");
        HttpUtils.get()
                .url(coreManager.getConfig().verifyTelephoneUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        if (response == null) {
                            ToastUtil.showToast(BindPhoneActivity.this, R.string.data_exception);
                            return;
                        }
                        if (response.getResultCode() == 1) {
                            onAvailable.run();
                        } else if (!TextUtils.isEmpty(response.getResultMsg())) {
                            ToastUtil.showToast(BindPhoneActivity.this, response.getResultMsg());
                        } else {
                            ToastUtil.showToast(BindPhoneActivity.this, R.string.telphone_already_rigister);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(BindPhoneActivity.this);
                    }
                });
    }

    /**
     * Returns true after showing a toast for the first failing check, in this order: empty or
     * non-mobile number, empty password, password under 6 characters. For example, "12345" fails
     * with the too-short message.
     */
    private boolean isInputInvalid(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(context, getString(R.string.tip_phone_number_empty));
            return true;
        }
        if (!PhoneUtil.isMobileNumber(phone)) {
            ToastUtil.showToast(context, getString(R.string.tip_phone_number_wrong));
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(context, getString(R.string.tip_password_empty));
            return true;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(context, getString(R.string.tip_password_too_short));
            return true;
        }
        return false;
    }
}
