/*
 * Tests of the short-video screens, run against the test server's Store. Helpers seed posts, log
 * in, open MainActivity's Videos tab and find its feeds, pages and players. Tests then click
 * buttons and check both the UI text and the Store's state. Time moves only when the main looper
 * is idled, so idle and settle push the clock on for delayed feed updates and the coin timer. The
 * @Before step clears posts, Chen's follows and coins, so each test starts from the seeded users
 * alone.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.live.LiveActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.ui.xrce.RecordxActivity;

import org.junit.Before;
import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.TikTokDetailActivity;
import org.lornelia.MIAN.ui.VideoPlayActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import xyz.doikki.videoplayer.player.VideoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The short videos: the tab and its feeds, publishing, likes, comments, sharing, following,
 * profiles, one post by id, the single video player and the coins a watch earns.
 */
public class VideoTest extends AppTest {
    /**
     * Seeded users found by phone in each setup; most tests act as Chen on Lin's posts.
     */
    private Store.User lin;
    private Store.User chen;

    @Before
    public void players() {
        // the player only needs its state changes: every source plays a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        lin = server.store.findByPhone("13800000001");
        chen = server.store.findByPhone("13800000002");
        // Clearing these shared Store collections keeps one test's posts, follows and coins out of
        // another's counts.
        server.store.videoPosts.clear();
        chen.likes.clear();
        server.store.coins.clear();
    }

    /**
     * Each post holds a one-element videos array whose oUrl lies under files/none/ and is named
     * after the text, e.g. "Sunset" gives .../files/none/Sunset.mp4; the returned stored post lets
     * tests check its praises and comments.
     */
    private Store.VideoPost post(Store.User author, String text) {
        JSONObject video = new JSONObject();
        video.put("oUrl", server.baseUrl() + "files/none/" + text + ".mp4");
        JSONArray videos = new JSONArray();
        videos.add(video);
        return server.store.addVideoPost(author.userId, text, videos);
    }

