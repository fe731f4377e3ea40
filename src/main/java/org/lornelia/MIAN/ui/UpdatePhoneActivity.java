/*
 * Lets the signed-in user change their phone number. The send button requests an SMS code for the
 * typed number and area code. The submit button validates every field and then sends the number,
 * the code and the hashed password to updatePhoneUrl. The area code starts at 86 and changes only
 * through SelectPrefixActivity's result. After a successful code request, countdownHandler
 * disables the send button and counts down once a second before enabling it again. A successful
 * update writes the new number into the cached User and closes the screen, and onDestroy drops any
 * pending countdown messages.
 */
package org.lornelia.MIAN.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.User;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.data.chat.UserInfoManager;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.account.SelectPrefixActivity;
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

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.SingleClick;

public class UpdatePhoneActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView prefixText;
    private EditText phoneEdit;
    private EditText authCodeEdit;
    private TextView sendCodeButton;
    private EditText passwordEdit;
    private BLTextView resetPasswordButton;
    /**
     * Only while this is 86 do sendVerificationCode and validateInput require
     * PhoneUtil.isMobileNumber to pass.
     */
    private int areaCode = 86;
    /**
     * Seconds left before the send button is enabled again. It is reset to 60 when the countdown
     * ends.
     */
    private int countdownSeconds = 60;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (m.what == 1) {// 修改数字
                sendCodeButton.setText(countdownSeconds + "s");
                countdownSeconds--;
                if (countdownSeconds < 0) {
                    countdownHandler.sendEmptyMessage(2);
                } else {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            } else if (m.what == 2) {// 可以继续发送
                sendCodeButton.setText(getString(R.string.send_verification_code));
                sendCodeButton.setEnabled(true);
                countdownSeconds = 60;
            }
        }
    };

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.update_phone));
        prefixText = findViewById(R.id.tv_prefix);
        prefixText.setOnClickListener(this);
        phoneEdit = findViewById(R.id.phone_numer_edit);
        authCodeEdit = findViewById(R.id.auth_code_edit);
        sendCodeButton = findViewById(R.id.send_again_btn);
        sendCodeButton.setOnClickListener(this);
        passwordEdit = findViewById(R.id.password_edit);
        resetPasswordButton = findViewById(R.id.tv_reset_pwd);
        resetPasswordButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode rather than requestCode. A missing extra falls back to 86.
        switch (resultCode) {
            case SelectPrefixActivity.RESULT_PREFIX:// 选择手机区号
                areaCode = data.getIntExtra("MOBILE_PREFIX", 86);
                prefixText.setText("+" + areaCode);
                break;
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_again_btn: // 发送验证码
                KeyboardUtils.hideSoftInput(v);
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(context, getString(R.string.tip_phone_number_verification_code_empty));
                    return;
                }
                // The same fixed imgCode string is sent with every code request.
                String imgCode = "123456789";
                sendVerificationCode(phone, imgCode);
                break;
            case R.id.tv_prefix: // 地区选择
                startActivityForResult(new Intent(this, SelectPrefixActivity.class), SelectPrefixActivity.REQUEST_PREFIX);
                break;
            case R.id.tv_reset_pwd: // 修改手机号
                KeyboardUtils.hideSoftInput(v);
                if (validateInput()) {
                    submitNewPhone();
                }
                break;
        }
    }

    /**
     * Sends the default locale's language, with isRegister 0 and version 1. The number check runs
     * after the parameters are built but before the progress dialog appears, so a rejected number
     * shows a toast and sends nothing.
     */
    private void sendVerificationCode(String phone, String imgCode) {
        Map<String, String> params = new HashMap<>();
        String language = Locale.getDefault().getLanguage();
        params.put("language", language);

        params.put("areaCode", String.valueOf(areaCode));
        params.put("telephone", phone);
        params.put("imgCode", imgCode);
        params.put("isRegister", String.valueOf(0));
        params.put("version", "1");

        if (!PhoneUtil.isMobileNumber(phone) && 86 == areaCode) {
            Toast.makeText(this, LocalizedStrings.getString("JX_Input11phoneNumber"), Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialogUtil.show(this);

        String url = coreManager.getConfig().sendSmsCodeUrl;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    // The button is disabled only after the server accepts the request. Message 1
                    // then starts the countdown.
                    sendCodeButton.setEnabled(false);
                    countdownHandler.sendEmptyMessage(1);
                    Toast.makeText(UpdatePhoneActivity.this, R.string.verification_code_send_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UpdatePhoneActivity.this, R.string.verification_code_send_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                Toast.makeText(UpdatePhoneActivity.this, LocalizedStrings.getString("JXServer_ErrorNetwork"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 各种验证
     */
    private boolean validateInput() {
        // The checks run in order, and the first one that fails shows its toast and returns false.
        String phone = phoneEdit.getText().toString().trim();
        String authCode = authCodeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.tip_phone_number_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!PhoneUtil.isMobileNumber(phone) && 86 == areaCode) {
            Toast.makeText(this, getString(R.string.tip_phone_number_wrong), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(authCode)) {
            Toast.makeText(this, getString(R.string.please_input_auth_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length is measured after trimming: "12345" fails and "123456" passes.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.showToast(this, getResources().getString(R.string.password_empty_error));
            return false;
        }
        return true;
    }

    private void submitNewPhone() {
        // phone is final so the callback can use it. areaCode, however, is read from the field
        // when the response arrives.
        final String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String authCode = authCodeEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("randcode", authCode);
        params.put("areaCode", String.valueOf(areaCode));
        // The password is passed through SignUtil.hash rather than sent as typed.
        String pwd = SignUtil.hash(password);
        params.put("password", pwd);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        String url = coreManager.getConfig().updatePhoneUrl;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // A null result gets its own toast before the result code is read.
                if (result == null) {
                    ToastUtil.showToast(UpdatePhoneActivity.this, R.string.data_exception);
                    return;
                }
                if (result.getResultCode() == 1) {
                    // The in-memory self User and UserInfoManager are both updated before finish,
                    // so the new number and area code are in the app's user data from then on.
                    User me = coreManager.getSelf();
                    me.setTelephone(phone); // 服务器成功返回了
                    me.setAreaCode(String.valueOf(areaCode));
                    UserInfoManager.getInstance().updateUser(me);
                    finish();
                } else {
                    ToastUtil.showToast(UpdatePhoneActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(context);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so that none of them touches the button after the
        // activity is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
