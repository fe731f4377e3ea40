/*
 * Drives the recovery screens against the test server. It covers resetting a forgotten password
 * with an SMS code, that screen's input checks, and logging in again from the last-user screen. It
 * also covers a frozen account, switching account, and the case with no earlier login. SMS codes
 * and passwords are read and checked directly in the server's store, so each test sees exactly
 * what the app sent.
 */
package org.lornelia.MIAN;

import android.content.Intent;
import android.widget.TextView;

import com.sk.weichat.ui.account.DataDownloadActivity;
import com.sk.weichat.ui.account.FindPwdActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.util.SignUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.view.AccountFreezePop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.RegistrationTest.click;
import static org.lornelia.MIAN.RegistrationTest.clickAndSee;
import static org.lornelia.MIAN.RegistrationTest.popup;
import static org.lornelia.MIAN.RegistrationTest.type;

public class AccountRecoveryTest extends AppTest {
    @Test
    public void passwordIsResetWithTheSmsCode() {
        FindPwdActivity find = launch(FindPwdActivity.class, new Intent());
        type(find, R.id.phone_numer_edit, "13800000002");
        // The code must be sent first: the code typed later is read from the store entry this
        // request creates.
        click(find, R.id.send_again_btn);
        waitForToast("The verification code was sent");
        type(find, R.id.auth_code_edit, "x");
        type(find, R.id.password_edit, "newpass1");
        type(find, R.id.confirm_password_edit, "newpass1");
        click(find, R.id.login_btn);
        // A wrong code is refused before the real one is tried, so the same screen is reused for
        // the second attempt.
        waitForToast("Wrong verification code");
        type(find, R.id.auth_code_edit, server.store.smsCodes.get("13800000002"));
        click(find, R.id.login_btn);
        waitForToast("Password changed, please log in");
        assertTrue(find.isFinishing());
        // The store keeps SignUtil.hash of the new password, not the text itself.
        assertEquals(SignUtil.hash("newpass1"), server.store.findByPhone("13800000002").password);
    }

    @Test
    public void passwordResetChecks() {
        // The checks come in the order the screen applies them: number present, number valid,
        // code, password, length, then match. Each click fixes only the field that failed. The
        // last number has no account, so the reset is refused by the server.
        FindPwdActivity find = launch(FindPwdActivity.class, new Intent());
        clickAndSee(find, R.id.send_again_btn, "Please enter your phone number");
        clickAndSee(find, R.id.login_btn, "Please enter your phone number");
        type(find, R.id.phone_numer_edit, "139");
        clickAndSee(find, R.id.login_btn, "This is not a valid phone number");
        type(find, R.id.phone_numer_edit, "13900000009");
        click(find, R.id.send_again_btn);
        waitForToast("The verification code was sent");
        clickAndSee(find, R.id.login_btn, "Please enter the verification code");
        type(find, R.id.auth_code_edit, "123456");
        clickAndSee(find, R.id.login_btn, "Please enter a password");
        type(find, R.id.password_edit, "abc");
        clickAndSee(find, R.id.login_btn, "The password needs at least 6 characters");
        type(find, R.id.password_edit, "newpass1");
        clickAndSee(find, R.id.login_btn, "The two passwords differ");
        type(find, R.id.confirm_password_edit, "newpass1");
        click(find, R.id.login_btn);
        waitForToast("This account does not exist");
    }

    @Test
    public void lastUserLogsInAgain() {
        // loginAs gives the user a token; a real login must replace it, which the token comparison
        // at the end proves.
        Store.User lin = loginAs("13800000001");
        String oldToken = lin.accessToken;
        LoginHistoryActivity history = launch(LoginHistoryActivity.class, new Intent());
        // The screen shows the last user's nickname from the saved login, so only the password is
        // typed.
        assertEquals("Lin", ((TextView) history.findViewById(R.id.tv_nick_name)).getText().toString());
        clickAndSee(history, R.id.login_btn, "Please enter your password");
        type(history, R.id.password_edit, "wrong");
        click(history, R.id.login_btn);
        waitForToast("Wrong phone number or password");
        type(history, R.id.password_edit, "secret1");
        click(history, R.id.login_btn);
        assertEquals(DataDownloadActivity.class.getName(), nextStarted(history).getComponent().getClassName());
        assertNotEquals(oldToken, lin.accessToken);
        // The app saves the token the server issued, which is the same one now held by the store's
        // user.
        assertEquals(lin.accessToken, ApiConfig.getInstance(history).getSelfStatus().accessToken);
    }

    @Test
    public void frozenUserSwitchAccountAndNoLastUser() {
        loginAs("13800000003");
        LoginHistoryActivity history = launch(LoginHistoryActivity.class, new Intent());
        type(history, R.id.password_edit, "secret3");
        click(history, R.id.login_btn);
        // This number's account is frozen: the correct password yields the freeze popup instead of
        // the next screen.
        waitFor(() -> popup(history) instanceof AccountFreezePop);
        AccountFreezePop pop = (AccountFreezePop) popup(history);
        pop.findViewById(R.id.tv_cancel).performClick();
        // Cancel removes the popup from the view tree, leaving the history screen in place.
        assertNull(pop.getParent());

        click(history, R.id.tv_switch_account);
        assertEquals(LoginActivity.class.getName(), nextStarted(history).getComponent().getClassName());
        assertTrue(history.isFinishing());

        // After logout there is no last user, so the history screen finishes at once and starts
        // the login screen.
        ApiConfig.getInstance(history).logout();
        LoginHistoryActivity none = launch(LoginHistoryActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(none).getComponent().getClassName());
    }
}
