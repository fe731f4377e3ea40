/*
 * Anonymous report form with five reason options and an optional remark. The submit click reaches
 * checkAndSubmit through ReportClickHandler, which requires a chosen reason before submitReport
 * sends the request. The target user and object ids come from the launching intent. A success code
 * closes the form; any other outcome leaves it open for another try.
 */
package org.lornelia.MIAN.ui;

import org.lornelia.MIAN.AppConfig;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;

public class ReportRadioActivity extends BaseTitleActivity {
    private RadioButton option1, option2, option3, option4, option5;
    private EditText remarkEdit;
    /**
     * Taken from the "radio_id" extra and sent as "objectId".
     */
    private String objectId;
    private String toUserId;

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.report_anonymously));
        rightText.setText(R.string.submit);
        rightText.setOnClickListener(new ReportClickHandler(this));
        option1 = findViewById(R.id.rb_01);
        option2 = findViewById(R.id.rb_02);
        option3 = findViewById(R.id.rb_03);
        option4 = findViewById(R.id.rb_04);
        option5 = findViewById(R.id.rb_05);
        remarkEdit = findViewById(R.id.edt_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_radio;
    }

    @Override
    protected void loadData() {
        // If the extras are absent, getStringExtra returns null and both ids stay null.
        if (getIntent() != null) {
            toUserId = getIntent().getStringExtra("toUserId");
            objectId = getIntent().getStringExtra("radio_id");
        }
    }

    void checkAndSubmit() {
        // With no option checked, the user gets a toast and no request is made.
        if (!option1.isChecked() && !option2.isChecked() && !option3.isChecked() &&
                !option4.isChecked() && !option5.isChecked()) {
            ToastUtil.showToast(this, R.string.select_reason_for_the_complaint);
            return;
        }
        submitReport();
    }

    private void submitReport() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);
        params.put("toUserId", toUserId);
        // The report type is fixed at "2" for every report from this screen.
        params.put("type", "2");
        params.put("objectId", objectId);
        // The remark is sent only when the field is non-empty, so blank input omits the key.
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
            params.put("remarks", remarkEdit.getText().toString());
        }
        // Reason codes of the five options
        params.put("reason", String.valueOf(option1.isChecked() ? 10 : option2.isChecked() ? 12 :
                option3.isChecked() ? 13 : option4.isChecked() ? 11 : 15));
        // The reason put above tests options in order 1 to 5, and the first checked one wins.
        // Option 4 maps to 11, and option 5 gets 15 only by falling through. checkAndSubmit
        // ensures some option is checked before this runs.
        HttpUtils
                .get()
                .url(AppConfig.getConfig().reportUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // Only result code 1 closes the form. Any other code shows the server's message.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(ReportRadioActivity.this, R.string.submit_succ);
                    finish();
                } else {
                    ToastUtil.showToast(ReportRadioActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                // Network failures show a generic network error instead of the exception text.
                ToastUtil.showNetError(ReportRadioActivity.this);
            }
        });
    }
}
