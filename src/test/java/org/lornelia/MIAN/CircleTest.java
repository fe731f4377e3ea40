/*
 * Drives the circle screens end to end under Robolectric against a local HTTP server. Each test
 * sets up state through `api`, which sends a GET carrying a user's token and parses the JSON
 * reply. It then launches activities, clicks views, and checks both what the screen shows and what
 * the server stores. `row`, `text` and `popupRow` find list rows and menu entries only after
 * `waitFor` sees them rendered, so assertions tolerate asynchronous loading. All helpers share
 * `server.store`, and each test's screens are closed by the `@After` hook.
 */
package org.lornelia.MIAN;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.im.audio.VoiceRecordActivity;
import java.io.IOException;
import java.nio.file.Files;
import org.lornelia.MIAN.adapter.PublishMediaAdapter;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.util.VoiceClipPlayer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.ChooseCircleActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.CircleDetailActivity;
import org.lornelia.MIAN.ui.MoreCircleTypeActivity;
import org.lornelia.MIAN.ui.PublishCirclesActivity;
import org.lornelia.MIAN.ui.fragment.TopicFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircleTest extends AppTest {
    /** The stand-in server's answer to a request the user of this token makes. */
    private static JSONObject api(Store.User user, String path, String... params) {
        // The user's stored access token is used if present; otherwise the store mints a new one.
        // Because the query always starts with the token, every parameter can be appended after
        // '&'.
        StringBuilder query = new StringBuilder("access_token=" + (user.accessToken != null ? user.accessToken : server.store.newToken(user)));
        // Parameters are read as name/value pairs, two at a time. An odd-length array makes
        // params[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // Only values are URL-encoded as UTF-8, so JSON values with quotes and brackets, such
            // as the audios array in the voice test, arrive intact. Names are appended raw.
            query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
        }
        // Paths here carry no leading slash and are concatenated straight onto baseUrl(), as the
        // "files/..." URLs elsewhere are.
        try (InputStream in = new URL(server.baseUrl() + path + "?" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An I/O failure is rethrown as AssertionError so the test fails. The method also
            // declares no checked exception, which lets it be called inside `waitFor` lambdas, as
            // `posts` is in the delete check.
            throw new AssertionError(e);
        }
    }

    private static Store.User user(String phone) {
        // Looks up an existing user without logging in, unlike `loginAs`; tests use it for the
        // other party in a scenario.
        return server.store.findByPhone(phone);
    }

    /** The posts of the circle as the server lists them to this user. */
    private static JSONArray posts(Store.User user, String circleId) {
        // Callers read index 0 as the most recent post, so they rely on the list putting the
        // newest post first.
        return api(user, "circle/msg/list", "circleId", circleId).getJSONArray("data");
    }

    private static CircleDetailActivity detail(String circleId) {
        // The detail screen loads the circle asynchronously, so callers wait for the name or rows
        // before asserting.
        return launch(CircleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class).putExtra("circle_id", circleId));
    }

    private static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // The adapter must be a BaseQuickAdapter, or the cast fails. Waiting both for enough data
        // and for a bound holder avoids the null `findViewHolderForAdapterPosition` would return
        // before layout.
        waitFor(() -> ParkListsTest.animated(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position)
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view finds views anywhere in the activity's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The id must resolve to a TextView. A missing id gives a NullPointerException, and a view
        // of another type gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The main screen the plaza test opens is destroyed, so no later event reaches it. */
    @After
    public void closeScreens() {
        // Teardown reuses RadioPublishTest's cleanup through a fresh instance of that test class.
        new RadioPublishTest().closeScreens();
    }

    /** A plaza page in a plain host. */
    private static FragmentActivity host(androidx.fragment.app.Fragment page) {
        // A bare FragmentActivity is built and fully set up, so the page runs without the main
        // screen around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist by the time the host
        // is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    private static PopupWindow popup() {
        // Returns null while no popup has been shown, which is why callers poll it with `waitFor`.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popupRow(Activity screen, String label) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Searches only the last child of the content frame, the view most recently added there.
        return MeHubTest.withText(content.getChildAt(content.getChildCount() - 1), label);
    }

    /** A user's text post in a circle the user joins first. */
    private static String publish(Store.User user, String circleId, String text) {
        // Joining comes first because the circle refuses posts from non-members; the join reply is
        // not checked.
        api(user, "circle/join", "circleId", circleId);
        // Type "1" is a text post, and resultCode 1 is the success code this file checks
        // throughout.
        assertEquals(1, api(user, "circle/msg/publish", "circleId", circleId, "type", "1", "text", text).getIntValue("resultCode"));
        // Returns the id of the first listed post, which is the one just published.
        return posts(user, circleId).getJSONObject(0).getString("msgId");
    }

    private static void picture(String name) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes a 32×32 JPEG of zero pixels, which is black, into the public Pictures folder so
        // the gallery picker has items to offer. mkdirs runs first because the folder may not
        // exist yet.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, name));
    }

    @Test
    public void userFindsAndJoinsACircle() throws Exception {
        MainActivity plaza = RadioPublishTest.openPlaza("13800000001");
        plaza.findViewById(R.id.rb_circle).performClick();
        plaza.findViewById(R.id.tv_more_circle).performClick();
        // The "more circles" screen is launched from the intent the plaza started, not built by
        // hand.
        MoreCircleTypeActivity more = launch(MoreCircleTypeActivity.class, nextStarted(plaza));
        // Position 1 of the second-level category list is expected to be the not-yet-joined
        // Swimming circle.
        View swimming = row(more, R.id.rv_second_sort, 1);
        assertEquals("Swimming", text(swimming, R.id.tv_circle_name));
        assertEquals("加入", text(swimming, R.id.tv_join_circle));
        swimming.performClick();
        CircleDetailActivity detail = launch(CircleDetailActivity.class, nextStarted(more));
        waitFor(() -> "Swimming".equals(text(detail, R.id.tv_circle_name)));

        // Publishing before joining must be refused with a toast on the view.
        detail.findViewById(R.id.iv_publish).performClick();
        PhotoAlbumTest.waitForViewToast("请先加入圈子");
        detail.findViewById(R.id.tv_join_circle).performClick();
        // The join button hides once membership is confirmed.
        waitFor(() -> detail.findViewById(R.id.tv_join_circle).getVisibility() == View.GONE);
        more.findViewById(R.id.rb_mine_circle).performClick();
        RecyclerView mine = more.findViewById(R.id.rv_circle);
        // The adapter data is serialized to JSON and searched for the name, so the check does not
        // depend on the item type.
        waitFor(() -> ParkListsTest.animated(() -> JSON.toJSONString(((BaseQuickAdapter<?, ?>) mine.getAdapter()).getData()).contains("Swimming")));
    }

    @Test
    public void memberPublishesTextAndImagesSeenInTheCircleAndOnTheTopicPage() throws Exception {
        Store.User lin = loginAs("13800000001");
        api(lin, "circle/join", "circleId", "1");
        // Grants the storage permission so the picker and the publish flow can read the written
        // pictures.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture("a.jpg");
        picture("b.jpg");
        CircleDetailActivity detail = detail("1");
        waitFor(() -> "Running club".equals(text(detail, R.id.tv_circle_name)));
        detail.findViewById(R.id.iv_publish).performClick();
        PublishCirclesActivity publish = launch(PublishCirclesActivity.class, nextStarted(detail));
        assertEquals("Running club", text(publish, R.id.tv_circle));

        // Publishing with no text and no media is refused with a toast.
        publish.findViewById(R.id.tv_publish).performClick();
        waitForToast("请输入内容或者添加媒体文件");
        // Adds one topic; the post later carries this topic as its tag.
        publish.findViewById(R.id.ll_add_topic).performClick();
        ((EditText) publish.findViewById(R.id.edt_content)).setText("Morning run");
        // The first album slot is the add button, which opens a popup of media kinds.
        row(publish, R.id.rv_album, 0).performClick();
        popupRow(publish, "图片").performClick();
        // The gallery is started for a result; its intent launches the picker, and the picker's
        // result is fed back to the same request below.
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, gallery);
        // The picker's grid is located by structure: the second child of the first child of the
        // content frame.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // Picks two images, matching the two images expected in the stored post and in the shown
        // row.
        grid.performItemClick(null, 1, 1);
        MeHubTest.withText(picker.findViewById(android.R.id.content), "OK").performClick();
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        publish.findViewById(R.id.tv_publish).performClick();
        waitForToast("Publish succ");
        assertTrue(publish.isFinishing());

        JSONObject post = posts(lin, "1").getJSONObject(0);
        assertEquals("话题测试1", post.getString("tag"));
        assertEquals(2, post.getJSONObject("body").getJSONArray("images").size());
        CircleDetailActivity again = detail("1");
        View shown = row(again, R.id.rv_circle_dynamic, 0);
        assertEquals("Morning run", text(shown, R.id.tv_content));
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.rv_album)).getAdapter().getItemCount());

        // The topic page is hosted on its own and must show the topic and the tagged post, with
        // the circle name in rv_circle_type.
        FragmentActivity host = host(new TopicFragment());
        assertEquals("话题测试1", text(row(host, R.id.rv_hot_topic, 0), R.id.tv_topic_name));
        View tagged = row(host, R.id.rv_circle_dynamic, 0);
        assertEquals("Morning run", text(tagged, R.id.tv_content));
        assertEquals("Running club", text(tagged, R.id.rv_circle_type));
    }

    @Test
    public void memberRecordsAndPublishesAVoicePost() throws Exception {
        Store.User lin = loginAs("13800000001");
        api(lin, "circle/join", "circleId", "3");
        // A Circle object from the detail API is passed in directly, so the chooser is skipped.
        PublishCirclesActivity publish = launch(PublishCirclesActivity.class, new Intent().putExtra("circle", circleOf(lin, "3")));
        row(publish, R.id.rv_album, 0).performClick();
        popupRow(publish, "语音").performClick();
        VoiceRecordActivity recorder = launch(VoiceRecordActivity.class, nextStarted(publish));
        // The first tap starts recording and relabels the button; the second tap stops and
        // finishes the recorder.
        recorder.findViewById(R.id.tv_record).performClick();
        assertEquals("Stop and send", text(recorder, R.id.tv_record));
        recorder.findViewById(R.id.tv_record).performClick();
        assertTrue(recorder.isFinishing());
        // The recording becomes the first media item, and its file path is read from the adapter.
        String path = ((PublishMediaAdapter) ((RecyclerView) publish.findViewById(R.id.rv_album)).getAdapter()).getItem(0).getPath();
        // Writes the AMR magic header so the file has content to upload.
        Files.write(new File(path).toPath(), "#!AMR\n".getBytes());
        publish.findViewById(R.id.tv_publish).performClick();
        waitForToast("Publish succ");
        JSONObject body = posts(lin, "3").getJSONObject(0).getJSONObject("body");
        // A voice post is stored as body type 3 with an .amr audio URL.
        assertEquals(3, body.getIntValue("type"));
        assertTrue(body.getJSONArray("audios").getJSONObject(0).getString("oUrl").endsWith(".amr"));
    }

    /** The circle as its detail answer gives it. */
    private static Circle circleOf(Store.User user, String circleId) {
        // fastjson maps the reply's data object onto a Circle.
        return api(user, "circle/detail", "circleId", circleId).getObject("data", Circle.class);
    }

    @Test
    public void publishScreenPicksOneOfTheUsersCirclesAndAtMostThreeTopics() {
        Store.User lin = loginAs("13800000001");
        api(lin, "circle/join", "circleId", "3");
        // An empty intent means no circle is preselected, so the circle label starts empty.
        PublishCirclesActivity publish = launch(PublishCirclesActivity.class, new Intent());
        publish.findViewById(R.id.ll_add_circle).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        ChooseCircleActivity chooser = launch(ChooseCircleActivity.class, choose);
        View first = row(chooser, R.id.rb_mine_circle, 0);
        // The member-count label must end with its unit suffix.
        assertTrue(text(first, R.id.tv_user_count).endsWith("人"));
        first.performClick();
        // The chooser's result is delivered back to the same request, filling in the circle name.
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(text(first, R.id.tv_circle_name), text(publish, R.id.tv_circle));
        publish.findViewById(R.id.iv_del_circle).performClick();
        // Removing the circle restores the placeholder label.
        assertEquals("Add a circle", text(publish, R.id.tv_circle));

        View addTopic = publish.findViewById(R.id.ll_add_topic);
        for (int i = 0; i < 3; i++) {
            addTopic.performClick();
            // The main looper is advanced one second after each tap, so the tap's posted work runs
            // before the next tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // After three topics the add button is hidden, which enforces the limit of three.
        assertEquals(View.GONE, addTopic.getVisibility());
        ((ViewGroup) publish.findViewById(R.id.fl_topic)).getChildAt(1).findViewById(R.id.iv_del_topic).performClick();
        assertEquals(View.VISIBLE, addTopic.getVisibility());
    }

    @Test
    public void voicePostsPlayAndVideoPostsOpenThePlayer() {
        Store.User chen = user("13800000002");
        String voice = server.baseUrl() + "files/v/voice.amr", video = server.baseUrl() + "files/v/clip.mp4";
        // Registers a 5000 ms duration for the voice URL; without registered media info, the
        // shadow player cannot prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        api(chen, "circle/join", "circleId", "2");
        // The stored length of 5 is what the row shows as the voice duration.
        api(chen, "circle/msg/publish", "circleId", "2", "type", "3", "audios", "[{\"oUrl\":\"" + voice + "\",\"length\":5}]");
        // The video post is published after the voice post, so it lists first (row 0) and the
        // voice post is row 1. The image serves as its cover.
        api(chen, "circle/msg/publish", "circleId", "2", "type", "4", "videos", "[{\"oUrl\":\"" + video + "\"}]",
                "images", "[{\"oUrl\":\"" + server.baseUrl() + "files/v/cover.jpg\"}]");
        loginAs("13800000001");
        CircleDetailActivity detail = detail("2");
        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.fl_video_container).performClick();
        // Tapping the video container starts a player activity with the clip's URL in "video_url".
        assertEquals(video, nextStarted(detail).getStringExtra("video_url"));
        View audio = row(detail, R.id.rv_circle_dynamic, 1);
        assertEquals("5''", text(audio, R.id.voice_time_tv_right));
        audio.findViewById(R.id.chat_to_voice).performClick();
        // The first tap starts playing this URL; the second tap stops it, leaving no playing URL.
        assertEquals(voice, VoiceClipPlayer.getInstance().getPlayingUrl());
        audio.findViewById(R.id.chat_to_voice).performClick();
        assertNull(VoiceClipPlayer.getInstance().getPlayingUrl());
    }

    @Test
    public void anotherUserPraisesCommentsAndTranslates() throws Exception {
        Store.User lin = user("13800000001");
        publish(lin, "3", "Trail today");
        Store.User chen = loginAs("13800000002");
        // Changes the VIP flag on the store's user object before the detail screen loads.
        chen.vip = 1;
        CircleDetailActivity detail = detail("3");
        View post = row(detail, R.id.rv_circle_dynamic, 0);
        post.findViewById(R.id.ll_praises).performClick();
        // The row is fetched again on each poll because a refresh can rebind a different view to
        // position 0.
        waitFor(() -> "1".equals(text(row(detail, R.id.rv_circle_dynamic, 0), R.id.tvThumb)));
        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.ll_praises).performClick();
        // A second praise is refused, and the stored count stays at 1.
        waitForToast("Already thumb up");

        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.ll_comment).performClick();
        // The comment dialog appears asynchronously, so the test polls until it has its input
        // field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_comment) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_comment)).setText("Nice route");
        input.findViewById(R.id.tv_send).performClick();
        waitFor(() -> ((RecyclerView) row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 1);

        // Points translation at the local server's translate route. This static value is not
        // restored afterwards.
        com.sk.weichat.BuildFlags.TRANSLATE_URL = server.baseUrl() + "translate";
        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.tv_translate).performClick();
        // The test expects the translation result to read the same as the post text.
        waitFor(() -> "Trail today".equals(text(row(detail, R.id.rv_circle_dynamic, 0), R.id.tv_translate_result)));
        JSONObject stored = posts(lin, "3").getJSONObject(0);
        assertEquals(1, stored.getJSONObject("count").getIntValue("praise"));
        assertEquals("Nice route", stored.getJSONArray("comments").getJSONObject(0).getString("body"));
    }

    @Test
    public void womanWithoutTheRealPersonCheckIsSentToAuthenticateBeforeCommenting() throws Exception {
        publish(user("13800000002"), "3", "Gate check");
        Store.User lin = loginAs("13800000001");
        // Clears the real-person flag, so commenting is gated by a popup instead of opening the
        // input.
        lin.isPeople = 0;
        CircleDetailActivity detail = detail("3");
        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.ll_comment).performClick();
        waitFor(() -> popup() != null);
        PopupWindow gate = popup();
        assertEquals(detail.getString(R.string.one_condition_comment), text(gate.getContentView(), R.id.tv_title));
        gate.getContentView().findViewById(R.id.tv_confirm).performClick();
        // Confirming the gate opens the authentication screen instead of the comment dialog.
        assertEquals("org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity", nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void ownerRepliesToACommentDeletesHisOwnAndThePost() throws Exception {
        Store.User chen = user("13800000002");
        Store.User lin = loginAs("13800000001");
        String msgId = publish(lin, "1", "Delete me");
        // The other user's comment is added first (index 0) and the owner's own comment second
        // (index 1).
        api(chen, "circle/comment/add", "messageId", msgId, "body", "From Chen");
        api(lin, "circle/comment/add", "messageId", msgId, "body", "From Lin");
        CircleDetailActivity detail = detail("1");
        RecyclerView comments = row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.rv_comment);
        waitFor(() -> comments.findViewHolderForAdapterPosition(1) != null);
        comments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).performClick();
        PopupWindow menu = popup();
        // Tapping another user's comment offers reply but no delete.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tv_delete).getVisibility());
        menu.getContentView().findViewById(R.id.tv_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_comment)).setText("Thanks");
        reply.findViewById(R.id.tv_send).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 3);
        // The reply is appended as the third comment and addressed to the first commenter by
        // nickname.
        assertEquals("Chen", posts(lin, "1").getJSONObject(0).getJSONArray("comments").getJSONObject(2).getString("toNickname"));
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content).performClick();
        menu = popup();
        // The owner's own comment, at index 1, offers delete; afterwards only two comments remain,
        // with the other user's still first.
        menu.getContentView().findViewById(R.id.tv_delete).performClick();
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("From Chen", posts(lin, "1").getJSONObject(0).getJSONArray("comments").getJSONObject(0).getString("body"));

        // The post's own menu deletes the whole post; the test polls the server until the text is
        // gone.
        row(detail, R.id.rv_circle_dynamic, 0).findViewById(R.id.iv_menu).performClick();
        popupRow(detail, "Delete").performClick();
        waitFor(() -> !posts(lin, "1").toString().contains("Delete me"));
    }

    @Test
    public void othersSeeReportInThePostMenuAndOnlyOppositeSexProfiles() throws Exception {
        // Creates a new author with an MD5-hashed password for this test only.
        Store.User wang = server.store.addUser("13800000009", Store.md5("secret9"), "Wang", 1);
        publish(wang, "4", "From Wang");
        loginAs("13800000002");
        CircleDetailActivity detail = detail("4");
        View post = row(detail, R.id.rv_circle_dynamic, 0);
        post.findViewById(R.id.iv_avatar).performClick();
        // Tapping this author's avatar shows the men_cannot_see_other_men toast instead of opening
        // a profile.
        waitForToast(detail.getString(R.string.men_cannot_see_other_men));
        post.findViewById(R.id.iv_menu).performClick();
        // Because the viewer is not the author, the post menu offers an anonymous report.
        popupRow(detail, "Report anonymously").performClick();
        assertEquals("org.lornelia.MIAN.ui.ReportRadioActivity", nextStarted(detail).getComponent().getClassName());

        // A post by the other user becomes row 0 on a fresh detail screen, and tapping its avatar
        // opens the profile.
        publish(user("13800000001"), "4", "From Lin");
        CircleDetailActivity again = detail("4");
        row(again, R.id.rv_circle_dynamic, 0).findViewById(R.id.iv_avatar).performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void memberExitsTheCircleFromItsMenu() throws Exception {
        Store.User lin = loginAs("13800000001");
        api(lin, "circle/join", "circleId", "4");
        CircleDetailActivity detail = detail("4");
        waitFor(() -> "Street food".equals(text(detail, R.id.tv_circle_name)));
        // A member sees no join button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_join_circle).getVisibility());
        detail.findViewById(R.id.iv_menu).performClick();
        popupRow(detail, "Exit circle").performClick();
        waitFor(() -> detail.findViewById(R.id.tv_join_circle).getVisibility() == View.VISIBLE);
        // A second exit through the API returns the "not in this circle" message, which proves the
        // menu exit reached the server.
        assertEquals("You are not in this circle", api(lin, "circle/exit", "circleId", "4").getString("resultMsg"));
    }

    @Test
    public void unknownCircleShowsTheServerMessageAndRefusesPublishing() {
        loginAs("13800000001");
        // Circle 99 does not exist, so the server's resultMsg is shown as a toast.
        CircleDetailActivity detail = detail("99");
        PhotoAlbumTest.waitForViewToast("This circle no longer exists");
        detail.findViewById(R.id.iv_publish).performClick();
        // With no circle details loaded, publishing is refused with a different toast.
        PhotoAlbumTest.waitForViewToast("圈子资料详情为空");
    }

    @Test
    public void joiningAfterTheDetailFailedToLoadJoins() {
        Store.User lin = loginAs("13800000001");
        // Leaves circle 2 first, so the join tap below has an effect.
        api(lin, "circle/exit", "circleId", "2");
        com.sk.weichat.bean.ConfigBean config = com.sk.weichat.ui.base.ApiConfig.getInstance(RuntimeEnvironment.getApplication()).getConfig();
        String detailUrl = config.circleDetailUrl;
        // Redirects the detail request to a route that fails; the finally block restores the URL
        // so later tests load details normally.
        config.circleDetailUrl = server.baseUrl() + "circle/gone";
        try {
            CircleDetailActivity detail = detail("2");
            waitForToast("Network error, please try again");
            detail.findViewById(R.id.tv_join_circle).performClick();
            // Joining still succeeds even though the circle details never loaded.
            waitFor(() -> detail.findViewById(R.id.tv_join_circle).getVisibility() == View.GONE);
        } finally {
            config.circleDetailUrl = detailUrl;
        }
        assertEquals(1, api(lin, "circle/exit", "circleId", "2").getIntValue("resultCode")); // joined, and left for the others
    }
}
