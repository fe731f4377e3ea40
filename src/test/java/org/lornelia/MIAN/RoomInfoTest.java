/*
 * Drives the group info screen for a room that is rebuilt before every test, and checks both what
 * the screen shows and the room record on the server. makeRoom looks up two seeded accounts and
 * creates a room named Hikers holding both of them; the tests treat lin as the owner, since only
 * lin sees the disband button. open logs in, launches the screen with the room's jid and blocks
 * until the title shows the name. The tests read taps back through the next started intent and
 * confirm dialogs through the latest dialog. Their assertions read the same RoomRoutes.Room object
 * that the screen's requests change.
 */
package org.lornelia.MIAN;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.message.SearchChatHistoryActivity;
import com.sk.weichat.ui.message.multi.AddContactsActivity;
import com.sk.weichat.ui.message.multi.GroupMoreFeaturesActivity;
import com.sk.weichat.ui.message.multi.RoomInfoActivity;
import com.sk.weichat.ui.other.QRcodeActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.lornelia.MIAN.server.RoomRoutes;
import org.lornelia.MIAN.server.Store;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group info screen against the stand-in: members and their tiles by room mode, rename and
 * describe, the screens it opens and what they do (QR card, history search, adding and removing
 * members), clearing the history, report, leave and disband.
 */
public class RoomInfoTest extends AppTest {
    private Store.User lin;
    private Store.User chen;
    /**
     * The server's own room object, not a copy, so the tests assert directly on the name, desc,
     * roles, reports and allowInviteFriend that the screen's requests change.
     */
    private RoomRoutes.Room room;

    /**
     * Runs before each test, so every test starts with a fresh two-member room and no state
     * carries over between tests.
     */
    @Before
    public void makeRoom() {
        lin = server.store.findByPhone("13800000001");
        chen = server.store.findByPhone("13800000002");
        room = RoomRoutes.data(server.store).room("Hikers", lin.userId, chen.userId);
    }

    /**
     * Logs in first because the screen loads the room as the current user. The title only reads
     * Hikers once the room details have loaded, so waiting on it stops tests from tapping tiles
     * early. A test that renames the room must not call open again, because this wait would then
     * never end.
     */
    private RoomInfoActivity open(Store.User as) {
        loginAs(as.telephone);
        RoomInfoActivity screen = launch(RoomInfoActivity.class, new Intent().putExtra("userId", room.jid));
        TextView title = screen.findViewById(R.id.tv_title_center);
        waitFor(() -> "Hikers".equals(title.getText().toString()));
        return screen;
    }

    /**
     * Clicks the view and returns the intent that nextStarted reports for the screen. Tiles that
     * start an activity for a result are read with getNextStartedActivityForResult instead.
     */
    private static Intent tap(RoomInfoActivity screen, int id) {
        screen.findViewById(id).performClick();
        return nextStarted(screen);
    }

    /**
     * Passes a null view, so the grid's item listener only gets the position. Positions count
     * tiles in display order: members first, then the add tile, then the remove tile.
     */
    private static void tapMember(RoomInfoActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gv_members);
        grid.performItemClick(null, position, position);
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow directly after the click that
     * opened the dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void theOwnerRenamesAndDescribesTheGroup() {
        RoomInfoActivity screen = open(lin);
        assertEquals("Disband the group", ((TextView) screen.findViewById(R.id.btn_exit)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_room_name)).setText("  Climbers ");
        // The name goes out trimmed: both the room record and the title read Climbers without the
        // surrounding spaces.
        screen.findViewById(R.id.tv_rename).performClick();
        waitForToast("Group updated");
        assertEquals("Climbers", room.name);
        assertEquals("Climbers", ((TextView) screen.findViewById(R.id.tv_title_center)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_room_desc)).setText("Saturdays");
        screen.findViewById(R.id.tv_edit_desc).performClick();
        // The test waits on the toast count rather than the text, because an earlier toast is
        // already showing and a text match could pass before the description update answers.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Saturdays", room.desc);

        ((EditText) screen.findViewById(R.id.et_room_name)).setText("   ");
        screen.findViewById(R.id.tv_rename).performClick();
        waitForToast("The group name cannot be empty");
        assertEquals("Climbers", room.name);
    }

