/*
 * Second registration screen: takes a password twice, checks it, and passes its hash on to
 * RegisterUserBasicInfoActivity together with every extra this screen was started with. Its three
 * clickable views get listener classes that call back into togglePasswordShown and next through
 * the click aspect.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;

import org.lornelia.MIAN.R;

/**
 * 注册第二步: 密码输入两次, 然后填写基本资料.
 */
public class RegisterPasswordActivity extends BaseActivity {
    EditText passwordEdit;
    EditText confirmEdit;
    CheckBox showPassword;

    public RegisterPasswordActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_password);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.set_password);
        passwordEdit = findViewById(R.id.password_edit);
        confirmEdit = findViewById(R.id.confirm_password_edit);
        showPassword = findViewById(R.id.cb_show_password);
        findViewById(R.id.iv_title_left).setOnClickListener(new RegisterPasswordBackClickListener(this));
        showPassword.setOnClickListener(new RegisterPasswordShowClickListener(this));
        findViewById(R.id.next_btn).setOnClickListener(new RegisterPasswordNextClickListener(this));
    }

    void togglePasswordShown() {
        // Both fields always get the same type so they stay in step; a checkbox flips its checked
        // state before its click listener runs, so the new state is what is read here.
        int type = InputType.TYPE_CLASS_TEXT | (showPassword.isChecked()
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setInputType(type);
        confirmEdit.setInputType(type);
    }

    void next() {
        // Both entries are trimmed first, so spaces alone count as empty and length counts only
        // the inner text: "abc12" (5) is rejected, "abc123" passes.
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.tip_password_empty);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(this, R.string.tip_password_too_short);
            return;
        }
        if (!password.equals(confirmEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.tip_password_not_same);
            return;
        }
        Intent intent = new Intent(this, RegisterUserBasicInfoActivity.class);
        // Copies every extra from the intent that opened this screen, including phone_number which
        // the next screen reads; the password extra is set afterwards, so it replaces any earlier
        // one of that name.
        intent.putExtras(getIntent());
        // Only the SignUtil.hash value leaves this screen; the plain text never goes into the
        // intent.
        intent.putExtra("password", SignUtil.hash(password));
        startActivity(intent);
    }
}
