/*
 * Robolectric tests that drive UserInfoActivity as one logged-in user viewing another, against a
 * fake server whose Store holds users, likes, purchases, applications, evaluations, reports and
 * daily look-over lists. Helpers give users photo entries, log in and launch the profile, wait
 * until it is drawn, and fetch the latest popup window or dialog. Each test clicks a view, then
 * waits for a toast, dialog, popup or started activity, and checks both the screen and what the
 * Store recorded. The Store is shared by all tests in the class, so tests that read the first
 * entry of a list rely on earlier steps having stored nothing, and one test removes its own record
 * again.
 */
package org.lornelia.MIAN;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.ui.message.single.SetRemarkActivity;
import com.sk.weichat.ui.park.DynamicActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.PreferenceUtil;
import org.lornelia.MIAN.ui.ReportUserActivity;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile (UserInfoActivity) and the jobs it offers.
 */
public class ProfileTest extends AppTest {
    /**
     * The screen the activity opened next, by its class's simple name.
     */
    static Intent opened(android.app.Activity from, String screen) {
        // nextStarted consumes the next intent the activity started, so each call checks a
        // different start, in the order they happened.
        Intent next = nextStarted(from);
        // The regex drops everything up to the last dot, so
        // "org.lornelia.MIAN.ui.ReportUserActivity" is compared as "ReportUserActivity".
        assertEquals(screen, next.getComponent().getClassName().replaceAll(".*\\.", ""));
        return next;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Mutates and returns the same user, so it can wrap a person(...) call; with count 3 and
     * userId "u" it appends photoIds "u-0", "u-1" and "u-2", each pointing to files/none/<i>.jpg
     * on the test server with type 1.
     */
    static Store.User withPhotos(Store.User user, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject photo = new JSONObject();
            photo.put("photoId", user.userId + "-" + i);
            photo.put("originalUrl", server.baseUrl() + "files/none/" + i + ".jpg");
            photo.put("type", 1);
            user.photos.add(photo);
        }
        return user;
    }

    /**
     * The viewer (logged in) opens the profile and waits until it is drawn.
     */
    static UserInfoActivity open(Store.User viewer, Store.User user) {
        UserInfoActivity profile = start(viewer, user);
        // Waiting on the title keeps callers from reading views before the profile's data has been
        // shown.
        waitFor(() -> text(profile, R.id.tv_title_name_radio).equals(user.nickName));
        return profile;
    }