    @Test
    public void theMemberGridFoldsAndTheOwnersTilesOpenTheirScreens() {
        // Two more accounts join with role 3, which makes four members in all: lin, chen, wang and
        // zhao.
        Store.User wang = server.store.addUser("13800000009", "x", "Wang", 1);
        Store.User zhao = server.store.addUser("13800000010", "x", "Zhao", 0);
        room.roles.put(wang.userId, 3);
        room.roles.put(zhao.userId, 3);
        RoomInfoActivity screen = open(lin);
        GridView grid = screen.findViewById(R.id.gv_members);
        // Folded, the grid shows three members, then the add tile and the remove tile, which makes
        // 5 tiles. Expanded, it shows all four members plus the same two tiles, which makes 6. So
        // tile 1 is chen, tile 3 is add and tile 4 is remove once the grid is folded again.
        assertEquals(5, grid.getAdapter().getCount());
        screen.findViewById(R.id.iv_member_toggle).performClick();
        assertEquals(6, grid.getAdapter().getCount());
        screen.findViewById(R.id.iv_member_toggle).performClick();
        assertEquals(5, grid.getAdapter().getCount());

        tapMember(screen, 1);
        Intent member = nextStarted(screen);
        assertEquals(UserInfoActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(chen.userId, member.getStringExtra("userId"));
        tapMember(screen, 3);
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddContactsActivity.class.getName(), add.getComponent().getClassName());
        // exist_ids is a JSON array of the four current member ids. The picker uses it to leave
        // those people out of its list.
        assertEquals(4, JSON.parseArray(add.getStringExtra("exist_ids")).size());
        tapMember(screen, 4);
        Intent remove = nextStarted(screen);
        assertEquals(GroupMoreFeaturesActivity.class.getName(), remove.getComponent().getClassName());
        assertTrue(remove.getBooleanExtra("isDelete", false));

        // The title's right button passes the room id, not the jid.
        assertEquals(room.id, tap(screen, R.id.tv_title_right).getStringExtra("roomId"));
        Intent qr = tap(screen, R.id.tv_qr_code);
        assertEquals(QRcodeActivity.class.getName(), qr.getComponent().getClassName());
        // The QR card gets the room id under the extra "userid", while the history search below
        // gets the jid under "userId".
        assertEquals(room.id, qr.getStringExtra("userid"));
        Intent search = tap(screen, R.id.tv_search_history);
        assertEquals(SearchChatHistoryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(room.jid, search.getStringExtra("userId"));
        // The back arrow finishes the info screen.
        screen.findViewById(R.id.iv_title_left).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theQrCardShowsACodeOfTheRoomId() throws Exception {
        // Launches the card with the exact intent the info screen built, so the extras under test
        // are the screen's own.
        QRcodeActivity card = launch(QRcodeActivity.class, tap(open(lin), R.id.tv_qr_code));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        // Copies the bitmap's ARGB pixels into a ZXing luminance source, binarizes it and decodes
        // the QR code. The decoded text must equal the room id, not the jid or the name.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        LuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(room.id, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void aSearchListsTheGroupsTextsWithTheKeyword() {
        // Saves three type-1 texts in lin's local history for the room jid. Each packet id is its
        // own text, so every message is distinct.
        for (String text : new String[]{"Hike on Saturday", "Bring water", "Saturday at eight"}) {
            ChatMessage message = new ChatMessage();
            message.setType(1);
            message.setContent(text);
            message.setPacketId(text);
            message.setFromUserName("Chen");
            ChatMessageDao.getInstance().saveMessage(lin.userId, room.jid, message);
        }
        SearchChatHistoryActivity search = launch(SearchChatHistoryActivity.class, tap(open(lin), R.id.tv_search_history));
        EditText keyword = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.lv_result);
        keyword.setText("Saturday");
        // Two of the three texts contain Saturday. Each result reads as sender, colon, content,
        // and the later match, "Saturday at eight", is item 1.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Chen: Saturday at eight", results.getAdapter().getItem(1));
        // A keyword of only a space empties the results instead of matching every message.
        keyword.setText(" ");
        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void twoPickedContactsAreAddedAndShowInTheMembersGrid() {
        RoomInfoActivity screen = open(lin);
        // Stores three local friends: chen, who is already a member, and two new accounts from
        // ParkTest.person.
        for (Store.User user : new Store.User[]{chen, ParkTest.person("Wang", 1, null, 0, 0), ParkTest.person("Zhao", 0, null, 0, 0)}) {
            User contact = new User();
            contact.setUserId(user.userId);
            contact.setNickName(user.nickName);
            FriendDao.getInstance().createNewFriend(contact);
        }
        // With only two members, tile 2 is the add tile.
        tapMember(screen, 2);
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddContactsActivity picker = launch(AddContactsActivity.class, add);
        ListView contacts = picker.findViewById(R.id.lv_friends);
        // Only the two friends who are not in the room are listed, because chen is left out
        // through exist_ids.
        assertEquals(2, contacts.getAdapter().getCount());
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1, 1);
        // Confirming the picks sends them to the server; the wait on isFinishing covers that
        // request, and afterwards the room holds four roles.
        picker.findViewById(R.id.tv_title_right).performClick();
        waitFor(picker::isFinishing);
        assertEquals(4, room.roles.size());
        // Robolectric does not pass a result back on its own, so the picker's result code and
        // intent are handed to the info screen by hand. The screen then reloads its members.
        shadowOf(screen).receiveResult(add, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.findViewById(R.id.iv_member_toggle).performClick();
        GridView grid = screen.findViewById(R.id.gv_members);
        // Expanded, the grid holds four members plus the add and remove tiles, which makes 6.
        // Zhao, picked second, sits at position 3, after lin, chen and Wang.
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertEquals("Zhao", ((TextView) grid.getAdapter().getView(3, null, grid)).getText().toString());
    }

    @Test
    public void theOwnerRemovesAMemberAndAPlainMemberIsRefused() {
        Store.User wang = ParkTest.person("Wang", 1, null, 0, 0);
        // Wang joins with role 3, so the room has three members and the removal list has three
        // rows.
        room.roles.put(wang.userId, 3);
        loginAs(chen.telephone);
        // As chen, the removal list is opened directly with isDelete set, skipping the info
        // screen.
        GroupMoreFeaturesActivity refused = launch(GroupMoreFeaturesActivity.class, new Intent().putExtra("roomId", room.id).putExtra("isDelete", true));
        ListView members = refused.findViewById(R.id.lv_friends);
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        // Tapping Wang's row is answered with "Not allowed", and Wang's role entry stays.
        members.performItemClick(null, 2, 2);
        waitForToast("Not allowed");
        assertTrue(room.roles.containsKey(wang.userId));

        RoomInfoActivity screen = open(lin);
        // With three members folded into the grid, tile 4 is the remove tile.
        tapMember(screen, 4);
        GroupMoreFeaturesActivity remove = launch(GroupMoreFeaturesActivity.class, nextStarted(screen));
        ListView list = remove.findViewById(R.id.lv_friends);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Rows are nicknames in room order, lin, chen, Wang, so Wang is row 2.
        assertEquals("Wang", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        waitForToast("Member removed");
        assertFalse(room.roles.containsKey(wang.userId));
        // After a successful removal the list reloads, down from 3 rows to 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aMembersTilesFollowTheGroupsRules() {
        RoomInfoActivity screen = open(chen);
        // For chen, who is not an admin, the remove tile (3) is refused with a toast. The add tile
        // (2) still opens the picker while the room's invite setting is as created.
        tapMember(screen, 3);
        waitForToast("Only an admin can do this");
        tapMember(screen, 2);
        assertEquals(AddContactsActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The setting is changed on the server record and the screen is opened again, so the new
        // screen loads it.
        room.allowInviteFriend = 0;
        RoomInfoActivity again = open(chen);
        tapMember(again, 2);
        waitForToast("Only the owner or an admin can invite");
        // The refused invite starts nothing, so no result-expecting activity is pending.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void aMemberClearsTheHistoryReportsAndLeaves() {
        // A message with the packet id "old" is saved in chen's local history for the room.
        ChatMessage old = new ChatMessage();
        old.setPacketId("old");
        ChatMessageDao.getInstance().saveMessage(chen.userId, room.jid, old);
        RoomInfoActivity screen = open(chen);
        screen.findViewById(R.id.tv_clear_history).performClick();
        // Confirming the clear deletes the local message. The first broadcast the application sent
        // carries the action chat_history_empty.
        confirm();
        assertNull(ChatMessageDao.getInstance().findMessage(chen.userId, room.jid, "old"));
        assertEquals("chat_history_empty", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        screen.findViewById(R.id.tv_report).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Picks the second row of the report dialog's reasons. The room then records exactly one
        // report: chen's user id and that row's text, joined by a colon.
        TextView reason = (TextView) ((LinearLayout) reasons.findViewById(R.id.ll_items)).getChildAt(1);
        reason.performClick();
        waitForToast("Report sent");
        assertEquals(Collections.singletonList(chen.userId + ":" + reason.getText()), room.reports);

        // For a plain member the exit button leaves the group. After the confirm, the screen
        // finishes and chen's role entry is gone.
        screen.findViewById(R.id.btn_exit).performClick();
        confirm();
        waitFor(screen::isFinishing);
        assertFalse(room.roles.containsKey(chen.userId));
    }

    @Test
    public void theOwnerDisbandsTheGroup() {
        RoomInfoActivity screen = open(lin);
        // For the owner the same button disbands the group. After the confirm, the room is no
        // longer in the room list.
        screen.findViewById(R.id.btn_exit).performClick();
        confirm();
        waitFor(screen::isFinishing);
        assertFalse(RoomRoutes.data(server.store).rooms.contains(room));
    }
}
