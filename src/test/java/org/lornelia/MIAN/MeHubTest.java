/*
 * Covers the "Me" tab of the main screen and the screens it leads to: the profile header, settings
 * rows, logging out, skin picking, the about screen, and web pages shown both inside the tab and
 * in their own screen. Each test logs in first, then drives views and Robolectric shadows. Web
 * pages are checked through ShadowWebView, whose clients the test calls directly in place of a
 * real page. The helpers withText, confirm and showMe are package-visible, and MembershipTest
 * reuses them. The about test switches on the static BuildFlags.DEBUG_BUILD flag, so releaseBuild
 * turns it off after every test.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.BuildFlags;
import com.sk.weichat.fragment.DiscoverFragment;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.me.AboutActivity;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.BlackOrLikeListActivity;
import com.sk.weichat.ui.me.FontSizeActivity;
import com.sk.weichat.ui.me.LocalVideoActivity;
import com.sk.weichat.ui.me.SetConfigActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.me.SkinStore;
import com.sk.weichat.ui.me.SwitchLanguageActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.SkinHelper;

import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.fragment.WebViewFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeHubTest extends AppTest {
    @After
    public void releaseBuild() {
        // Without this reset, the debug flag set in the about test would stay on for later tests
        // in the same process.
        BuildFlags.DEBUG_BUILD = false;
    }

    /**
     * Finds a view by the text it shows, and fails with that text in the message when no view
     * shows it.
     */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        // The last match is returned, so where a popup added on top shows the same text, its view
        // wins over the one underneath.
        return found.get(found.size() - 1);
    }

    /**
     * Taps "OK" on the confirm popup the activity shows.
     */
    static void confirm(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The popup is the last child of the content view because it is added on top of the
        // screen; searching only that child keeps an "OK" elsewhere from being tapped.
        withText(content.getChildAt(content.getChildCount() - 1), "OK").performClick();
    }

    /**
     * Shows the "Me" tab of the main screen.
     */
    static MainActivity showMe(MainActivity main) {
        withText(main.findViewById(R.id.ll_tabs), "Me").performClick();
        // Idling the main looper lets the tab's fragment switch run before callers read its views.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void hubShowsSelfAndOpensSettingsAndProfile() {
        Store.User lin = loginAs("13800000001");
        MainActivity main = showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The header shows the nickname and the user id with an "ID: " prefix.
        assertEquals("Lin", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("ID: " + lin.userId, ((TextView) main.findViewById(R.id.tv_user_id)).getText().toString());

        withText(main.findViewById(R.id.ll_entries), "Settings").performClick();
        assertEquals(SettingActivity.class.getName(), className(nextStarted(main)));
        // The whole header row opens profile editing.
        main.findViewById(R.id.ll_me_header).performClick();
        assertEquals(BasicInfoEditActivity.class.getName(), className(nextStarted(main)));
    }

    @Test
    public void hubShowsPagesInItsTab() {
        loginAs("13800000001");
        MainActivity main = showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        // In the hub, a page entry puts a WebViewFragment into fl_main instead of starting
        // WebViewActivity.
        withText(main.findViewById(R.id.ll_entries), "User agreement").performClick();
        shadowOf(main.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        WebView web = page.getView().findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.baseUrl() + "agreement.html", shadow.getLastLoadedUrl());

        // the title bar shows only once there is a page to go back to; its back steps back
        View titleBar = page.getView().findViewById(R.id.rl_title);
        // The first title arrives with no history, so the bar stays hidden; after setCanGoBack,
        // the next title shows the bar with that title.
        shadow.getWebChromeClient().onReceivedTitle(web, "User agreement");
        assertEquals(View.GONE, titleBar.getVisibility());
        shadow.setCanGoBack(true);
        shadow.getWebChromeClient().onReceivedTitle(web, "Terms");
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("Terms", ((TextView) page.getView().findViewById(R.id.tv_title_center)).getText().toString());
        // The title bar's left icon calls goBack on the web view exactly once.
        page.getView().findViewById(R.id.iv_title_left).performClick();
        assertEquals(1, shadow.getGoBackInvocations());

        // a payment hand-off that no app takes offers the install page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app takes over both payment schemes by returning true, and answers with a dialog for
        // one and a toast for the other instead of loading the link.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message must match the dialog text exactly.
        assertEquals("未检测到支付宝客户端，请安装后重试。", shadowOf(dialog).getMessage().toString());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals(main.getString(R.string.wechat_not_installed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Back from the page returns fl_main to DiscoverFragment.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof DiscoverFragment);
    }

    @Test
    public void webViewScreenShowsTitleProgressAndGoesBackThroughHistory() {
        loginAs("13800000001");
        // The screen loads the page passed in the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.baseUrl() + "privacy.html");
        WebViewActivity screen = launch(WebViewActivity.class, intent);
        WebView web = screen.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(server.baseUrl() + "privacy.html", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "Privacy policy");
        assertEquals("Privacy policy", ((TextView) screen.findViewById(R.id.tv_title_center)).getText().toString());

        View progress = screen.findViewById(R.id.progressBar);
        // Progress 100 does not hide the bar at once; it is hidden only after the main looper runs
        // for two seconds, so the hide is posted with a delay.
        shadow.getWebViewClient().onPageStarted(web, server.baseUrl(), null);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, progress.getVisibility());

        // Back steps through the web history while there is one, and finishes the screen only once
        // canGoBack is false.
        shadow.setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadow.setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        loginAs("13800000001");
        SettingActivity settings = launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i, so both must keep the same length and order.
        int[] rows = {R.id.tv_set_config, R.id.tv_font_size, R.id.tv_switch_language, R.id.tv_skin, R.id.tv_blacklist,
                R.id.tv_likes, R.id.tv_local_video, R.id.tv_about};
        Class<?>[] screens = {SetConfigActivity.class, FontSizeActivity.class, SwitchLanguageActivity.class, SkinStore.class,
                BlackOrLikeListActivity.class, BlackOrLikeListActivity.class, LocalVideoActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = nextStarted(settings);
            assertEquals(screens[i].getName(), className(next));
            // The blacklist and likes rows open the same screen; likes is told apart by the type
            // extra.
            if (rows[i] == R.id.tv_likes) {
                assertEquals(BlackOrLikeListActivity.TYPE_LIKE, next.getIntExtra(BlackOrLikeListActivity.EXTRA_TYPE, -1));
            }
        }
        settings.findViewById(R.id.iv_title_left).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToLogin() {
        loginAs("13800000001");
        SettingActivity settings = launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The first tap only asks; the session stays until the popup is confirmed.
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(ApiConfig.getInstance(settings).isLoggedIn());
        confirm(settings);
        assertFalse(ApiConfig.getInstance(settings).isLoggedIn());
        // The session is gone both through the activity's context and through the application's,
        // so no other screen still sees it.
        assertFalse(ApiConfig.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), className(login));
        // CLEAR_TASK leaves login as the only screen, so back cannot return to settings after
        // logging out.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void skinPickAppliesAtOnceAndRestartsMain() {
        loginAs("13800000001");
        SkinStore store = launch(SkinStore.class, new Intent(RuntimeEnvironment.getApplication(), SkinStore.class));
        ListView list = store.findViewById(R.id.lg_lv);
        assertEquals(SkinHelper.skins.size(), list.getAdapter().getCount());
        // The check mark starts on the first skin, the one in use before the pick.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.check).getVisibility());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        SkinHelper.SkinItem ocean = SkinHelper.skins.get(1);
        // The pick applies at once: getSkin returns that very entry, and the marks move to row 1
        // before any restart.
        assertSame(ocean, SkinHelper.getSkin(store));
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.check).getVisibility());
        // Confirming the restart dialog sets MainActivity.isRestart, finishes the store and starts
        // main, whose header then uses the new skin's label color.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(MainActivity.isRestart);
        assertTrue(store.isFinishing());
        MainActivity main = showMe(launch(MainActivity.class, nextStarted(store)));
        assertEquals(ocean.getLabelColor(), ((ColorDrawable) main.findViewById(R.id.ll_me_header).getBackground()).getColor());
    }

    @Test
    public void aboutShowsVersionAndSharesOnlyInDebugBuilds() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
        AboutActivity about = launch(AboutActivity.class, intent);
        assertEquals("About us", ((TextView) about.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals("MIAN 1.0.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        // In a release build, the company line and the share icon are hidden.
        assertEquals(View.GONE, about.findViewById(R.id.company_tv).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.iv_title_right).getVisibility());
        about.findViewById(R.id.iv_title_left).performClick();
        assertTrue(about.isFinishing());

        // Relaunched with the debug flag on, the same screen shows the company line and the share
        // icon.
        BuildFlags.DEBUG_BUILD = true;
        about = launch(AboutActivity.class, intent);
        assertEquals("Lornelia", ((TextView) about.findViewById(R.id.company_tv)).getText().toString());
        about.findViewById(R.id.iv_title_right).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Share starts a chooser around a send intent whose text is "MIAN", and closes the popup.
        popup.getContentView().findViewById(R.id.tv_share).performClick();
        Intent chooser = nextStarted(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("MIAN", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(popup.isShowing());
    }
}
