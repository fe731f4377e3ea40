/*
 * Hub of the settings rows: each id in ROWS opens its own screen, while back and logout have
 * listeners of their own. The activity itself is the click listener for every row. onClick wraps
 * each tap with its view in a closure for ClickFilterAspect, and onClickAroundBody picks the
 * target screen by view id. Blacklist and likes share one screen and are told apart by an extra.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.BindLoginPlatformActivity;
import org.lornelia.MIAN.ui.CancellAccountActivity;
import org.lornelia.MIAN.ui.ForgetPayPasswordActivity;
import org.lornelia.MIAN.ui.VerifyOldPhoneActivity;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 设置: the rows to the settings screens, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every id here gets this activity as its click listener. A new row needs its id here and a
     * branch in onClickAroundBody; without the branch it falls through to the about screen.
     */
    private static final int[] ROWS = {R.id.tv_set_config, R.id.tv_font_size, R.id.tv_switch_language, R.id.tv_skin,
            R.id.tv_blacklist, R.id.tv_likes, R.id.tv_local_video, R.id.tv_about, R.id.tv_bind_login_platform,
            R.id.tv_update_phone, R.id.tv_pay_password, R.id.tv_forget_pay_password, R.id.tv_cancel_account};
    /**
     * Built once in the static block and reused for every row's click.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("SettingActivity.java", SettingActivity.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SettingActivity", "android.view.View", "v", "", "void"), 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.settings);
        findViewById(R.id.iv_title_left).setOnClickListener(new SettingBackClickListener(this));
        findViewById(R.id.btn_logout).setOnClickListener(new SettingLogoutClickListener(this));
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View v) {
        // The tapped view becomes the join point's argument and the closure's second state slot,
        // and onClickAroundBody reads its id from it.
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new SettingMainClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Opens the screen of the tapped row.
     */
    static final void onClickAroundBody(SettingActivity activity, View v, JoinPoint joinPoint) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.tv_set_config) {
            intent = new Intent(activity, SetConfigActivity.class);
        } else if (id == R.id.tv_font_size) {
            intent = new Intent(activity, FontSizeActivity.class);
        } else if (id == R.id.tv_switch_language) {
            intent = new Intent(activity, SwitchLanguageActivity.class);
        } else if (id == R.id.tv_skin) {
            intent = new Intent(activity, SkinStore.class);
        } else if (id == R.id.tv_blacklist || id == R.id.tv_likes) {
            intent = new Intent(activity, BlackOrLikeListActivity.class);
            intent.putExtra(BlackOrLikeListActivity.EXTRA_TYPE,
                    id == R.id.tv_blacklist ? BlackOrLikeListActivity.TYPE_BLACK : BlackOrLikeListActivity.TYPE_LIKE);
        } else if (id == R.id.tv_local_video) {
            intent = new Intent(activity, LocalVideoActivity.class);
        } else if (id == R.id.tv_bind_login_platform) {
            intent = new Intent(activity, BindLoginPlatformActivity.class);
        } else if (id == R.id.tv_update_phone) {
            intent = new Intent(activity, VerifyOldPhoneActivity.class);
        } else if (id == R.id.tv_pay_password) {
            intent = new Intent(activity, ChangePayPasswordActivity.class);
        } else if (id == R.id.tv_forget_pay_password) {
            intent = new Intent(activity, ForgetPayPasswordActivity.class);
        } else if (id == R.id.tv_cancel_account) {
            intent = new Intent(activity, CancellAccountActivity.class);
        } else {
            // The fallback catches tv_about and any id not matched above, so every tap starts some
            // screen.
            intent = new Intent(activity, AboutActivity.class);
        }
        // Started through the passed activity, because the body is static and has no instance of
        // its own.
        activity.startActivity(intent);
    }
}
