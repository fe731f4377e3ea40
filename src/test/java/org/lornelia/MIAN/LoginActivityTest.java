/*
 * Checks the login screen end to end against the test server. The logged-out main screen hands off
 * to login, and account login saves the session and passes through the data download screen to
 * main. Empty fields, wrong credentials and a frozen account are refused without saving a session.
 * Other tests cover the country prefix picker, the agreement and privacy pages, copying the
 * support address, and the register and forgot-password links. Every test opens the account form
 * through openLoginForm, so each one starts from the same logged-out path.
 */
package org.lornelia.MIAN;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.account.DataDownloadActivity;
import com.sk.weichat.ui.account.FindPwdActivity;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.RegisterActivity;
import com.sk.weichat.ui.account.SelectPrefixActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.tool.WebViewActivity;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.view.AccountFreezePop;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /**
     * With no session, MainActivity is expected to finish at once and start LoginActivity;
     * launching that started intent tests the real hand-off, and the account button then shows the
     * phone and password form.
     */
    private LoginActivity openLoginForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        LoginActivity login = launch(LoginActivity.class, nextStarted(main));
        login.findViewById(R.id.btn_account_login).performClick();
        return login;
    }

    /**
     * Fills both fields before the tap, because the button reads them when it is clicked.
     */
    private void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void accountLoginSavesSessionAndLandsOnMain() {
        LoginActivity login = openLoginForm();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_page2_login).getVisibility());
        // This phone and password belong to the store user whose token and id must end up in
        // ApiConfig.
        submit(login, "13800000001", "secret1");

        // Login does not go straight to main: DataDownloadActivity comes first, and only it starts
        // MainActivity.
        Intent download = nextStarted(login);
        assertEquals(DataDownloadActivity.class.getName(), download.getComponent().getClassName());
        ApiConfig session = ApiConfig.getInstance(RuntimeEnvironment.getApplication());
        Store.User stored = server.store.findByPhone("13800000001");
        assertEquals(stored.accessToken, session.getSelfStatus().accessToken);
        assertEquals(stored.userId, session.getSelf().getUserId());

        DataDownloadActivity data = launch(DataDownloadActivity.class, download);
        Intent main = nextStarted(data);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Lin", session.getSelf().getNickName());
        // With the session saved, MainActivity stays open instead of bouncing back to login as it
        // does in openLoginForm.
        assertFalse(launch(MainActivity.class, main).isFinishing());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = openLoginForm();
        // Empty fields are refused at once with no waiting, so these checks happen before any
        // server request.
        submit(login, "", "secret1");
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000001", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());

        // A wrong password needs the server's answer, hence the wait, and must leave no session
        // saved.
        submit(login, "13800000001", "wrong");
        waitForToast("Wrong phone number or password");
        assertFalse(ApiConfig.getInstance(login).isLoggedIn());

        // This account is expected to be frozen: the app adds AccountFreezePop as the last child
        // of the content view and still saves no session.
        submit(login, "13800000003", "secret3");
        ViewGroup content = login.findViewById(android.R.id.content);
        waitFor(() -> content.getChildAt(content.getChildCount() - 1) instanceof AccountFreezePop);
        assertFalse(ApiConfig.getInstance(login).isLoggedIn());
    }

    @Test
    public void pickCountryPrefix() {
        LoginActivity login = openLoginForm();
        login.findViewById(R.id.tv_prefix).performClick();
        Intent pick = nextStarted(login);
        SelectPrefixActivity select = launch(SelectPrefixActivity.class, pick);
        ((EditText) select.findViewById(R.id.search_edit)).setText("japan");
        ListView list = select.findViewById(R.id.lv_addr);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(select.isFinishing());
        assertEquals(SelectPrefixActivity.RESULT_PREFIX, shadowOf(select).getResultCode());

        // The result is handed back by hand because the two activities were launched separately;
        // login then shows the picked prefix.
        shadowOf(login).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("+81", ((TextView) login.findViewById(R.id.tv_prefix)).getText().toString());
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        LoginActivity login = openLoginForm();
        login.findViewById(R.id.text_yonghuxieyi).performClick();
        Intent agreement = nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // Both links open pages under the test server's base URL, passed in the "url" extra.
        assertEquals(server.baseUrl() + "agreement.html", agreement.getStringExtra("url"));
        login.findViewById(R.id.text_yinsi).performClick();
        assertEquals(server.baseUrl() + "privacy.html", nextStarted(login).getStringExtra("url"));
    }

    @Test
    public void supportAddressIsCopied() {
        LoginActivity login = openLoginForm();
        TextView feedback = login.findViewById(R.id.tv_feedback);
        // The support text is expected to carry a ClickableSpan; its first span copies the address
        // to the clipboard and shows a toast.
        ClickableSpan[] spans = ((Spanned) feedback.getText()).getSpans(0, feedback.length(), ClickableSpan.class);
        spans[0].onClick(feedback);
        ClipboardManager clipboard = (ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service@support.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerAndForgotPasswordOpenTheirScreens() {
        LoginActivity login = openLoginForm();
        // Both links only start their screens; nothing beyond the started class is checked.
        login.findViewById(R.id.register_account_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(FindPwdActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }
}
