/*
 * Tests the security screens reached from settings: binding and unbinding QQ, Weibo and WeChat
 * logins, changing the phone number after proving the old one, setting, changing and resetting the
 * pay password, and cancelling the account. Each test creates its own user with its own phone
 * number, because the class shares one server store across its tests. Helpers open a settings row
 * and follow the screen it starts, fake installed apps, send SMS codes and read the utils
 * library's toasts. Results are checked both on screen and in the store.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.SelectPrefixActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordInput;
import com.sk.weichat.util.PreferenceUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.BindLoginPlatformActivity;
import org.lornelia.MIAN.ui.CancellAccountActivity;
import org.lornelia.MIAN.ui.ForgetPayPasswordActivity;
import org.lornelia.MIAN.ui.UpdatePhoneActivity;
import org.lornelia.MIAN.ui.VerifyOldPhoneActivity;
import org.lornelia.MIAN.wxapi.WXEntryActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.RegistrationTest.click;
import static org.lornelia.MIAN.RegistrationTest.clickAndSee;
import static org.lornelia.MIAN.RegistrationTest.follow;
import static org.lornelia.MIAN.RegistrationTest.type;
import static org.robolectric.Shadows.shadowOf;

public class AccountSecurityTest extends AppTest {
    /**
     * Adds a user whose stored password is the md5 of secret7 and logs the app in as that user.
     * Phone numbers must differ per test because the store outlives each test.
     */
    private static Store.User newUser(String phone) {
        server.store.addUser(phone, Store.md5("secret7"), "Zhao", 0);
        return loginAs(phone);
    }

    /**
     * Opens settings, clicks the given row and returns the screen of the given type that the row
     * started, found through follow.
     */
    private static <T extends Activity> T fromSettings(int row, Class<T> type) {
        SettingActivity settings = launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        click(settings, row);
        return follow(settings, type);
    }

    /**
     * Registers a package with Robolectric's shadow package manager, so the app finds that client
     * app installed when it checks.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast of the utils library (its own view, not a plain toast text).
     */
    static String utilsToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when there is no toast yet or it has no custom view, so a waitFor on this
        // simply keeps polling.
        return toast == null || toast.getView() == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Once the confirmation toast appears, the store holds the code for that number.
     */
    private static void sendCode(Activity activity) {
        click(activity, R.id.send_again_btn);
        waitForToast("The verification code was sent");
    }

    @Test
    public void platformsAreBoundAndUnbound() {
        Store.User user = newUser("13700000001");
        BindLoginPlatformActivity bind = fromSettings(R.id.tv_bind_login_platform, BindLoginPlatformActivity.class);
        TextView qq = bind.findViewById(R.id.tv_bind_qq);
        TextView weibo = bind.findViewById(R.id.tv_bind_weibo);
        TextView wechat = bind.findViewById(R.id.tv_bind_wechat);
        assertEquals("Bind", qq.getText().toString());
        // Before either client app is installed, QQ and WeChat both answer with the same message
        // and stay unbound.
        clickAndSee(bind, R.id.tv_bind_qq, "该应用未安装");
        clickAndSee(bind, R.id.tv_bind_wechat, "该应用未安装");
        // With the QQ package installed the ShareSDK login completes, the store maps "1:" plus the
        // QQ user id to this user, and the label turns to Unbind.
        install("com.tencent.mobileqq");
        qq.performClick();
        waitFor(qq::isSelected);
        assertEquals("Unbind", qq.getText().toString());
        String qqId = ShareSDK.getPlatform(QQ.NAME).getDb().getUserId();
        assertSame(user, server.store.sdkAccounts.get("1:" + qqId));
        // Weibo binds without any package being installed.
        weibo.performClick();
        waitFor(weibo::isSelected);

        // WeChat answers the auth request through the app's WXEntryActivity
        install("com.tencent.mm");
        wechat.performClick();
        // A WeChat click only sends the auth request; nothing binds until an answer comes back.
        assertFalse(wechat.isSelected());
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-auth-code";
        auth.state = "we_chat_bind";
        // The answer is delivered through WXEntryActivity, whose posted code the bind screen sends
        // on; the store keys it as "2:" plus the code.
        MembershipTest.wechatAnswers(WXEntryActivity.class, auth);
        waitFor(wechat::isSelected);
        assertSame(user, server.store.sdkAccounts.get("2:wx-auth-code"));
        bind.finish();

        // A fresh screen reads all three bindings back from the server.
        BindLoginPlatformActivity again = launch(BindLoginPlatformActivity.class, new Intent());
        TextView qqAgain = again.findViewById(R.id.tv_bind_qq);
        waitFor(() -> qqAgain.isSelected() && again.findViewById(R.id.tv_bind_weibo).isSelected()
                && again.findViewById(R.id.tv_bind_wechat).isSelected());
        qqAgain.performClick();
        waitFor(() -> !qqAgain.isSelected());
        assertEquals("Bind", qqAgain.getText().toString());
        // Unbinding QQ removes only its key; the WeChat binding stays.
        assertNull(server.store.sdkAccounts.get("1:" + qqId));
        assertSame(user, server.store.sdkAccounts.get("2:wx-auth-code"));
    }

    @Test
    public void phoneIsChangedAfterTheOldOneIsVerified() {
        Store.User user = newUser("13700000002");
        VerifyOldPhoneActivity verify = fromSettings(R.id.tv_update_phone, VerifyOldPhoneActivity.class);
        // The old number comes from the logged-in account and cannot be edited; the area code
        // defaults to +86.
        assertEquals("13700000002", text(verify, R.id.phone_numer_edit));
        assertFalse(verify.findViewById(R.id.phone_numer_edit).isEnabled());
        assertEquals("+86", text(verify, R.id.tv_prefix));
        clickAndSee(verify, R.id.tv_next_step, "Please enter the verification code");
        sendCode(verify);
        type(verify, R.id.auth_code_edit, "x1");
        click(verify, R.id.tv_next_step);
        waitForToast("Wrong verification code");
        type(verify, R.id.auth_code_edit, server.store.smsCodes.get("13700000002"));
        // The right code, taken from the store, passes and the screen starts UpdatePhoneActivity.
        click(verify, R.id.tv_next_step);
        UpdatePhoneActivity update = follow(verify, UpdatePhoneActivity.class);

        type(update, R.id.phone_numer_edit, "13700000092");
        sendCode(update);
        type(update, R.id.auth_code_edit, server.store.smsCodes.get("13700000092"));
        // The account password, secret7, is required along with the new number's code.
        type(update, R.id.password_edit, "secret7");
        click(update, R.id.tv_reset_pwd);
        waitFor(update::isFinishing);
        assertEquals("13700000092", user.telephone);
        assertEquals("13700000092", ApiConfig.getInstance(update).getSelf().getTelephone());
        // The permission granted by the verification is used up by the change.
        assertFalse(user.phoneChangeAllowed);
    }

    @Test
    public void phoneChangeChecks() {
        Store.User user = newUser("13700000003");
        UpdatePhoneActivity update = launch(UpdatePhoneActivity.class, new Intent());
        // The send and submit buttons word their checks differently for the same empty or short
        // number.
        clickAndSee(update, R.id.send_again_btn, "Please enter the phone number first");
        clickAndSee(update, R.id.tv_reset_pwd, "Please enter your phone number");
        type(update, R.id.phone_numer_edit, "123");
        clickAndSee(update, R.id.send_again_btn, "Please enter an 11-digit mobile number");
        clickAndSee(update, R.id.tv_reset_pwd, "This is not a valid phone number");
        type(update, R.id.phone_numer_edit, "13800000001");
        clickAndSee(update, R.id.tv_reset_pwd, "Please enter the verification code");
        type(update, R.id.auth_code_edit, "123456");
        type(update, R.id.password_edit, "abc");
        clickAndSee(update, R.id.tv_reset_pwd, "Please enter your password of at least 6 characters");
        type(update, R.id.password_edit, "secret7");
        click(update, R.id.tv_reset_pwd);
        // All checks on the screen pass, but the server refuses because the old phone was never
        // verified for this user.
        waitForToast("Please verify your current phone number first");

        // Granting the permission directly in the store skips the verification screen.
        user.phoneChangeAllowed = true;
        click(update, R.id.tv_reset_pwd);
        // With the right password the taken number is refused, and with a wrong one the password
        // is refused instead. So the server checks the password before it checks whether the
        // number is taken, and both before the code, which was never sent for this number.
        waitForToast("This phone number is already registered");
        type(update, R.id.password_edit, "secret8");
        click(update, R.id.tv_reset_pwd);
        waitForToast("Wrong password");

        // another area code: the number goes out without the mainland format check
        click(update, R.id.tv_prefix);
        Intent pick = nextStarted(update);
        assertEquals(SelectPrefixActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's result back as if area code 852 had been chosen; the label then shows
        // +852.
        shadowOf(update).receiveResult(pick, SelectPrefixActivity.RESULT_PREFIX, new Intent().putExtra("MOBILE_PREFIX", 852));
        assertEquals("+852", text(update, R.id.tv_prefix));
        type(update, R.id.phone_numer_edit, "51234567");
        type(update, R.id.password_edit, "secret7");
        click(update, R.id.tv_reset_pwd);
        // The 8-digit number reaches the server, which refuses only the code, and the stored
        // number stays unchanged.
        waitForToast("Wrong verification code");
        assertEquals("13700000003", user.telephone);
    }

    @Test
    public void payPasswordIsSetChangedAndReset() {
        Store.User user = newUser("13700000004");
        ChangePayPasswordActivity set = fromSettings(R.id.tv_pay_password, ChangePayPasswordActivity.class);
        // With no pay-password flag saved for this user, the screen opens in set mode, without the
        // old password field.
        assertEquals("Set pay password", text(set, R.id.tv_title_center));
        assertEquals(View.GONE, set.findViewById(R.id.et_old_pay_password).getVisibility());
        type(set, R.id.et_new_pay_password, "123456");
        type(set, R.id.et_confirm_pay_password, "123456");
        click(set, R.id.btn_confirm);
        waitForToast("Pay password saved");
        assertTrue(set.isFinishing());
        assertEquals(Store.md5("123456"), user.payPassword);
        // Besides the md5 in the store, the app records locally, per user id, that a pay password
        // exists; that flag selects change mode next time.
        assertTrue(PreferenceUtil.getBoolean(set, "isPayPasswordSet" + user.userId, false));

        // The same row now opens in change mode, which requires the old password.
        ChangePayPasswordActivity change = fromSettings(R.id.tv_pay_password, ChangePayPasswordActivity.class);
        assertEquals("Change pay password", text(change, R.id.tv_title_center));
        type(change, R.id.et_old_pay_password, "000000");
        type(change, R.id.et_new_pay_password, "654321");
        type(change, R.id.et_confirm_pay_password, "654321");
        click(change, R.id.btn_confirm);
        waitForToast("Wrong pay password");
        type(change, R.id.et_old_pay_password, "123456");
        click(change, R.id.btn_confirm);
        waitForToast("Pay password saved");
        assertEquals(Store.md5("654321"), user.payPassword);

        // forgotten: the SMS code lets a new one be set without the old one
        ChangePayPasswordActivity again = fromSettings(R.id.tv_pay_password, ChangePayPasswordActivity.class);
        click(again, R.id.tv_forget_pay_password);
        ForgetPayPasswordActivity forget = follow(again, ForgetPayPasswordActivity.class);
        type(forget, R.id.phone_numer_edit, "13700000004");
        sendCode(forget);
        type(forget, R.id.auth_code_edit, server.store.smsCodes.get("13700000004"));
        click(forget, R.id.tv_reset_pwd);
        Intent next = nextStarted(forget);
        // A verified SMS code makes the reset screen start the pay password screen with
        // is_skip_check_old_pwd set, which hides both the old password field and the forgotten
        // link.
        assertTrue(next.getBooleanExtra("is_skip_check_old_pwd", false));
        ChangePayPasswordActivity reset = launch(ChangePayPasswordActivity.class, next);
        assertEquals(View.GONE, reset.findViewById(R.id.et_old_pay_password).getVisibility());
        assertEquals(View.GONE, reset.findViewById(R.id.tv_forget_pay_password).getVisibility());
        type(reset, R.id.et_new_pay_password, "111111");
        type(reset, R.id.et_confirm_pay_password, "111111");
        click(reset, R.id.btn_confirm);
        waitForToast("Pay password saved");
        assertEquals(Store.md5("111111"), user.payPassword);
        // The reset permission granted by the code is used up by setting the new password.
        assertFalse(user.payPasswordResetAllowed);

        // the six-digit entry the pay flows open hands the password on at the sixth digit
        String[] entered = new String[1];
        // entered is a one-element array so that the listener lambda can store the result.
        PayPasswordInput input = new PayPasswordInput(reset);
        input.setOnInputFinishListener(password -> entered[0] = password);
        input.show();
        EditText digits = input.findViewById(R.id.et_password);
        // Five digits leave the dialog open and report nothing.
        digits.setText("11111");
        assertTrue(input.isShowing());
        // The sixth digit reports the full password and dismisses the dialog.
        digits.setText("111111");
        assertEquals("111111", entered[0]);
        assertFalse(input.isShowing());
    }

    @Test
    public void payPasswordChecks() {
        Store.User user = newUser("13700000005");
        // On a fresh screen the length of the new password is checked first, then whether it
        // matches the confirmation.
        ChangePayPasswordActivity set = launch(ChangePayPasswordActivity.class, new Intent());
        type(set, R.id.et_new_pay_password, "12345");
        clickAndSee(set, R.id.btn_confirm, "The pay password must be 6 digits");
        type(set, R.id.et_new_pay_password, "123456");
        type(set, R.id.et_confirm_pay_password, "123457");
        clickAndSee(set, R.id.btn_confirm, "The two pay passwords differ");
        // Setting the per-user flag by hand makes the next screen open in change mode, where the
        // old password must be six digits too.
        PreferenceUtil.putBoolean(set, "isPayPasswordSet" + user.userId, true);
        ChangePayPasswordActivity change = launch(ChangePayPasswordActivity.class, new Intent());
        type(change, R.id.et_old_pay_password, "12");
        clickAndSee(change, R.id.btn_confirm, "Please enter your current 6-digit pay password");

        ForgetPayPasswordActivity forget = launch(ForgetPayPasswordActivity.class, new Intent());
        // The forgotten-password screen repeats the phone number checks of the change-phone
        // screen, with the same wording.
        clickAndSee(forget, R.id.send_again_btn, "Please enter the phone number first");
        clickAndSee(forget, R.id.tv_reset_pwd, "Please enter your phone number");
        type(forget, R.id.phone_numer_edit, "123");
        clickAndSee(forget, R.id.send_again_btn, "Please enter an 11-digit mobile number");
        clickAndSee(forget, R.id.tv_reset_pwd, "This is not a valid phone number");
        type(forget, R.id.phone_numer_edit, "13800000001");
        clickAndSee(forget, R.id.tv_reset_pwd, "Please enter the verification code");
        sendCode(forget);
        type(forget, R.id.auth_code_edit, server.store.smsCodes.get("13800000001"));
        // A valid code for someone else's number is refused because it is not this account's
        // number.
        click(forget, R.id.tv_reset_pwd);
        waitForToast("This is not the phone number of your account");
        type(forget, R.id.phone_numer_edit, "13700000005");
        // The account's own number with the code sent to the other number is refused, and no reset
        // permission is granted.
        click(forget, R.id.tv_reset_pwd);
        waitForToast("Wrong verification code");
        assertFalse(user.payPasswordResetAllowed);
    }

    @Test
    public void cancelledAccountIsLoggedOutAndCannotLogIn() {
        Store.User user = newUser("13700000006");
        CancellAccountActivity cancel = fromSettings(R.id.tv_cancel_account, CancellAccountActivity.class);
        assertEquals("Submit", text(cancel, R.id.tv_right));
        click(cancel, R.id.tv_right);
        // The no-reason warning is a utils library toast, so it is read through utilsToast rather
        // than waitForToast.
        waitFor(() -> "Please choose at least one reason".equals(utilsToast()));
        ((CheckBox) cancel.findViewById(R.id.cb_02)).setChecked(true);
        ((CheckBox) cancel.findViewById(R.id.cb_05)).setChecked(true);
        type(cancel, R.id.edt_suggest, "More people nearby");
        // Submitting only asks for confirmation; the user stays logged in until the dialog is
        // confirmed.
        click(cancel, R.id.tv_right);
        assertTrue(ApiConfig.getInstance(cancel).isLoggedIn());
        MeHubTest.confirm(cancel);
        Intent login = nextStarted(cancel);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(cancel.isFinishing());
        assertFalse(ApiConfig.getInstance(cancel).isLoggedIn());
        assertNull(server.store.findByPhone("13700000006"));
        // Checking boxes 02 and 05 sends the reasons as "2,5", along with the suggestion text and
        // the user id.
        assertEquals("2,5", server.store.cancellations.get(0).get("reason"));
        assertEquals("More people nearby", server.store.cancellations.get(0).get("suggestion"));
        assertEquals(user.userId, server.store.cancellations.get(0).get("userId"));

        LoginActivity loginScreen = launch(LoginActivity.class, login);
        click(loginScreen, R.id.btn_account_login);
        type(loginScreen, R.id.phone_numer_edit, "13700000006");
        type(loginScreen, R.id.password_edit, "secret7");
        click(loginScreen, R.id.login_btn);
        // The account was deleted from the store, so the same credentials now find no account.
        waitForToast("This account does not exist");
    }
}
