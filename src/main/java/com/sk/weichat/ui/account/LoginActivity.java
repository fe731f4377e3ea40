/*
 * Login screen with two pages: pageOne offers WeChat, QQ and Weibo sign-in through ShareSDK plus a
 * button that reveals pageTwo, the phone-and-password form. Every click enters onClick, which
 * routes it through ClickFilterAspect before handleClick dispatches by view id. Password login
 * hashes phone and password with SignUtil and sends them to loginUrl, while third-party login
 * waits for ShareSDK's onComplete and sends the platform user id to thirdLoginUrl. On success both
 * paths save through LoginHelper, store the pay password and settings, refresh avatars and call
 * clearLoginStack. A frozen account, signalled by server code 1040304 or by an AccountFreezeEvent
 * on EventBus, shows AccountFreezePop.
 */
package com.sk.weichat.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.event.AccountFreezeEvent;
import org.lornelia.MIAN.ui.BindPhoneActivity;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.AccountFreezePop;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private EditText phoneEdit;
    private EditText passwordEdit;
    /**
     * The two pages are switched only by visibility; whether pageTwo is visible decides what Back
     * does in onBackPressed.
     */
    private RelativeLayout pageOne;
    private LinearLayout pageTwo;
    private TextView agreementText, privacyText;//协议
    private TextView feedbackText;
    /**
     * Country calling code sent as areaCode; starts at 86 and changes only when
     * SelectPrefixActivity returns a new value.
     */
    private int mobilePrefix = 86;
    private TextView prefixText;

    /**
     * Calls BaseActivity's noLoginRequired in the constructor, before any lifecycle callback runs.
     */
    public LoginActivity() {
        noLoginRequired();
    }

    /**
     * Starts DataDownloadActivity, then finishes this screen and LoginHistoryActivity, so Back
     * after a successful login does not return to a login page.
     */
    private void clearLoginStack() {
        com.blankj.utilcode.util.ActivityUtils.startActivity(DataDownloadActivity.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginActivity.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginHistoryActivity.class);
    }

    /**
     * Shared by both login responses and onAccountFrozenEvent; a new popup is built on every call.
     */
    private void showAccountFreezePop() {
        new com.lxj.xpopup.XPopup.Builder(LoginActivity.this)
                .asCustom(new AccountFreezePop(LoginActivity.this))
                .show();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        pageOne = findViewById(R.id.rl_page1_login);
        pageTwo = findViewById(R.id.ll_page2_login);
        prefixText = findViewById(R.id.tv_prefix);//手机号前缀
        prefixText.setOnClickListener(this);
        ImageView back = findViewById(R.id.iv_back);
        Button loginByAccount = findViewById(R.id.btn_account_login);
        ImageView loginByWeChat = findViewById(R.id.iv_wechat_login);
        View loginByQQ = findViewById(R.id.iv_qq_login);
        loginByQQ.setOnClickListener(this);
        View loginByWeiBo = findViewById(R.id.iv_weibo_login);
        loginByWeiBo.setOnClickListener(this);
        agreementText = findViewById(R.id.text_yonghuxieyi);//点击用户协议
        privacyText = findViewById(R.id.text_yinsi);//点击隐私协议
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        back.setOnClickListener(this);
        loginByAccount.setOnClickListener(this);
        loginByWeChat.setOnClickListener(this);

        phoneEdit = findViewById(R.id.phone_numer_edit);// 电话号码
        passwordEdit = findViewById(R.id.password_edit);// 密码
        Button loginButton = findViewById(R.id.login_btn); // 登录
        loginButton.setOnClickListener(this);
        Button registerButton = findViewById(R.id.register_account_btn); // 注册
        registerButton.setOnClickListener(this);
        // The register button is shown only when the server config has registering enabled.
        if (coreManager.getConfig().registerEnabled) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
        }
        TextView tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(this);

        feedbackText = findViewById(R.id.tv_feedback);//反馈消息或提意见
        // The support address is appended after the feedback text as a click span whose listener
        // copies it; the same literal is in CopyKefuEmailListener, so the two must be changed
        // together.
        SpanUtils.with(feedbackText)
                .append((CharSequence) getString(R.string.feed_back_or_advise))
                .append((CharSequence) "service@support.example")
                .setClickSpan(getResources().getColor(R.color.gay_purple), false, new CopyKefuEmailListener(this))
                .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Switches on resultCode, not requestCode, so any child that returns RESULT_PREFIX updates
        // the prefix; other results are ignored.
        switch (resultCode) {
            case SelectPrefixActivity.RESULT_PREFIX:
                // Defaults to 86 when the extra is missing; picking 44, for example, shows "+44"
                // and the next login sends areaCode 44.
                mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 86);
                prefixText.setText("+" + mobilePrefix);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the form returns to pageOne and restores the transparent, light-icon status
        // bar set in initImmersionBar; only from pageOne does Back leave the activity.
        if (pageTwo.getVisibility() == View.VISIBLE) {
            pageOne.setVisibility(View.VISIBLE);
            pageTwo.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .transparentBar()
                    .fitsSystemWindows(false)
                    .init();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // ShareSDK reports a cancelled authorization here; only a toast is shown and no request is
        // sent.
        ToastUtils.showShort("授权登录取消");
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call from the static part made in the static block below,
        // then hands ClickFilterAspect.aroundOnClick a closure carrying this, the view and the
        // join point; the click handling itself lives in handleClick.
        JoinPoint jp = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new LoginClickClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that takes the activity explicitly and forwards to the instance handleClick.
     */
    static final void handleClick(LoginActivity _this, View v, JoinPoint jp) {
        _this.handleClick(v);
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account_login:
                // Showing the form switches the status bar to dark icons on white with
                // fitsSystemWindows, the reverse of the iv_back and onBackPressed branches.
                pageOne.setVisibility(View.GONE);
                pageTwo.setVisibility(View.VISIBLE);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .statusBarColor(R.color.white)
                        .fitsSystemWindows(true)
                        .init();
                break;
            // The third-party buttons only start authorization; the login request is sent later
            // from onComplete.
            case R.id.iv_wechat_login:
                startThirdPartyAuth(Wechat.NAME);
                break;
            case R.id.iv_qq_login:
                startThirdPartyAuth(QQ.NAME);
                break;
            case R.id.iv_weibo_login:
                startThirdPartyAuth(SinaWeibo.NAME);
                break;
            case R.id.iv_back:
                pageOne.setVisibility(View.VISIBLE);
                pageTwo.setVisibility(View.GONE);
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .transparentBar()
                        .fitsSystemWindows(false)
                        .init();
                break;
            case R.id.tv_prefix:
                // The chosen code comes back in onActivityResult, matched there by RESULT_PREFIX.
                Intent intent = new Intent(this, SelectPrefixActivity.class);
                startActivityForResult(intent, SelectPrefixActivity.REQUEST_PREFIX);
                break;
            case R.id.login_btn:// 登录
                login(v);
                break;
            case R.id.register_account_btn:// 注册
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.tv_forget_password:// 忘记密码
                startActivity(new Intent(context, FindPwdActivity.class));
                break;
            case R.id.text_yinsi:// 点击进入隐私协议
                // Both policy links open in WebViewActivity, with URLs taken from the server
                // config.
                openWebPage(coreManager.getConfig().getPrivacyUrl());
                break;
            case R.id.text_yonghuxieyi:// 点击进入用户协议
                openWebPage(coreManager.getConfig().getAgreementUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Reacts only to the user-info action requested by showUser(null) in startThirdPartyAuth;
        // each branch posts the request with runOnUiThread because loginThirdParty shows a
        // progress dialog.
        if (action == Platform.ACTION_USER_INFOR) {
            if (platform.getName().equals(QQ.NAME)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type codes sent to the server are QQ 1, WeChat 2 and Weibo 4; the same
                        // code later goes to BindPhoneActivity as sdk_type.
                        loginThirdParty(1, platform.getDb().getUserId());
                    }
                });
            } else if (platform.getName().equals(Wechat.NAME)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginThirdParty(2, platform.getDb().getUserId());
                    }
                });
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginThirdParty(4, platform.getDb().getUserId());
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        initView();
        // The guard prevents registering twice; onDestroy unregisters so events no longer reach a
        // destroyed activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Shows the ShareSDK failure message and does not retry.
        ToastUtils.showShort("授权登录失败,原因：" + throwable.getMessage());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 经纬度都没有时重新定位
        if (!(MyApplication.getInstance().getLocationService().getLatitude() > 0 || MyApplication.getInstance().getLocationService().getLongitude() > 0)) {
            MyApplication.getInstance().getLocationService().requestLocation();
        }
    }

    @Override
    protected void initImmersionBar() {
        // Status bar for pageOne: transparent with light icons and content drawn behind it;
        // handleClick and onBackPressed switch between this and the form style.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentBar()
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Sends the platform user id as loginInfo together with the type code; unlike login, no phone
     * number or password is sent.
     */
    private void loginThirdParty(final int mType, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(mType));
        params.put("grant_type", "client_credentials");
        params.put("loginInfo", openId);
        params.put("xmppVersion", "1");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("appId", getPackageName());
        params.put("serial", DeviceInfoUtil.getSerial());
        // In a cluster setup the saved cluster_area is sent as area; an empty value is left out.
        if (MyApplication.isCluster) {
            // 如果是集群环境添加area参数
            String currentArea = PreferenceUtil.getString(this, "cluster_area");
            if (!TextUtils.isEmpty(currentArea)) {
                params.put("area", currentArea);
            }
        }
        params.put("clientVersion", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        // The dialog is shown before the request, and every callback branch dismisses it first.
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().thirdLoginUrl).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                ProgressDialogUtil.dismiss();
                if (result == null) {
                    ToastUtil.showErrorData(LoginActivity.this.context);
                } else {
                    if (result.getResultCode() == 1) {
                        // Phone and password for saving come from the server response, since the
                        // user typed none on this path.
                        if (LoginHelper.saveLoginResult(LoginActivity.this.context, LoginActivity.this.coreManager, result.getData().getTelephone(), result.getData().getPassword(), result)) {
                            LoginRegisterResult.Settings settings = result.getData().getSettings();
                            MyApplication.getInstance().savePayPassword(result.getData().getUserId(), result.getData().getPayPassword());// 保存好支付密码
                            // Settings from the response are stored under the user id, alongside
                            // the pay password saved just above.
                            MyApplication.getInstance().saveSettings(result.getData().getUserId(), settings.getChatSyncTimeLen(), settings.getIsEncrypt(),
                                    settings.getIsVibration(), settings.getIsTyping(), settings.getIsUseGoogleMap(),
                                    settings.getMultipleDevices());
                            AvatarLoader.clear();
                            // The avatar cache is cleared before loading the new user's avatar, so
                            // an image from an earlier account is not reused.
                            AvatarLoader.update(result.getData().getUserId());

                            // The screen moves on only after the login result, pay password,
                            // settings and avatar have all been handled.
                            clearLoginStack();
                        } else//数据错误
                            ToastUtil.showToast(LoginActivity.this.context, "用户资料保存失败");
                    } else if (result.getResultCode() == 1040305) {
                        // Code 1040305 shows the server message, then opens BindPhoneActivity with
                        // the openId and the 1/2/4 type code and finishes this screen.
                        ToastUtil.showToast(LoginActivity.this.context, result.getResultMsg());
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("openId", openId);
                        intent.putExtra("sdk_type", mType);
                        LoginActivity.this.startActivity(intent);
                        LoginActivity.this.finish();
                    } else if (result.getResultCode() == 1040304) {
                        // Code 1040304 shows the frozen-account popup, as the password path does.
                        showAccountFreezePop();
                    } else {
                        // Any other code only shows the server's message.
                        ToastUtil.showToast(LoginActivity.this.context, result.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                // A failed request ends with the network-error toast and leaves the screen as it
                // was.
                ToastUtil.showNetError(LoginActivity.this.context);
            }
        });
    }

    private void startThirdPartyAuth(String code) {
        // Maps the platform to the app package it needs; Weibo gets none and skips the install
        // check below.
        String packageName = null;
        if (Wechat.NAME.equals(code)) {
            packageName = "com.tencent.mm";
        } else if (QQ.NAME.equals(code)) {
            packageName = "com.tencent.mobileqq";
        }
        // WeChat and QQ stop here with a toast when their app is not installed, so no ShareSDK
        // call is made.
        if (!SinaWeibo.NAME.equals(code) && !com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
            ToastUtil.showToast(context, "该应用未安装");
            return;
        }
        Platform platform = ShareSDK.getPlatform(code);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(this);
        // An existing valid authorization is removed first, so showUser goes through authorization
        // again.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }

        // Requests user info; the outcome arrives in onComplete, onError or onCancel.
        platform.showUser(null);
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void login(View v) {
        // Hides the keyboard before validation, so it is already down when a toast or the progress
        // dialog appears.
        hideShowKeyboard(v);
        final String phoneNumber = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // Both fields are trimmed, so input of only spaces counts as empty and stops with a toast
        // before any request.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(context, LocalizedStrings.getString("JX_InputPhone"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, LocalizedStrings.getString("JX_InputPassWord"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone and password are both hashed before sending; the raw phone stays in phoneNumber
        // and is what gets saved later.
        final String hashedPassword = SignUtil.hash(password);
        final String telephone = SignUtil.hash(phoneNumber);

        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        // Sends the prefix as its own field because the phone number is sent hashed.
        params.put("areaCode", String.valueOf(mobilePrefix));
        params.put("password", hashedPassword);
        params.put("xmppVersion", "1");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());

        params.put("serial", DeviceInfoUtil.getSerial());
        if (MyApplication.isCluster) {
            // 如果是集群环境添加area参数
            String currentArea = PreferenceUtil.getString(this, "cluster_area");
            if (!TextUtils.isEmpty(currentArea)) {
                params.put("area", currentArea);
            }
        }
        params.put("clientVersion", com.blankj.utilcode.util.AppUtils.getAppVersionName());
        HttpUtils.get().url(coreManager.getConfig().loginUrl).params(params).build().execute(new BaseCallback<LoginRegisterResult>(LoginRegisterResult.class) {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                ProgressDialogUtil.dismiss();
                if (result == null) {
                    ToastUtil.showErrorData(LoginActivity.this.context);
                } else {
                    // Checked before the success code, so a frozen account never reaches the
                    // saving step.
                    if (result.getResultCode() == 1040304) {
                        showAccountFreezePop();
                    } else {

                        // Any code other than 1 or 1040304 shows the server message, or
                        // failed_save_user_data when the message is empty; the same toast is used
                        // when saving fails.
                        if (result.getResultCode() == 1) {
                            // Saves the raw typed phone with the hashed password.
                            if (LoginHelper.saveLoginResult(LoginActivity.this.context, LoginActivity.this.coreManager, phoneNumber, hashedPassword, result)) {
                                // Remembers the chosen prefix under the key "areCode".
                                PreferenceUtil.putInt(LoginActivity.this, "areCode", mobilePrefix);

                                LoginRegisterResult.Settings settings = result.getData().getSettings();
                                MyApplication.getInstance().savePayPassword(result.getData().getUserId(), result.getData().getPayPassword());// 保存好支付密码
                                MyApplication.getInstance().saveSettings(result.getData().getUserId(), settings.getChatSyncTimeLen(), settings.getIsEncrypt(), settings.getIsVibration(), settings.getIsTyping(), settings.getIsUseGoogleMap(), settings.getMultipleDevices());
                                AvatarLoader.clear();
                                AvatarLoader.update(result.getData().getUserId());

                                // Leaves the login screens only after the result, pay password,
                                // settings and avatar are stored.
                                clearLoginStack();
                            } else//数据错误
                                ToastUtil.showToast(LoginActivity.this.context, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.failed_save_user_data) : result.getResultMsg());
                        } else//密码错误
                            ToastUtil.showToast(LoginActivity.this.context, TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.failed_save_user_data) : result.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                // Network failure only shows a toast; the typed input stays for another try.
                ToastUtil.showNetError(LoginActivity.this.context);
            }
        });
    }

    /**
     * Static description of onClick used by every makeJP call in onClick; set once in the static
     * block below.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("LoginActivity.java", LoginActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.LoginActivity", "android.view.View", "v", "", "void"), 163);
    }

    /**
     * Delivered on the main thread, so the popup is shown directly; any AccountFreezeEvent posted
     * while this screen is registered shows it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAccountFrozenEvent(AccountFreezeEvent event) {
        showAccountFreezePop();
    }

}
