/*
 * Third registration screen: collects a nickname and an optional birthday, then sends them to the
 * register URL with the phone number and password hash carried in the intent extras. A good answer
 * is saved as the login and the task restarts on ChooseSexActivity; anything else shows a toast.
 * The birthday row and the back arrow use their own listener classes, while the next button uses
 * this activity's onClick, so all three clicks pass through ClickFilterAspect.
 */
package com.sk.weichat.ui.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.ChooseSexActivity;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 注册第三步: 昵称和生日, 提交后注册账号并登录, 再去选择性别.
 */
public class RegisterUserBasicInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameEdit;
    private TextView birthdayText;
    /** Seconds since 1970; 0 while none is picked. */
    long birthday;

    public RegisterUserBasicInfoActivity() {
        noLoginRequired();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user_basic_info);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.basic_info);
        nickNameEdit = findViewById(R.id.edt_nick_name);
        birthdayText = findViewById(R.id.tv_birthday);
        birthdayText.setOnClickListener(new RegisterUserBasicInfoBirthdayClickListener(this));
        findViewById(R.id.iv_title_left).setOnClickListener(new RegisterUserBasicInfoBackClickListener(this));
        // The activity itself is the next button's listener; its join point comes from the static
        // field at the bottom, which class loading fills before any click.
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's day and month, twenty years back.
        calendar.add(Calendar.YEAR, -20);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // clear() drops the current time of day, so the stored value is local midnight of
                // the picked day; without it the seconds would depend on when the dialog was used.
                picked.clear();
                picked.set(year, month, day);
                // Milliseconds are divided down to seconds. DatePicker months count from 0, so the
                // third month arrives as 2 and is shown as 3; neither month nor day is
                // zero-padded.
                birthday = picked.getTimeInMillis() / 1000;
                birthdayText.setText(year + "-" + (month + 1) + "-" + day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        // register is reached through handleClick rather than directly, so the click aspect sits
        // in front of it.
        ClickFilterAspect.getAspect().aroundOnClick(new RegisterUserBasicInfoClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RegisterUserBasicInfoActivity _this, View v, JoinPoint jp) {
        _this.register();
    }

    private void register() {
        final String nickName = nickNameEdit.getText().toString().trim();
        // An empty or all-space nickname stops here, before any request or progress dialog.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast(this, R.string.please_input_nick_name);
            return;
        }
        final String phone = getIntent().getStringExtra("phone_number");
        // The password extra is the hash RegisterPasswordActivity put on the intent, not plain
        // text.
        final String password = getIntent().getStringExtra("password");
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("areaCode", getIntent().getStringExtra("auth_code"));
        params.put("password", password);
        params.put("nickname", nickName);
        // The birthday is sent only once one was picked; otherwise the key is left out rather than
        // sent as 0.
        if (birthday != 0) {
            params.put("birthday", String.valueOf(birthday));
        }
        params.put("xmppVersion", "1");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getSerial());
        // The progress dialog shown here is dismissed on both the response and the error path, so
        // any new path must dismiss it too.
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().registerUrl).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                ProgressDialogUtil.dismiss();
                // Success needs result code 1 and a true return from LoginHelper.saveLoginResult;
                // && skips the save when the code isn't 1, and the same phone and hashed password
                // are passed along for storing the login.
                if (result.getResultCode() == 1 && LoginHelper.saveLoginResult(RegisterUserBasicInfoActivity.this, coreManager, phone, password, result)) {
                    Intent intent = new Intent(RegisterUserBasicInfoActivity.this, ChooseSexActivity.class);
                    // All registration extras travel on to ChooseSexActivity.
                    intent.putExtras(getIntent());
                    // NEW_TASK with CLEAR_TASK discards every screen in the current task, so back
                    // from ChooseSexActivity cannot return to the registration steps.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // A server message wins; a null or empty one falls back to
                    // failed_save_user_data, which also covers a code of 1 whose login could not
                    // be saved.
                    ToastUtil.showToast(RegisterUserBasicInfoActivity.this, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.failed_save_user_data) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                // A failed call shows the generic network error; the fields keep their input, so
                // tapping next again resends.
                ToastUtil.showNetError(RegisterUserBasicInfoActivity.this);
            }
        });
    }

    /**
     * Filled by the static block below at class load; its place after the methods doesn't change
     * that.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("RegisterUserBasicInfoActivity.java", RegisterUserBasicInfoActivity.class);
        // The strings name this class and onClick by hand and must follow any rename.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.RegisterUserBasicInfoActivity", "android.view.View", "v", "", "void"), 1);
    }
}
