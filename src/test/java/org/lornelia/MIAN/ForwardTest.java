/*
 * Tests forwarding from InstantMessageActivity and the emoji manager against the local server.
 * Before each test, `login` fetches a second user, logs the first user in, and records that second
 * user as a local friend so they appear as a forward target. Each forward test picks a target,
 * confirms through the latest popup with `send`, then checks the recipient's server inbox and the
 * local message store. The group test captures the EventMoreSelected event through a subscriber on
 * the default EventBus and replays its target into `forwardMessages`.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.message.ChatHistoryActivity;
import com.sk.weichat.ui.message.EventMoreSelected;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.ui.message.ManagerEmojiActivity;
import com.sk.weichat.ui.message.SelectNewGroupInstantActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.lornelia.MIAN.server.RoomRoutes;
import org.lornelia.MIAN.server.Store;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forwarding to a contact and, merged, to a group (the record opens); the saved emoji.
 */
public class ForwardTest extends AppTest {
    private Store.User lin;
    private Store.User chen;
    private RoomRoutes.Data data;

    @Before
    public void login() {
        // The second user is fetched before logging in as the first, so only the first user has
        // the session.
        chen = server.store.findByPhone("13800000002");
        lin = loginAs("13800000001");
        data = RoomRoutes.data(server.store);
        User contact = new User();
        contact.setUserId(chen.userId);
        contact.setNickName(chen.nickName);
        // Saving the friend locally is what fills the contact list the forward screen shows.
        FriendDao.getInstance().createNewFriend(contact);
    }

    private static ChatMessage message(String from, String name, int type, String content) {
        ChatMessage message = new ChatMessage();
        message.setFromUserId(from);
        message.setFromUserName(name);
        message.setType(type);
        message.setContent(content);
        // The packet id is built from the sender and the content's hash. The same sender and text
        // always give the same id, so a saved message can be found again by it.
        message.setPacketId(from + content.hashCode());
        return message;
    }

    private static void send() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Asserts the confirmation popup is showing before sending, so a missing popup fails here
        // instead of later.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void aSharedVideoIsForwardedToAPickedContact() {
        ChatMessage video = message("10010", "10010", 6, "http://videos/1.mp4");
        // The object id carries the thumbnail URL, which must survive the forward unchanged.
        video.setObjectId("http://videos/1.jpg");
        // Saved locally in the first user's chat with sender 10010, so the screen can find it by
        // fromUserId and messageId.
        ChatMessageDao.getInstance().saveMessage(lin.userId, "10010", video);
        InstantMessageActivity screen = launch(InstantMessageActivity.class, new Intent()
                .putExtra("fromUserId", "10010").putExtra("messageId", video.getPacketId()));
        ListView list = screen.findViewById(R.id.lv_friends);
        assertEquals("Chen", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Chen", ((TextView) popup.getContentView().findViewById(R.id.tv_constacts_name)).getText().toString());
        send();
        waitForToast("Forwarded");
        // The screen finishes after a successful forward.
        assertTrue(screen.isFinishing());
        JSONObject sent = ChatTest.inbox(chen, 1).getJSONObject(0);
        assertEquals(chen.userId, sent.getString("toUserId"));
        assertEquals(6, sent.getIntValue("type"));
        assertEquals("http://videos/1.mp4", sent.getString("content"));
        assertEquals("http://videos/1.jpg", sent.getString("objectId"));
        // The forwarded copy is also stored locally in the first user's chat with the recipient,
        // under the same packet id.
        assertTrue(ChatMessageDao.getInstance().findMessage(lin.userId, chen.userId, sent.getString("packetId")) != null);
    }

