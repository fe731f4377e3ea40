/*
 * Walks through sign-up across the account screens with Robolectric: phone and SMS code, password,
 * basic info, sex, invite code, profile and data download, ending on MainActivity, then logs out
 * and back in. follow takes each next screen from the intent the current one fired, checks it is
 * the expected class and launches it. The stored user in the server's Store is then compared field
 * by field. The other tests give each screen bad input and read the toast it shows.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.ui.account.DataDownloadActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.RegisterActivity;
import com.sk.weichat.ui.account.RegisterPasswordActivity;
import com.sk.weichat.ui.account.RegisterUserBasicInfoActivity;
import com.sk.weichat.ui.account.SelectPrefixActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.util.SignUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.ApplyInviteCodeActivity;
import org.lornelia.MIAN.ui.ChooseSexActivity;
import org.lornelia.MIAN.ui.ImproveDataActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.WelcomeActivity;
import org.lornelia.MIAN.view.CannotChangeSexPop;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test launches the screen it needs straight from an intent, so one step of the flow can be
 * checked alone.
 */
public class RegistrationTest extends AppTest {
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Reads the toast at once, so it fits only checks made on the screen without a server call;
     * server answers use waitForToast.
     */
    static void clickAndSee(Activity activity, int id, String toast) {
        click(activity, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The popups here are views added to the content frame, so the last child is the newest one.
     */
    static View popup(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Checks the started component before launching, so a wrong screen fails here rather than at a
     * missing view.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /**
     * Invite code MIAN2020 (seeded), the profile, then the data download ends on MainActivity.
     */
    static MainActivity passInviteCodeAndProfile(WelcomeActivity welcome, String nickName) {
        assertFalse(welcome.isFinishing());
        type(welcome, R.id.edt_invite_code, "MIAN2020");
        click(welcome, R.id.tv_confirm);
        ImproveDataActivity improve = follow(welcome, ImproveDataActivity.class);
        // null types no nickname, for callers whose field is already filled; an empty field is
        // refused, as onboardingChecksAndFreeInviteCode shows.
        if (nickName != null) {
            type(improve, R.id.edt_nick_name, nickName);
        }
        type(improve, R.id.edt_introduce, "Likes hiking");
        click(improve, R.id.tv_confirm);
        // Confirming the profile starts the data download screen, which in turn starts
        // MainActivity.
        MainActivity main = follow(follow(improve, DataDownloadActivity.class), MainActivity.class);
        assertFalse(main.isFinishing());
        return main;
    }

    private RegisterActivity registerWithCodeSent(String phone) {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        type(register, R.id.phone_numer_edit, phone);
        click(register, R.id.send_again_btn);
        // The code is sent by the server, so the toast is awaited rather than read at once.
        waitForToast("The verification code was sent");
        return register;
    }

    @Test
    public void newUserRegistersAndLogsOutAndBackIn() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.register_account_btn);
        follow(login, RegisterActivity.class);
        RegisterActivity register = registerWithCodeSent("13900000001");
        // The right code is read from what the server recorded for that phone.
        type(register, R.id.auth_code_edit, server.store.smsCodes.get("13900000001"));
        click(register, R.id.next_btn);
        RegisterPasswordActivity password = follow(register, RegisterPasswordActivity.class);
        type(password, R.id.password_edit, "secret9");
        type(password, R.id.confirm_password_edit, "secret9");
        click(password, R.id.next_btn);
        RegisterUserBasicInfoActivity basic = follow(password, RegisterUserBasicInfoActivity.class);
        type(basic, R.id.edt_nick_name, "Zhao");
        click(basic, R.id.tv_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (1995, 4, 6) shows as 1995-5-6.
        picker.updateDate(1995, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView birthdayText = basic.findViewById(R.id.tv_birthday);
        waitFor(() -> "1995-5-6".equals(birthdayText.getText().toString()));
        click(basic, R.id.next_btn);

        ChooseSexActivity sex = follow(basic, ChooseSexActivity.class);
        Store.User stored = server.store.findByPhone("13900000001");
        assertEquals(SignUtil.hash("secret9"), stored.password);
        assertEquals("Zhao", stored.nickName);
        Calendar birthday = Calendar.getInstance();
        // clear() zeroes the time fields, so the value is local midnight; the server keeps
        // seconds, hence millis / 1000.
        birthday.clear();
        birthday.set(1995, 4, 6);
        assertEquals(birthday.getTimeInMillis() / 1000, stored.birthday);
        // Registration has logged the user in before the sex screen.
        assertTrue(ApiConfig.getInstance(sex).isLoggedIn());
        click(sex, R.id.rb_male);
        View warning = popup(sex);
        // Choosing a sex shows a CannotChangeSexPop, and confirming it removes it from the view
        // tree.
        assertTrue(warning instanceof CannotChangeSexPop);
        warning.findViewById(R.id.tv_confirm).performClick();
        assertNull(warning.getParent());
        click(sex, R.id.btn_next);

        MainActivity main = passInviteCodeAndProfile(follow(sex, WelcomeActivity.class), null);
        // rb_male is stored as sex 1.
        assertEquals(1, stored.sex);
        assertEquals("MIAN2020", stored.inviteCode);
        assertEquals("Likes hiking", stored.description);
        assertEquals("Zhao", ApiConfig.getInstance(main).getSelf().getNickName());

        // Logged out as the settings screen does it: the app opens the login screen again.
        ApiConfig.getInstance(main).logout();
        // A fresh MainActivity with no session goes straight to login.
        login = follow(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        type(login, R.id.phone_numer_edit, "13900000001");
        type(login, R.id.password_edit, "secret9");
        click(login, R.id.login_btn);
        follow(follow(login, DataDownloadActivity.class), MainActivity.class);
        // The token the app holds after logging in matches the server's.
        assertEquals(stored.accessToken, ApiConfig.getInstance(login).getSelfStatus().accessToken);
    }

    @Test
    public void phoneAndCodeChecks() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        // An empty or malformed number is refused on the screen before any request, and next_btn
        // checks it too.
        clickAndSee(register, R.id.send_again_btn, "Please enter your phone number");
        type(register, R.id.phone_numer_edit, "12345");
        clickAndSee(register, R.id.send_again_btn, "This is not a valid phone number");
        clickAndSee(register, R.id.next_btn, "This is not a valid phone number");
        type(register, R.id.phone_numer_edit, "13800000001");
        click(register, R.id.send_again_btn);
        // An already registered number is refused by the server, hence the wait.
        waitForToast("This phone number is already registered");

        register = registerWithCodeSent("13900000002");
        clickAndSee(register, R.id.next_btn, "Please enter the verification code");
        // An extra leading x makes the code wrong.
        type(register, R.id.auth_code_edit, "x" + server.store.smsCodes.get("13900000002"));
        clickAndSee(register, R.id.next_btn, "Wrong verification code");
        // The right code under another phone is refused too, so a code holds only for its own
        // number.
        type(register, R.id.phone_numer_edit, "13900000003");
        type(register, R.id.auth_code_edit, server.store.smsCodes.get("13900000002"));
        clickAndSee(register, R.id.next_btn, "Wrong verification code");

        click(register, R.id.text_yinsi);
        assertEquals(server.baseUrl() + "privacy.html", nextStarted(register).getStringExtra("url"));
        click(register, R.id.text_yonghuxieyi);
        assertEquals(server.baseUrl() + "agreement.html", nextStarted(register).getStringExtra("url"));
        click(register, R.id.tv_prefix);
        Intent pick = nextStarted(register);
        assertEquals(SelectPrefixActivity.class.getName(), pick.getComponent().getClassName());
        // Answers the prefix picker with 81; the label shows +81, and a 10-digit number is then
        // accepted for sending.
        shadowOf(register).receiveResult(pick, SelectPrefixActivity.RESULT_PREFIX, new Intent().putExtra("MOBILE_PREFIX", 81));
        assertEquals("+81", ((TextView) register.findViewById(R.id.tv_prefix)).getText().toString());
        type(register, R.id.phone_numer_edit, "9012345678");
        click(register, R.id.send_again_btn);
        waitForToast("The verification code was sent");
        click(register, R.id.iv_title_left);
        assertTrue(register.isFinishing());
    }

    @Test
    public void passwordAndBasicInfoChecks() {
        RegisterPasswordActivity password = launch(RegisterPasswordActivity.class, new Intent());
        clickAndSee(password, R.id.next_btn, "Please enter a password");
        type(password, R.id.password_edit, "abc");
        // "abc" has 3 characters, below the 6 the screen requires.
        clickAndSee(password, R.id.next_btn, "The password needs at least 6 characters");
        type(password, R.id.password_edit, "secret9");
        type(password, R.id.confirm_password_edit, "secret8");
        clickAndSee(password, R.id.next_btn, "The two passwords differ");
        click(password, R.id.cb_show_password);
        EditText field = password.findViewById(R.id.password_edit);
        // The mask keeps only the variation bits, which show-password sets to the visible
        // variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType() & InputType.TYPE_MASK_VARIATION);

        // The intent the password screen would hand over, but for a phone already in the Store, so
        // the server refuses it and no login happens.
        Intent taken = new Intent().putExtra("phone_number", "13800000001").putExtra("auth_code", "86")
                .putExtra("password", SignUtil.hash("secret9"));
        RegisterUserBasicInfoActivity basic = launch(RegisterUserBasicInfoActivity.class, taken);
        clickAndSee(basic, R.id.next_btn, "Please enter a nickname");
        type(basic, R.id.edt_nick_name, "Zhao");
        click(basic, R.id.next_btn);
        waitForToast("This phone number is already registered");
        assertFalse(ApiConfig.getInstance(basic).isLoggedIn());
    }

    @Test
    public void onboardingChecksAndFreeInviteCode() {
        ChooseSexActivity sex = launch(ChooseSexActivity.class, new Intent());
        clickAndSee(sex, R.id.btn_next, "Select sex");
        click(sex, R.id.rb_female);
        click(sex, R.id.btn_next);
        Intent female = nextStarted(sex);
        assertEquals(ImproveDataActivity.class.getName(), female.getComponent().getClassName());
        // Choosing female still forwards no sex extra.
        assertFalse(female.hasExtra("sex"));
        clickAndSee(launch(ImproveDataActivity.class, female), R.id.tv_confirm, "Please enter a nickname");

        // The phone extra is what the invite application is later stored under.
        WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent().putExtra("phone_number", "13900000004"));
        clickAndSee(welcome, R.id.tv_confirm, "Please enter your invite code");
        type(welcome, R.id.edt_invite_code, "NOPE");
        click(welcome, R.id.tv_confirm);
        waitForToast("This invite code is not valid");

        click(welcome, R.id.tv_free_apply);
        Intent applyIntent = nextStarted(welcome);
        ApplyInviteCodeActivity apply = launch(ApplyInviteCodeActivity.class, applyIntent);
        // The apply form checks city, then channel, then WeChat ID, one toast at a time.
        clickAndSee(apply, R.id.tv_confirm, "Please enter your city");
        type(apply, R.id.edt_city_name, "Hangzhou");
        clickAndSee(apply, R.id.tv_confirm, "How did you hear of us?");
        type(apply, R.id.edt_information_channel, "A friend");
        clickAndSee(apply, R.id.tv_confirm, "Please enter your WeChat ID");
        type(apply, R.id.edt_wechat_code, "zhao_wx");
        click(apply, R.id.tv_confirm);
        waitFor(apply::isFinishing);
        assertEquals("13900000004", server.store.inviteApplications.get(0).get("phone"));
        assertEquals("zhao_wx", server.store.inviteApplications.get(0).get("wechat"));

        // The apply screen's result is passed back to welcome by hand, which fills the invite code
        // field with the granted code.
        shadowOf(welcome).receiveResult(applyIntent, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        String code = ((TextView) welcome.findViewById(R.id.edt_invite_code)).getText().toString();
        assertTrue(server.store.inviteCodes.contains(code));
        click(welcome, R.id.tv_confirm);
        // Confirming the granted code forwards it as invite_code.
        assertEquals(code, nextStarted(welcome).getStringExtra("invite_code"));
    }
}