    /**
     * Runs every main-looper task due within the given seconds; the coin timer and delayed feed
     * updates fire only this way.
     */
    private static void idle(long seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the answer of a refresh or load-more, which the feed applies 900 ms after it came. */
    private static void settle(java.util.function.BooleanSupplier condition) {
        // Idling one second before each poll lets the 900 ms delay pass before the condition is
        // read.
        waitFor(() -> {
            idle(1);
            return condition.getAsBoolean();
        });
    }

    private static MainActivity openVideos(String phone) {
        loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the tab loads the follow feed as well as the recommend one.
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Videos").performClick();
        // the follow feed of a user who follows no one is empty
        waitFor(() -> ShadowToast.showedToast("No more data"));
        // Dropping that toast means later toast checks, "No more data" included, see only new
        // ones.
        ShadowToast.reset();
        return main;
    }

    /** The feed (like 1: follow, 0: recommend) of the video tab. */
    private static RecyclerView feed(MainActivity main, int like) {
        // The video tab's fragment sits in fl_main, and its feed fragments are its children, told
        // apart by the "like" argument; a value with no feed throws an AssertionError rather than
        // returning null.
        Fragment videos = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        for (Fragment list : videos.getChildFragmentManager().getFragments()) {
            if (list.getArguments().getInt("like") == like) {
                return list.getView().findViewById(R.id.rv_pager);
            }
        }
        throw new AssertionError("no feed " + like);
    }

    /** The page the recommend feed shows, once it has one. */
    private static View page(MainActivity main) {
        // A child can exist before its content binds, so the wait also needs tv_name to be found.
        waitFor(() -> feed(main, 0).getChildCount() > 0 && feed(main, 0).getChildAt(0).findViewById(R.id.tv_name) != null);
        return feed(main, 0).getChildAt(0);
    }

    private static VideoView player(View page) {
        // The player is the first child of the container, cast to VideoView.
        return (VideoView) ((ViewGroup) page.findViewById(R.id.fl_video_container)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Class name of the next activity started from this screen; reading it consumes that intent.
     */
    private static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Types into the dialog's field and presses send; the dialog must already be shown.
     */
    private static void comment(DialogFragment dialog, String body) {
        ((EditText) dialog.getView().findViewById(R.id.et_comment)).setText(body);
        dialog.getView().findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void videoTabOpensOnRecommendWithItsButtons() {
        post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        ViewPager pager = main.findViewById(R.id.view_pager);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("关注", tabs.getTabAt(0).getText().toString());
        assertEquals("推荐", tabs.getTabAt(1).getText().toString());
        // Item 1 is the second tab, so the tab opens on the recommend feed (like 0), not the
        // follow feed.
        assertEquals(1, pager.getCurrentItem());
        View page = page(main);
        assertEquals("@Lin", text(page, R.id.tv_name));
        assertEquals("Sunset", text(page, R.id.tv_title));
        assertTrue(text(page, R.id.tv_bgname).startsWith("@Lin original sound "));
        // Every source has a one-minute length from the setup, so the page reaches the playing
        // state.
        assertEquals(VideoView.STATE_PLAYING, player(page).getCurrentPlayState());

        main.findViewById(R.id.iv_add).performClick();
        assertEquals(RecordxActivity.class.getName(), started(main));
        main.findViewById(R.id.iv_live).performClick();
        assertEquals(LiveActivity.class.getName(), started(main));
    }

    @Test
    public void aFinishedWatchClaimsCoinsAndAPauseStopsTheCount() {
        post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        View page = page(main);
        // 31 seconds of playback are enough here for the app to claim coins, and the Store then
        // holds 10 for Chen.
        idle(31);
        waitFor(() -> ShadowToast.showedToast("领取金币成功"));
        waitFor(() -> server.store.coins.get(chen.userId) == 10);

        // leaving the tab pauses the video, and a paused video earns nothing
        MeHubTest.showMe(main);
        assertEquals(VideoView.STATE_PAUSED, player(page).getCurrentPlayState());
        // Another 31 seconds while paused leave the count at 10.
        idle(31);
        assertEquals(10, (int) server.store.coins.get(chen.userId));
    }

    @Test
    public void publishAPickedVideo() throws Exception {
        loginAs("13800000001");
        RecordxActivity record = launch(RecordxActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordxActivity.class));
        // Publishing before a video is chosen only toasts.
        record.findViewById(R.id.tv_right).performClick();
        assertEquals("Record or pick a video first", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.tv_record).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(record).getNextStartedActivityForResult().intent.getAction());
        record.findViewById(R.id.tv_pick).performClick();
        Intent pick = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());

        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
        // Answering the picker with a file URI makes the screen take the temp clip as its video.
        shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertTrue(text(record, R.id.tv_video).endsWith(".mp4"));
        ((EditText) record.findViewById(R.id.et_text)).setText("My first clip");
        record.findViewById(R.id.tv_right).performClick();
        waitForToast("Publish succ");
        assertTrue(record.isFinishing());

        Store.VideoPost post = server.store.videoPosts.get(0);
        assertEquals(lin.userId, post.userId);
        assertEquals("My first clip", post.text);
        String url = post.videos.getJSONObject(0).getString("oUrl");
        assertArrayEquals("a short clip".getBytes(StandardCharsets.UTF_8), server.store.file(url.split("/")[4]));
    }

    @Test
    public void feedPagesByTenAndRefreshes() {
        // Eleven posts make one full page of ten plus one post on the next page.
        for (int i = 0; i < 11; i++) {
            post(lin, "Clip " + i);
        }
        MainActivity main = openVideos("13800000002");
        page(main);
        RecyclerView feed = feed(main, 0);
        assertEquals(10, feed.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) feed.getParent();
        // The first load-more brings the eleventh post; the second finds nothing and toasts.
        refresh.autoLoadMore();
        settle(() -> feed.getAdapter().getItemCount() == 11);
        refresh.autoLoadMore();
        settle(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()));

        // Refresh goes back to the first page: still ten items, with the newest post at the top.
        post(lin, "Clip 11");
        refresh.autoRefresh();
        settle(() -> feed.getAdapter().getItemCount() == 10 && "Clip 11".equals(text(feed.getChildAt(0), R.id.tv_title)));
    }

    @Test
    public void likeAndUnlikeAVideo() {
        Store.VideoPost post = post(lin, "Sunset");
        View page = page(openVideos("13800000002"));
        page.findViewById(R.id.iv_likes).performClick();
        // The count changes once the server answers, and the post's praises set holds the liker's
        // id.
        waitFor(() -> "1".equals(text(page, R.id.tv_likes)));
        assertTrue(post.praises.contains(chen.userId));
        page.findViewById(R.id.iv_likes).performClick();
        waitFor(() -> "0".equals(text(page, R.id.tv_likes)));
        assertTrue(post.praises.isEmpty());
    }

    @Test
    public void aLikeTheServerRefusesLeavesTheCountAsItWas() {
        Store.VideoPost post = post(lin, "Sunset");
        View page = page(openVideos("13800000002"));
        // With the post gone from the Store, the server refuses the like, and the shown count must
        // stay at 0.
        server.store.videoPosts.remove(post); // its author deleted it meanwhile
        page.findViewById(R.id.iv_likes).performClick();
        waitForToast("This video no longer exists");
        assertEquals("0", text(page, R.id.tv_likes));
    }

