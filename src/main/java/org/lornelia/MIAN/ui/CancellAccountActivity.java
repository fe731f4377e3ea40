/*
 * Collects reasons and an optional suggestion for closing the account, then sends the request. The
 * title bar's right text sends clicks through SubmitClickListener to confirmCancellation. That
 * method requires at least one of seven reason boxes to be checked and then asks for confirmation
 * in a popup. Only a confirm reaches submitCancellation, which builds the parameters from the
 * boxes and text. On a success code it logs out and opens the login screen.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ObjectCallback;
import net.http.okhttp.client.result.ObjectResult;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;

public class CancellAccountActivity extends BaseTitleActivity {
    private CheckBox reasonBox1;
    private CheckBox reasonBox2;
    private CheckBox reasonBox3;
    private CheckBox reasonBox4;
    private CheckBox reasonBox5;
    private CheckBox reasonBox6;
    private CheckBox reasonBox7;
    /**
     * Free-text suggestion; it is sent only when not empty.
     */
    private EditText suggestionInput;

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.cancell_account));

        rightText.setText(getString(R.string.submit));
        rightText.setOnClickListener(new SubmitClickListener(this));

        reasonBox1 = findViewById(R.id.cb_01);
        reasonBox2 = findViewById(R.id.cb_02);
        reasonBox3 = findViewById(R.id.cb_03);
        reasonBox4 = findViewById(R.id.cb_04);
        reasonBox5 = findViewById(R.id.cb_05);
        reasonBox6 = findViewById(R.id.cb_06);
        reasonBox7 = findViewById(R.id.cb_07);
        suggestionInput = findViewById(R.id.edt_suggest);
    }

    /**
     * Package-private so SubmitClickListener can call it. With no box checked it shows a toast and
     * returns before any popup.
     */
    final void confirmCancellation() {
        if (!reasonBox1.isChecked() && !reasonBox2.isChecked() && !reasonBox3.isChecked()
                && !reasonBox4.isChecked() && !reasonBox5.isChecked() && !reasonBox6.isChecked() && !reasonBox7.isChecked()) {
            ToastUtils.showShort(getString(R.string.select_reason_logout));
            return;
        }

        // No cancel action is passed, so only the confirm button leads to submitCancellation.
        new com.lxj.xpopup.XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt),
                getString(R.string.cancellation_account_tip_2), getString(R.string.hold_on),
                getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitCancellation();
                    }
                }, null, false)
                .show();
    }

    private void submitCancellation() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        String suggestion = suggestionInput.getText().toString();
        if (!TextUtils.isEmpty(suggestion)) {
            params.put("suggestion", suggestion);
        }
        // Each checked box adds a comma and its number, in box order.
        StringBuffer sb = new StringBuffer();
        if (reasonBox1.isChecked()) {
            sb.append(",");
            sb.append("1");
        }
        if (reasonBox2.isChecked()) {
            sb.append(",");
            sb.append("2");
        }
        if (reasonBox3.isChecked()) {
            sb.append(",");
            sb.append("3");
        }
        if (reasonBox4.isChecked()) {
            sb.append(",");
            sb.append("4");
        }
        if (reasonBox5.isChecked()) {
            sb.append(",");
            sb.append("5");
        }
        if (reasonBox6.isChecked()) {
            sb.append(",");
            sb.append("6");
        }
        if (reasonBox7.isChecked()) {
            sb.append(",");
            sb.append("7");
        }
        // replaceFirst removes only the leading comma: boxes 2 and 5 build ",2,5", which becomes
        // "2,5".
        params.put("reason", sb.toString().replaceFirst(",", ""));

        HttpUtils.get().url(coreManager.getConfig().cancelAccountUrl).params(params).build().execute(new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(CancellAccountActivity.this, getString(R.string.submit_succ));
                    // The account is gone: the session is cleared and the login screen replaces every screen.
                    coreManager.logout();
                    startActivity(new Intent(CancellAccountActivity.this, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    ToastUtil.showToast(CancellAccountActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(CancellAccountActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancell_account;
    }

    @Override
    protected void loadData() {

    }
}
