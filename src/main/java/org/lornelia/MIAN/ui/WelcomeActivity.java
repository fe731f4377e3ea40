/*
 * Takes an invite code during sign-up and checks it with the server. When the code passes, it
 * forwards the sign-up data from the launching intent, together with the code, to
 * ImproveDataActivity. loadData copies those extras into fields. handleClick, reached from onClick
 * through ClickFilterAspect, either checks the code or opens ApplyInviteCodeActivity, and
 * onActivityResult writes the returned code into the input field.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import com.noober.background.view.BLTextView;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class WelcomeActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Ties the result from ApplyInviteCodeActivity back to this screen.
     */
    private static final int REQUEST_INVITE_CODE = 1001;
    /**
     * Sign-up values copied from the launching intent in loadData and passed on unchanged to
     * ImproveDataActivity.
     */
    private String authCode;
    private String phoneNumber;
    private String password;
    private int sex;
    private EditText inviteCodeEdit;
    private BLTextView confirmButton;
    private BLTextView freeApplyButton;
    private TextView lookInviteCodeText;

    /**
     * Third-party login values that are only relayed to the next screen; sdkType is 0 when the
     * extra is absent.
     */
    private String openId;
    private int sdkType;

    // Also reached before an account exists (a third-party login on its way to binding a phone).
    public WelcomeActivity() {
        noLoginRequired();
    }

    private void confirmInviteCode() {

        // Only a truly empty field is rejected here. A field of spaces passes and reaches the
        // server as an empty code once submitInviteCode strips the spaces.
        if (TextUtils.isEmpty(inviteCodeEdit.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_enter_invitation_code));
            return;
        }
        submitInviteCode(inviteCodeEdit.getText().toString());
    }

    /**
     * Shows the progress dialog before sending; both callbacks dismiss it.
     */
    private void submitInviteCode(String code) {
        ProgressDialogUtil.show(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token",coreManager.getSelfStatus().accessToken);
        // Spaces are removed only from the value sent to the server, and the extra passed on later
        // keeps the text as entered: AB 12 is checked as AB12 but forwarded as AB 12.
        params.put("inviteCode", code.replaceAll(" ",""));

        String url = coreManager.getConfig().checkInviteCodeUrl;

        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // Result code 1 means the code passed; any other code shows the server's message
                // and stays on this screen.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(WelcomeActivity.this, R.string.passed);

                    // 1、跳转到完善个人资料
                    Intent intent = new Intent(WelcomeActivity.this, ImproveDataActivity.class);
                    intent.putExtra("invite_code", code);
                    intent.putExtra("auth_code", authCode);
                    intent.putExtra("phone_number", phoneNumber);
                    intent.putExtra("password", password);
                    intent.putExtra("sex",sex);
                    intent.putExtra("openId",openId);
                    intent.putExtra("sdk_type",sdkType);
                    // This screen is not finished, so going back from ImproveDataActivity returns
                    // here.
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(WelcomeActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                // A network failure shows the exception's own message rather than a generic error
                // text.
                ToastUtil.showToast(WelcomeActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void loadData() {
        // When the intent lacks these extras, sex and sdkType fall back to 0 and the string fields
        // to null.
        if (getIntent() != null){
            authCode = getIntent().getStringExtra("auth_code");
            phoneNumber = getIntent().getStringExtra("phone_number");
            password = getIntent().getStringExtra("password");
            sex = getIntent().getIntExtra("sex",0);
            openId = getIntent().getStringExtra("openId");
            sdkType = getIntent().getIntExtra("sdk_type",0);
        }
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.welcome);

        inviteCodeEdit = findViewById(R.id.edt_invite_code);
        confirmButton = findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        freeApplyButton = findViewById(R.id.tv_free_apply);
        freeApplyButton.setOnClickListener(this);
        lookInviteCodeText = findViewById(R.id.tv_look_invite_code);
        lookInviteCodeText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Fills the field with the returned code only on RESULT_OK; a cancelled
        // ApplyInviteCodeActivity leaves the field as it was.
        if (requestCode == REQUEST_INVITE_CODE && resultCode == RESULT_OK) {
            String code = intent.getStringExtra("invite_code");
            inviteCodeEdit.setText(code);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join-point description of onClick that each click's Factory.makeJP call
     * uses.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("WelcomeActivity.java", WelcomeActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1","onClick","org.lornelia.MIAN.ui.WelcomeActivity","android.view.View","view","","void"),86);
    }

    // The click aspect's around advice decides whether handleClick runs
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint,this,this,view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        aspect.aroundOnClick(
                new WelcomeClickClosure(new Object[]{this,view,joinPoint}).linkClosureAndJoinPoint(69648)
        );
    }

    /**
     * Called once the aspect proceeds. Each case returns at once, and any other view id does
     * nothing.
     */
    static final void handleClick(WelcomeActivity welcomeActivity, View view, JoinPoint joinPoint) {

        switch (view.getId()) {
            case R.id.tv_confirm:
                welcomeActivity.confirmInviteCode();
                return;
            case R.id.tv_free_apply:
                Intent intent = new Intent(welcomeActivity, ApplyInviteCodeActivity.class);
                // ApplyInviteCodeActivity receives the phone number, and its result comes back
                // through onActivityResult under REQUEST_INVITE_CODE.
                intent.putExtra("phone_number", welcomeActivity.phoneNumber);
                welcomeActivity.startActivityForResult(intent, REQUEST_INVITE_CODE);
                return;
            case R.id.tv_look_invite_code:
                // Submits the field text directly, without confirmInviteCode's empty check.
                welcomeActivity.submitInviteCode(welcomeActivity.inviteCodeEdit.getText().toString());
                return;
        }
    }
}
