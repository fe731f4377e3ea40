/*
 * Validates the nickname on click, then builds one request whose target depends on whether a login
 * exists: saveInfoUrl with the access token for a logged-in user, or registerUrl with the intent's
 * phone, password, openId, sdk type and device details otherwise. Clicks pass through
 * ClickFilterAspect and submit through an AspectJ closure before reaching the static bodies. On
 * success the app restarts at DataDownloadActivity; failures show a toast.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.account.DataDownloadActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * The profile form that completes a registration. A user registered by phone saves it with the
 * sex and invite code (saveInfoUrl); a third-party account that came through BindPhoneActivity is
 * registered and bound here with the phone and password it carries (registerUrl).
 */
public class ImproveDataActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Both are bound in initView; the nickname is required before submit, while the introduction
     * may be empty.
     */
    private EditText nickNameEdit;
    private EditText introduceEdit;

    /**
     * Called from the constructor so the setting is in place before any lifecycle method runs; the
     * screen also serves accounts that are not logged in yet, on the registerUrl path.
     */
    public ImproveDataActivity() {
        noLoginRequired();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_improve_data;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.improve_data);
        nickNameEdit = findViewById(R.id.edt_nick_name);
        introduceEdit = findViewById(R.id.edt_introduce);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The nickname is prefilled only when a saved user exists; otherwise the field starts
        // empty.
        if (coreManager.getSelf() != null) {
            nickNameEdit.setText(coreManager.getSelf().getNickName());
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        // The click body runs only through ClickFilterAspect's around advice, which receives the
        // activity, view and join point in the closure.
        ClickFilterAspect.getAspect().aroundOnClick(new ImproveDataClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(ImproveDataActivity activity, View view, JoinPoint joinPoint) {
        // A nickname of only spaces counts as empty because of trim; the same trimmed text is what
        // gets sent.
        if (TextUtils.isEmpty(activity.nickNameEdit.getText().toString().trim())) {
            ToastUtil.showToast(activity, R.string.please_input_nick_name);
            return;
        }
        activity.submit();
    }

    /**
     * Woven like the other screens' guarded actions; no advice stands around it in this build, so
     * its join point proceeds at once into submitProfile.
     */
    private void submit() {
        JoinPoint joinPoint = Factory.makeJP(submitJoinPoint, this, this);
        try {
            new ImproveDataSubmitClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648).proceed();
        } catch (Throwable throwable) {
            // proceed declares Throwable, so any failure is rethrown wrapped in a
            // RuntimeException.
            throw new RuntimeException(throwable);
        }
    }

    static final void submitProfile(final ImproveDataActivity activity, JoinPoint joinPoint) {
        Intent in = activity.getIntent();
        // isLoggedIn picks the path: true saves the profile of the current account, false
        // registers a new one with the phone and password from the intent.
        final boolean registered = activity.coreManager.isLoggedIn();
        final String phone = in.getStringExtra("phone_number");
        final String password = in.getStringExtra("password");
        Map<String, String> params = new HashMap<>();
        params.put("nickname", activity.nickNameEdit.getText().toString().trim());
        params.put("description", activity.introduceEdit.getText().toString().trim());
        // A missing sex extra is sent as 0; a missing invite_code puts null into the map.
        params.put("sex", String.valueOf(in.getIntExtra("sex", 0)));
        params.put("inviteCode", in.getStringExtra("invite_code"));
        String url;
        if (registered) {
            params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
            url = activity.coreManager.getConfig().saveInfoUrl;
        } else {
            params.put("telephone", phone);
            params.put("password", password);
            // BindPhoneActivity puts the area code under auth_code.
            params.put("areaCode", in.getStringExtra("auth_code"));
            params.put("loginInfo", in.getStringExtra("openId"));
            params.put("type", String.valueOf(in.getIntExtra("sdk_type", 0)));
            params.put("xmppVersion", "1");
            params.put("model", DeviceInfoUtil.getModel());
            params.put("osVersion", DeviceInfoUtil.getOsVersion());
            params.put("serial", DeviceInfoUtil.getSerial());
            url = activity.coreManager.getConfig().registerUrl;
        }
        // The dialog is dismissed in both callbacks, so every request outcome closes it.
        ProgressDialogUtil.show(activity);
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                ProgressDialogUtil.dismiss();
                // On the register path success also needs saveLoginResult to store the new login;
                // on the save path the result code alone decides. The short-circuit order means
                // saveLoginResult runs only when the code is 1.
                if (result.getResultCode() == 1
                        && (registered || LoginHelper.saveLoginResult(activity, activity.coreManager, phone, password, result))) {
                    // DataDownloadActivity loads the saved user and opens MainActivity.
                    Intent intent = new Intent(activity, DataDownloadActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and everything below it from
                    // the back stack, so Back cannot return to registration.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // The server's message is shown when present; an empty one falls back to
                    // failed_save_user_data.
                    ToastUtil.showToast(activity, TextUtils.isEmpty(result.getResultMsg()) ? activity.getString(R.string.failed_save_user_data) : result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(activity);
            }
        });
    }

    /**
     * Built once in the static block below; each call adds this instance and its arguments to form
     * the join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private static JoinPoint.StaticPart submitJoinPoint;

    static {
        Factory factory = new Factory("ImproveDataActivity.java", ImproveDataActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ImproveDataActivity", "android.view.View", "view", "", "void"), 1);
        submitJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "submit", "org.lornelia.MIAN.ui.ImproveDataActivity", "", "", "", "void"), 1);
    }
}
