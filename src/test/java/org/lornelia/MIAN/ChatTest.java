/*
 * Tests the conversation screen end to end against the test server: one user is logged into the
 * app, while the other side is driven through plain HTTP calls. call posts a form with that user's
 * fresh token and answers the response's data. post builds a chat message on top of call, and
 * inbox polls chat/messages until enough messages have arrived. On the app side, rows idles the
 * main looper until the list adapter holds an exact count, and view lays the list out at a fixed
 * size so row children exist before lookups. Every screen built through open or messagesTab is
 * recorded and torn down after each test.
 */
package org.lornelia.MIAN;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.me.FontSizeActivity;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.multi.RoomReadListActivity;
import com.sk.weichat.ui.mucfile.bean.MucFileBean;
import com.sk.weichat.ui.park.UserInfoActivity;

import com.sk.weichat.bean.User;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.ui.message.InstantMessageActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.VideoPlayActivity;
import xyz.doikki.videoplayer.player.VideoView;
import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.server.RoomRoutes;
import org.lornelia.MIAN.server.Store;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.ProfileTest.dialog;
import static org.lornelia.MIAN.ProfileTest.opened;

/**
 * The conversation: text between two users, each kind of message the other user posts and what
 * its tap does, burn after reading, voice and read receipts, avatars, resend, multi-select.
 */
