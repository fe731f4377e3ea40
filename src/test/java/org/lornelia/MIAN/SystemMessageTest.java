/*
 * Covers the notice pages reached from the messages tab. Other users act directly against the
 * server over HTTP through as, then the receiving user logs in, opens the tab and taps one of its
 * eight kind rows to open a SystemMessageActivity page. Each test uses a fresh user from newUser,
 * so no earlier notices appear. The helpers share the position rules: overview finds a kind's row
 * by adapter position, open launches the page that row starts and waits for its loading text to
 * hide, and row skips the pull header at list position 0.
 */
package org.lornelia.MIAN;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.ui.message.SystemMessageActivity;
import com.sk.weichat.view.PullToRefreshSlideListView;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.RadioDetailActivity;
import org.lornelia.MIAN.ui.TikTokDetailActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemMessageTest extends AppTest {
    /**
     * Shared by all tests in the class and never reset, so every new user gets a different phone
     * number.
     */
    private static int users;

    /** A new user, so each test starts with no notices. */
    private static Store.User newUser(String name, int sex) {
        // The phone number is a fixed prefix plus the counter padded to four digits, so the third
        // call ends in 0003. The password is stored as Store.md5 of "pw".
        return server.store.addUser("1390000" + String.format("%04d", ++users), Store.md5("pw"), name, sex);
    }

    /** What another user does, straight at the server. */
    private static JSONObject as(Store.User user, String path, String... params) throws Exception {
        // Each call asks the store for a new token for the user rather than going through a login.
        FormBody.Builder form = new FormBody.Builder().add("access_token", server.store.newToken(user));
        // params must come as name, value pairs; each pair becomes one form field.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        // A blocking call on the test thread, and the whole response body is parsed as one JSON
        // object.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** A notice page as the messages tab opens it: the row of that kind is tapped. */
    private static SystemMessageActivity open(MainActivity main, int row) {
        overview(main, row).performClick();
        // The page is built from the intent the tapped row started and fully set up. The wait ends
        // when the loading text is gone, meaning the first load has finished.
        SystemMessageActivity page = Robolectric.buildActivity(SystemMessageActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> page.findViewById(R.id.tv_load_message).getVisibility() == View.GONE);
        return page;
    }

    /** The messages tab's row of that place. */
    private static View overview(MainActivity main, int row) {
        RecyclerView rows = main.findViewById(R.id.rv_system);
        // Waits for all eight kind rows before scrolling, so any position from 0 to 7 exists.
        waitFor(() -> rows.getAdapter().getItemCount() == 8);
        // Scrolling and idling the looper binds the holder at that position;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        rows.scrollToPosition(row);
        shadowOf(main.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(row).itemView;
    }

    private static MainActivity messagesTab(Store.User user) {
        loginAs(user.telephone);
        // Built fresh through Robolectric, so the messages tab starts with the user who just
        // logged in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Messages").performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    /** The row the page shows at that place (the list's first row is its pull header). */
    private static View row(SystemMessageActivity page, int position) {
        ListView list = ((PullToRefreshSlideListView) page.findViewById(R.id.lv_content_message)).getRefreshableView();
        // position + 1 skips the pull header, so row 0 is the first notice.
        return list.getAdapter().getView(position + 1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Store.User withVideo(String name) {
        // The user gets one video post, whose list has a single entry with an oUrl, so likes and
        // comments have a target.
        Store.User mei = newUser(name, 0);
        JSONArray videos = JSON.parseArray("[{\"oUrl\":\"http://127.0.0.1/v.mp4\"}]");
        server.store.addVideoPost(mei.userId, "hi", videos);
        return mei;
    }

    @Test
    public void othersActionsShowAsNoticesWithCountsAndEachPageOpens() throws Exception {
        Store.User mei = withVideo("Mei");
        Store.User chen = server.store.findByPhone("13800000002");
        // The last video post is the one withVideo just added.
        String video = server.store.videoPosts.get(server.store.videoPosts.size() - 1).messageId;
        assertEquals(1, as(chen, "video/praise", "messageId", video).getIntValue("resultCode"));
        as(chen, "radio/comment/add", "messageId", video, "body", "Nice");
        // Mei publishes a show with isActivity set to 1, and its msgId is what chen signs up for.
        String show = as(mei, "radio/publish", "text", "Tea", "isActivity", "1").getJSONObject("data").getString("msgId");
        as(chen, "radio/join", "messageId", show, "image", server.baseUrl() + "files/x");
        as(chen, "photo/applyLook", "toUserId", mei.userId, "image", server.baseUrl() + "files/x");
        MainActivity main = messagesTab(mei);
        // Four notices arrived: a request, a like, a sign-up and a comment. So the tab label reads
        // Messages 4.
        assertEquals("Messages 4", text(main.findViewById(R.id.ll_tabs), 0, "Messages"));
        // the rows in their order: 11 official, 307 requests, 306 evaluations, 301 likes, 305 sign-ups, 302 comments
        String[] pages = {null, "Chen asks to see your photo", null, "Chen liked your video", "Chen signed up for your show", "Chen commented on your video: Nice"};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) {
                continue;
            }
            // Each row shows one unread notice. The page lists it first, and once the page is
            // closed the row's badge is hidden.
            assertEquals("1", text(overview(main, i), R.id.tv_unread));
            SystemMessageActivity page = open(main, i);
            assertEquals(pages[i], text(row(page, 0), R.id.tv_title_item));
            page.finish();
            assertEquals(View.GONE, overview(main, i).findViewById(R.id.tv_unread).getVisibility());
        }
        // With every notice read, the count disappears from the tab label.
        assertEquals("Messages", text(main.findViewById(R.id.ll_tabs), 0, "Messages"));
        // a kind with no notice shows the empty view
        SystemMessageActivity radio = open(main, 6);
        assertEquals(View.VISIBLE, radio.findViewById(R.id.rl_empty_view_park).getVisibility());
    }

    @Test
    public void aSignUpPraiseAndCommentOnAProgramAndALikedUsersRadioOpenTheRadios() throws Exception {
        Store.User lin = newUser("Lin", 0), chen = server.store.findByPhone("13800000002");
        chen.vip = 1;
        // lin likes chen, so chen's later broadcast reaches lin as a liked user's post.
        as(lin, "user/like/add", "toUserId", chen.userId);
        String program = as(lin, "radio/publish", "text", "Picnic", "isActivity", "1", "expectation", "Lake walk").getJSONObject("data").getString("msgId");
        String news = as(chen, "radio/publish", "text", "Chen's news").getJSONObject("data").getString("msgId");
        // On the plaza, chen praises lin's program, comments on it and then signs up. The
        // sign-up's photo pick is returned by hand with one picture.
        MainActivity plaza = RadioPublishTest.openPlaza(chen.telephone);
        View screen = plaza.getWindow().getDecorView();
        RadioPublishTest.row(screen, "Lake walk").findViewById(R.id.ll_praises).performClick();
        waitFor(() -> "1".equals(text(RadioPublishTest.row(screen, "Lake walk"), R.id.tvThumb)));
        RadioPublishTest.tap(RadioPublishTest.row(screen, "Lake walk").findViewById(R.id.ll_comment));
        RadioFeedTest.send("Count me in");
        RadioPublishTest.row(screen, "Count me in");
        RadioPublishTest.tap(RadioPublishTest.row(screen, "Lake walk").findViewById(R.id.ll_look_join));
        waitFor(() -> shadowOf(plaza.getApplication()).getLatestPopupWindow() != null && shadowOf(plaza.getApplication()).getLatestPopupWindow().isShowing());
        RadioPublishTest.popup().findViewById(R.id.tv_confirm).performClick();
        Intent pick = shadowOf(plaza).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> photo = new java.util.ArrayList<>(java.util.Collections.singletonList(RadioPublishTest.picture("me.jpg")));
        shadowOf(plaza).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photo));
        waitFor(() -> ((android.widget.CheckBox) RadioPublishTest.row(screen, "Lake walk").findViewById(R.id.iv_join)).isChecked());
        new RadioPublishTest().closeScreens();

        MainActivity main = messagesTab(lin);
        // likes, sign-ups, comments, radio messages
        String[] pages = {"Chen liked your show", "Chen signed up for your show", "Chen commented on your show: Count me in", "A user you like, Chen posted a broadcast"};
        // The first three notices open lin's program and the fourth opens chen's news.
        String[] radios = {program, program, program, news};
        for (int i = 0; i < pages.length; i++) {
            // These are rows 3 to 6 in order: likes, sign-ups, comments and radio messages.
            assertEquals("1", text(overview(main, i + 3), R.id.tv_unread));
            SystemMessageActivity page = open(main, i + 3);
            assertEquals(pages[i], text(row(page, 0), R.id.tv_title_item));
            ListView list = ((PullToRefreshSlideListView) page.findViewById(R.id.lv_content_message)).getRefreshableView();
            // Idles the looper so the list lays out. Child 1 is the first notice after the header,
            // and clicking it opens RadioDetailActivity with the radio id.
            shadowOf(page.getMainLooper()).idle();
            list.performItemClick(list.getChildAt(1), 1, 1);
            Intent detail = nextStarted(page);
            assertEquals(RadioDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(radios[i], detail.getStringExtra("radio_id"));
            page.finish();
        }
    }

    /**
     * Returns the full text of the view that MeHubTest.withText finds under root for start, such
     * as the tab label together with its count.
     */
    private static String text(View root, int unused, String start) {
        return ((TextView) MeHubTest.withText(root, start)).getText().toString();
    }

    @Test
    public void aLikeOpensItsVideoAndALadyLikerStaysHidden() throws Exception {
        Store.User mei = withVideo("Mei"), ann = newUser("Ann", 0);
        String video = server.store.videoPosts.get(server.store.videoPosts.size() - 1).messageId;
        as(ann, "video/praise", "messageId", video);
        SystemMessageActivity page = open(messagesTab(mei), 3);
        ListView list = ((PullToRefreshSlideListView) page.findViewById(R.id.lv_content_message)).getRefreshableView();
        shadowOf(page.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = nextStarted(page);
        // A like on a video opens TikTokDetailActivity with msg_id, not the radio detail.
        assertEquals(TikTokDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(video, detail.getStringExtra("msg_id"));
        // Ann was made with the same sex argument, 0, as Mei. Tapping her head image is refused
        // with a toast.
        list.getChildAt(1).findViewById(R.id.riv_head_item).performClick();
        waitForToast("Lady cannot see other lady");
    }

    @Test
    public void oneRequestIsAllowedAndAnotherRefused() throws Exception {
        Store.User mei = newUser("Mei", 0), wang = newUser("Wang", 1);
        Store.User chen = server.store.findByPhone("13800000002");
        as(chen, "photo/applyLook", "toUserId", mei.userId, "image", server.baseUrl() + "files/x");
        as(wang, "photo/applyLook", "toUserId", mei.userId, "image", server.baseUrl() + "files/y");
        // Row 1 holds requests, newest first, so Wang's later request is row 0 and chen's is row
        // 1.
        SystemMessageActivity page = open(messagesTab(mei), 1);
        assertEquals("Wang asks to see your photo", text(row(page, 0), R.id.tv_title_item));
        // Allow and refuse each answer in place: the row's status text changes and, after a
        // refusal, the allow button hides.
        row(page, 0).findViewById(R.id.tv_allow).performClick();
        waitFor(() -> "Allowed".equals(text(row(page, 0), R.id.tv_refused)));
        row(page, 1).findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> row(page, 1).findViewById(R.id.tv_allow).getVisibility() == View.GONE);
        assertEquals("Refused", text(row(page, 1), R.id.tv_refused));
        // the requesters learn the outcome; a request is reviewed once
        JSONObject wangs = as(wang, "notice/apply").getJSONArray("data").getJSONObject(0);
        assertEquals(1, wangs.getIntValue("status"));
        assertEquals(-1, as(chen, "notice/apply").getJSONArray("data").getJSONObject(0).getIntValue("status"));
        assertEquals(0, as(mei, "notice/apply/review", "applyId", wangs.getString("id"), "status", "-1").getIntValue("resultCode"));
    }

    @Test
    public void anEvaluationIsAppealedOnce() throws Exception {
        Store.User mei = newUser("Mei", 0);
        as(server.store.findByPhone("13800000002"), "user/evaluate", "toUserId", mei.userId, "unfriendly", "1");
        SystemMessageActivity page = open(messagesTab(mei), 2);
        assertTrue(text(row(page, 0), R.id.tv_title_item).contains("unfriendly"));
        // On the evaluation page the allow button files an appeal, and a second appeal sent
        // straight to the server is refused.
        row(page, 0).findViewById(R.id.tv_allow).performClick();
        waitForToast("Submit succ");
        waitFor(() -> "Appealed".equals(text(row(page, 0), R.id.tv_refused)));
        String id = as(mei, "notice/evaluation").getJSONArray("data").getJSONObject(0).getString("id");
        assertEquals("Appealed already", as(mei, "notice/evaluation/appeal", "id", id).getString("resultMsg"));
    }

    @Test
    public void theInviteCodeOfAnApprovalIsCopied() throws Exception {
        Store.User mei = newUser("Mei", 0);
        // The apply call returns the invite code in resultMsg, and row 0 lists the approval that
        // contains it.
        String code = as(mei, "inviteCode/apply", "city", "Hangzhou", "way", "friend", "wechat", "mei").getString("resultMsg");
        SystemMessageActivity page = open(messagesTab(mei), 0);
        View row = row(page, 0);
        assertTrue(text(row, R.id.tv_title_item).contains(code));
        // Tapping the title copies the code alone to the clipboard.
        row.findViewById(R.id.tv_title_item).performClick();
        waitForToast("Copied");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFailedInviteCodeRefreshCanBePulledAgain() {
        loginAs(newUser("Mei", 0).telephone);
        // Opened directly with page type 308 instead of from the tab, so the page starts with an
        // empty list.
        SystemMessageActivity page = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent().putExtra(SystemMessageActivity.PAGE_TYPE_KEY, 308)).setup().get();
        waitForToast("Nothing here yet");
        // from now on the list's request fails
        com.sk.weichat.ui.base.ApiConfig.getInstance(page).getConfig().INVITE_CODE_LIST = server.baseUrl() + "no/such/list";
        View list = page.findViewById(R.id.lv_content_message);
        for (int i = 0; i < 2; i++) {
            // Resets the toasts so waitForToast only sees the toast from this pull.
            ShadowToast.reset();
            // A drag from y 10 to y 600 and release counts as a pull. Both pulls must show the
            // error again, so a failed refresh must leave the list ready to be pulled once more.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 600, 0));
            }
            waitForToast("Network error, please try again");
        }
    }
}
