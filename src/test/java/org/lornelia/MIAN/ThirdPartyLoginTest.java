/*
 * Tests of third-party sign-in from LoginActivity. An SDK account with no bound phone is sent to
 * BindPhoneActivity, which checks a phone by SMS code and takes a password, then goes on through
 * ChooseSexActivity and RegistrationTest's shared invite-code and profile steps. The tests then
 * check that the Store bound the SDK account to the new user, and that a later login with the same
 * account reaches DataDownloadActivity directly. The last test walks the bind screen's input
 * checks in the order it runs them.
 */
package org.lornelia.MIAN;

import android.content.Intent;
import android.widget.TextView;

import com.sk.weichat.ui.account.DataDownloadActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.util.SignUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.BindPhoneActivity;
import org.lornelia.MIAN.ui.ChooseSexActivity;
import org.lornelia.MIAN.ui.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.RegistrationTest.click;
import static org.lornelia.MIAN.RegistrationTest.clickAndSee;
import static org.lornelia.MIAN.RegistrationTest.follow;
import static org.lornelia.MIAN.RegistrationTest.type;

public class ThirdPartyLoginTest extends AppTest {
    @Test
    public void unboundWeiboAccountBindsAPhoneThenLogsInDirectly() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Until AccountSecurityTest.install adds the WeChat package, as the second test does, the
        // WeChat button shows only the toast quoted here and starts nothing.
        clickAndSee(login, R.id.iv_wechat_login, "该应用未安装");
        click(login, R.id.iv_weibo_login);
        // An unbound account is told to bind and BindPhoneActivity is started; sdk_type 4 marks
        // this source, and the openId kept here later forms the Store key.
        waitForToast("Please bind a phone number first");
        Intent bindIntent = nextStarted(login);
        assertEquals(4, bindIntent.getIntExtra("sdk_type", 0));
        String openId = bindIntent.getStringExtra("openId");
        BindPhoneActivity bind = launch(BindPhoneActivity.class, bindIntent);
        assertFalse(bind.isFinishing());

        type(bind, R.id.edt_phone_numer, "13900000005");
        click(bind, R.id.tv_send_again);
        TextView send = bind.findViewById(R.id.tv_send_again);
        // The button reading "60 S" shows the countdown began, so the server has already stored
        // the SMS code read on the next line.
        waitFor(() -> "60 S".equals(send.getText().toString()));
        type(bind, R.id.edt_auth_code, server.store.smsCodes.get("13900000005"));
        type(bind, R.id.edt_password, "secret5");
        click(bind, R.id.tv_confirm);
        Intent sexIntent = nextStarted(bind);
        // ChooseSexActivity gets the password already hashed with SignUtil.hash, the same form the
        // Store keeps.
        assertEquals(SignUtil.hash("secret5"), sexIntent.getStringExtra("password"));
        ChooseSexActivity sex = launch(ChooseSexActivity.class, sexIntent);
        assertFalse(sex.isFinishing());
        click(sex, R.id.rb_male);
        click(sex, R.id.btn_next);
        RegistrationTest.passInviteCodeAndProfile(follow(sex, WelcomeActivity.class), "Weibo Fan");

        Store.User stored = server.store.findByPhone("13900000005");
        assertEquals("Weibo Fan", stored.nickName);
        assertEquals(SignUtil.hash("secret5"), stored.password);
        // The Store keys SDK bindings as "<sdk_type>:<openId>", e.g. "4:" plus this openId, and
        // assertSame proves the key maps to the very User just registered.
        assertSame(stored, server.store.sdkAccounts.get("4:" + openId));
        ApiConfig session = ApiConfig.getInstance(login);
        assertEquals(stored.userId, session.getSelf().getUserId());

        // After logout, the same Weibo account must skip binding: the click goes straight to
        // DataDownloadActivity, with the stored user's access token in the session.
        session.logout();
        login = launch(LoginActivity.class, new Intent());
        click(login, R.id.iv_weibo_login);
        assertEquals(DataDownloadActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(stored.accessToken, session.getSelfStatus().accessToken);
        assertTrue(session.isLoggedIn());
    }

    @Test
    public void unboundWechatAccountGoesToBindPhoneAndOnceBoundLogsInDirectly() {
        AccountSecurityTest.install("com.tencent.mm");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.iv_wechat_login);
        waitForToast("Please bind a phone number first");
        Intent bindIntent = nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertEquals(2, bindIntent.getIntExtra("sdk_type", 0));

        // bound to Chen as the bind-phone screen binds an account (run through in the Weibo test)
        Store.User chen = server.store.findByPhone("13800000002");
        // Writing the "2:" plus openId key, as binding would, lets the next WeChat login find Chen
        // without going through the bind screen again.
        server.store.sdkAccounts.put("2:" + bindIntent.getStringExtra("openId"), chen);
        login = launch(LoginActivity.class, new Intent());
        click(login, R.id.iv_wechat_login);
        assertEquals(DataDownloadActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(chen.userId, ApiConfig.getInstance(login).getSelf().getUserId());
        assertEquals(chen.accessToken, ApiConfig.getInstance(login).getSelfStatus().accessToken);
    }

    @Test
    public void bindPhoneChecks() {
        // The screen runs its checks in a fixed order and each click shows the first one that
        // fails; openId "x" and sdk_type 1 are only there to open it.
        BindPhoneActivity bind = launch(BindPhoneActivity.class, new Intent().putExtra("openId", "x").putExtra("sdk_type", 1));
        clickAndSee(bind, R.id.tv_send_again, "Please enter your phone number");
        clickAndSee(bind, R.id.tv_confirm, "Please enter your phone number");
        type(bind, R.id.edt_phone_numer, "2345");
        clickAndSee(bind, R.id.tv_send_again, "This is not a valid phone number");
        clickAndSee(bind, R.id.tv_confirm, "This is not a valid phone number");
        // 13800000001 belongs to a seeded user, so sending a code is refused, while confirm does
        // not repeat that check and moves on to the password.
        type(bind, R.id.edt_phone_numer, "13800000001");
        click(bind, R.id.tv_send_again);
        waitForToast("This phone number is already registered");
        clickAndSee(bind, R.id.tv_confirm, "Please enter a password");
        type(bind, R.id.edt_password, "abc");
        // The password minimum is 6 characters: "abc" (3) fails, "secret5" (7) passes.
        clickAndSee(bind, R.id.tv_confirm, "The password needs at least 6 characters");
        type(bind, R.id.edt_password, "secret5");
        clickAndSee(bind, R.id.tv_confirm, "Please enter the verification code");
        type(bind, R.id.edt_auth_code, "123456");
        // The last check compares the typed code with the server's, and 123456 is refused here.
        clickAndSee(bind, R.id.tv_confirm, "Wrong verification code");
    }
}