public class ChatTest extends AppTest {
    /**
     * Set by chat(): the user logged into the app. Tests that skip chat() assign it directly.
     */
    private Store.User lin;
    /**
     * Set by chat(): the other side, whose actions go through call and post.
     */
    private Store.User chen;
    /**
     * Controllers opened during a test; closeScreens takes each one through pause, stop and
     * destroy, in the order they were opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    ChatActivity open(Intent intent) {
        // setup() takes the screen through create, start and resume before it is recorded.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Calls the stand-in server as this user (the other side of the chat) and answers data.
     */
    static Object call(String path, Store.User as, String... params) {
        // A new token is made for the given user on every call. The params are name/value pairs in
        // order, so an odd count fails at params[i + 1]. For example, ("packetId", id, "toUserId",
        // other) posts access_token, packetId and toUserId.
        FormBody.Builder form = new FormBody.Builder().add("access_token", server.store.newToken(as));
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).post(form.build()).build()).execute().body().string();
            return JSON.parseObject(body).get("data");
        } catch (Exception e) {
            // Any network or JSON failure fails the calling test.
            throw new AssertionError(e);
        }
    }

    /**
     * The other user sends a message of this type to `to`; answers its packet id.
     */
    String post(Store.User from, String to, int type, String content, String... more) {
        JSONObject message = new JSONObject();
        // A random packet id, answered to the caller so receipts and stored rows can be matched
        // against it.
        message.put("packetId", UUID.randomUUID().toString());
        message.put("toUserId", to);
        message.put("type", type);
        message.put("content", content);
        // Seconds, not milliseconds: for example, 1,700,000,123,456 ms becomes 1,700,000,123.
        message.put("timeSend", System.currentTimeMillis() / 1000);
        // Extra fields are pairs and are always stored as strings; "fileSize", "2048" puts the
        // string "2048" in the message.
        for (int i = 0; i < more.length; i += 2) {
            message.put(more[i], more[i + 1]);
        }
        call("chat/send", from, "message", message.toJSONString());
        return message.getString("packetId");
    }

    /**
     * What waits for the user on the server, once it holds this many messages.
     */
    static JSONArray inbox(Store.User user, int count) {
        JSONArray messages = new JSONArray();
        waitFor(() -> {
            // Each poll appends what chat/messages answers, so the result holds every message
            // fetched across polls. It returns once at least count have arrived.
            messages.addAll((JSONArray) call("chat/messages", user));
            return messages.size() >= count;
        });
        return messages;
    }

    ChatActivity chat(String friendId, String name, int roomFlag) {
        // Two new people are made for every test, and the first is logged in. A null friendId
        // opens the chat with the second person; roomFlag is passed through unchanged, 0 for
        // person-to-person tests and 1 for the group test.
        lin = ParkTest.person("Lin", 0, null, 0, 0);
        chen = ParkTest.person("Chen", 1, null, 0, 0);
        loginAs(lin.telephone);
        Friend friend = new Friend();
        friend.setUserId(friendId == null ? chen.userId : friendId);
        friend.setNickName(name);
        friend.setRoomFlag(roomFlag);
        return open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", friend));
    }

    /**
     * Lets the chat fetch what waits on the server, until it shows this many rows.
     */
    static ListView rows(ChatActivity chat, int count) {
        ListView list = chat.findViewById(R.id.chat_content_view);
        waitFor(() -> {
            // Lets the main looper run three seconds of delayed work per poll, so fetches and
            // timers advance. The count must match exactly, so rows(chat, 0) waits for an empty
            // list.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return list.getAdapter().getCount() == count;
        });
        return list;
    }

    static View view(ListView list, int row, int id) {
        // Measured and laid out at exactly 1080x8000 before every lookup, so the ListView has
        // child views. A row index here is a child index, and it equals the adapter position only
        // while every row fits in that height from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(row).findViewById(id);
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_content)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    static String text(ListView list, int row, int id) {
        return ((TextView) view(list, row, id)).getText().toString();
    }

    static Intent tap(ChatActivity chat, ListView list, int row, int id, String screen) {
        // Answers the intent ProfileTest.opened finds for the named screen after the click.
        view(list, row, id).performClick();
        return opened(chat, screen);
    }

    @Test
    public void twoUsersChatWithTextFromTheBoughtContact() {
        Store.User lady = ParkTest.person("Lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Man", 1, null, 0, 0);
        Map<String, String> paid = new HashMap<>();
        paid.put("fromUserId", lady.userId);
        paid.put("toUserId", man.userId);
        paid.put("type", "1");
        // The server's purchase record lets the profile's private-chat button open the chat
        // directly.
        server.store.purchases.add(paid); // bought by the test
        UserInfoActivity profile = ProfileTest.open(lady, man);
        profile.findViewById(R.id.rl_private_chat_park).performClick();
        ChatActivity chat = open(opened(profile, "ChatActivity"));
        assertEquals("Man", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        send(chat, "Hello Man");
        ListView list = rows(chat, 1);
        assertEquals("Hello Man", text(list, 0, R.id.tv_content));
        // State 1 is reached once the server has taken the message, so the other side's inbox is
        // only read after that.
        waitFor(() -> ChatMessageDao.getInstance().getMessages(lady.userId, man.userId).get(0).getMessageState() == 1);
        JSONArray his = inbox(man, 1);
        assertEquals("Hello Man", his.getJSONObject(0).getString("content"));
        assertEquals(lady.userId, his.getJSONObject(0).getString("fromUserId"));
        // The read receipt from the receiving side turns the sender's row label into "Read".
        call("chat/read", man, "packetId", his.getJSONObject(0).getString("packetId"), "toUserId", lady.userId);
        waitFor(() -> text(rows(chat, 1), 0, R.id.tv_read).equals("Read"));

        post(man, lady.userId, 1, "Hi Lady");
        list = rows(chat, 2);
        assertEquals("Hi Lady", text(list, 1, R.id.tv_content));
        // Both the sent and the received message are stored locally under the same pair of users.
        assertEquals(2, ChatMessageDao.getInstance().getMessages(lady.userId, man.userId).size());
    }

    @Test
    public void theFontSizePickedInSettingsShowsInTheTextRows() {
        ChatActivity chat = chat(null, "Chen", 0);
        send(chat, "Small");
        float standard = ((TextView) view(rows(chat, 1), 0, R.id.tv_content)).getTextSize();
        FontSizeActivity settings = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.sb_font_size)).setProgress(4);
        settings.findViewById(R.id.tv_title_right).performClick();
        send(chat, "Large");
        ListView list = rows(chat, 2);
        assertEquals(standard * 22 / 16, ((TextView) view(list, 0, R.id.tv_content)).getTextSize(), 0.01);
        // The row drawn before the change is resized as well, not only the new one.
        assertEquals(standard * 22 / 16, ((TextView) view(list, 1, R.id.tv_content)).getTextSize(), 0.01);
    }

    @Test
    public void eachKindShowsAndItsTapOpensWhatItCarries() {
        ChatActivity chat = chat(null, "Chen", 0);
        post(chen, lin.userId, 2, "http://127.0.0.1/a.jpg");
        post(chen, lin.userId, 9, "http://127.0.0.1/files/Report.PDF", "fileSize", "2048", "timeLen", "3");
        post(chen, lin.userId, 4, "31.2,121.5", "objectId", "People's Square");
        post(chen, lin.userId, 8, "Wang", "objectId", "10042");
        post(chen, lin.userId, 82, "{\"title\":\"News\",\"url\":\"http://127.0.0.1/news\"}");
        post(chen, lin.userId, 80, "http://127.0.0.1/article");
        post(chen, lin.userId, 1, "http://127.0.0.1/page");
        String record = post(chen, lin.userId, 85, "[{\"fromUserName\":\"Wang\",\"content\":\"Hi\"},{\"fromUserName\":\"Chen\",\"content\":\"Hello\"}]");
        post(chen, lin.userId, 6, "http://127.0.0.1/v.mp4");
        post(chen, lin.userId, 100, "Voice call invitation");
        // Ten posts make ten rows, in the order they were posted, which the row indexes below rely
        // on.
        ListView list = rows(chat, 10);

        assertEquals("http://127.0.0.1/a.jpg", tap(chat, list, 0, R.id.iv_image, "SingleImagePreviewActivity").getStringExtra("image_uri"));
        assertEquals("File: Report.PDF", text(list, 1, R.id.tv_content));
        assertEquals(View.VISIBLE, view(list, 1, R.id.iv_unread).getVisibility());
        MucFileBean file = (MucFileBean) tap(chat, list, 1, R.id.tv_content, "MucFileDetails").getSerializableExtra("data");
        // The name is lowercased, and the size is parsed from the "2048" string extra.
        assertEquals("report.pdf", file.getName());
        assertEquals(2048, file.getSize());
        assertEquals(3, file.getType());
        // Opening the file clears its unread dot.
        assertEquals(View.GONE, view(list, 1, R.id.iv_unread).getVisibility());
        Intent map = tap(chat, list, 2, R.id.tv_content, "MapActivity");
        assertEquals(31.2, map.getDoubleExtra("latitude", 0), 0.001);
        assertEquals("People's Square", map.getStringExtra("address"));
        assertEquals("10042", tap(chat, list, 3, R.id.tv_content, "UserInfoActivity").getStringExtra("userId"));
        Intent link = tap(chat, list, 4, R.id.tv_content, "WebViewActivity");
        assertEquals("http://127.0.0.1/news", link.getStringExtra("url"));
        assertTrue(link.getBooleanExtra("isChat", false));
        assertEquals(chen.userId, link.getStringExtra("fromUserId"));
        // The card's image opens the same page with the chat flag, while row 5 opens its page with
        // no flag at all.
        assertTrue(tap(chat, list, 4, R.id.iv_image, "WebViewActivity").getBooleanExtra("isChat", false));
        assertFalse(tap(chat, list, 5, R.id.tv_content, "WebViewActivity").hasExtra("isChat"));
        assertEquals("http://127.0.0.1/page", tap(chat, list, 6, R.id.tv_content, "WebViewActivity").getStringExtra("url"));
        assertEquals("Chat history\nWang: Hi\nChen: Hello", text(list, 7, R.id.tv_content));
        assertEquals(record, tap(chat, list, 7, R.id.tv_content, "ChatHistoryActivity").getStringExtra("msg_id"));
        assertEquals("http://127.0.0.1/v.mp4", tap(chat, list, 8, R.id.tv_content, "VideoPlayActivity").getStringExtra("video_url"));
        assertEquals(chen.userId, tap(chat, list, 9, R.id.tv_content, "Jitsi_pre").getStringExtra("touserid"));

        // The file and the card were read: their sender gets the receipts.
        JSONArray receipts = inbox(chen, 2);
        // Exactly two messages, so no other tap sent a receipt in the same poll.
        assertEquals(2, receipts.size());
        assertEquals(26, receipts.getJSONObject(0).getIntValue("type"));
    }

    /**
     * Opens the user's messages tab and waits until its conversation list shows this many rows and
     * the first one's name.
     */
    MainActivity messagesTab(Store.User user, int count, String name) {
        // Logs in as the given user, opens the Messages tab, and then polls until the conversation
        // list has exactly count rows and the first row shows name.
        loginAs(user.telephone);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        MeHubTest.withText(main.get().findViewById(R.id.ll_tabs), "Messages").performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            ListView list = main.get().findViewById(R.id.lv_conversations);
            return list.getAdapter().getCount() == count && name.equals(text(list, 0, R.id.tv_name));
        });
        return main.get();
    }

    @Test
    public void theMessagesTabOpensAConversationInOrderAndItsVideoPlays() {
        ChatActivity mine = chat(null, "Chen", 0);
        send(mine, "One");
        send(mine, "Two");
        String first = ChatMessageDao.getInstance().getMessages(lin.userId, chen.userId).get(0).getPacketId();
        waitFor(() -> ChatMessageDao.getInstance().getMessages(lin.userId, chen.userId).stream().allMatch(m -> m.getMessageState() == 1));
        // the server confirmed both, and Chen's receipt saves the first again: it keeps its place
        call("chat/read", chen, "packetId", first, "toUserId", lin.userId);
        // The wait also re-reads the rows, so the saved receipt has been drawn before the order is
        // checked.
        waitFor(() -> rows(mine, 2) != null && ChatMessageDao.getInstance().findMessage(lin.userId, chen.userId, first).isSendRead());
        assertEquals("One", text(rows(mine, 2), 0, R.id.tv_content));
        mine.finish();
        // A video under the server's files path, with a cover URL that is the video URL plus
        // ".jpg". Sent through HTTP, it gives the other side three unread messages.
        String video = server.baseUrl() + "files/none/clip.mp4";
        post(lin, chen.userId, 6, video, "objectId", video + ".jpg");

        MainActivity main = messagesTab(chen, 1, "Lin");
        ListView tab = main.findViewById(R.id.lv_conversations);
        assertEquals("3", text(tab, 0, R.id.tv_unread));
        assertEquals("Video", text(tab, 0, R.id.tv_content));
        tab.performItemClick(null, 0, 0);
        ChatActivity chat = open(opened(main, "ChatActivity"));
        ListView list = rows(chat, 3);
        assertEquals("One", text(list, 0, R.id.tv_content));
        assertEquals("Two", text(list, 1, R.id.tv_content));
        Intent play = tap(chat, list, 2, R.id.tv_content, "VideoPlayActivity");
        assertEquals(video + ".jpg", play.getStringExtra("video_cover_url"));
        // Every source gets a 60-second duration, so the player can prepare and reach the playing
        // state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayActivity player = launch(VideoPlayActivity.class, play);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(VideoView.STATE_PLAYING, ((VideoView) player.findViewById(R.id.video_view)).getCurrentPlayState());
        // Once the conversation has been read, the tab's unread badge is hidden.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return view(tab, 0, R.id.tv_unread).getVisibility() == View.GONE;
        });
    }

    @Test
    public void aGroupReachedFromTheMessagesTabOpensItsGroupInfo() {
        lin = ParkTest.person("Lin", 0, null, 0, 0);
        chen = ParkTest.person("Chen", 1, null, 0, 0);
        // The server's room has both users as members, and the message is sent to its jid.
        RoomRoutes.Room room = RoomRoutes.data(server.store).room("Hikers", lin.userId, chen.userId);
        post(lin, room.jid, 1, "Hi all");
        MainActivity main = messagesTab(chen, 1, "Hikers");
        ListView tab = main.findViewById(R.id.lv_conversations);
        assertEquals("Hi all", text(tab, 0, R.id.tv_content));
        tab.performItemClick(null, 0, 0);
        ChatActivity chat = open(opened(main, "ChatActivity"));
        assertEquals("Lin", text(rows(chat, 1), 0, R.id.tv_name));
        chat.findViewById(R.id.tv_title_right).performClick();
        // The room's jid is passed to the info screen as userId.
        assertEquals(room.jid, opened(chat, "RoomInfoActivity").getStringExtra("userId"));
    }

    @Test
    public void burnAfterReadingTextCountsDownThenIsDeleted() {
        ChatActivity chat = chat(null, "Chen", 0);
        // The "1" extra marks the message as burn after reading, so its text is hidden behind a
        // prompt until opened.
        String packet = post(chen, lin.userId, 1, "Secret", "isReadDel", "1");
        ListView list = rows(chat, 1);
        assertEquals("Tap to read (burns after reading)", text(list, 0, R.id.tv_content));
        view(list, 0, R.id.tv_content).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        // 1.5 seconds after confirming, the real text is shown and a countdown below 10,000 ms is
        // stored on the message.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("Secret", text(list, 0, R.id.tv_content));
        long left = ChatMessageDao.getInstance().findMessage(lin.userId, chen.userId, packet).getReadTime();
        assertTrue(left > 0 && left < 10000);
        // the row shows the seconds left (a tick may stand between the view and the store)
        assertTrue(Math.abs(Long.parseLong(text(list, 0, R.id.tv_countdown)) - left / 1000) <= 1);
        // After ten more seconds the row and the stored message are gone, and the sender receives
        // a message whose content is the packet id.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        rows(chat, 0);
        assertNull(ChatMessageDao.getInstance().findMessage(lin.userId, chen.userId, packet));
        assertEquals(packet, inbox(chen, 1).getJSONObject(0).getString("content"));
    }

    @Test
    public void voicePlaysClearsItsUnreadDotAndTheSenderSeesItRead() {
        ChatActivity chat = chat(null, "Chen", 0);
        String voice = "http://127.0.0.1/v.amr";
        // Playback of this URL is given a five-second duration, so a tap starts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        post(chen, lin.userId, 3, voice, "timeLen", "5");
        ListView list = rows(chat, 1);
        assertEquals(View.VISIBLE, view(list, 0, R.id.iv_unread).getVisibility());
        view(list, 0, R.id.tv_voice).performClick();
        // The label uses the timeLen extra, 5, and playing clears the unread dot.
        assertEquals("Playing: Voice 5\"", text(list, 0, R.id.tv_voice));
        assertEquals(View.GONE, view(list, 0, R.id.iv_unread).getVisibility());
        JSONObject receipt = inbox(chen, 1).getJSONObject(0);
        // The receipt carries the voice message's packet id, and the local copy is marked as
        // read-sent.
        assertEquals(26, receipt.getIntValue("type"));
        assertEquals(ChatMessageDao.getInstance().getMessages(lin.userId, chen.userId).get(0).getPacketId(), receipt.getString("content"));
        assertTrue(ChatMessageDao.getInstance().getMessages(lin.userId, chen.userId).get(0).isSendRead());
    }

    @Test
    public void avatarsOpenProfilesAndAFailedMessageIsResent() {
        ChatActivity chat = chat(null, "Chen", 0);
        post(chen, lin.userId, 1, "Hello");
        ListView list = rows(chat, 1);
        assertEquals(chen.userId, tap(chat, list, 0, R.id.iv_avatar, "UserInfoActivity").getStringExtra("userId"));

        UserStatus status = ApiConfig.getInstance(RuntimeEnvironment.getApplication()).getSelfStatus();
        String token = status.accessToken;
        // While the token is changed, the send ends failed and the row shows "Resend". The token
        // is restored before the resend is tapped.
        status.accessToken = "expired";
        send(chat, "Are you there?");
        waitFor(() -> text(rows(chat, 2), 1, R.id.tv_failed).equals("Resend") && view(rows(chat, 2), 1, R.id.tv_failed).getVisibility() == View.VISIBLE);
        status.accessToken = token;
        list = rows(chat, 2);
        // The user's own avatar opens their own profile.
        assertEquals(lin.userId, tap(chat, list, 1, R.id.iv_avatar, "UserInfoActivity").getStringExtra("userId"));
        view(list, 1, R.id.tv_failed).performClick();
        waitFor(() -> view(rows(chat, 2), 1, R.id.tv_failed).getVisibility() == View.GONE);
        // The resent text reaches the other side.
        assertEquals("Are you there?", inbox(chen, 1).getJSONObject(0).getString("content"));
    }

    @Test
    public void multiSelectTogglesForwardsSavesAndDeletes() {
        ChatActivity chat = chat(null, "Chen", 0);
        post(chen, lin.userId, 1, "One");
        post(chen, lin.userId, 2, "http://127.0.0.1/b.jpg");
        post(chen, lin.userId, 1, "Gone soon", "isReadDel", "1");
        ListView list = rows(chat, 3);
        // A long press on row 0 turns on multi-select, which rebuilds the rows; they are fetched
        // again before checkboxes are tapped.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list = rows(chat, 3);
        view(list, 2, R.id.cb_select).performClick();
        // The burn-after-reading row cannot be selected: a tip is shown instead, so nothing is
        // selected yet.
        assertEquals("Burn-after-reading messages cannot be selected", ((TextView) dialog().findViewById(R.id.tv_tip)).getText().toString());
        chat.findViewById(R.id.tv_forward).performClick();
        dialog().findViewById(R.id.tv_action1).performClick();
        assertEquals("Please select messages first", ShadowToast.getTextOfLatestToast());

        view(list, 0, R.id.cb_select).performClick();
        view(rows(chat, 3), 1, R.id.cb_select).performClick();
        chat.findViewById(R.id.tv_forward).performClick();
        dialog().findViewById(R.id.tv_action2).performClick();
        // Merged forwarding of rows 0 and 1 opens the picker with both flags set.
        Intent merged = opened(chat, "InstantMessageActivity");
        assertTrue(merged.getBooleanExtra("IS_MORE_SELECTED_INSTANT", false) && merged.getBooleanExtra("IS_SINGLE_OR_MERGE", false));
        User contact = new User();
        contact.setUserId(chen.userId);
        contact.setNickName("Chen");
        // The contact is stored locally, so the picker's list has it at position 0.
        FriendDao.getInstance().createNewFriend(contact);
        InstantMessageActivity pick = launch(InstantMessageActivity.class, merged);
        ((ListView) pick.findViewById(R.id.lv_friends)).performItemClick(null, 0, 0);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send).performClick();
        // The merged forward arrives as one chat-history message. It then shows in this chat as
        // well, which is why rows(chat, 4) follows.
        assertEquals(InstantMessageActivity.TYPE_CHAT_HISTORY, inbox(chen, 1).getJSONObject(0).getIntValue("type"));
        waitFor(() -> chat.findViewById(R.id.ll_more_select).getVisibility() == View.GONE);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        view(rows(chat, 4), 1, R.id.cb_select).performClick();
        chat.findViewById(R.id.tv_forward).performClick();
        // Cancelling the forward choice only closes the dialog; the selection stays for the save
        // below.
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog().isShowing());
        chat.findViewById(R.id.tv_save).performClick();
        dialog().findViewById(R.id.tv_action1).performClick();
        // Saving warns that only images are kept; confirming ends multi-select.
        assertEquals("Only the selected images will be saved", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> chat.findViewById(R.id.ll_more_select).getVisibility() == View.GONE);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        view(list, 0, R.id.cb_select).performClick();
        view(rows(chat, 4), 1, R.id.cb_select).performClick();
        chat.findViewById(R.id.tv_delete).performClick();
        // Deleting the first message and the image leaves the burn message and the forwarded
        // history, with the burn message first.
        dialog().findViewById(R.id.tv_action1).performClick();
        rows(chat, 2);
        assertEquals(View.GONE, chat.findViewById(R.id.ll_more_select).getVisibility());
        List<ChatMessage> left = ChatMessageDao.getInstance().getMessages(lin.userId, chen.userId);
        assertEquals(2, left.size());
        assertEquals(1, left.get(0).getIsReadDel());
    }

    @Test
    public void groupMessageShowsItsSenderAndWhoReadIt() {
        ChatActivity chat = chat("room-1", "Friends", 1);
        // The chat opened for "room-1" before the room existed, so the server's room is given that
        // jid to route messages to it.
        RoomRoutes.data(server.store).room("Friends", lin.userId, chen.userId).jid = "room-1";
        post(chen, "room-1", 1, "Hi all");
        ListView list = rows(chat, 1);
        assertEquals("Chen", text(list, 0, R.id.tv_name));
        // In a group, each row shows the sender's name, and tapping it opens that sender's
        // profile.
        assertEquals(chen.userId, tap(chat, list, 0, R.id.tv_name, "UserInfoActivity").getStringExtra("userId"));

        send(chat, "Hello group");
        rows(chat, 2);
        // the receipt is sent once the send is answered, as a receiver could only read it then
        waitFor(() -> ChatMessageDao.getInstance().getMessages(lin.userId, "room-1").stream().anyMatch(m -> m.isMySend() && m.getMessageState() == 1));
        JSONArray his = inbox(chen, 1);
        // A receipt carrying the roomId counts toward the group read total, shown as "1 read".
        call("chat/read", chen, "packetId", his.getJSONObject(0).getString("packetId"), "toUserId", lin.userId, "roomId", "room-1");
        waitFor(() -> text(rows(chat, 2), 1, R.id.tv_read).equals("1 read"));
        Intent readers = tap(chat, rows(chat, 2), 1, R.id.tv_read, "RoomReadListActivity");
        assertEquals("room-1", readers.getStringExtra("roomId"));
        RoomReadListActivity screen = launch(RoomReadListActivity.class, readers);
        // The read list names the one member who read the message.
        assertEquals("Chen", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }
}
