/*
 * Lets a signed-in user link or unlink QQ, WeChat and Weibo logins on their account. loadData
 * fetches the current bindings and marks each bound platform's button as selected. handleClick
 * reads that selected flag to choose between unbinding and starting authorization. QQ and Weibo
 * authorize through the sharing SDK, whose onComplete passes the platform user id to bindAccount.
 * WeChat sends an auth request and is bound when a StringHolder event arrives. All requests use
 * one type-code scheme with the server: 1 for QQ, 2 for WeChat, 4 for Weibo.
 */
package org.lornelia.MIAN.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.noober.background.view.BLTextView;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.BindInfo;
import org.lornelia.MIAN.holder.StringHolder;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class BindLoginPlatformActivity extends BaseTitleActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Static join-point part for onClick, built once in the static initializer.
     */
    private static JoinPoint.StaticPart pointcut = null;

    private BLTextView wechatButton;
    private BLTextView qqButton;
    private BLTextView weiboButton;
    /**
     * WeChat API handle created in initView; handleClick sends the WeChat auth request through it.
     */
    private IWXAPI wxApi;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("BindLoginPlatformActivity.java", BindLoginPlatformActivity.class);
        pointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.BindLoginPlatformActivity", "android.view.View", "v", "",
                        "void"), 116);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_login_platform;
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.bind_login_platform));
        wechatButton = findViewById(R.id.tv_bind_wechat);
        wechatButton.setOnClickListener(this);
        qqButton = findViewById(R.id.tv_bind_qq);
        qqButton.setOnClickListener(this);
        weiboButton = findViewById(R.id.tv_bind_weibo);
        weiboButton.setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Guards against registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadData() {
        // The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
        // fails.
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get()
                .url(coreManager.getConfig().bindInfoListUrl)
                .params(params)
                .build()
                .execute(new ListCallback<BindInfo>(BindInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<BindInfo> response) {
                        ProgressDialogUtil.dismiss();
                        // Result code 1 is the server's success value, here and in the bind and
                        // unbind requests.
                        if (response.getResultCode() == 1) {
                            List<BindInfo> infos = response.getData();
                            if (infos != null) {
                                // Only marks buttons as bound. An entry with an empty loginInfo,
                                // or an unknown type, leaves its button as the layout drew it. For
                                // example, an entry with type 2 and a non-empty loginInfo selects
                                // the WeChat button.
                                for (BindInfo info : infos) {
                                    if (info.getType() == 1 && !TextUtils.isEmpty(info.getLoginInfo())) {
                                        setBindState(qqButton, true);
                                    } else if (info.getType() == 2 && !TextUtils.isEmpty(info.getLoginInfo())) {
                                        setBindState(wechatButton, true);
                                    } else if (info.getType() == 4 && !TextUtils.isEmpty(info.getLoginInfo())) {
                                        setBindState(weiboButton, true);
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(BindLoginPlatformActivity.this);
                    }
                });
    }

    // The click is routed through the click-filter aspect, which then calls handleClick.
    @Override
    public void onClick(View view) {
        // The args array holds the activity, view and join point in the order handleClick takes
        // them.
        JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = {this, view, joinPoint};
        BindLoginPlatformClickClosure clickClosure = new BindLoginPlatformClickClosure(args);
        aspect.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Shown when the user backs out of the platform's authorization; no bind request is sent.
        ToastUtils.showShort("授权登录取消");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> arg) {
        // 8 is the user-info action of the sharing SDK
        if (action == Platform.ACTION_USER_INFOR) {
            // Only QQ and Weibo are handled here; WeChat binds through onBindWechatEvent instead.
            // The SDK user id becomes the loginInfo sent to the server.
            if (platform.getName().equals(QQ.NAME)) {
                // Posted to the UI thread because bindAccount shows a dialog and updates buttons.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAccount(1, platform.getDb().getUserId());
                    }
                });
            } else if (platform.getName().equals(SinaWeibo.NAME)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAccount(4, platform.getDb().getUserId());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Appends the throwable's message to the failure text shown to the user.
        String msg = "授权登录失败,原因：" + throwable.getMessage();
        ToastUtils.showShort(msg);
    }

    private void authorizePlatform(String platformName) {
        // The package name stays null for Weibo, which is why Weibo is exempt from the install
        // check below.
        String packageName = null;
        if (Wechat.NAME.equals(platformName)) {
            packageName = "com.tencent.mm";
        } else if (QQ.NAME.equals(platformName)) {
            packageName = "com.tencent.mobileqq";
        }
        if (!SinaWeibo.NAME.equals(platformName) && !AppUtils.isAppInstalled(packageName)) {
            ToastUtil.showToast(context, "该应用未安装");
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(this);
        // Any cached authorization is dropped first, so the user authorizes afresh for this
        // binding.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        // Requests the platform user's info. The listener set above then gets onComplete with the
        // user-info action, or onError or onCancel.
        platform.showUser(null);
    }

    /**
     * Sends the type code and platform id to the bind endpoint. On success it flips only the
     * matching button to bound, and a type other than 1, 2 or 4 changes nothing. A server failure
     * shows the server's message; a network failure shows a generic error.
     */
    private void bindAccount(final int type, String info) {
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", String.valueOf(type));
        params.put("loginInfo", info);
        HttpUtils.get()
                .url(coreManager.getConfig().bindLoginUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            if (type == 1) {
                                setBindState(qqButton, true);
                            } else if (type == 2) {
                                setBindState(wechatButton, true);
                            } else if (type == 4) {
                                setBindState(weiboButton, true);
                            }
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(BindLoginPlatformActivity.this);
                    }
                });
    }

    /**
     * The selected flag is the only on-screen record of bound state, and handleClick reads it.
     * When bound, the label switches to the unbind text.
     */
    private void setBindState(TextView view, boolean isBind) {
        view.setSelected(isBind);
        view.setText(getString(isBind ? R.string.unbind : R.string.to_bind));
    }

    /**
     * Static so the click-filter aspect can call it with the activity passed in. A selected button
     * means bound, so a click unbinds; otherwise the click starts authorization for that platform.
     */
    static final void handleClick(BindLoginPlatformActivity activity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.tv_bind_wechat:
                if (view.isSelected()) {
                    activity.unbindAccount(2);
                } else {
                    // WeChat is checked by package name here because it does not go through
                    // authorizePlatform.
                    if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                        ToastUtil.showToast(activity.context, "该应用未安装");
                        return;
                    }
                    // The reply to this request is not handled in this class; the bind happens
                    // when onBindWechatEvent receives the result.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "we_chat_bind";
                    activity.wxApi.sendReq(req);
                }
                break;
            case R.id.tv_bind_qq:
                if (view.isSelected()) {
                    activity.unbindAccount(1);
                } else {
                    activity.authorizePlatform(QQ.NAME);
                }
                break;
            case R.id.tv_bind_weibo:
                if (view.isSelected()) {
                    activity.unbindAccount(4);
                } else {
                    activity.authorizePlatform(SinaWeibo.NAME);
                }
                break;
        }
    }

    /**
     * Mirror of bindAccount. It sends only the type code and, on success, clears the matching
     * button back to unbound.
     */
    private void unbindAccount(final int type) {
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("type", String.valueOf(type));
        HttpUtils.get()
                .url(coreManager.getConfig().unbindLoginUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            if (type == 1) {
                                setBindState(qqButton, false);
                            } else if (type == 2) {
                                setBindState(wechatButton, false);
                            } else if (type == 4) {
                                setBindState(weiboButton, false);
                            }
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(BindLoginPlatformActivity.this);
                    }
                });
    }

    /**
     * Runs on the main thread, so bindAccount can show its dialog. Any StringHolder posted on the
     * default bus triggers a WeChat bind with its value.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onBindWechatEvent(StringHolder holder) {
        bindAccount(2, holder.getValue());
    }
}
