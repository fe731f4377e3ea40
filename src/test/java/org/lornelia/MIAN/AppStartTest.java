package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sk.weichat.BuildFlags;
import com.sk.weichat.ui.account.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lornelia.MIAN.server.ApiServer;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsLoginFormWhenLoggedOut() {
        BuildFlags.CONFIG_URL = server.configUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.btn_account_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_page2_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.phone_numer_edit).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_edit).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.register_account_btn).getVisibility());
    }
}
