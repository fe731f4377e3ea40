/*
 * Covers the people lists reached from the park and "me" tabs: the nickname search with paging and
 * an empty result, the star menu on park rows, the own likes list, the blacklist with its toggle
 * button and a refresh after unblocking, and the complaint form's checks. Each test seeds users
 * into the test server's Store through ParkTest.person and reaches the screen through MainActivity
 * or fromHub. It waits on the asynchronous replies with waitFor and waitForToast. It then asserts
 * on both the rows shown and the server's own lists.
 */
package org.lornelia.MIAN;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sk.weichat.ui.park.SearchActivity;
import com.sk.weichat.ui.park.UserInfoActivity;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.BlackListActivity;
import org.lornelia.MIAN.ui.CustomerComplaintsActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MyLikeActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The nickname search with its row menu, the park row's menu, and the own lists: likes and the
 * blacklist.
 */
public class ParkListsTest extends AppTest {
    /**
     * The condition, after the refresh layout's animations had their time.
     */
    static boolean animated(java.util.function.BooleanSupplier condition) {
        // Each poll moves the main looper on by 100 ms, so refresh and load-more animations can
        // finish while waitFor keeps checking; without it those rows would never arrive.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return condition.getAsBoolean();
    }
    @Test
    public void searchFindsTheOtherSexByNicknameInPagesAndItsMenuLikesAndBlacklists() {
        // Twelve men and one lady are seeded. The hint and the results show that only the other
        // sex is searched, so the lady must never appear.
        Store.User lin = loginAs("13800000001");
        for (int i = 0; i < 12; i++) {
            ParkTest.person("Searched " + i, 1, null, 0, 0);
        }
        ParkTest.person("Searched lady", 0, null, 0, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_search_park).performClick();
        SearchActivity search = launch(SearchActivity.class, nextStarted(main));
        EditText field = search.findViewById(R.id.et_search);
        assertEquals("Enter a Male nickname or occupation", field.getHint().toString());
        // Searching with an empty field is refused, and the hint text is shown as a toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("Enter a Male nickname or occupation");

        // Lower-case "searched" still matches every "Searched n", so matching ignores case. The
        // first page holds 10 rows, and load more brings the other 2.
        field.setText("searched");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.rv_user);
        waitFor(() -> ParkTest.names(list).size() == 10);
        ((SmartRefreshLayout) search.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        waitFor(() -> animated(() -> ParkTest.names(list).size() == 12));
        assertFalse(ParkTest.names(list).contains("Searched lady"));

        // A search with no match clears the list and shows the empty notice both as a toast and in
        // the load label.
        field.setText("nobody");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("Nothing here yet");
        assertEquals("Nothing here yet", ((TextView) search.findViewById(R.id.tv_load_park)).getText().toString());
        assertTrue(ParkTest.names(list).isEmpty());

        // "searched 1" matches Searched 1, 10 and 11, so three rows are expected.
        field.setText("searched 1");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> ParkTest.names(list).size() == 3);
        String liked = ParkTest.names(list).get(0);
        ParkTest.row(list, 0).findViewById(R.id.item_favorite_park).performClick();
        RegistrationTest.popup(search).findViewById(R.id.tv_like).performClick();
        waitForToast("Add like succ");
        // The liked id goes into lin.likes on the server, and its nickname must be the one on the
        // first row.
        assertEquals(server.store.findById(lin.likes.get(0)).nickName, liked);

        ParkTest.row(list, 0).findViewById(R.id.item_favorite_park).performClick();
        RegistrationTest.popup(search).findViewById(R.id.tv_blacklist).performClick();
        waitForToast("Join blacklist successfully");
        // Blacklisting removes the row at once, so 3 rows become 2, and the blocked user is the
        // one liked just before.
        assertEquals(2, ParkTest.names(list).size());
        assertEquals(liked, server.store.findById(lin.blacklist.get(0)).nickName);