    /**
     * Logs in and launches without waiting, for callers that wait on something else, such as a
     * refused profile whose photos never show or a profile with a different title.
     */
    static UserInfoActivity start(Store.User viewer, Store.User user) {
        loginAs(viewer.telephone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("userId", user.userId);
        return launch(UserInfoActivity.class, intent);
    }

    @Test
    public void profileShowsAlbumLikesAndOpensPhotosAndAvatar() {
        Store.User me = ParkTest.person("Viewer", 0, null, 0, 0);
        Store.User bo = withPhotos(ParkTest.person("Bo", 1, "上海", 1, 0), 9);
        UserInfoActivity profile = open(me, bo);
        RecyclerView photos = profile.findViewById(R.id.rv_photo_list_park);
        waitFor(() -> photos.getVisibility() == View.VISIBLE);
        // Bo has 9 photos but the grid holds 8 items; position 7 opens the whole album
        // (MyAlbumActivity) rather than one photo, while position 2 passes all 9 photos to
        // PersonalAlbumActivity.
        assertEquals(8, photos.getAdapter().getItemCount());
        assertEquals("上海", text(profile, R.id.item_lab1_park));

        // The like button toggles: the first click adds Bo to the viewer's likes and relabels it
        // "Unlike", the second click removes the like again.
        profile.findViewById(R.id.tv_like_park).performClick();
        waitForToast("Add like succ");
        assertTrue(me.likes.contains(bo.userId));
        assertEquals("Unlike", text(profile, R.id.tv_like_park));
        profile.findViewById(R.id.tv_like_park).performClick();
        waitForToast("Cancled like");
        assertFalse(me.likes.contains(bo.userId));

        profile.findViewById(R.id.iv_avatar_img).performClick();
        Intent big = opened(profile, "BrowseBigImageActivity");
        assertEquals(bo.userId, big.getStringExtra("userId"));
        ParkTest.row(photos, 2).performClick();
        Intent album = opened(profile, "PersonalAlbumActivity");
        assertEquals(2, album.getIntExtra("position", -1));
        assertEquals(9, album.getParcelableArrayListExtra("photoList").size());
        ParkTest.row(photos, 7).performClick();
        Intent all = opened(profile, "MyAlbumActivity");
        assertEquals(bo.userId, all.getStringExtra("userId"));
    }

    static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Whether the latest dialog is showing with this text view (and text, unless null).
     */
    static boolean dialogShows(int id, String text) {
        // With no dialog, or one that is not showing, view stays null and the instanceof check
        // below returns false.
        View view = dialog() == null || !dialog().isShowing() ? null : dialog().findViewById(id);
        // A null text matches any text in the view, so callers can wait for a dialog by its view
        // id alone.
        return view instanceof TextView && (text == null || text.contentEquals(((TextView) view).getText()));
    }

    /**
     * Appends count fake viewed ids under the key "viewerId:today's date", so the quota only
     * counts entries from the current day.
     */
    private static void lookedOver(Store.User viewer, int count) {
        List<String> ids = server.store.lookOvers.computeIfAbsent(viewer.userId + ":" + LocalDate.now(), k -> new ArrayList<>());
        for (int i = 0; i < count; i++) {
            // Ids grow with the list's size, so they stay distinct across calls; with 12 entries
            // already stored, the next id is "90000012".
            ids.add(String.valueOf(90000000 + ids.size()));
        }
    }

    @Test
    public void lookOverQuotaLimitsMenWithoutMembership() {
        Store.User man = ParkTest.person("Counting man", 1, null, 0, 0);
        Store.User ann = withPhotos(ParkTest.person("Ann", 0, null, 0, 0), 1);
        // After 12 look-overs, the quota popup below reports 2 views left, and the profile still
        // loads.
        lookedOver(man, 12);
        UserInfoActivity profile = open(man, ann);
        waitFor(() -> profile.findViewById(R.id.rv_photo_list_park).getVisibility() == View.VISIBLE);
        PopupWindow quota = popupWindow();
        assertTrue(quota.isShowing());
        assertEquals("You can still view 2 ladies today", ((TextView) quota.getContentView().findViewById(R.id.tv_title)).getText().toString());
        quota.getContentView().findViewById(R.id.tv_confirm).performClick();
        opened(profile, "MembershipCenterActivity");
        // Confirming the notice starts the membership center but leaves the profile open.
        assertFalse(profile.isFinishing());

        // With none left the profile stays closed, and closing the notice leaves it.
        Store.User bea = withPhotos(ParkTest.person("Bea", 0, null, 0, 0), 1);
        // Adding 2 more makes 14 for the day; the popup text above says 2 were left after 12, so
        // none remain.
        lookedOver(man, 2);
        UserInfoActivity refused = start(man, bea);
        // The refusal opens a new popup, so the wait compares it against the first one rather than
        // only checking isShowing.
        waitFor(() -> popupWindow() != quota && popupWindow().isShowing());
        assertEquals(View.GONE, refused.findViewById(R.id.rv_photo_list_park).getVisibility());
        popupWindow().getContentView().findViewById(R.id.iv_close).performClick();
        // Closing this notice finishes the refused profile, unlike the confirm button above.
        assertTrue(refused.isFinishing());
    }

    @Test
    public void lockedAlbumIsRefusedUnpaidAndOpensWithAMembersFreeUnlock() {
        Store.User man = ParkTest.person("Paying man", 1, null, 0, 0);
        Store.User ann = withPhotos(ParkTest.person("Locked Ann", 0, null, 0, 0), 2);
        // In this test, permission 2 with photosPaid 10 produces a lock whose pay option is priced
        // at ¥10.
        ann.albumPermission = 2;
        ann.photosPaid = 10;
        UserInfoActivity profile = open(man, ann);
        waitFor(() -> profile.findViewById(R.id.ll_data_permission).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tv_lock).performClick();
        waitFor(() -> dialogShows(R.id.tv_option2, null));
        dialog().findViewById(R.id.tv_option2).performClick();
        assertEquals("¥10", ((TextView) dialog().findViewById(R.id.tv_price)).getText().toString());
        // Paying from the balance without a pay password set sends the user to
        // ChangePayPasswordActivity instead.
        dialog().findViewById(R.id.tv_balance_pay).performClick();
        opened(profile, "ChangePayPasswordActivity");

        // The pay-password flag is a per-user preference key, so setting it lets the next attempt
        // ask for the password.
        PreferenceUtil.putBoolean(profile, "isPayPasswordSet" + man.userId, true);
        profile.findViewById(R.id.tv_lock).performClick();
        waitFor(() -> dialogShows(R.id.tv_option2, null));
        dialog().findViewById(R.id.tv_option2).performClick();
        dialog().findViewById(R.id.tv_third_party_pay).performClick();
        ((EditText) dialog().findViewById(R.id.et_password)).setText("123456");
        // The payment attempt that follows the typed password is refused, so nothing is stored in
        // purchases and the lock stays visible.
        waitForToast("Your balance is not enough");
        assertTrue(server.store.purchases.isEmpty());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_data_permission).getVisibility());

