/*
 * Drives the member center and its payment paths against the test server. It lists the packages
 * and enables each pay method by balance. A membership is opened by wallet with a pay password, by
 * mask coins, or by a WeChat Pay order the test marks paid. Alipay answers unpaid, and WeChat's
 * reply is sent through its SDK's own channel by wechatAnswers. The member center is built through
 * the controller field so tests can pause and resume it, and closeScreen destroys it after each
 * test so a leftover screen takes no later events. The last test checks PayDialog and
 * TopupOrPayTipPopup on a bare host activity.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.bean.PayResult;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.dialog.PayDialog;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.KnowAboutActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.view.TopupOrPayTipPopup;
import org.lornelia.MIAN.wxapi.WXPayEntryActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.MeHubTest.withText;
import static org.lornelia.MIAN.RegistrationTest.click;
import static org.lornelia.MIAN.RegistrationTest.clickAndSee;
import static org.lornelia.MIAN.RegistrationTest.follow;
import static org.lornelia.MIAN.RegistrationTest.popup;
import static org.lornelia.MIAN.RegistrationTest.type;
import static org.robolectric.Shadows.shadowOf;

public class MembershipTest extends AppTest {
    /**
     * The member center of the current test; closeScreen reads it, so every test that opens the
     * screen must build it through this field.
     */
    private ActivityController<MembershipCenterActivity> controller;

    /**
     * Each test passes its own phone number, so the new user starts with no membership, orders or
     * balances left over in the shared store.
     */
    private static Store.User newUser(String phone) {
        server.store.addUser(phone, Store.md5("secret7"), "Zhao", 1);
        return loginAs(phone);
    }

    /**
     * The member center as the me tab opens it, once its packages are shown.
     */
    private MembershipCenterActivity openFromHub() {
        // Goes through the Me tab the way a user would, so the entry row and the intent it starts
        // are tested too.
        MainActivity main = MeHubTest.showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        withText(main.findViewById(R.id.ll_entries), "Member center").performClick();
        Intent intent = nextStarted(main);
        assertEquals(MembershipCenterActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MembershipCenterActivity.class, intent).setup();
        RecyclerView packages = controller.get().findViewById(R.id.rv_SetMeal);
        // Four packages are expected; the short idle afterwards lets the RecyclerView lay out all
        // four rows, which pick and the assertions reach by child index.
        waitFor(() -> packages.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(4, packages.getChildCount());
        return controller.get();
    }

    /**
     * Taps a package once the list shows the last change.
     */
    private static void pick(Activity center, int position) {
        // Idling first lets the list redraw after an earlier change, so the child at that position
        // is the current row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) center.findViewById(R.id.rv_SetMeal)).getChildAt(position).performClick();
    }

    /**
     * Taps the confirm button and waits for the answer to the request it sends.
     */
    private static void confirmAndWait(Activity center) {
        click(center, R.id.tv_confirm);
        // Taken right after the tap, the latest dialog is the waiting dialog the request opened,
        // and its closing marks the answer.
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void choose(Activity activity, int radio) {
        ((RadioButton) activity.findViewById(radio)).setChecked(true);
    }

    /**
     * Pays from the wallet with the pay password typed into the dialog it opens.
     */
    private static void payWithPassword(Activity center, String password) {
        // Nothing is tapped after typing, and callers then wait for the server's answer, so
        // setting the text is what sends the payment.
        click(center, R.id.tv_confirm);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(password);
    }

    /**
     * WeChat answers as it does: the SDK's response extras, sent through the SDK's own channel,
     * start the app's entry screen (WXEntryActivity or WXPayEntryActivity), which hands it on.
     */
    static <T extends Activity> T wechatAnswers(Class<T> entry, BaseResp resp) {
        Bundle extras = new Bundle();
        // The response writes its fields into the extras the way the SDK does, and a fixed token
        // entry is added before sending.
        resp.toBundle(extras);
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = extras;
        // send must succeed; it starts the entry screen through the application.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent;
        // Other starts may be queued ahead of the entry screen, so the loop skips them until the
        // entry class comes up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!entry.getName().equals(intent.getComponent().getClassName()));
        // The entry screen is started from WeChat, another app, so it must be exported for the
        // reply to reach it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        T screen = launch(entry, intent);
        // The entry screen only hands the answer on and finishes at once.
        assertTrue(screen.isFinishing());
        return screen;
    }

    /** WeChat Pay's answer to the order of that pay type. */
    static PayResp payAnswer(String payType, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // extData carries the pay type, which ties the answer to its order kind, for example
        // "wx_pay_vip" for the membership.
        resp.extData = payType;
        return resp;
    }

    @Test
    public void packagesAreShownAndPicked() {
        Store.User user = newUser("13700001201");
        // A balance of 100 pays the 68 package but not the preselected 168 one or package 3.
        server.store.wallet(user).balance = new BigDecimal(100);
        MembershipCenterActivity center = openFromHub();
        assertEquals("Member center", text(center, R.id.tv_title_center));
        RecyclerView packages = center.findViewById(R.id.rv_SetMeal);
        withText(packages, "3 month(s)");
        withText(packages, "¥298");
        // Package 2 is preselected; its total of 168 shows as 16800 mask coins, a hundred coins
        // per unit of price.
        assertTrue(packages.getChildAt(2).isSelected());
        assertEquals("168", text(center, R.id.tv_total));
        assertEquals("16800", text(center, R.id.tv_mask_icon));
        assertEquals(View.GONE, center.findViewById(R.id.tv_vip_end_time).getVisibility());
        RadioButton wallet = center.findViewById(R.id.rb_wallet);
        RadioButton coins = center.findViewById(R.id.rb_mask_coin);
        // With 100 in the wallet and no mask coins, neither way can pay 168, so both are disabled
        // and their labels say why.
        assertFalse(wallet.isEnabled());
        assertEquals("Insufficient wallet balance", wallet.getText().toString());
        assertFalse(coins.isEnabled());
        assertEquals("Insufficient mask coins", coins.getText().toString());

        // a package the wallet can pay
        pick(center, 1);
        assertEquals("68", text(center, R.id.tv_total));
        assertEquals("6800", text(center, R.id.tv_mask_icon));
        assertTrue(wallet.isEnabled());
        assertEquals("Wallet", wallet.getText().toString());
        assertFalse(coins.isEnabled());
        wallet.setChecked(true);
        // Moving to package 3 disables the wallet again and clears its check, so a disabled way is
        // never left selected.
        pick(center, 3);
        assertFalse(wallet.isEnabled());
        assertFalse(wallet.isChecked());
    }

    @Test
    public void eachPayMethodIsRefusedUnpaidOrForWantOfBalance() {
        Store.User user = newUser("13700001202");
        MembershipCenterActivity center = openFromHub();
        clickAndSee(center, R.id.tv_confirm, "Please choose how to pay");
        // a disabled way does not count as chosen
        choose(center, R.id.rb_wallet);
        // Both radios are disabled here, so checking them leaves the choice unset and confirm
        // refuses again.
        clickAndSee(center, R.id.tv_confirm, "Please choose how to pay");
        choose(center, R.id.rb_mask_coin);
        clickAndSee(center, R.id.tv_confirm, "Please choose how to pay");

        // Alipay answers unpaid
        int orders = server.store.payOrders.size();
        choose(center, R.id.rb_alipay);
        click(center, R.id.tv_confirm);
        waitForToast("支付失败");
        Store.PayOrder alipay = new ArrayList<>(server.store.payOrders.values()).get(orders);
        assertEquals(user.userId, alipay.userId);
        // The Alipay order belongs to this user, has payType 1 and carries the full 168.
        assertEquals(1, alipay.payType);
        assertEquals(0, new BigDecimal(168).compareTo(alipay.amount));

        // WeChat Pay, without the WeChat app: back on the screen the user says it is finished
        choose(center, R.id.rb_wechat);
        confirmAndWait(center);
        assertEquals(2, server.store.payOrders.size() - orders);
        // Pausing and resuming is how returning from WeChat looks to the screen, and it makes the
        // screen ask whether the payment finished.
        controller.pause().resume();
        withText(popup(center), "Is the WeChat payment finished?");
        withText(popup(center), "Yes").performClick();
        // "Yes" has the order checked, and it is reported as not paid.
        waitForToast("The order is not paid");

        // WeChat Pay answers a cancel: nothing is opened, and back on the screen the user says no
        confirmAndWait(center);
        assertEquals(3, server.store.payOrders.size() - orders);
        // A cancel from WeChat opens nothing, and the question still appears on resume.
        wechatAnswers(WXPayEntryActivity.class, payAnswer("wx_pay_vip", BaseResp.ErrCode.ERR_USER_CANCEL));
        controller.pause().resume();
        withText(popup(center), "No").performClick();
        View shown = popup(center);
        // After "No", the popup on top is a different one; another pause and resume must not stack
        // a new one over it, and the screen stays open.
        controller.pause().resume();
        assertEquals(shown, popup(center));
        assertFalse(center.isFinishing());
        // Nothing was paid: the membership end stays 0, and none of this user's orders is paid or
        // used.
        assertEquals(0, server.store.wallet(user).vipEndTime);
        for (Store.PayOrder order : server.store.payOrders.values()) {
            assertFalse(order.userId.equals(user.userId) && (order.paid || order.used));
        }
    }

    @Test
    public void walletOpensTheMembershipAfterTheTestCreditsIt() {
        Store.User user = newUser("13700001203");
        // 200 covers the preselected 168 package and leaves 32.
        server.store.wallet(user).balance = new BigDecimal(200);
        MembershipCenterActivity center = openFromHub();
        choose(center, R.id.rb_wallet);
        click(center, R.id.tv_confirm);
        // With no pay password set yet, confirming opens ChangePayPasswordActivity first.
        ChangePayPasswordActivity set = follow(center, ChangePayPasswordActivity.class);
        type(set, R.id.et_new_pay_password, "123456");
        type(set, R.id.et_confirm_pay_password, "123456");
        click(set, R.id.btn_confirm);
        waitForToast("Pay password saved");

        // A wrong password takes nothing from the wallet, as the unchanged 200 shows.
        payWithPassword(center, "000000");
        waitForToast("Wrong pay password");
        assertEquals(0, new BigDecimal(200).compareTo(server.store.wallet(user).balance));
        payWithPassword(center, "123456");
        waitForToast("Membership opened");
        assertTrue(center.isFinishing());
        // 200 - 168 = 32; the end time is about three months from now in seconds, and the
        // 60-second margin allows for the test's own running time.
        assertEquals(0, new BigDecimal(32).compareTo(server.store.wallet(user).balance));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 3);
        long vipEnd = server.store.wallet(user).vipEndTime;
        assertTrue(Math.abs(end.getTimeInMillis() / 1000 - vipEnd) < 60);

        MembershipCenterActivity again = openFromHub();
        // Reopened, the center shows the end date from the stored seconds times 1000, and the
        // wallet is disabled because 32 cannot pay 168.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_vip_end_time).getVisibility());
        assertEquals("Member until " + new SimpleDateFormat("yyyy-MM-dd").format(vipEnd * 1000),
                text(again, R.id.tv_vip_end_time));
        assertFalse(again.findViewById(R.id.rb_wallet).isEnabled());
    }

    @Test
    public void maskCoinsAndAPaidWechatOrderOpenTheMembership() {
        Store.User user = newUser("13700001204");
        // 6800 coins pay exactly package 1 (68 × 100), leaving zero.
        server.store.wallet(user).maskCoins = new BigDecimal(6800);
        MembershipCenterActivity center = openFromHub();
        pick(center, 1);
        assertTrue(center.findViewById(R.id.rb_mask_coin).isEnabled());
        choose(center, R.id.rb_mask_coin);
        click(center, R.id.tv_confirm);
        waitForToast("Membership opened");
        assertEquals(0, BigDecimal.ZERO.compareTo(server.store.wallet(user).maskCoins));
        long end = server.store.wallet(user).vipEndTime;
        assertTrue(end > System.currentTimeMillis() / 1000);

        // WeChat Pay whose order the test marks paid, then WeChat reports success
        closeScreen();
        MembershipCenterActivity again = openFromHub();
        choose(again, R.id.rb_wechat);
        int orders = server.store.payOrders.size();
        confirmAndWait(again);
        Store.PayOrder order = new ArrayList<>(server.store.payOrders.values()).get(orders);
        // Marking the order paid in the store is what lets the app's check succeed after WeChat
        // reports success.
        server.store.markPaid(order.tradeNo);
        // only this answer's toasts count, whatever another screen shows after them
        ShadowToast.reset();
        wechatAnswers(WXPayEntryActivity.class, payAnswer("wx_pay_vip", BaseResp.ErrCode.ERR_OK));
        waitFor(() -> ShadowToast.showedToast("Membership opened"));
        assertTrue(order.used);
        // The new end time is later than the coin-paid one, so the second membership extends the
        // first.
        assertTrue(server.store.wallet(user).vipEndTime > end);
    }

    /**
     * Closes the member center the test opened, so that it no longer takes the app's events.
     */
    @After
    public void closeScreen() {
        // The guard lets a test call this itself while the later @After call does nothing to an
        // already destroyed screen.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void refusedMemberInfoShowsNoPackages() {
        Store.User user = newUser("13700001207");
        // A new token after login is expected to get the app's saved one refused, so the center
        // asks for login again and lists no packages.
        server.store.newToken(user);
        controller = Robolectric.buildActivity(MembershipCenterActivity.class, new Intent()).setup();
        MembershipCenterActivity center = controller.get();
        waitForToast("Please log in again");
        assertEquals(0, ((RecyclerView) center.findViewById(R.id.rv_SetMeal)).getAdapter().getItemCount());
    }

    @Test
    public void knowAboutPageOpensAndGoesBack() {
        newUser("13700001205");
        MembershipCenterActivity center = openFromHub();
        // The page opens from the center, and its back icon finishes it.
        click(center, R.id.tv_knowabout);
        KnowAboutActivity about = follow(center, KnowAboutActivity.class);
        withText(about.findViewById(android.R.id.content), "About membership");
        click(about, R.id.iv_back_radio);
        assertTrue(about.isFinishing());
    }

    /**
     * Collects every WxPayExtData posted on the default EventBus while registered; the dialog test
     * registers it only around the WeChat tap.
     */
    public static class WechatOrders {
        final List<WxPayExtData> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(WxPayExtData data) {
            posted.add(data);
        }
    }

    @Test
    public void payDialogHandsEachWayOnAndTipPopupOffersMembershipOrPayment() {
        Store.User user = newUser("13700001206");
        // A plain Activity hosts the dialog and the popup, so no member center logic runs
        // alongside them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Each Alipay message is recorded as its what, its result status and its "amount"
                // data, joined by spaces.
                got.add(msg.what + " " + new PayResult((Map<String, String>) msg.obj).getResultStatus() + " " + msg.getData().getString("amount"));
            }
        };
        // The dialog is set up for an amount of 9 and pay type "wx_pay_radio_purchase", which it
        // shows as "¥9".
        PayDialog dialog = new PayDialog(host, 0, "wx_pay_radio_purchase", "9", ApiConfig.getInstance(host), handler);
        dialog.setPayDialogListener(new PayDialog.PayDialogListener() {
            @Override
            public void onBalancePay() {
                got.add("wallet");
            }

            @Override
            public void onThirdPartyPay() {
                got.add("coins");
            }
        });
        dialog.show();
        assertEquals("¥9", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        // The wallet choice calls onBalancePay and closes the dialog; the coin and Alipay choices
        // still work on it afterwards.
        dialog.findViewById(R.id.tv_balance_pay).performClick();
        assertFalse(dialog.isShowing());
        dialog.findViewById(R.id.tv_third_party_pay).performClick();
        dialog.findViewById(R.id.tv_alipay).performClick();
        // Three entries: the two listener calls, then the Alipay handler message.
        waitFor(() -> got.size() == 3);
        assertEquals("[wallet, coins, 17 6001 9]", got.toString());

        WechatOrders orders = new WechatOrders();
        EventBus.getDefault().register(orders);
        // WeChat Pay posts the order's pay type and trade number; the trade number finds an unpaid
        // order with payType 2 for this user.
        dialog.findViewById(R.id.tv_wechat_pay).performClick();
        waitFor(() -> orders.posted.size() == 1);
        EventBus.getDefault().unregister(orders);
        assertEquals("wx_pay_radio_purchase", orders.posted.get(0).getPayType());
        Store.PayOrder order = server.store.payOrders.get(orders.posted.get(0).getTradeNo());
        assertEquals(user.userId, order.userId);
        assertEquals(2, order.payType);
        assertFalse(order.paid);

        // the tip popup: both choices go to the caller's listener, close dismisses it
        List<Integer> clicked = new ArrayList<>();
        // The listener receives the clicked view, so its id tells the choices apart; the price
        // goes into the pay button's label.
        TopupOrPayTipPopup tip = new TopupOrPayTipPopup(host, "Publish", "Become a member", "9.9", v -> clicked.add(v.getId()));
        tip.show();
        assertTrue(tip.isShowing());
        View content = tip.getContentView();
        assertEquals("Become a member", ((Button) content.findViewById(R.id.btn_tobe_vip)).getText().toString());
        assertEquals("付费发布（9.9元）", ((Button) content.findViewById(R.id.btn_pay)).getText().toString());
        content.findViewById(R.id.btn_pay).performClick();
        content.findViewById(R.id.btn_tobe_vip).performClick();
        assertEquals(List.of(R.id.btn_pay, R.id.btn_tobe_vip), clicked);
        // The close icon dismisses the popup.
        content.findViewById(R.id.iv_close).performClick();
        assertFalse(tip.isShowing());
    }
}
