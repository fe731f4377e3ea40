/*
 * Tests for the plaza's radio feed in MainActivity against the shared fake server. linsRadios
 * seeds a post and a program by the user at 13800000001 through direct requests, plus her comment
 * to the user at 13800000002, with a tag in the texts so each test finds its own rows by text.
 * Tests open the plaza as one user, tap rows, menus and popups, wait for toasts or view changes,
 * and check through radio/allList or the Store what the server recorded. After each test the open
 * screens are closed.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.view.CommentInputDialog;

import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.ui.RadioDetailActivity;
import org.lornelia.MIAN.ui.ReportRadioActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.RadioPublishTest.ask;
import static org.lornelia.MIAN.RadioPublishTest.openPlaza;
import static org.lornelia.MIAN.RadioPublishTest.popup;
import static org.lornelia.MIAN.RadioPublishTest.row;
import static org.lornelia.MIAN.RadioPublishTest.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plaza's radio feed: praise, comments and replies, signing up, the owner's menu and program
 * end, reports, translation, and the checks that refuse a job.
 */
public class RadioFeedTest extends AppTest {
    @After
    public void closeScreens() {
        // Reuses RadioPublishTest's teardown so screens and receivers from one test do not carry
        // into the next.
        new RadioPublishTest().closeScreens();
    }

    /** Lin's post and program (ids in that order, texts ending in the tag), with a comment of hers to Chen. */
    private static String[] linsRadios(String tag) {
        Store.User lin = loginAs("13800000001");
        String post = ask(lin, "radio/publish", "text", "Hello plaza " + tag).getJSONObject("data").getString("msgId");
        // isActivity "1" makes this radio a program; its rows are found by the expectation text
        // "Good mood <tag>", not by "Picnic".
        String program = ask(lin, "radio/publish", "text", "Picnic", "isActivity", "1", "category", "8",
                "expectation", "Good mood " + tag, "location", "Lake", "cityName", "Beijing").getJSONObject("data").getString("msgId");
        Store.User chen = server.store.findByPhone("13800000002");
        // This comment is the first in the post's comment list and the one that later tests reply
        // to or report.
        ask(lin, "radio/comment/add", "messageId", post, "body", "Join us " + tag, "toUserId", chen.userId, "toNickname", "Chen");
        return new String[]{post, program};
    }

    private MainActivity plaza(String phone) {
        return openPlaza(phone);
    }