        // The last argument 1 makes this viewer a member; members get a free unlock instead of the
        // pay dialog.
        Store.User member = ParkTest.person("Member", 1, null, 0, 1);
        UserInfoActivity unlocked = open(member, ann);
        waitFor(() -> unlocked.findViewById(R.id.ll_data_permission).getVisibility() == View.VISIBLE);
        unlocked.findViewById(R.id.tv_lock).performClick();
        waitFor(() -> popupWindow() != null && popupWindow().isShowing());
        assertEquals("Use 1 chance", ((TextView) popupWindow().getContentView().findViewById(R.id.tv_confirm)).getText().toString());
        popupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> unlocked.findViewById(R.id.rv_photo_list_park).getVisibility() == View.VISIBLE);
        // The failed payment above stored nothing, so the first purchase is the member's unlock,
        // recorded with type "2".
        assertEquals(member.userId, server.store.purchases.get(0).get("fromUserId"));
        assertEquals("2", server.store.purchases.get(0).get("type"));
    }

    /**
     * The picker the activity opened answers with one picture.
     */
    static void pickPhoto(android.app.Activity activity) throws Exception {
        // Must follow a click that started the picker: the picker's start is consumed by
        // nextStarted and answered with RESULT_OK and a one-path "select_result" list pointing to
        // a 3-byte file in the cache directory.
        java.io.File photo = new java.io.File(activity.getCacheDir(), "me.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(activity).receiveResult(nextStarted(activity), android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void askingForAccessSendsAPhotoOfOneself() throws Exception {
        Store.User me = ParkTest.person("Asking lady", 0, null, 0, 0);
        Store.User bo = withPhotos(ParkTest.person("Private Bo", 1, null, 0, 0), 1);
        // Permission 1 makes the lock a request ("Apply for check") rather than a payment.
        bo.albumPermission = 1;
        UserInfoActivity profile = open(me, bo);
        waitFor(() -> profile.findViewById(R.id.ll_data_permission).getVisibility() == View.VISIBLE);
        assertEquals("Apply for check", text(profile, R.id.tv_lock));
        profile.findViewById(R.id.tv_lock).performClick();
        popupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        pickPhoto(profile);
        waitForToast("Submit succ");
        assertEquals("Apply has been sent", text(profile, R.id.tv_data_permission));
        Map<String, String> asked = server.store.applications.get(0);
        assertEquals(bo.userId, asked.get("toUserId"));
        // The sent picture is uploaded first, so the stored image points under the server's files/
        // path.
        assertTrue(asked.get("image").startsWith(server.baseUrl() + "files/"));
        // Asked once, the profile says so when it is opened again.
        UserInfoActivity again = open(me, bo);
        waitFor(() -> text(again, R.id.tv_data_permission).equals("Apply has been sent"));
    }

    @Test
    public void contactIsRefusedUntilBoughtThenOpensChatWechatOrRefusesVoice() {
        Store.User lady = ParkTest.person("Chatty lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Chatty man", 1, null, 0, 0);
        man.wechat = "wx-man";
        // Only with this setting does the WeChat dialog below show the id "wx-man".
        man.settings.put("isWechatVisible", 1);
        UserInfoActivity profile = open(lady, man);
        profile.findViewById(R.id.rl_private_chat_park).performClick();
        // Without a purchase, the lady's chat click only shows the real-person dialog.
        waitFor(() -> dialogShows(R.id.tv_content, "Prove that you are a real person to start chatting."));

        // Bought (the test stores the purchase as paid), the chat opens.
        Map<String, String> paid = new java.util.HashMap<>();
        paid.put("fromUserId", lady.userId);
        paid.put("toUserId", man.userId);
        paid.put("type", "1");
        server.store.purchases.add(paid);
        profile.findViewById(R.id.rl_private_chat_park).performClick();
        Intent chat = opened(profile, "ChatActivity");
        assertEquals(man.userId, ((com.sk.weichat.bean.Friend) chat.getSerializableExtra("friend")).getUserId());
        // Voice calls stay refused even after contact was bought.
        profile.findViewById(R.id.rl_voice_park).performClick();
        waitForToast("Other party has turned off the mac connection");
        profile.findViewById(R.id.rl_wechat).performClick();
        waitFor(() -> dialogShows(R.id.tv_content, "wx-man"));
        // The dialog's button leads on to the chat, not to WeChat.
        dialog().findViewById(R.id.tv_button).performClick();
        opened(profile, "ChatActivity");

        // A man without membership is offered to pay, which the empty wallet refuses.
        Store.User other = ParkTest.person("Chatty man 2", 1, null, 0, 0);
        // Set before the profile opens, so the pay dialog goes straight to the password field
        // instead of the set-password screen.
        PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isPayPasswordSet" + other.userId, true);
        UserInfoActivity hisView = open(other, lady);
        hisView.findViewById(R.id.rl_private_chat_park).performClick();
        waitFor(() -> dialogShows(R.id.tv_button, null));
        dialog().findViewById(R.id.tv_button).performClick();
        // A man without membership is charged ¥5 for contact with the lady.
        assertEquals("¥5", ((TextView) dialog().findViewById(R.id.tv_price)).getText().toString());
        dialog().findViewById(R.id.tv_balance_pay).performClick();
        ((EditText) dialog().findViewById(R.id.et_password)).setText("123456");
        waitForToast("Your balance is not enough");

    }

    @Test
    public void evaluatingOnceAndReportingFromThePopup() {
        Store.User me = ParkTest.person("Judging lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Judged man", 1, null, 0, 0);
        UserInfoActivity profile = open(me, man);
        // The evaluation popup starts with a funny score of "0" for a man nobody has evaluated
        // yet.
        profile.findViewById(R.id.rl_evaluation_park).performClick();
        View popup = popupWindow().getContentView();
        assertEquals("0", ((TextView) popup.findViewById(R.id.tv_funny_score)).getText().toString());
        popup.findViewById(R.id.tv_comment).performClick();
        // Submitting with nothing checked is refused, whether done once or twice.
        popup.findViewById(R.id.tv_comment).performClick();
        waitForToast("Please select your evaluation multiple choices are allowed");
        ((CheckBox) popup.findViewById(R.id.cb_funny_score)).setChecked(true);
        popup.findViewById(R.id.tv_comment).performClick();
        waitForToast("Evaluation success");
        Map<String, String> stored = server.store.evaluations.get(0);
        // Each trait is stored as "1" or "0" by whether its box was checked.
        assertEquals("1", stored.get("funny"));
        assertEquals("0", stored.get("cool"));
        assertEquals(man.userId, stored.get("toUserId"));

        // A second evaluation of the same man is refused with "Have evaluated it", and the popup's
        // report button still opens the report screen for him.
        profile.findViewById(R.id.rl_evaluation_park).performClick();
        popup.findViewById(R.id.tv_comment).performClick();
        waitForToast("Have evaluated it");
        popup.findViewById(R.id.tv_report).performClick();
        Intent report = opened(profile, "ReportUserActivity");
        assertEquals(man.userId, report.getStringExtra("toUserId"));
    }

    @Test
    public void aTraitPickedInTheContactDialogIsStoredAsAnEvaluation() {
        Store.User lady = ParkTest.person("Voting lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Voted man", 1, null, 0, 0);
        UserInfoActivity profile = open(lady, man);
        profile.findViewById(R.id.rl_private_chat_park).performClick();
        waitFor(() -> dialogShows(R.id.tv_content, null));
        // Calls the dialog callback directly, as if the trait at index 2 had been picked; it is
        // stored with liberality "1".
        profile.onShareDialogAction(0, 2);
        waitForToast("Thank you for your contribution to the mask dance");
        // taken out again, so the class's other evaluation test finds only its own
        assertTrue(server.store.evaluations.removeIf(e -> man.userId.equals(e.get("toUserId")) && "1".equals(e.get("liberality"))));
    }

    @Test
    public void aCallStatusOnAProfileLeftUnloadedIsIgnored() {
        Store.User man = ParkTest.person("Calling man", 1, null, 0, 0);
        // With 15 look-overs for the day, the profile is refused before its data loads.
        lookedOver(man, 15);
        UserInfoActivity refused = start(man, ParkTest.person("Unseen lady", 0, null, 0, 0));
        waitFor(() -> popupWindow() != null && popupWindow().isShowing());
        // Status 102 reaches a profile whose user data never loaded; the test only checks that
        // this does not throw.
        refused.onCallStatus(new com.sk.weichat.call.CallStatusEvent(102));
    }

    @Test
    public void moreMenuRemarksBlacklistsAndReportsOthersOnlyAndMomentsOpen() {
        Store.User me = ParkTest.person("Menu lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Menu man", 1, null, 0, 0);
        UserInfoActivity profile = open(me, man);
        profile.findViewById(R.id.tv_more_radio).performClick();
        View menu = popupWindow().getContentView();
        menu.findViewById(R.id.tv_remark_pop).performClick();
        Intent remark = opened(profile, "SetRemarkActivity");
        assertEquals(man.userId, remark.getStringExtra("userId"));
        menu.findViewById(R.id.tv_add_black_list_pop).performClick();
        waitForToast("Join blacklist successfully");
        // Blacklisting toggles like the like button: the first click adds him to the viewer's
        // blacklist and relabels the item, the second click removes him again.
        assertTrue(me.blacklist.contains(man.userId));
        assertEquals("Remove black list", ((TextView) menu.findViewById(R.id.tv_add_black_list_pop)).getText().toString());
        menu.findViewById(R.id.tv_add_black_list_pop).performClick();
        waitForToast("Taken off the blacklist");
        assertFalse(me.blacklist.contains(man.userId));
        menu.findViewById(R.id.tv_report_pop).performClick();
        opened(profile, "ReportUserActivity");
        profile.findViewById(R.id.rl_activity_dongtai).performClick();
        Intent moments = opened(profile, "DynamicActivity");
        // Moments opened for a man carry sex 1.
        assertEquals(1, moments.getIntExtra("sex", -1));

        // This seeded user is shown with the title "Frozen"; the profile hides the bottom actions,
        // and the more button opens no new popup.
        UserInfoActivity frozen = start(me, server.store.findByPhone("13800000003"));
        waitFor(() -> text(frozen, R.id.tv_title_name_radio).equals("Frozen"));
        assertEquals(View.GONE, frozen.findViewById(R.id.ll_bottom_function).getVisibility());
        PopupWindow before = popupWindow();
        frozen.findViewById(R.id.tv_more_radio).performClick();
        assertTrue(popupWindow() == before);

        // The viewer opens her own profile, given one photo, so the own-profile rules apply: a
        // photo opens MyBigPhotoActivity, like is hidden, and reporting and chatting are refused
        // with toasts.
        UserInfoActivity own = open(withPhotos(me, 1), me);
        RecyclerView photos = own.findViewById(R.id.rv_photo_list_park);
        waitFor(() -> photos.getVisibility() == View.VISIBLE);
        ParkTest.row(photos, 0).performClick();
        opened(own, "MyBigPhotoActivity");
        assertEquals(View.GONE, own.findViewById(R.id.tv_like_park).getVisibility());
        own.findViewById(R.id.tv_more_radio).performClick();
        popupWindow().getContentView().findViewById(R.id.tv_report_pop).performClick();
        waitForToast("Cannot report yourself");
        own.findViewById(R.id.rl_private_chat_park).performClick();
        waitForToast("You cannot talk to yourself");
    }

    /**
     * A man (a member) opens the lady's profile from the park's page of new ladies.
     */
    static UserInfoActivity fromPark(Store.User lady) {
        // The man is a member (last argument 1), so the lady's row opens her profile directly.
        MainActivity main = ParkTest.newLadies(ParkTest.person("Park man", 1, null, 0, 1), lady);
        ParkTest.row(ParkTest.shownList(main, R.id.vp_content_girl_park), 0).performClick();
        // The intent the park started is launched by hand, since Robolectric records the start
        // without creating the activity.
        UserInfoActivity profile = launch(UserInfoActivity.class, opened(main, "UserInfoActivity"));
        waitFor(() -> text(profile, R.id.tv_title_name_radio).equals(lady.nickName));
        return profile;
    }

    /**
     * The lady publishes two radios, the first with a picture; the id of the second.
     */
    private static String twoRadios(Store.User lady) {
        // A fresh token is issued for the lady before the requests made as her.
        server.store.newToken(lady);
        RadioPublishTest.ask(lady, "radio/publish", "text", "Morning tea", "images",
                "[{\"oUrl\":\"" + server.baseUrl() + "files/none/t.jpg\",\"tUrl\":\"" + server.baseUrl() + "files/none/t.jpg\"}]");
        return RadioPublishTest.ask(lady, "radio/publish", "text", "Evening run").getJSONObject("data").getString("msgId");
    }

    @Test
    public void profileShowsTheLatestBroadcastAndTheRadiosPhotos() {
        Store.User lady = ParkTest.person("Broadcasting lady", 0, null, 0, 0);
        String latest = twoRadios(lady);
        UserInfoActivity profile = fromPark(lady);
        waitFor(() -> profile.findViewById(R.id.rl_broadcasting).getVisibility() == View.VISIBLE);
        ViewGroup photos = profile.findViewById(R.id.ll_msg_photos);
        // With one picture among the radios, only the first slot of the photo strip is shown.
        assertEquals(View.VISIBLE, photos.getChildAt(0).getVisibility());
        assertEquals(View.GONE, photos.getChildAt(1).getVisibility());
        profile.findViewById(R.id.rl_broadcasting).performClick();
        assertEquals(latest, opened(profile, "RadioDetailActivity").getStringExtra("radio_id"));
    }

    @Test
    public void momentsRowListsTheUsersTwoBroadcasts() {
        Store.User lady = ParkTest.person("Moments lady", 0, null, 0, 0);
        twoRadios(lady);
        UserInfoActivity profile = fromPark(lady);
        profile.findViewById(R.id.rl_activity_dongtai).performClick();
        // The moments screen is built from the recorded intent and set up through its lifecycle;
        // it is torn down at the end so it does not stay alive.
        ActivityController<DynamicActivity> screen = Robolectric.buildActivity(DynamicActivity.class, opened(profile, "DynamicActivity")).setup();
        View moments = screen.get().getWindow().getDecorView();
        // A lady's moments screen is titled "Her moments".
        assertEquals("Her moments", text(screen.get(), R.id.tv_title_center));
        RadioPublishTest.row(moments, "Morning tea");
        RadioPublishTest.row(moments, "Evening run");
        // Both radios, and nothing else, are in the moments list.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) ((RecyclerView) moments.findViewById(R.id.rv_radio)).getAdapter()).getData().size());
        screen.pause().stop().destroy();
    }

    /**
     * The remark screen from the profile's menu: saves what is typed and shows it again.
     */
    private static void remark(Store.User me, Store.User man, String typed, String shown) {
        UserInfoActivity profile = open(me, man);
        profile.findViewById(R.id.tv_more_radio).performClick();
        popupWindow().getContentView().findViewById(R.id.tv_remark_pop).performClick();
        SetRemarkActivity remark = launch(SetRemarkActivity.class, opened(profile, "SetRemarkActivity"));
        EditText field = remark.findViewById(R.id.et_remark);
        assertEquals(man.nickName, field.getHint().toString());
        assertEquals(shown, field.getText().toString());
        field.setText(typed);
        remark.findViewById(R.id.tv_right).performClick();
        assertTrue(remark.isFinishing());
    }

    /**
     * Opens the forward screen and clicks its first friend; the popup must show the same name the
     * list shows, which is returned.
     */
    private static String forwardName() {
        InstantMessageActivity forward = launch(InstantMessageActivity.class, new Intent());
        ListView list = forward.findViewById(R.id.lv_friends);
        list.performItemClick(null, 0, 0);
        assertEquals(list.getAdapter().getItem(0), text(popupWindow().getContentView(), R.id.tv_constacts_name));
        return (String) list.getAdapter().getItem(0);
    }

    @Test
    public void aRemarkIsKeptShownWhenForwardingAndEmptyFallsBackToTheNickname() {
        Store.User me = ParkTest.person("Remarking lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Remarked man", 1, null, 0, 0);
        remark(me, man, "Tall one", "");
        // A saved remark replaces the nickname in the forward list.
        assertEquals("Tall one", forwardName());
        remark(me, man, "", "Tall one");
        // Saving an empty remark brings the nickname back.
        assertEquals("Remarked man", forwardName());
    }

    @Test
    public void reportNeedsAReasonAndAScreenshotThenIsStored() throws Exception {
        Store.User me = ParkTest.person("Reporting lady", 0, null, 0, 0);
        Store.User man = ParkTest.person("Reported man", 1, null, 0, 0);
        loginAs(me.telephone);
        ReportUserActivity report = launch(ReportUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportUserActivity.class).putExtra("toUserId", man.userId));
        report.findViewById(R.id.tv_right).performClick();
        waitForToast("Please select the reason for the complaint");
        ((RadioButton) report.findViewById(R.id.rb_02)).setChecked(true);
        report.findViewById(R.id.tv_right).performClick();
        waitForToast("Please provide relevant screenshots");
        RecyclerView shots = report.findViewById(R.id.rv_album);
        // Row 0 starts the picker that pickPhoto answers; after one picture the list holds 2
        // items.
        ParkTest.row(shots, 0).performClick();
        pickPhoto(report);
        assertEquals(2, shots.getAdapter().getItemCount());
        ((EditText) report.findViewById(R.id.edt_description)).setText("Asked me for money");
        report.findViewById(R.id.tv_right).performClick();
        waitFor(report::isFinishing);
        Map<String, String> stored = server.store.reports.get(0);
        // The second reason button is stored as reason "11".
        assertEquals("11", stored.get("reason"));
        assertEquals(man.userId, stored.get("toUserId"));
        assertEquals("Asked me for money", stored.get("remarks"));
        assertTrue(stored.get("reportImage").contains(server.baseUrl() + "files/"));
    }
}