    /**
     * Public and static so EventBus can call onEvent by reflection; it collects every event it
     * receives, in order.
     */
    public static class Events {
        final List<EventMoreSelected> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMoreSelected event) {
            got.add(event);
        }
    }

    @Test
    public void aMultiSelectionGoesMergedToAGroupAndTheRecordOpens() {
        // Creates a room containing both users, so the recipient's inbox receives the group
        // record.
        RoomRoutes.Room room = data.room("Hikers", lin.userId, chen.userId);
        Events events = new Events();
        EventBus.getDefault().register(events);
        InstantMessageActivity screen = launch(InstantMessageActivity.class, new Intent()
                .putExtra("IS_MORE_SELECTED_INSTANT", true).putExtra("IS_SINGLE_OR_MERGE", true));
        screen.findViewById(R.id.tv_select_group).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        SelectNewGroupInstantActivity groups = launch(SelectNewGroupInstantActivity.class, pick.intent);
        ListView list = groups.findViewById(R.id.lv_friends);
        // The group list loads asynchronously.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The new room is expected to be the last entry in the list.
        int position = list.getAdapter().getCount() - 1;
        assertEquals("Hikers", list.getAdapter().getItem(position));
        list.performItemClick(null, position, position);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        send();
        // Unregistering before the assertions keeps the subscriber from outliving the test even if
        // an assertion fails.
        EventBus.getDefault().unregister(events);
        EventMoreSelected event = events.got.get(0);
        // The event's action carries the chosen room's jid, and its flags mark a merged group
        // forward.
        assertEquals(room.jid, event.action);
        assertTrue(event.isMoreSelected && event.isGroupChat && screen.isFinishing());

        // the chat sends its selection as the event says
        List<ChatMessage> selection = Arrays.asList(message(lin.userId, "Lin", 1, "hello"), message(chen.userId, "Chen", 1, "hi"));
        // Performs what the chat does on receiving the event, with both merge and group flags set.
        InstantMessageActivity.forwardMessages(RuntimeEnvironment.getApplication(), selection, event.action, true, true, null);
        waitForToast("Forwarded");
        JSONObject record = ChatTest.inbox(chen, 1).getJSONObject(0);
        // A merged forward arrives as one chat-history record, not as two separate messages.
        assertEquals(InstantMessageActivity.TYPE_CHAT_HISTORY, record.getIntValue("type"));

        ChatHistoryActivity history = launch(ChatHistoryActivity.class, new Intent()
                .putExtra("userId", room.jid).putExtra("msg_id", record.getString("packetId")));
        ListView rows = history.findViewById(R.id.lv_friends);
        // The record expands to one row per forwarded message, each prefixed with the sender's
        // name.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Chen: hi", rows.getAdapter().getItem(1));
        rows.performItemClick(null, 1, 1);
        // Tapping a row opens that sender's profile with their user id.
        Intent profile = nextStarted(history);
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(chen.userId, profile.getStringExtra("userId"));
    }

    @Test
    public void emojiAreAddedFromTheGalleryAndSelectedOnesRemoved() throws Exception {
        // Clears the user's emoji on the server, so the grid count starts at zero.
        data.emoji.remove(lin.userId);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The file holds plain bytes rather than image data; it only has to exist for the picker.
        Files.write(new File(pictures, "smile.png").toPath(), "smile".getBytes());
        ManagerEmojiActivity screen = launch(ManagerEmojiActivity.class, new Intent());
        GridView grid = screen.findViewById(R.id.gv_emoji);
        screen.findViewById(R.id.tv_add_emoji).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, gallery.intent);
        ViewGroup content = picker.findViewById(android.R.id.content);
        ((GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // The upload is stored under the server's files/ URL.
        assertTrue(data.emoji.get(lin.userId).values().iterator().next().startsWith(server.baseUrl() + "files/"));

        // removing needs edit mode and a selection
        View delete = screen.findViewById(R.id.tv_delete_emoji);
        // Delete is hidden until edit mode is entered.
        assertEquals(View.GONE, delete.getVisibility());
        screen.findViewById(R.id.tv_title_right).performClick();
        delete.performClick();
        // Deleting in edit mode with nothing selected only shows a prompt.
        waitForToast("Select the emoji to remove");
        // Selects the first emoji by clicking a view built fresh by the adapter for position 0.
        grid.getAdapter().getView(0, null, grid).performClick();
        delete.performClick();
        waitFor(() -> grid.getAdapter().getCount() == 0);
        // Deleting the selection empties both the grid and the server's list.
        assertTrue(data.emoji.get(lin.userId).isEmpty());
    }
}
