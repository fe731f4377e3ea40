/*
 * Lets a user buy a VIP package with Alipay, WeChat Pay, wallet balance or mask coins, then
 * reports the purchase to the server. loadData calls loadVipInfo, which stores both balances and
 * then calls loadVipPackages, which fills the package list and prices the default choice, so
 * balances always exist before any price check. pay picks a flow from the checked radio button,
 * and every flow ends in submitMembershipOrder, which finishes the activity on success. Alipay's
 * result returns through payHandler; WeChat's returns through an EventBus event or, when the page
 * resumes, through a confirm dialog driven by tradeNo.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.RequestBuilder;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import com.noober.background.view.BLTextView;
import com.sk.weichat.BuildFlags;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.PayResult;
import com.sk.weichat.bean.redpacket.Balance;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordInput;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.VipPackageAdapter;
import org.lornelia.MIAN.bean.VipInfo;
import org.lornelia.MIAN.bean.VipPackage;
import org.lornelia.MIAN.bean.WxPaySuccEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;
public class MembershipCenterActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Message code that PayHandler.handleMessage matches for an Alipay result.
     */
    public static final int PAY_MESSAGE = 17;

    private RecyclerView setMealList;
    private VipPackageAdapter setMealAdapter;
    private BLTextView confirmButton;
    private TextView totalPriceView;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private RadioButton walletRadio;
    private RadioButton maskCoinRadio;
    private TextView knowAboutView;
    private ConfirmPopupView payPopupView;
    private IWXAPI wxApi;
    /**
     * Trade number of a WeChat payment that was launched but not yet reported; while non-empty,
     * onResume asks whether the payment finished, and every submit result clears it.
     */
    private String tradeNo;
    private TextView vipEndTimeView;
    /**
     * Both balances stay null until loadVipInfo succeeds; updatePriceDisplay compares against
     * them, so it must not run before then.
     */
    private BigDecimal walletBalance;
    private BigDecimal mianjuBalance;
    private TextView maskIconView;

    /**
     * Created while the activity is constructed on the main thread, so results posted from the
     * Alipay thread are handled on the main thread.
     */
    private Handler payHandler = new PayHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_center;
    }

    @Override
    protected void loadData() {
        // Only VIP info is fetched here; packages load after it succeeds.
        loadVipInfo();
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.member_center);
        setMealList = findViewById(R.id.rv_SetMeal);
        totalPriceView = findViewById(R.id.tv_total);
        alipayRadio = findViewById(R.id.rb_alipay);
        wechatRadio = findViewById(R.id.rb_wechat);
        walletRadio = findViewById(R.id.rb_wallet);
        maskCoinRadio = findViewById(R.id.rb_mask_coin);
        confirmButton = findViewById(R.id.tv_confirm);
        vipEndTimeView = findViewById(R.id.tv_vip_end_time);
        knowAboutView = findViewById(R.id.tv_knowabout);
        maskIconView = findViewById(R.id.tv_mask_icon);

        // Both click listeners go through ClickFilterAspect before their action runs.
        knowAboutView.setOnClickListener(new KnowAboutClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        // Packages are shown side by side in a horizontal list.
        setMealList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        setMealAdapter = new VipPackageAdapter();
        setMealAdapter.setOnItemClickListener(this);
        setMealList.setAdapter(setMealAdapter);

        // The WeChat API is created and registered once here; launchWxPay sends its payment
        // requests through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any Alipay result still queued so handleMessage does not act on a destroyed
        // activity.
        payHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat app with a trade pending asks the user whether the payment
        // finished.
        if (!TextUtils.isEmpty(tradeNo)) {
            showWxPayConfirmDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so registration is guarded to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        setMealAdapter.setSelectedPosition(position);
        updatePriceDisplay(position);
    }

    /**
     * Shows the package price and its mask coin cost, then enables or disables the wallet and mask
     * coin options against the stored balances. Mask coins cost 100 per price unit: a price of 30
     * shows 3000 coins, and a coin balance of 2500 disables that option. An option that becomes
     * unaffordable is also unchecked, so pay cannot pick it.
     */
    private void updatePriceDisplay(int position) {
        VipPackage item = setMealAdapter.getItem(position);
        int price = item.getPrice();
        totalPriceView.setText(price + "");
        maskIconView.setText(price * 100 + "");
        // BigDecimal comparison: a wallet balance of 29.50 against a price of 30 gives -1, which
        // disables the wallet.
        if (walletBalance.compareTo(new BigDecimal(price)) < 0) {
            walletRadio.setChecked(false);
            walletRadio.setEnabled(false);
            walletRadio.setText(R.string.insufficient_wallet_balance);
            walletRadio.setSelected(true);
        } else {
            // After the user switches to a cheaper package the option can become affordable again,
            // so its label and enabled state are restored.
            walletRadio.setEnabled(true);
            walletRadio.setText(R.string.wallet);
            walletRadio.setSelected(false);
        }

        if (mianjuBalance.compareTo(new BigDecimal(price * 100)) < 0) {
            maskCoinRadio.setChecked(false);
            maskCoinRadio.setEnabled(false);
            maskCoinRadio.setText(R.string.insufficient_mask_coins);
            maskCoinRadio.setSelected(true);
        } else {
            maskCoinRadio.setEnabled(true);
            maskCoinRadio.setText(R.string.mask_currency);
            maskCoinRadio.setSelected(false);
        }
    }

    /**
     * Starts the payment flow of the first checked option, in the order Alipay, WeChat, wallet,
     * mask coins. Wallet and mask coins count only while enabled, so a checked but unaffordable
     * option leads to the prompt to choose a method.
     */
    final void pay() {
        if (!alipayRadio.isChecked() && !wechatRadio.isChecked() &&
                (!walletRadio.isEnabled() || !walletRadio.isChecked()) &&
                (!maskCoinRadio.isEnabled() || !maskCoinRadio.isChecked())) {
            ToastUtil.showToast(this, getString(R.string.please_select_payment_method));
            return;
        }
        if (alipayRadio.isChecked()) {
            inflateContentView();
        } else if (wechatRadio.isChecked()) {
            payWithWechat();
        } else if (walletRadio.isChecked()) {
            // Wallet payments need a pay password; whether one is set is stored per user in
            // preferences, under a key that ends with the user id.
            if (!PreferenceUtil.getBoolean(this, "isPayPasswordSet" + coreManager.getSelf().getUserId(), false)) {
                // 未设置支付密码
                startActivity(new Intent(this, ChangePayPasswordActivity.class));
            } else {
                showWalletPasswordDialog();
            }
        } else if (maskCoinRadio.isChecked()) {
            // Mask coins need no password or outside payment: typeB 1 marks a coin payment, and
            // the empty password makes isRecharge 1.
            submitMembershipOrder(1, "");
        }
    }

    /**
     * Collects the pay password and submits the order with it, which makes submitMembershipOrder
     * send isRecharge 0 and a signed secret. The amount shown in the dialog is the current total
     * text.
     */
    private void showWalletPasswordDialog() {
        PayPasswordInput passwordInput = new PayPasswordInput(this);
        passwordInput.setOnInputFinishListener(new PayPasswordInput.PayPasswordListener() {
            @Override
            public void onInputFinish(String s) {
                submitMembershipOrder(0, s);
            }
        });
        passwordInput.setAction(getString(R.string.top_up_member));
        passwordInput.setMoney(totalPriceView.getText().toString());
        passwordInput.show();
    }

    /**
     * Creates an Alipay order (payType 1) for the displayed price. On success the progress dialog
     * stays up until payHandler receives the payment result; every failure path closes it here.
     */
    private void inflateContentView() {
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("price", totalPriceView.getText().toString());
        params.put("payType", "1");
        HttpUtils.get().url(coreManager.getConfig().createPayOrderUrl).params(params).build()
                .execute(new BaseCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> response) {
                        if (response.getResultCode() == 1) {
                            handleAlipayResponse(response);
                        } else {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showToast(MembershipCenterActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(MembershipCenterActivity.this);
                    }
                });
    }

    /**
     * Asks whether the WeChat payment finished. The popup is built once and reused, and the method
     * returns early if it is already showing, so repeated resumes never stack dialogs.
     */
    private void showWxPayConfirmDialog() {
        if (payPopupView != null && payPopupView.isShow()) {
            return;
        }

        if (payPopupView == null) {
            payPopupView = new XPopup.Builder(this)
                    .asConfirm(getString(R.string.warm_prompt), getString(R.string.wxpay_is_finished), getString(R.string.no), getString(R.string.yes), new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming submits the order while tradeNo is still set, so the
                            // request carries the trade number.
                            submitMembershipOrder(0, "");
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            // Declining clears tradeNo so the next onResume does not ask again.
                            tradeNo = null;
                        }
                    }, false);
        }
        payPopupView.show();
    }

    /**
     * Reads orderInfo from the JSON data string and runs Alipay's payV2 on a new thread, because
     * payV2 blocks until the payment screen ends; the result map is posted to payHandler as a
     * PAY_MESSAGE. If orderInfo is missing, optString returns an empty string, and that is still
     * passed on. Data that is not JSON shows an error and closes the dialog.
     */
    private void handleAlipayResponse(ObjectResult<String> response) {
        if (response.getResultCode() == 1 && response.getData() != null) {
            String orderInfo = "";
            try {
                JSONObject jsonObject = new JSONObject(response.getData());
                orderInfo = jsonObject.optString("orderInfo");
            } catch (JSONException e) {
                ToastUtil.showToast(MembershipCenterActivity.this, R.string.the_request_failed);
                ProgressDialogUtil.dismiss();
                return;
            }
            final String finalOrderInfo = orderInfo;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(MembershipCenterActivity.this);
                    Map<String, String> result = alipay.payV2(finalOrderInfo, true);

                    Message msg = new Message();
                    msg.what = PAY_MESSAGE;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            ProgressDialogUtil.dismiss();
            ToastUtil.showErrorData(MembershipCenterActivity.this);
        }
    }

    /**
     * Handles the WeChat payment event on the main thread. tradeNo is cleared before submitting,
     * so an order sent from here carries no trade number and onResume will not prompt again. Only
     * events of type wx_pay_vip with error code 0 submit; any other event just drops the pending
     * trade.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPaySuccess(WxPaySuccEvent event) {
        tradeNo = null;
        if (event.getType().equals("wx_pay_vip") && event.getErrCode() == 0) {
            submitMembershipOrder(0, "");
        }
    }

    /**
     * Builds packages from the comma-separated price list in the config's vipAndroid field.
     * Indexes 0 to 3 map to months 0, 1, 3 and 6, and any later index is used as its own month
     * count: the list 10,30,80,150 gives months 0, 1, 3 and 6. Each entry must parse as an int, or
     * parseInt throws NumberFormatException. This callback closes the progress dialog that
     * loadVipInfo opened.
     */
    private void loadVipPackages() {
        HttpUtils.get().url(BuildFlags.CONFIG_URL).build()
                .execute(new BaseCallback<ConfigBean>(ConfigBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ConfigBean> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            // 设置支付页面
                            String vipAndroid = response.getData().getVipAndroid();
                            String[] sets = vipAndroid.split(",");
                            for (int i = 0; i < sets.length; i++) {
                                VipPackage vipPackage = new VipPackage();
                                if (i == 2) {
                                    vipPackage.setMonth(3);
                                } else if (i == 3) {
                                    vipPackage.setMonth(6);
                                } else {
                                    vipPackage.setMonth(i);
                                }
                                vipPackage.setPrice(Integer.parseInt(sets[i]));
                                setMealAdapter.addData(vipPackage);
                            }
                            // The default selection is index 2, so the list needs at least three
                            // entries; the balances it is priced against were already set by
                            // loadVipInfo.
                            setMealAdapter.setSelectedPosition(2);
                            updatePriceDisplay(2);
                        } else {
                            ToastUtil.showToast(MembershipCenterActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(MembershipCenterActivity.this);
                    }
                });
    }

    /**
     * Creates a WeChat order (payType 2) and, on success, launches WeChat Pay with the returned
     * fields.
     */
    private void payWithWechat() {
        ProgressDialogUtil.show(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("price", totalPriceView.getText().toString());
        params.put("payType", "2");
        HttpUtils.get().url(coreManager.getConfig().createPayOrderUrl).params(params).build()
                .execute(new BaseCallback<Balance>(Balance.class) {
                    @Override
                    public void onResponse(ObjectResult<Balance> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            launchWxPay(response);
                        } else {
                            ToastUtil.showToast(MembershipCenterActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(MembershipCenterActivity.this);
                    }
                });
    }

    /**
     * Loads VIP status and balances, shows the membership end date if the user is a member, and
     * disables any payment option whose balance is zero or below. On success the progress dialog
     * stays open for loadVipPackages to close.
     */
    private void loadVipInfo() {
        ProgressDialogUtil.show(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().vipInfoUrl).params(params).build()
                .execute(new BaseCallback<VipInfo>(VipInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<VipInfo> response) {
                        if (response.getResultCode() == 1) {
                            VipInfo vipInfo = response.getData();
                            if (vipInfo.getVip() == 1) {
                                vipEndTimeView.setVisibility(View.VISIBLE);
                                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.yyyy_year_mm_month_dd_date));
                                // The end time is multiplied by 1000L, which turns seconds into
                                // the milliseconds format expects and forces long arithmetic.
                                vipEndTimeView.setText(String.format(getString(R.string.have_opened_membership_valid_until), sdf.format(vipInfo.getVipEndTime() * 1000L)));
                            }
                            walletBalance = vipInfo.getBalance();
                            // 钱包余额不足
                            if (walletBalance.compareTo(new BigDecimal(0)) <= 0) {
                                walletRadio.setEnabled(false);
                                walletRadio.setText(getString(R.string.insufficient_wallet_balance));
                                walletRadio.setSelected(true);
                            }
                            mianjuBalance = vipInfo.getMianjuB();
                            // 面具币余额不足
                            if (mianjuBalance.compareTo(new BigDecimal(0)) <= 0) {
                                maskCoinRadio.setEnabled(false);
                                maskCoinRadio.setText(getString(R.string.insufficient_mask_coins));
                                maskCoinRadio.setSelected(true);
                            }
                            // Packages load only after the balances are set, because pricing a
                            // package compares against them.
                            loadVipPackages();
                        } else {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showToast(MembershipCenterActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(MembershipCenterActivity.this);
                    }
                });
    }

    /**
     * Receives the Alipay result on the main thread. As an inner class it calls the outer
     * activity's getString and submitMembershipOrder directly; the weak reference is used only for
     * the toasts.
     */
    class PayHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public PayHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_MESSAGE:
                    ProgressDialogUtil.dismiss();
                    // msg.obj is the map that payV2 returned; PayResult reads resultStatus from
                    // it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(activityRef.get(), getString(R.string.pay_success));
                        // A successful Alipay payment submits the order with isRecharge 1 and
                        // typeB 0.
                        submitMembershipOrder(0, "");
                    } else {
                        ToastUtil.showToast(activityRef.get(), "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills a WeChat PayReq from the server's order fields and sends it; extData is set to
     * wx_pay_vip, the type onWxPaySuccess accepts. tradeNo is stored after sending so that
     * returning to the page can ask about the payment.
     */
    private void launchWxPay(ObjectResult<Balance> response) {
        if (response.getData() != null) {
            PayReq req = new PayReq();
            req.appId = response.getData().getAppId();
            req.partnerId = response.getData().getPartnerId();
            req.prepayId = response.getData().getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = response.getData().getNonceStr();
            req.timeStamp = response.getData().getTimeStamp();
            req.sign = response.getData().getSign();
            req.extData = "wx_pay_vip";
            wxApi.sendReq(req);
            tradeNo = response.getData().getTradeNo();
        } else {
            ToastUtil.showErrorData(MembershipCenterActivity.this);
        }
    }

    /**
     * Reports the purchase of the selected package. isRecharge is 1 when no password is given
     * (outside payment or mask coins) and 0 for a wallet payment; typeB carries virtualCurrency,
     * and tradeNo is sent only while a WeChat payment is pending.
     */
    private void submitMembershipOrder(int virtualCurrency, String payPassword) {
        VipPackage item = setMealAdapter.getItem(setMealAdapter.getSelectedPosition());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("isRecharge", TextUtils.isEmpty(payPassword) ? "1" : "0");
        params.put("month", String.valueOf(item.getMonth()));
        params.put("moneyStr", String.valueOf(item.getPrice()));
        params.put("typeB", String.valueOf(virtualCurrency));
        if (!TextUtils.isEmpty(tradeNo)) {
            params.put("tradeNo", tradeNo);
        }

        RequestBuilder request = HttpUtils.get().url(coreManager.getConfig().openVipUrl).params(params);
        // Wallet payments add a time value and a secret. The secret hashes together four parts:
        // the hash of the time followed by the price text, the user id, the access token, and the
        // hash of the password. With time 1000 and price 30, the inner hash covers the string
        // 100030.
        if (!TextUtils.isEmpty(payPassword)) {
            String timeStamp = String.valueOf(TimeUtil.currentTime());
            params.put("time", timeStamp);
            request.secret(SignUtil.hash(SignUtil.hash(timeStamp + totalPriceView.getText().toString()) + coreManager.getSelf().getUserId() + coreManager.getSelfStatus().accessToken + SignUtil.hash(payPassword)));
        }

        ProgressDialogUtil.show(this);
        request.build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        // tradeNo is cleared whatever the result, so onResume stops prompting;
                        // success closes the page.
                        tradeNo = null;
                        if (response.getResultCode() == 1) {
                            ToastUtil.showToast(MembershipCenterActivity.this, getString(R.string.successfully_opened));
                            finish();
                        } else {
                            ToastUtil.showToast(MembershipCenterActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        tradeNo = null;
                        ToastUtil.showNetError(MembershipCenterActivity.this);
                    }
                });
    }

    /**
     * Sends taps on the confirm button through ClickFilterAspect; confirmPayment runs only when
     * the aspect proceeds, and it calls pay.
     */
    static class ConfirmClickListener implements View.OnClickListener {
        final MembershipCenterActivity activity;
        private static JoinPoint.StaticPart staticPart;

        static {
            initStaticPart();
        }

        ConfirmClickListener(MembershipCenterActivity activity) {
            this.activity = activity;
        }

        /**
         * The static join point part describing onClick is built once per class load and shared by
         * every tap.
         */
        private static void initStaticPart() {
            Factory factory = new Factory("MembershipCenterActivity.java",
                    ConfirmClickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui." +
                            "MembershipCenterActivity$2", "android.view.View", "v", "",
                            "void"), 126);
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, view);
            ClickFilterAspect aspect = ClickFilterAspect.getAspect();
            Object[] linkData = {this, view, joinPoint};
            ConfirmClickClosure linkObj = new ConfirmClickClosure(linkData);
            aspect.aroundOnClick(linkObj.linkClosureAndJoinPoint(69648));
        }

        static final void confirmPayment(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.pay();
        }

    }

    /**
     * Runs ConfirmClickListener.confirmPayment with the listener, the view and the join point.
     */
    static class ConfirmClickClosure extends AroundClosure {
        ConfirmClickClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // state holds the array built in onClick, so its slots must stay listener, view and
            // join point, in that order.
            ConfirmClickListener.confirmPayment((ConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
}