    @Test
    public void commentOnAVideo() {
        Store.VideoPost post = post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        View page = page(main);
        page.findViewById(R.id.iv_comm).performClick();
        idle(1);
        // One idle second lets the sheet's fragment transaction run before it is looked up by its
        // "TilTok" tag.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TilTok");
        assertEquals("0 comments", text(dialog.getView(), R.id.tv_comment_count));
        // Text of only whitespace counts as no comment.
        comment(dialog, "  ");
        waitForToast("Please write a comment");
        comment(dialog, "Lovely light");
        waitFor(() -> "1".equals(text(page, R.id.tv_comm)));
        assertEquals("1 comments", text(dialog.getView(), R.id.tv_comment_count));
        // The list row's text contains ": Lovely light" after the commenter's name.
        MeHubTest.withText(dialog.getView(), ": Lovely light");
        assertEquals("Lovely light", post.comments.get(0).getString("body"));
        assertEquals("Chen", post.comments.get(0).getString("nickname"));
    }

    @Test
    public void shareSavesAVideoMessageAndOpensForwarding() {
        Store.VideoPost post = post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        page(main).findViewById(R.id.iv_share).performClick();
        Intent forward = nextStarted(main);
        assertEquals(InstantMessageActivity.class.getName(), forward.getComponent().getClassName());
        // Sharing saves a chat message from "10010" to Chen in ChatMessageDao and opens forwarding
        // with its id; the saved message has type 6 and the video's oUrl as its content.
        assertEquals("10010", forward.getStringExtra("fromUserId"));
        ChatMessage message = ChatMessageDao.getInstance().findMessage(chen.userId, "10010", forward.getStringExtra("messageId"));
        assertEquals(6, message.getType());
        assertEquals(post.videos.getJSONObject(0).getString("oUrl"), message.getContent());
    }

