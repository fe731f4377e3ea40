/*
 * Drives the plaza radio screens end to end under Robolectric against the test server. Each test
 * logs in through openPlaza, opens every screen with open so closeScreens can tear it down
 * afterwards, and clicks through a publish flow. It then checks two things: the rows the lists
 * show, found with row, and what radio/list returns when called directly through ask. Tests wait
 * for RadioManager's pending radios to empty before reading any feed or the server. popup,
 * pickFromPopup and tap read the newest popup window and step past the click filter, and
 * payToPublish chains the paid-publish tip with the payment dialog.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.util.PreferenceUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.bean.WxPaySuccEvent;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.CategoryRadioActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import org.lornelia.MIAN.ui.ChooseAddressActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MyRadioActivity;
import org.lornelia.MIAN.ui.PublishDynamicActivity;
import org.lornelia.MIAN.ui.PublishProgramActivity;
import org.lornelia.MIAN.util.RadioManager;
import org.lornelia.MIAN.wxapi.WXPayEntryActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plaza's radio page: publishing a post with photos and a program at a place, and finding
 * them in the feed, in "my broadcasts", by category and by filter.
 */
public class RadioPublishTest extends AppTest {
    /**
     * Controllers of every screen started through open during one test. The list is static and
     * shared across tests, so closeScreens empties it after each one; the WeChat test reaches the
     * newest controller at its last index.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen; closeScreens destroys it, so no later event or answer reaches it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out before the test touches them.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            // Screens already destroyed are skipped, so each controller goes through its teardown
            // only once.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** The plaza tab of the main screen, logged in as that user (the park's GPS prompt closed). */
    static MainActivity openPlaza(String phone) {
        // Set before MainActivity starts, so its translate requests go to the test server.
        com.sk.weichat.BuildFlags.TRANSLATE_URL = server.baseUrl() + "translate";
        loginAs(phone);
        MainActivity main = open(MainActivity.class, new Intent());
        // getLatestDialog is null when no dialog opened, hence the check.
        Dialog gps = ShadowDialog.getLatestDialog();
        if (gps != null) {
            gps.dismiss();
        }
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Plaza").performClick();
        // Running the main looper carries out the tab switch's posted work before the plaza is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of a radio list that shows the text, once it does. */
    static View row(View screen, String text) {
        // One-element arrays let the lambda record the match and count attempts, since captured
        // locals must be effectively final.
        View[] found = new View[1];
        int[] tries = new int[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            RecyclerView list = screen.findViewById(R.id.rv_radio);
            // Scrolling starts only once the list holds more than one item. tries cycles the
            // position: with 3 items the attempts scroll to 0, 1, 2, 0 and so on, so every row
            // eventually gets bound.
            if (list != null && list.getAdapter().getItemCount() > 1) {
                list.scrollToPosition(tries[0]++ % list.getAdapter().getItemCount()); // the row may lie below the screen
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            ArrayList<View> views = new ArrayList<>();
            screen.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : views) {
                // Climbs from each matching view until its parent is rv_radio, so the result is
                // the whole row item. Matches outside that list are ignored.
                for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                    if (((View) child.getParent()).getId() == R.id.rv_radio) {
                        found[0] = child;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static View popup() {
        // Only the most recently shown popup window is read, so callers use this right after the
        // click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** A small picture file for the photo picker's answer. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 32x32 solid bitmap saved as JPEG in the cache gives the picker answer a real, readable
        // file path.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** What the stand-in server answers at that path for the user (logged in by the app). */
    static JSONObject ask(Store.User user, String path, String... params) {
        // The access token always goes first; params are read as name, value pairs, so
        // ("isActivity", "0") adds one field and the count must be even.
        FormBody.Builder form = new FormBody.Builder().add("access_token", user.accessToken);
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        try {
            // Goes to the server without the app, so assertions see what was stored; an I/O
            // failure fails the test.
            return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPostWithPhotosShowsInMyBroadcastsAndInTheFeed() throws Exception {
        // The paying test leaves this flag unset on its new user and meets the pay-to-publish tip;
        // here it is set before login.
        Store.User lin = server.store.findByPhone("13800000001");
        lin.isPeople = 1;
        MainActivity main = openPlaza("13800000001");
        MeHubTest.showMe(main);
        MeHubTest.withText(main.findViewById(R.id.fl_main), "My broadcasts").performClick();
        // nextStarted yields the intent the main screen fired, and open turns it into a live
        // screen whose views can be driven.
        MyRadioActivity broadcasts = open(MyRadioActivity.class, nextStarted(main));
        broadcasts.findViewById(R.id.tv_right).performClick();
        popup().findViewById(R.id.tv_dynamic).performClick();
        PublishDynamicActivity publish = open(PublishDynamicActivity.class, nextStarted(broadcasts));
        // An empty post is refused with a toast before any upload.
        publish.findViewById(R.id.tv_publish).performClick();
        waitForToast("Please input content or add picture");

        ((EditText) publish.findViewById(R.id.edt_content)).setText("Sunny walk");
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.jpg"));
        photos.add(picture("b.jpg"));
        // Granted before the album is touched, so clicking its cell leads to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        RecyclerView album = publish.findViewById(R.id.rv_album);
        // The album starts with a single cell, and clicking it starts the picker for a result.
        waitFor(() -> album.getChildCount() == 1);
        album.getChildAt(0).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // Answers the picker with both file paths under select_result, as a user's choice would.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        publish.findViewById(R.id.tv_publish).performClick();
        // The publish screen finishing marks the hand-off of the post.
        waitFor(publish::isFinishing);

        // Lists are read only after nothing is pending, so the post has reached the server.
        waitFor(() -> RadioManager.getInstance().getPendingRadios().isEmpty());
        row(broadcasts.getWindow().getDecorView(), "Sunny walk");
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Plaza").performClick();
        row(main.getWindow().getDecorView(), "Sunny walk");
        // Posts are listed with isActivity 0, while the program test reads its entry with 1;
        // exactly one post with both photos is expected.
        JSONArray mine = ask(lin, "radio/list", "isActivity", "0").getJSONArray("data");
        assertEquals(1, mine.size());
        assertEquals(2, mine.getJSONObject(0).getJSONObject("body").getJSONArray("images").size());
    }

    /** A click after the click filter's one-second pause. */
    static void tap(View view) {
        // 1100 ms leaves 100 ms of margin past the filter, so taps in a row each register.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
    }

    /** Picks the entry at that index of the list popup (categories, sort, sex) on show. */
    static void pickFromPopup(int index) {
        ((android.view.ViewGroup) popup().findViewById(R.id.ll_items)).getChildAt(index).performClick();
    }

    @Test
    public void aProgramAtAPlaceShowsInTheFeedByCategoryAndFilter() throws Exception {
        Store.User lin = server.store.findByPhone("13800000001");
        lin.isPeople = 1;
        MainActivity main = openPlaza("13800000001");
        main.findViewById(R.id.tv_publish_radio).performClick();
        popup().findViewById(R.id.tv_program).performClick();
        // The index picked here travels on as the category extra, checked as 1 just below and
        // again in the stored record.
        pickFromPopup(1); // Chat
        Intent choose = nextStarted(main);
        assertEquals(1, choose.getIntExtra("category", -1));
        // With location granted the address screen tries to locate; under Robolectric that fails
        // with the toast below, and the city reads Beijing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        ChooseAddressActivity address = open(ChooseAddressActivity.class, choose);
        waitForToast("Locating failed: no location service");
        assertEquals("Beijing", ((TextView) address.findViewById(R.id.tv_city_name)).getText().toString());
        // A keyword whose places ran out still lets the next keyword load more.
        ((EditText) address.findViewById(R.id.edt_keyword)).setText("Lake");
        SmartRefreshLayout addressRefresh = address.findViewById(R.id.smartRefreshLayout);
        // autoLoadMore returns true only when a load starts.
        assertTrue(addressRefresh.autoLoadMore());
        // animated lets the refresh layout's animation run until its state returns to None,
        // meaning the load ended.
        waitFor(() -> ParkListsTest.animated(() -> addressRefresh.getState() == RefreshState.None));
        ((EditText) address.findViewById(R.id.edt_keyword)).setText("Lake Park");
        waitFor(() -> ParkListsTest.animated(() -> addressRefresh.getState() == RefreshState.None));
        // After the keyword changes, a second load can start even though "Lake" ran out.
        assertTrue(addressRefresh.autoLoadMore());
        RecyclerView places = address.findViewById(R.id.rv);
        waitFor(() -> places.getChildCount() == 1
                && "Lake Park".equals(((TextView) places.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        com.sk.weichat.map.bean.Place place = ((org.lornelia.MIAN.adapter.PlaceAdapter) places.getAdapter()).getItem(0);
        // The coordinates must be real, because they are compared with the map intent later.
        assertTrue(place.getLatitude() != 0 && place.getLongitude() != 0);
        places.getChildAt(0).performClick();
        PublishProgramActivity program = open(PublishProgramActivity.class, nextStarted(address));
        // Picking a place finishes the address screen and forwards to the program form.
        assertTrue(address.isFinishing());
        program.findViewById(R.id.tv_publish).performClick();
        waitForToast("Please input content or add picture");
        ((EditText) program.findViewById(R.id.edt_content)).setText("Boat ride at noon");
        ((EditText) program.findViewById(R.id.edt_expectation)).setText("Someone cheerful");
        program.findViewById(R.id.tv_publish).performClick();
        waitFor(program::isFinishing);

        waitFor(() -> RadioManager.getInstance().getPendingRadios().isEmpty());
        // tap waits out the click filter after the earlier clicks; the location strip of the
        // program's row opens the map.
        tap(row(main.getWindow().getDecorView(), "Someone cheerful").findViewById(R.id.ll_location));
        Intent map = nextStarted(main);
        // A delta of 0 means the coordinates must pass through exactly.
        assertEquals(place.getLatitude(), map.getDoubleExtra("latitude", 0), 0);
        assertEquals(place.getLongitude(), map.getDoubleExtra("longitude", 0), 0);
        waitFor(() -> RadioManager.getInstance().getPendingRadios().isEmpty());
        // The location comes from the picked place's name and the city from the address screen.
        JSONObject stored = ask(lin, "radio/list", "isActivity", "1").getJSONArray("data").getJSONObject(0);
        assertEquals(1, stored.getIntValue("category"));
        assertEquals("Lake Park", stored.getString("location"));
        assertEquals("Beijing", stored.getString("cityName"));

        main.findViewById(R.id.tv_chat_radio).performClick();
        CategoryRadioActivity chat = open(CategoryRadioActivity.class, nextStarted(main));
        assertEquals("Chat", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());
        // The sex filter at index 2 must leave one child without tv_content, which is no radio
        // row, so the program is excluded; index 1 shows it again.
        tap(chat.findViewById(R.id.tv_select_sex));
        pickFromPopup(2); // men only
        RecyclerView list = chat.findViewById(R.id.rv_radio);
        waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.tv_content) == null);
        tap(chat.findViewById(R.id.tv_select_sex));
        pickFromPopup(1); // women only
        row(chat.getWindow().getDecorView(), "Someone cheerful");
    }

    /** Publish, "pay to publish" on the tip that a non-member gets, then that way of paying. */
    private static void payToPublish(PublishDynamicActivity publish, int way) {
        // tap rather than a plain click, because publish may have been clicked less than a second
        // earlier in the same test.
        tap(publish.findViewById(R.id.tv_publish));
        // Waits until the newest popup is the one holding btn_pay, since another popup may have
        // been newest before.
        waitFor(() -> {
            PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return tip.isShowing() && tip.getContentView().findViewById(R.id.btn_pay) != null;
        });
        tap(popup().findViewById(R.id.btn_pay));
        // way is the id of a payment option in the payment dialog, such as R.id.tv_wechat_pay or
        // R.id.tv_balance_pay.
        ShadowDialog.getLatestDialog().findViewById(way).performClick();
    }

    @Test
    public void payingToPublishIsRefusedUnpaidOrShortAndPublishesOnceTheWalletIsCredited() {
        Store.User zhao = server.store.addUser("13700002301", Store.md5("secret7"), "Zhao", 1);
        // Stored as the md5 of 123456, the password typed later in the dialog.
        zhao.payPassword = Store.md5("123456");
        MainActivity main = openPlaza("13700002301");
        // The flag is keyed with the user id, so the app treats this user as having a pay
        // password.
        PreferenceUtil.putBoolean(main, "isPayPasswordSet" + zhao.userId, true);
        main.findViewById(R.id.tv_publish_radio).performClick();
        popup().findViewById(R.id.tv_dynamic).performClick();
        PublishDynamicActivity publish = open(PublishDynamicActivity.class, nextStarted(main));
        ((EditText) publish.findViewById(R.id.edt_content)).setText("Paid hello");

        // WeChat Pay answers done, but the server's order is unpaid
        int orders = server.store.payOrders.size();
        payToPublish(publish, R.id.tv_wechat_pay);
        Dialog waiting = ShadowDialog.getLatestDialog();
        waitFor(() -> !waiting.isShowing());
        // Index orders, the count taken before paying, picks the order this attempt created.
        Store.PayOrder order = new ArrayList<>(server.store.payOrders.values()).get(orders);
        // The client answer is ERR_OK, yet the app still checks with the server, which refuses
        // because the order is unpaid.
        MembershipTest.wechatAnswers(WXPayEntryActivity.class, MembershipTest.payAnswer("wx_pay_radio_purchase", BaseResp.ErrCode.ERR_OK));
        waitForToast("The order is not paid");
        // The order is neither paid nor used, so no post came from it.
        assertFalse(order.paid || order.used);

        // the wallet: empty, then credited by the test
        payToPublish(publish, R.id.tv_balance_pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText("123456");
        // An empty wallet is refused and the screen stays open for another try.
        waitForToast("Insufficient wallet balance");
        assertFalse(publish.isFinishing());
        server.store.wallet(zhao).balance = new BigDecimal(8);
        payToPublish(publish, R.id.tv_balance_pay);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText("123456");
        waitFor(publish::isFinishing);
        // Crediting 8 and publishing leaves 3, so publishing cost 8 - 3 = 5.
        assertEquals(0, new BigDecimal(3).compareTo(server.store.wallet(zhao).balance));
        waitFor(() -> RadioManager.getInstance().getPendingRadios().isEmpty());
        assertEquals("Paid hello", ask(zhao, "radio/list", "isActivity", "0").getJSONArray("data")
                .getJSONObject(0).getJSONObject("body").getString("text"));
    }

    @Test
    public void confirmingAWeChatPaymentThatEndedMeanwhileKeepsTheScreen() {
        MainActivity main = openPlaza("13800000001");
        main.findViewById(R.id.tv_publish_radio).performClick();
        popup().findViewById(R.id.tv_dynamic).performClick();
        PublishDynamicActivity publish = open(PublishDynamicActivity.class, nextStarted(main));
        // The order data is posted first, then a cancel result after the pause and resume below.
        EventBus.getDefault().post(new WxPayExtData("wx_pay_radio_purchase", "T26"));
        // The newest controller is the publish screen; pausing and resuming it between the two
        // events is what happens when the screen is left and returned to.
        screens.get(screens.size() - 1).pause().resume();
        EventBus.getDefault().post(new WxPaySuccEvent("wx_pay_radio_purchase", BaseResp.ErrCode.ERR_USER_CANCEL));
        // Answering Yes on the confirmation must leave the screen open.
        MeHubTest.withText(publish.findViewById(android.R.id.content), "Yes").performClick();
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aBannerFromTheConfigOpensItsPage() {
        MainActivity main = openPlaza("13800000001");
        com.youth.banner.Banner<?, ?> banner = main.findViewById(R.id.banner_radio);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> banner.getRealCount() == 1 && pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        // The page opened carries the banner's link from the config, the server's agreement page.
        assertEquals(server.baseUrl() + "agreement.html", nextStarted(main).getStringExtra("url"));
    }
}
