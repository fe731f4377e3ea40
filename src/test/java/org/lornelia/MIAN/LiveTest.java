/*
 * Drives the live-room screens under Robolectric against the test server's store: the room list,
 * entering a room, sending a gift and leaving. Every test starts from resetRooms. It logs one user
 * in and returns each room to host-only membership with an empty gift log, and sets that user's
 * coins to zero. The reset is needed because entering and gifting change the store, which outlives
 * a single test. Tests act through views, then wait until the views or the store show the server's
 * answer, so counts such as "1 watching" and "2 in the room" depend on that reset.
 */
package org.lornelia.MIAN;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.live.LiveActivity;
import com.sk.weichat.ui.live.LivePlayingActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The live rooms: the list (the video tab's live button opens it, see VideoTest), entering a room
 * and seeing its members, sending a gift the room shows, and leaving.
 */
public class LiveTest extends AppTest {
    /**
     * The user logged in for every test; entering a room is expected to add this user's id to the
     * room's members.
     */
    private Store.User chen;
    /**
     * Room "1", the room every test enters; its members and giftLog are read back to check what
     * the app sent.
     */
    private Store.LiveRoom room;

    @Before
    public void resetRooms() {
        chen = loginAs("13800000002");
        // Keeps only each room's host, so every member count starts at one.
        for (Store.LiveRoom each : server.store.liveRooms) {
            each.members.retainAll(Collections.singleton(each.hostId));
            each.giftLog.clear();
        }
        room = server.store.findLiveRoom("1");
        // Zero coins by default; the gift test sets its own balance after this reset.
        server.store.wallet(chen).maskCoins = BigDecimal.ZERO;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent roomIntent(String roomId) {
        return new Intent(RuntimeEnvironment.getApplication(), LivePlayingActivity.class)
                .putExtra(LivePlayingActivity.EXTRA_ROOM_ID, roomId).putExtra(LivePlayingActivity.EXTRA_ROOM_NAME, "Evening chat");
    }

    /**
     * Waits for the member grid to show the expected count, so callers see the room after the join
     * answer and not the empty grid drawn before it.
     */
    private static LivePlayingActivity enter(String roomId, int members) {
        LivePlayingActivity activity = launch(LivePlayingActivity.class, roomIntent(roomId));
        GridView grid = activity.findViewById(R.id.gv_members);
        waitFor(() -> grid.getAdapter().getCount() == members);
        return activity;
    }

    @Test
    public void theListShowsTheRoomsAndARowOrItsButtonEntersTheRoom() {
        LiveActivity live = launch(LiveActivity.class, new Intent());
        ListView list = live.findViewById(R.id.lv_live);
        // Two rooms are expected; the row texts below assume room "1" is listed first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Evening chat", text(row, R.id.tv_room_name));
        // "1 watching" is the host alone, which holds only because resetRooms removed every other
        // member.
        assertEquals("Host Lin · 1 watching", text(row, R.id.tv_room_host));

        // Both the enter button and a tap on the whole row must start the playing screen with that
        // row's room id.
        row.findViewById(R.id.tv_enter).performClick();
        Intent intent = nextStarted(live);
        assertEquals(LivePlayingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra(LivePlayingActivity.EXTRA_ROOM_ID));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("2", nextStarted(live).getStringExtra(LivePlayingActivity.EXTRA_ROOM_ID));
    }

    @Test
    public void enteringShowsTheMembersAndATapOpensAProfile() {
        // Two members: the host kept by resetRooms plus the user who just entered.
        LivePlayingActivity activity = enter("1", 2);
        assertEquals("Evening chat", text(activity.getWindow().getDecorView(), R.id.tv_room_name));
        assertEquals("2 in the room", text(activity.getWindow().getDecorView(), R.id.tv_members));
        assertTrue(room.members.contains(chen.userId));

        GridView grid = activity.findViewById(R.id.gv_members);
        // Position 0 is expected to be the host, whose id the profile screen receives under
        // "userId".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent intent = nextStarted(activity);
        assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(room.hostId, intent.getStringExtra("userId"));
    }

    @Test
    public void aPickedGiftIsSentPaidWithCoinsAndShownInTheRoom() {
        // 15 coins buy one 10-coin cake and leave 5, which is less than a second cake; the rest of
        // the test relies on both facts.
        server.store.wallet(chen).maskCoins = BigDecimal.valueOf(15);
        LivePlayingActivity activity = enter("1", 2);
        View panel = activity.findViewById(R.id.ll_gift_panel);
        activity.findViewById(R.id.tv_gift).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView gifts = activity.findViewById(R.id.gv_gifts);
        waitFor(() -> gifts.getAdapter().getCount() == 3);
        // Index 1 is the cake; its price must read 10 for the coin sums below to hold.
        View cake = gifts.getAdapter().getView(1, null, gifts);
        assertEquals("10", text(cake, R.id.grid_fragment_home_item_txt));
        cake.performClick();
        assertEquals("Gift of 10 coins", text(panel, R.id.tv_selected_gift));

        activity.findViewById(R.id.btn_send_gift).performClick();
        TextView log = activity.findViewById(R.id.tv_gift_log);
        waitFor(() -> log.getText().toString().equals("Chen sent a cake (10 coins)"));
        // 15 - 10 = 5: the store is debited once and holds exactly one gift entry.
        assertEquals(BigDecimal.valueOf(5), server.store.wallet(chen).maskCoins);
        assertEquals(1, room.giftLog.size());

        // a second cake costs more than is left: refused, nothing taken
        activity.findViewById(R.id.btn_send_gift).performClick();
        waitForToast("Not enough mask coins");
        assertEquals(BigDecimal.valueOf(5), server.store.wallet(chen).maskCoins);
        // The gift button toggles the panel: the first tap showed it, this one hides it.
        activity.findViewById(R.id.tv_gift).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sendingNeedsAPickedGiftAndARoomThatIsLive() {
        LivePlayingActivity activity = enter("1", 2);
        // No gift was picked, so the refusal comes before any request and the gift log stays
        // empty.
        activity.findViewById(R.id.btn_send_gift).performClick();
        waitForToast("Pick a gift first");
        assertTrue(room.giftLog.isEmpty());

        // Room "9" is expected to be refused as ended rather than entered.
        launch(LivePlayingActivity.class, roomIntent("9"));
        waitForToast("This live room has ended");
    }

    @Test
    public void backAndLeavingTakeTheUserOutOfTheRoom() {
        // Built through a controller rather than launch, so the test can drive pause, stop and
        // destroy itself.
        ActivityController<LivePlayingActivity> controller = Robolectric.buildActivity(LivePlayingActivity.class, roomIntent("1")).setup();
        waitFor(() -> room.members.contains(chen.userId));
        controller.get().findViewById(R.id.iv_back).performClick();
        // The back icon only finishes the screen; the user still counts as a member until the
        // activity is destroyed.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Leaving reaches the store only after destroy, and the host stays, so the room is not
        // emptied.
        waitFor(() -> !room.members.contains(chen.userId));
        assertFalse(room.members.isEmpty());
    }
}