    @Test
    public void followTheAuthorThenTheFollowFeedShowsThePost() {
        post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        View page = page(main);
        // Before any follow, the follow feed shows its empty-state text.
        MeHubTest.withText(feed(main, 1), "No videos yet");
        page.findViewById(R.id.iv_follow).performClick();
        waitForToast("Add like succ");
        assertTrue(chen.likes.contains(lin.userId));
        // A follow hides the follow button on the recommend page.
        waitFor(() -> feed(main, 0).getChildAt(0).findViewById(R.id.iv_follow).getVisibility() == View.GONE);

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((SmartRefreshLayout) feed(main, 1).getParent()).autoRefresh();
        // The follow feed is reloaded only by the refresh, so it shows Lin's post only after the
        // follow.
        settle(() -> feed(main, 1).getChildCount() > 0 && feed(main, 1).getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("@Lin", text(feed(main, 1).getChildAt(0), R.id.tv_name));
    }

    @Test
    public void profilesOpenForTheOtherSexAndOwnPostsOnly() {
        // Both added users get 1 as the last addUser argument, and the second user's id is then
        // set to "10000002".
        Store.User zhao = server.store.addUser("13800000009", Store.md5("secret9"), "Zhao", 1);
        Store.User service = server.store.addUser("13800000010", Store.md5("secret10"), "Service", 1);
        service.userId = "10000002";
        post(chen, "Mine");
        post(service, "Help");
        post(zhao, "Gym");
        post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        RecyclerView feed = feed(main, 0);
        // The feed shows the newest post first: Sunset (Lin), Gym (Zhao), Help (Service), Mine
        // (Chen); each avatar's expected outcome is either a started class name or a toast.
        String[] expected = {UserInfoActivity.class.getName(), "Men cannot see other men",
                "Cannot see customer service details", UserInfoActivity.class.getName()};
        for (int i = 0; i < 4; i++) {
            // Scrolling and then idling bind the holder before its avatar is clicked.
            feed.scrollToPosition(i);
            idle(1);
            int position = i;
            waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null
                    && feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_avatar) != null);
            ShadowToast.reset();
            feed.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_avatar).performClick();
            String want = expected[i];
            Intent[] next = new Intent[1];
            // other screens' answers may still toast or start screens: wait for this click's own outcome
            waitFor(() -> {
                idle(1);
                // Drains every started intent and keeps only one of the wanted class; next is an
                // array so the lambda can set it.
                for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
                    boolean own = started.getComponent() != null && want.equals(started.getComponent().getClassName());
                    next[0] = own ? started : next[0];
                }
                return next[0] != null || ShadowToast.showedToast(want);
            });
            // Only positions 0 and 3 start a profile, carrying Lin's and Chen's ids; for i = 1 and
            // 2 the i % 3 != 0 test passes on its own.
            assertTrue(i % 3 != 0 || (i == 0 ? lin : chen).userId.equals(next[0].getStringExtra("userId")));
        }
    }

    @Test
    public void detailShowsOnePostById() {
        Store.VideoPost post = post(lin, "Sunset");
        // Lin's own praise makes the count start at 1, so Chen's like brings it to 2.
        post.praises.add(lin.userId);
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokDetailActivity.class).putExtra("msg_id", post.messageId);
        TikTokDetailActivity detail = launch(TikTokDetailActivity.class, intent);
        waitFor(() -> "@Lin".equals(text(detail, R.id.tv_name)));
        assertEquals("Sunset", text(detail, R.id.tv_title));
        assertEquals("1", text(detail, R.id.tv_likes));

        detail.findViewById(R.id.iv_likes).performClick();
        waitFor(() -> "2".equals(text(detail, R.id.tv_likes)));
        assertTrue(post.praises.contains(chen.userId));

        detail.findViewById(R.id.iv_comm).performClick();
        idle(1);
        // The detail screen opens the same comment sheet, under the same tag as in the feed.
        comment((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TilTok"), "Nice");
        waitFor(() -> "1".equals(text(detail, R.id.tv_comm)));
        assertEquals("Nice", post.comments.get(0).getString("body"));

        detail.findViewById(R.id.iv_share).performClick();
        assertEquals(InstantMessageActivity.class.getName(), started(detail));
        // The avatar opens the author's profile, carrying Lin's id.
        detail.findViewById(R.id.iv_avatar).performClick();
        Intent profile = nextStarted(detail);
        assertEquals(lin.userId, profile.getStringExtra("userId"));
    }

    @Test
    public void detailOfAMissingPostShowsTheServersMessage() {
        loginAs("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TikTokDetailActivity.class).putExtra("msg_id", "gone");
        TikTokDetailActivity detail = launch(TikTokDetailActivity.class, intent);
        waitForToast("This video no longer exists");
        // With the post missing, none of these buttons may start a screen.
        for (int id : new int[]{R.id.iv_avatar, R.id.iv_likes, R.id.iv_comm, R.id.iv_share}) {
            detail.findViewById(id).performClick();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void videoPlayActivityPlaysTheVideoThroughTheCache() {
        loginAs("13800000002");
        String url = server.baseUrl() + "files/none/clip.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("video_url", url).putExtra("video_cover_url", url + ".jpg");
        VideoPlayActivity play = launch(VideoPlayActivity.class, intent);
        idle(1);
        VideoView video = play.findViewById(R.id.video_view);
        assertEquals(VideoView.STATE_PLAYING, video.getCurrentPlayState());
        assertEquals(View.GONE, play.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void twoVideosOfOneNameInOtherFoldersAreCachedApart() throws Exception {
        // The two uploads get different file ids but the same file name, so only the folder part
        // tells their URLs apart.
        String first = server.baseUrl() + "files/" + server.store.saveFile(new byte[]{1}) + "/recorded_video_clip.mp4";
        String second = server.baseUrl() + "files/" + server.store.saveFile(new byte[]{2}) + "/recorded_video_clip.mp4";
        com.danikula.videocache.HttpProxyCacheServer cache = org.lornelia.MIAN.widget.component.VideoProxyFactory.getProxy(RuntimeEnvironment.getApplication());
        for (String url : new String[]{first, second}) {
            // A proxy URL starting with "file:" means the cache holds that file locally.
            waitFor(() -> cache.getProxyUrl(url).startsWith("file:"));
        }
        // The second URL's cached file holds byte 2, so it was not served from the first URL's
        // entry.
        assertArrayEquals(new byte[]{2}, Files.readAllBytes(new File(Uri.parse(cache.getProxyUrl(second)).getPath()).toPath()));
    }

    @Test
    public void anEndedSessionGetsTheServersMessage() {
        post(lin, "Sunset");
        MainActivity main = openVideos("13800000002");
        View page = page(main);
        // Changing the stored token makes the server reject the token Chen's session still sends.
        chen.accessToken = "expired";
        page.findViewById(R.id.iv_follow).performClick();
        waitForToast("Please log in again");
        ShadowToast.reset();
        // The coin claim 31 seconds later is refused with the same message, so no coins and no
        // follow are recorded.
        idle(31);
        waitForToast("Please log in again");
        assertNull(server.store.coins.get(chen.userId));
        assertTrue(chen.likes.isEmpty());
    }
}
