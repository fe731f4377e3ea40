/*
 * Lets the user set or change the pay password. initView decides from the skip extra and the
 * stored per-user flag whether the current password is asked for. submit checks the fields locally
 * and sends the new password, passed through SignUtil.hash, to updatePayPasswordUrl, adding the
 * old one when it was asked for. On result code 1 it stores the flag and closes; any other code
 * shows the server's message and keeps the screen open.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.BaseTitleActivity;
import org.lornelia.MIAN.ui.ForgetPayPasswordActivity;

/**
 * 设置或修改支付密码: the six-digit pay password the pay flows ask for. The current one is asked
 * only when one is set here and the SMS check (is_skip_check_old_pwd) did not skip it; on success
 * the per-user flag "isPayPasswordSet" + userId that the pay flows read is set.
 */
public class ChangePayPasswordActivity extends BaseTitleActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    /**
     * True only when the old-password field is shown; submit reads it to decide whether the old
     * password is validated and sent.
     */
    private boolean checkOldPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pay_password;
    }

    @Override
    protected void initView() {
        boolean skip = getIntent().getBooleanExtra("is_skip_check_old_pwd", false);
        // Example: skip false with the flag stored true gives true, so the title reads
        // change_pay_password; skip true gives false whatever the flag says.
        checkOldPassword = !skip && PreferenceUtil.getBoolean(this, payPasswordSetKey(), false);
        titleText.setText(checkOldPassword ? R.string.change_pay_password : R.string.set_pay_password);
        oldPasswordEdit = findViewById(R.id.et_old_pay_password);
        oldPasswordEdit.setVisibility(checkOldPassword ? View.VISIBLE : View.GONE);
        newPasswordEdit = findViewById(R.id.et_new_pay_password);
        confirmPasswordEdit = findViewById(R.id.et_confirm_pay_password);
        View forget = findViewById(R.id.tv_forget_pay_password);
        // Depends on skip alone, so the forgot link also shows when no password has been set yet.
        forget.setVisibility(skip ? View.GONE : View.VISIBLE);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePayPasswordActivity.this, ForgetPayPasswordActivity.class));
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /**
     * Example: a user id of 10001 gives the key isPayPasswordSet10001, so each account on the
     * device keeps its own flag; getSelf must return a user.
     */
    private String payPasswordSetKey() {
        return "isPayPasswordSet" + coreManager.getSelf().getUserId();
    }

    private void submit() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String password = newPasswordEdit.getText().toString();
        // String.matches tests the whole text, so only exactly six digits pass: 123456 passes,
        // while 12345, 1234567 and an empty field fail.
        if (checkOldPassword && !oldPassword.matches("\\d{6}")) {
            ToastUtil.showToast(this, R.string.pay_password_old_empty);
            return;
        }
        if (!password.matches("\\d{6}")) {
            ToastUtil.showToast(this, R.string.pay_password_six_digits);
            return;
        }
        // Compared only after the format check, so the mismatch toast appears only for a valid
        // six-digit entry.
        if (!password.equals(confirmPasswordEdit.getText().toString())) {
            ToastUtil.showToast(this, R.string.pay_password_differ);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("payPassword", SignUtil.hash(password));
        // Sent only when the old field was shown; otherwise the request carries just the token and
        // the new password.
        if (checkOldPassword) {
            params.put("oldPayPassword", SignUtil.hash(oldPassword));
        }
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().updatePayPasswordUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    // The flag is written only after the server accepts, so a failed request
                    // leaves the stored flag as it was.
                    PreferenceUtil.putBoolean(ChangePayPasswordActivity.this, payPasswordSetKey(), true);
                    ToastUtil.showToast(ChangePayPasswordActivity.this, R.string.pay_password_saved);
                    finish();
                } else {
                    ToastUtil.showToast(ChangePayPasswordActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Dismissed on both paths, so the progress dialog does not stay after the request
                // ends.
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(ChangePayPasswordActivity.this);
            }
        });
    }
}