        // A plain row tap, unlike the star, opens the user's profile screen.
        ParkTest.row(list, 0).performClick();
        ProfileTest.opened(search, "UserInfoActivity");
    }

    @Test
    public void theParkRowStarOpensTheMenuThatLikesAndBlacklists() {
        Store.User me = ParkTest.person("Starring man", 1, null, 0, 0);
        Store.User starred = ParkTest.person("Starred lady", 0, null, 0, 0);
        // The starred lady is the first row of the list shown to me.
        MainActivity main = ParkTest.newLadies(me, starred);
        RecyclerView list = ParkTest.shownList(main, R.id.vp_content_girl_park);
        ParkTest.row(list, 0).findViewById(R.id.item_favorite_park).performClick();
        RegistrationTest.popup(main).findViewById(R.id.tv_like).performClick();
        waitForToast("Add like succ");
        assertTrue(me.likes.contains(starred.userId));

        ParkTest.row(list, 0).findViewById(R.id.item_favorite_park).performClick();
        // The menu label follows the current state, so after the like it reads "Unlike".
        assertEquals("Unlike", ((TextView) RegistrationTest.popup(main).findViewById(R.id.tv_like)).getText().toString());
        RegistrationTest.popup(main).findViewById(R.id.tv_blacklist).performClick();
        waitForToast("Join blacklist successfully");
        assertTrue(me.blacklist.contains(starred.userId));
        assertFalse(ParkTest.names(list).contains("Starred lady"));
    }

    /**
     * A new lady, logged in, on the "me" tab's entry of that title.
     */
    private static Intent fromHub(Store.User me, String entry) {
        // Logging in as the seeded user makes the hub's lists load for them.
        loginAs(me.telephone);
        MainActivity main = MeHubTest.showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        MeHubTest.withText(main.findViewById(R.id.ll_entries), entry).performClick();
        return nextStarted(main);
    }

    @Test
    public void myLikesPageAndTheirMenuUnlikes() {
        Store.User me = ParkTest.person("Liker", 0, null, 0, 0);
        for (int i = 0; i < 12; i++) {
            // Twelve liked men span two pages of 10, just as in the search.
            me.likes.add(ParkTest.person("Liked " + i, 1, null, 0, 0).userId);
        }
        MyLikeActivity likes = launch(MyLikeActivity.class, fromHub(me, "My likes"));
        assertEquals("My likes", ((TextView) likes.findViewById(R.id.tv_title_center)).getText().toString());
        RecyclerView list = likes.findViewById(R.id.rv_user);
        waitFor(() -> ParkTest.names(list).size() == 10);
        ((SmartRefreshLayout) likes.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        waitFor(() -> animated(() -> ParkTest.names(list).size() == 12));

        String first = me.likes.get(0);
        ParkTest.row(list, 0).findViewById(R.id.item_favorite_park).performClick();
        TextView unlike = RegistrationTest.popup(likes).findViewById(R.id.tv_like);
        assertEquals("Unlike", unlike.getText().toString());
        // Unliking removes the id from the server list but the row stays, so row 0 still opens the
        // first liked user, with that id as the userId extra.
        unlike.performClick();
        waitForToast("Cancled like");
        assertFalse(me.likes.contains(first));
        ParkTest.row(list, 0).performClick();
        assertEquals(first, nextStarted(likes).getStringExtra("userId"));
    }

    @Test
    public void blacklistShowsBlockedUsersAndTogglesThem() {
        Store.User me = ParkTest.person("Blocker", 0, null, 0, 0);
        Store.User blocked = ParkTest.person("Blocked", 1, null, 0, 0);
        me.blacklist.add(blocked.userId);
        BlackListActivity black = launch(BlackListActivity.class, fromHub(me, "Blacklist"));
        RecyclerView list = black.findViewById(R.id.rv_user);
        waitFor(() -> animated(() -> ParkTest.names(list).size() == 1));
        // The button flips with the state. Unblock removes the user from the blacklist and turns
        // into Block, which adds them back; the row stays in both cases.
        TextView button = ParkTest.row(list, 0).findViewById(R.id.tv_unshield);
        assertEquals("Unblock", button.getText().toString());
        button.performClick();
        waitForToast("Taken off the blacklist");
        assertTrue(me.blacklist.isEmpty());
        button = ParkTest.row(list, 0).findViewById(R.id.tv_unshield);
        assertEquals("Block", button.getText().toString());
        button.performClick();
        waitForToast("Join blacklist successfully");
        assertEquals(blocked.userId, me.blacklist.get(0));
    }

    @Test
    public void blacklistRefreshedAfterUnblockingEveryoneShowsNoOne() {
        Store.User me = ParkTest.person("Unblocker", 0, null, 0, 0);
        me.blacklist.add(ParkTest.person("Forgiven", 1, null, 0, 0).userId);
        BlackListActivity black = launch(BlackListActivity.class, fromHub(me, "Blacklist"));
        RecyclerView list = black.findViewById(R.id.rv_user);
        waitFor(() -> animated(() -> ParkTest.names(list).size() == 1));
        ParkTest.row(list, 0).findViewById(R.id.tv_unshield).performClick();
        waitForToast("Taken off the blacklist");
        SmartRefreshLayout refresh = black.findViewById(R.id.smartRefreshLayout);
        // a pull is taken only once the first load's refresh has settled
        waitFor(() -> animated(() -> refresh.getState() == RefreshState.None));
        // autoRefresh returns true only when the pull is accepted. The reload asks the server
        // again, and the unblocked user is gone.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> animated(() -> ParkTest.names(list).isEmpty()));
    }

    @Test
    public void complaintNeedsDayTimeReasonAndScreenshotThenIsStored() throws Exception {
        Store.User me = ParkTest.person("Complaining lady", 0, null, 0, 0);
        CustomerComplaintsActivity complaint = launch(CustomerComplaintsActivity.class, fromHub(me, "Complain to customer service"));
        // The form checks its fields in a fixed order: day, time, reason, screenshot. Each press
        // of save toasts only the first one still missing.
        complaint.findViewById(R.id.tv_right).performClick();
        waitForToast("Pick the day you talked");
        complaint.findViewById(R.id.tv_date).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May because DatePicker months count from zero, which is why the label reads
        // 2024-5-3.
        day.updateDate(2024, 4, 3);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        complaint.findViewById(R.id.tv_right).performClick();
        waitForToast("Pick the time you talked");
        complaint.findViewById(R.id.tv_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's callback write the label before it is read. The time label pads
        // to 09:05, but the date label does not pad.
        ShadowLooper.idleMainLooper();
        assertEquals("2024-5-3 09:05", ((TextView) complaint.findViewById(R.id.tv_date)).getText() + " "
                + ((TextView) complaint.findViewById(R.id.tv_time)).getText());
        complaint.findViewById(R.id.tv_right).performClick();
        waitForToast("Please select the reason for the complaint");
        ((RadioButton) complaint.findViewById(R.id.rb_02)).setChecked(true);
        complaint.findViewById(R.id.tv_right).performClick();
        waitForToast("Please provide relevant screenshots");
        // The first album cell starts the photo picking that ProfileTest.pickPhoto then drives.
        ParkTest.row(complaint.findViewById(R.id.rv_album), 0).performClick();
        ProfileTest.pickPhoto(complaint);
        complaint.findViewById(R.id.tv_right).performClick();
        // Once all four parts are present, saving posts the complaint and the screen closes.
        waitFor(complaint::isFinishing);
        java.util.Map<String, String> stored = server.store.complaints.get(0);
        assertEquals("17", stored.get("reason"));
        assertEquals(me.userId, stored.get("fromUserId"));
        // communicateTime is stored in whole seconds, so the expected value is parsed with the
        // same pattern in the default time zone and divided by 1000.
        assertEquals(new java.text.SimpleDateFormat("yyyy-M-d HH:mm").parse("2024-5-3 09:05").getTime() / 1000,
                Long.parseLong(stored.get("communicateTime")));
    }
}
