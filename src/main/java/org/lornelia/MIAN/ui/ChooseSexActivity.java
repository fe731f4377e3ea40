/*
 * A registration step that picks the user's sex and forwards the sign-up data it was launched
 * with. loadData copies the auth code, phone number, password, openId and sdk type out of the
 * intent. next() checks that one button is selected and passes the same values on: to
 * WelcomeActivity with sex 1 for male, or to ImproveDataActivity for female. Every change of the
 * radio selection shows a CannotChangeSexPop, and back press asks for confirmation before
 * finishing. Clicks on views using this activity as listener go to ClickFilterAspect before
 * handleClick.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sk.weichat.util.ToastUtil;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.CannotChangeSexPop;

/**
 * 注册流程, 选择性别
 **/
public class ChooseSexActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String SEX_KEY = "sex";

    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RadioGroup sexGroup;

    // Also reached before an account exists (a third-party login on its way to binding a phone).
    public ChooseSexActivity() {
        noLoginRequired();
    }

    private String authCode;
    private String phoneNumber;
    private String password;
    private String openId;
    /**
     * Stays 0 when the intent has no sdk_type extra or there is no intent.
     */
    private int sdkType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_sex;
    }

    @Override
    protected void loadData() {
        if (getIntent() != null) {
            authCode = getIntent().getStringExtra("auth_code");
            phoneNumber = getIntent().getStringExtra("phone_number");
            password = getIntent().getStringExtra("password");
            openId = getIntent().getStringExtra("openId");
            sdkType = getIntent().getIntExtra("sdk_type", 0);
        }
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.select_sex));
        maleButton = findViewById(R.id.rb_male);
        femaleButton = findViewById(R.id.rb_female);
        sexGroup = findViewById(R.id.rg_sex);
        // Fires on every change, including the very first selection, so the popup appears each
        // time the choice moves.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                new com.lxj.xpopup.XPopup.Builder(ChooseSexActivity.this)
                        .asCustom(new CannotChangeSexPop(ChooseSexActivity.this))
                        .show();
            }
        });
    }

    public void next(View view) {
        // With neither button checked, only a toast is shown and no screen is started.
        if (!maleButton.isChecked() && !femaleButton.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.select_sex));
            return;
        }

        Intent intent;
        // Male
        if (maleButton.isChecked()) {
            intent = new Intent(this, WelcomeActivity.class);
            // Concatenating with an empty string makes this extra a String in every case; a null
            // authCode arrives as the text "null".
            intent.putExtra("auth_code", "" + authCode);
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("password", password);
            intent.putExtra("sex", 1);
            intent.putExtra("openId", openId);
            intent.putExtra("sdk_type", sdkType);
            startActivity(intent);
        } else { // Female
            // Unlike the male branch, this intent carries no sex extra.
            intent = new Intent(this, ImproveDataActivity.class);
            intent.putExtra("auth_code", "" + authCode);
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("password", password);
            intent.putExtra("openId", openId);
            intent.putExtra("sdk_type", sdkType);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly: finish() runs only from the confirm button, and the
        // cancel button has no listener.
        new com.lxj.xpopup.XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt), getString(R.string.sure_to_exit),
                getString(R.string.cancel), getString(R.string.confirm),
                new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                }, null, false).show();
    }

    /**
     * A static description of onClick, built once in the static initializer. Every onClick call
     * uses it to make that click's JoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory linkFactory = new Factory("ChooseSexActivity.java", ChooseSexActivity.class);
        joinPoint = linkFactory.makeSJP("method-execution",
                linkFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ChooseSexActivity", "android.view.View", "view", "", "void"), 72);
    }

    static final void handleClick(ChooseSexActivity activity, View view, JoinPoint clickPoint) {
        view.getId();
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect before handleClick runs
        JoinPoint clickFact = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure bundles this activity, the clicked view and the join point, and is passed to
        // the aspect's aroundOnClick.
        ChooseSexClickClosure clickClosure = new ChooseSexClickClosure(new Object[]{this, view, clickFact});
        aspectOf.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }
}
