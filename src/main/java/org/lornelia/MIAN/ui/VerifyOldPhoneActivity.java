/*
 * Lets a signed-in user confirm the stored phone number by requesting an SMS code and submitting
 * it, and opens UpdatePhoneActivity when the server accepts it. initView fills a read-only phone
 * field and the area code from the current user. The resend button calls sendVerificationCode, and
 * a successful send starts the Handler countdown, which keeps the button disabled until it ends.
 * The next-step button runs validateInput and then verifyOldPhone. Every click passes through
 * onClick, which routes it through ClickFilterAspect to the static handleClick.
 */
package org.lornelia.MIAN.ui;

import android.annotation.SuppressLint;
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
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.util.PhoneUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class VerifyOldPhoneActivity extends BaseTitleActivity implements View.OnClickListener {

    private EditText phoneNumberEdit;
    private EditText authCodeEdit;
    private TextView sendAgainButton;
    private BLTextView nextStepButton;
    private TextView prefixText;

    /**
     * 86 stays the default when the stored user has no area code, and only that value
     * turns on the mobile-number format checks.
     */
    private int areaCode = 86;
    /**
     * The countdown starts at 60 seconds. The handler resets it to this value when a countdown
     * ends, so every resend starts from the full count.
     */
    private int countdownSeconds = 60;

    // Message 1 ticks the resend countdown once per second, message 2 resets the button
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the count before decrementing it, so starting from 60 the labels run from
                // 60s down to 0s. The tick that shows 0s drops the count to -1 and switches to
                // message 2 at once.
                case 1:
                    sendAgainButton.setText(countdownSeconds + "s");
                    countdownSeconds--;
                    if (countdownSeconds < 0) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000L);
                    }
                    break;
                // Restores the send label and re-enables the button that a successful
                // sendVerificationCode disabled.
                case 2:
                    sendAgainButton.setText(getString(R.string.send_verification_code));
                    sendAgainButton.setEnabled(true);
                    countdownSeconds = 60;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that none touch the views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Asks the server to text a code to the given number. The request carries the current
     * areaCode, so initView must have set it first.
     */
    private void sendVerificationCode(String telephoneNumber, String imgCode) {
        Map<String, String> params = new HashMap<>();
        params.put("language", Locale.getDefault().getLanguage());
        params.put("areaCode", String.valueOf(areaCode));
        params.put("telephone", telephoneNumber);
        params.put("imgCode", imgCode);
        params.put("isRegister", String.valueOf(0));
        params.put("version", "1");
        
        // The format check runs after the params are built but before any network call. A number
        // that fails it under area code 86 returns here with no dialog shown; other area codes
        // skip the check.
        if (!PhoneUtil.isMobileNumber(telephoneNumber) && areaCode == 86) {
            Toast.makeText(this, LocalizedStrings.getString("JX_Input11phoneNumber"), Toast.LENGTH_SHORT).show();
            return;
        }
        
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().sendSmsCodeUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // Result code 1 is success: the button stays disabled and message 1 starts the
                // countdown. Any other code shows only a failure toast and leaves the button
                // enabled.
                if (result.getResultCode() == 1) {
                    sendAgainButton.setEnabled(false);
                    handler.sendEmptyMessage(1);
                    ToastUtil.showToast(VerifyOldPhoneActivity.this, getString(R.string.verification_code_send_success));
                } else {
                    ToastUtil.showToast(VerifyOldPhoneActivity.this, getString(R.string.verification_code_send_failed));
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // Both callbacks dismiss the dialog, so a failed request does not leave it
                // showing.
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(VerifyOldPhoneActivity.this);
            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, each with its own toast: empty
     * phone, then phone format (area code 86 only), then empty auth code.
     */
    private boolean validateInput() {
        String phoneNumber = phoneNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, getString(R.string.tip_phone_number_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (!PhoneUtil.isMobileNumber(phoneNumber) && areaCode == 86) {
            Toast.makeText(this, getString(R.string.tip_phone_number_wrong), Toast.LENGTH_SHORT).show();
            return false;
        }
        
        if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.please_input_auth_code), Toast.LENGTH_SHORT).show();
            return false;
        }
        
        return true;
    }

    /**
     * Sends the number, area code, typed code and the session's access token to verifyOldPhoneUrl.
     */
    private void verifyOldPhone(String telephone, String randcode) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", String.valueOf(areaCode));
        params.put("telephone", telephone);
        params.put("randcode", randcode);
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().verifyOldPhoneUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // On success UpdatePhoneActivity is started without finishing this screen;
                // otherwise the server's own message is shown.
                if (result.getResultCode() == 1) {
                    ActivityUtils.startActivity(UpdatePhoneActivity.class);
                } else {
                    ToastUtil.showToast(VerifyOldPhoneActivity.this.context, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(VerifyOldPhoneActivity.this.context);
            }
        });
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.verify_old_phone);
        phoneNumberEdit = findViewById(R.id.phone_numer_edit);
        authCodeEdit = findViewById(R.id.auth_code_edit);
        sendAgainButton = findViewById(R.id.send_again_btn);
        sendAgainButton.setOnClickListener(this);
        nextStepButton = findViewById(R.id.tv_next_step);
        nextStepButton.setOnClickListener(this);
        prefixText = findViewById(R.id.tv_prefix);
        
        // Both values come from the signed-in user. The field shows the number without a leading
        // area-code prefix: telephone 8612345 with area code 86 shows 12345, while a number that
        // does not start with the code is shown whole.
        String phoneNumber = coreManager.getSelf().getTelephone();
        String phoneAreaCode = coreManager.getSelf().getAreaCode();
        
        if (!TextUtils.isEmpty(phoneNumber)) {
            int startIndex = !TextUtils.isEmpty(phoneAreaCode) && phoneNumber.startsWith(phoneAreaCode) 
                ? phoneAreaCode.length() 
                : 0;
            phoneNumberEdit.setText(phoneNumber.substring(startIndex));
        }
        
        // Disabling the field means the user cannot edit the number that handleClick later reads.
        phoneNumberEdit.setEnabled(false);
        if (!TextUtils.isEmpty(phoneAreaCode)) {
            // parseInt throws NumberFormatException if the stored area code is not numeric; an
            // empty code keeps the default.
            areaCode = Integer.parseInt(phoneAreaCode);
        }
        prefixText.setText("+" + areaCode);
    }

    /**
     * Nothing to load here; all setup happens in initView.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_old_phone;
    }

    /**
     * Builds the static join-point description of onClick that onClick passes to Factory.makeJP on
     * each click.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("VerifyOldPhoneActivity.java", VerifyOldPhoneActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", 
            factory.makeMethodSig("1", "onClick", 
                "org.lornelia.MIAN.ui.VerifyOldPhoneActivity", "android.view.View", "v", "", "void"), 103);
    }

    /**
     * Does the real click work once the aspect proceeds. It is static and takes the activity
     * explicitly because onClick reaches it through a closure rather than as an instance call.
     */
    static final void handleClick(VerifyOldPhoneActivity instance, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.send_again_btn:
                // Hides the keyboard first; an empty phone field stops here with a toast and no
                // request.
                KeyboardUtils.hideSoftInput(view);
                String phoneNumber = instance.phoneNumberEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(instance.context, instance.getString(R.string.tip_phone_number_verification_code_empty));
                    return;
                }
                instance.sendVerificationCode(phoneNumber, "123456789");
                break;
            case R.id.tv_next_step:
                KeyboardUtils.hideSoftInput(view);
                // Only a valid form triggers the verify request; otherwise validateInput has
                // already shown the toast.
                if (instance.validateInput()) {
                    instance.verifyOldPhone(instance.phoneNumberEdit.getText().toString().trim(), 
                                            instance.authCodeEdit.getText().toString().trim());
                }
                break;
        }
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    // The click aspect's around advice decides whether handleClick runs
    @Override
    public void onClick(View view) {
        // A new JoinPoint is made for each click, with this activity as both this and target and
        // the View as the argument. The closure carries the same three values to handleClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        aspect.aroundOnClick(
                new VerifyOldPhoneClickClosure(new Object[]{this, view, joinPoint})
                .linkClosureAndJoinPoint(69648));
    }
}