    /**
     * Searches the full list as seen by user; returns null once the radio is gone, which the
     * delete test waits for.
     */
    private static JSONObject stored(Store.User user, String msgId) {
        for (Object radio : ask(user, "radio/allList").getJSONArray("data")) {
            if (((JSONObject) radio).getString("msgId").equals(msgId)) {
                return (JSONObject) radio;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void send(String comment) {
        // The comment dialog opens asynchronously after the tap, so the input is only filled once
        // it is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentInputDialog);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText(comment);
        input.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void anotherUserPraisesCommentsRepliesTranslatesAndSignsUp() throws Exception {
        String[] ids = linsRadios("A");
        Store.User chen = server.store.findByPhone("13800000002");
        // Chen is a member here; the reports test sets vip to 0 to see comments refused.
        chen.vip = 1;
        MainActivity main = plaza("13800000002");
        View screen = main.getWindow().getDecorView();

        row(screen, "Hello plaza A").findViewById(R.id.ll_praises).performClick();
        // A second praise is refused with a toast, and the count stays at one.
        waitFor(() -> "1".equals(text(row(screen, "Hello plaza A"), R.id.tvThumb)));
        tap(row(screen, "Hello plaza A").findViewById(R.id.ll_praises));
        waitForToast("Already thumb up");

        tap(row(screen, "Hello plaza A").findViewById(R.id.ll_comment));
        send("Nice day");
        row(screen, "Nice day");
        tap(row(screen, "Join us A").findViewById(R.id.rv_comment).findViewById(R.id.tv_content));
        popup().findViewById(R.id.tv_reply).performClick();
        send("On my way");
        row(screen, "On my way");
        // Index 2 is the reply: Lin's "Join us" and Chen's "Nice day" come before it, and it is
        // addressed back to Lin.
        Map<String, Object> reply = stored(chen, ids[0]).getJSONArray("comments").getJSONObject(2);
        assertEquals("On my way", reply.get("body"));
        assertEquals(server.store.findByPhone("13800000001").userId, reply.get("toUserId"));

        View post = row(screen, "Hello plaza A");
        tap(post.findViewById(R.id.tv_translate));
        // Waits until a translation result is shown; here the expected result equals the post's
        // own text.
        waitFor(() -> text(post, R.id.tv_translate_result).equals("Hello plaza A"));

        tap(row(screen, "Good mood A").findViewById(R.id.ll_look_join));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        popup().findViewById(R.id.tv_confirm).performClick();
        // The sign-up starts the picker for a result; it is answered with one picture, which joins
        // Chen to the program.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<String> photo = new ArrayList<>();
        photo.add(RadioPublishTest.picture("me.jpg"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photo));
        waitFor(() -> ((CheckBox) row(screen, "Good mood A").findViewById(R.id.iv_join)).isChecked());
        assertEquals(1, stored(chen, ids[1]).getIntValue("isJoin"));
        tap(row(screen, "Good mood A").findViewById(R.id.ll_look_join));
        // A second sign-up is refused.
        waitForToast("You have signed up");
    }

    @Test
    public void theOwnerEndsTheProgramClosesCommentsAndDeletes() throws Exception {
        String[] ids = linsRadios("B");
        Store.User lin = server.store.findByPhone("13800000001");
        // Chen joins through a direct request, so the program's detail screen lists "Chen" among
        // those who joined.
        ask(loginAs("13800000002"), "radio/join", "messageId", ids[1], "image", server.baseUrl() + "files/x/me.jpg");
        MainActivity main = plaza("13800000001");
        View screen = main.getWindow().getDecorView();

        row(screen, "Good mood B").findViewById(R.id.ll_look_join).performClick();
        RadioDetailActivity detail = RadioPublishTest.open(RadioDetailActivity.class, nextStarted(main));
        waitFor(() -> "Chen".equals(text(detail.getWindow().getDecorView(), R.id.tv_join_num)));

        tap(row(screen, "Good mood B").findViewById(R.id.ll_finish_join));
        waitFor(() -> ((CheckBox) row(screen, "Good mood B").findViewById(R.id.iv_finish_join)).isChecked());
        // Ending stores end 1; afterwards both the end button and comments answer "Program is
        // over".
        assertEquals(1, stored(lin, ids[1]).getIntValue("end"));
        tap(row(screen, "Good mood B").findViewById(R.id.ll_finish_join));
        waitForToast("Program is over");
        tap(row(screen, "Good mood B").findViewById(R.id.ll_comment));
        waitForToast("Program is over");

        tap(row(screen, "Hello plaza B").findViewById(R.id.ll_comment));
        // The owner cannot comment on her own post.
        waitForToast("Cannot comment yourself broadcasts");
        tap(row(screen, "Hello plaza B").findViewById(R.id.iv_menu));
        TextView close = RegistrationTest.popup(main).findViewById(R.id.tv_title1);
        assertEquals("Prohibit comments", close.getText().toString());
        close.performClick();
        waitForToast("Updated");
        // After "Prohibit comments", the post is stored with isAllowComment 1 and commenting is
        // refused.
        assertEquals(1, stored(lin, ids[0]).getIntValue("isAllowComment"));
        tap(row(screen, "Hello plaza B").findViewById(R.id.ll_comment));
        waitForToast("Comment closed");

        tap(row(screen, "Hello plaza B").findViewById(R.id.iv_menu));
        TextView delete = RegistrationTest.popup(main).findViewById(R.id.tv_title2);
        assertEquals("Del dynamic", delete.getText().toString());
        delete.performClick();
        waitFor(() -> stored(lin, ids[0]) == null);
    }

    @Test
    public void reportsAndTheChecksOfCommentsAndProfiles() throws Exception {
        String[] ids = linsRadios("C");
        // Zhou is a second man, so Chen, also a man, is refused both comments on his post and his
        // profile.
        Store.User other = server.store.addUser("13800000009", "secret9", "Zhou", 1);
        server.store.newToken(other);
        ask(other, "radio/publish", "text", "Another man");
        Store.User chen = server.store.findByPhone("13800000002");
        // Without membership, commenting on a lady's post offers the membership center instead.
        chen.vip = 0;
        MainActivity main = plaza("13800000002");
        View screen = main.getWindow().getDecorView();

        tap(row(screen, "Another man").findViewById(R.id.ll_comment));
        waitForToast("Men cannot comment other men");
        tap(row(screen, "Another man").findViewById(R.id.iv_avatar));
        waitForToast("Men cannot see other men");

        tap(row(screen, "Hello plaza C").findViewById(R.id.ll_comment));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && "Tobe vip comment".equals(text(popup(), R.id.tv_confirm)));
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MembershipCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        tap(row(screen, "Join us C").findViewById(R.id.rv_comment).findViewById(R.id.tv_content));
        // Reporting a comment from its popup submits at once, with no extra screen.
        popup().findViewById(R.id.tv_report).performClick();
        waitForToast("Submit succ");

        tap(row(screen, "Hello plaza C").findViewById(R.id.iv_menu));
        RegistrationTest.popup(main).findViewById(R.id.tv_title1).performClick();
        ReportRadioActivity report = RadioPublishTest.open(ReportRadioActivity.class, nextStarted(main));
        report.findViewById(R.id.tv_right).performClick();
        waitForToast("Select reason for the complaint");
        ((RadioButton) report.findViewById(R.id.rb_02)).setChecked(true);
        tap(report.findViewById(R.id.tv_right));
        waitFor(report::isFinishing);
        List<Map<String, String>> reports = server.store.reports;
        // The comment report above is stored with type "3", then the radio report with type "2"
        // for the post, from Chen.
        assertEquals("3", reports.get(reports.size() - 2).get("type"));
        assertEquals("2", reports.get(reports.size() - 1).get("type"));
        assertEquals(ids[0], reports.get(reports.size() - 1).get("objectId"));
        assertEquals(chen.userId, reports.get(reports.size() - 1).get("fromUserId"));
    }

    @Test
    public void theFeedListsAgainAfterATabRoundTripAndUnderANewFilter() {
        linsRadios("D");
        MainActivity main = plaza("13800000002");
        View screen = main.getWindow().getDecorView();
        row(screen, "Hello plaza D");
        // Circles after Topics: the path that once added the radio page again, unresumed, beside Circles
        for (int tab : new int[]{R.id.rb_circle, R.id.rb_topic, R.id.rb_circle, R.id.rb_topic, R.id.rb_dynamic}) {
            main.findViewById(tab).performClick();
            // Each tab is given 1.5 seconds of wall-clock time before the next one is clicked.
            long answered = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > answered);
        }
        row(screen, "Hello plaza D");
        tap(main.findViewById(R.id.tv_select_sex));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the app bar folds, then the popup opens
        RadioPublishTest.pickFromPopup(2); // men only
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_radio);
        // Under the men-only filter, every radio in the adapter has sex 1, so Lin's post is gone
        // until women only is picked.
        waitFor(() -> ((org.lornelia.MIAN.adapter.RadioFeedAdapter) list.getAdapter()).getData().stream().allMatch(radio -> radio.getSex() == 1));
        tap(main.findViewById(R.id.tv_select_sex));
        RadioPublishTest.pickFromPopup(1); // women only
        row(screen, "Hello plaza D");
    }

    @Test
    public void aTranslationAnsweredWhileItsRowIsOffScreenShowsWhenTheRowIsBack() {
        Store.User lin = loginAs("13800000001");
        // Six fillers give the list enough rows for the target row to scroll out of view.
        for (int i = 0; i < 6; i++) {
            ask(lin, "radio/publish", "text", "Filler " + i);
        }
        ask(lin, "radio/publish", "text", "Far away E");
        MainActivity main = plaza("13800000002");
        View screen = main.getWindow().getDecorView();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_radio);
        tap(row(screen, "Far away E").findViewById(R.id.tv_translate));
        list.scrollBy(0, 100000); // the row leaves the screen before the answer comes
        // The translation is checked in the adapter's data, since the row is off screen when the
        // answer arrives.
        waitFor(() -> ((org.lornelia.MIAN.adapter.RadioFeedAdapter) list.getAdapter()).getData().stream()
                .anyMatch(radio -> "Far away E".equals(radio.getBody().getTranslation())));
        list.scrollBy(0, -100000);
        assertEquals("Far away E", text(row(screen, "Far away E"), R.id.tv_translate_result));
    }

    @Test
    public void theClosedMainScreenLeavesNoPlazaReceiverBehind() {
        plaza("13800000002");
        new RadioPublishTest().closeScreens();
        // Only receivers still registered for "publish_radio_failed" are listed; none may be an
        // inner class of PlazaFragment once the main screen is closed.
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("publish_radio_failed"))) {
            assertTrue(receiver.getClass().getEnclosingClass() != org.lornelia.MIAN.ui.fragment.PlazaFragment.class);
        }
    }
}
