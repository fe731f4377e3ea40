/*
 * Walks through the settings screens under the "me" section. Each test logs in, opens its screen
 * with an explicit intent, then checks both the screen and the Store.User fields that the screen's
 * requests change. The covered behavior is: chat switches and sync time saved on the server, font
 * size kept only on Done, a language pick that restarts the app, editing basic info and labels,
 * the blacklist and likes lists, and the local video list. The helpers open a screen by class,
 * read a TextView's text, and click a list row while passing a real row view.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.sk.weichat.MyApplication;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.me.BasicInfoEditActivity;
import com.sk.weichat.ui.me.BlackOrLikeListActivity;
import com.sk.weichat.ui.me.FontSizeActivity;
import com.sk.weichat.ui.me.LocalVideoActivity;
import com.sk.weichat.ui.me.SelectLabelActivity;
import com.sk.weichat.ui.me.SetConfigActivity;
import com.sk.weichat.ui.me.SettingActivity;
import com.sk.weichat.ui.me.SwitchLanguageActivity;
import com.sk.weichat.util.LanguageUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.lornelia.MIAN.MeHubTest.confirm;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreensTest extends AppTest {
    /**
     * Builds an explicit intent with no extras, so each screen starts in its default mode.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Inflates a fresh row through the adapter and passes it as the clicked view, so listeners
     * that read the view get one. It is a new view, not the one on screen.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void chatSettingsAreSavedOnTheServerAndKept() {
        Store.User lin = loginAs("13800000001");
        SetConfigActivity screen = open(SetConfigActivity.class);
        Switch vibration = screen.findViewById(R.id.sw_vibration);
        // Vibration is on for a user who has never changed it.
        assertTrue(vibration.isChecked());
        vibration.performClick();
        // The toggle is sent to the server; the wait ends once the app's cached settings for the
        // user show 0.
        waitFor(() -> MyApplication.getInstance().getSettings(lin.userId).getIsVibration() == 0);
        clickRow(screen.findViewById(R.id.lv_sync_time), 2);
        // List row 2 maps to a sync length of 7.
        waitFor(() -> MyApplication.getInstance().getSettings(lin.userId).getChatSyncTimeLen() == 7);
        // The server keeps vibration as an Integer 0 and the sync length as a Double 7.0.
        // assertEquals compares boxed values, so each expected literal must have the matching
        // type.
        assertEquals(0, lin.settings.get("isVibration"));
        assertEquals(7.0, lin.settings.get("chatSyncTimeLen"));

        // A fresh screen reads the saved state: vibration off, typing still on, and row 2 checked.
        SetConfigActivity again = open(SetConfigActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.sw_vibration)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.sw_typing)).isChecked());
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_sync_time)).getCheckedItemPosition());
        again.findViewById(R.id.iv_title_left).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aRefusedSettingSpringsBack() {
        Store.User chen = loginAs("13800000002");
        SetConfigActivity screen = open(SetConfigActivity.class);
        // The token is changed after the screen has loaded, so the next request is rejected as a
        // stale login.
        chen.accessToken = "expired";
        Switch typing = screen.findViewById(R.id.sw_typing);
        typing.performClick();
        // The switch flips at once and flips back when the request is refused, and the server
        // never gets an isTyping entry.
        assertFalse(typing.isChecked());
        waitForToast("Please log in again");
        assertTrue(typing.isChecked());
        assertFalse(chen.settings.containsKey("isTyping"));
    }

    @Test
    public void fontSizeIsKeptOnlyOnDone() {
        loginAs("13800000001");
        FontSizeActivity screen = open(FontSizeActivity.class);
        SeekBar seekBar = screen.findViewById(R.id.sb_font_size);
        TextView preview = screen.findViewById(R.id.tv_font_preview);
        // Step 1 is the starting step, and the preview's size at that step is taken as the
        // standard size.
        assertEquals(1, seekBar.getProgress());
        float standard = preview.getTextSize();
        seekBar.setProgress(3);
        // Step 3 previews at 20/16 of the standard size: a 32px standard becomes 40px.
        assertEquals(standard * 20 / 16, preview.getTextSize(), 0.01);
        // Leaving with the back arrow keeps nothing, so a new screen shows step 1 again.
        screen.findViewById(R.id.iv_title_left).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, ((SeekBar) open(FontSizeActivity.class).findViewById(R.id.sb_font_size)).getProgress());

        screen = open(FontSizeActivity.class);
        ((SeekBar) screen.findViewById(R.id.sb_font_size)).setProgress(4);
        // Done saves step 4, shows "Saved" and finishes, and the next screen opens at step 4.
        screen.findViewById(R.id.tv_title_right).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(4, ((SeekBar) open(FontSizeActivity.class).findViewById(R.id.sb_font_size)).getProgress());
    }

    @Test
    public void languagePickAppliesAndRestartsTheApp() {
        loginAs("13800000001");
        SwitchLanguageActivity screen = open(SwitchLanguageActivity.class);
        ListView list = screen.findViewById(R.id.lg_lv);
        // Row 0 shows the check mark at first, marking it as the current choice.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_check).getVisibility());
        // The click goes to the row view itself, so the adapter's row listener handles it, not the
        // list's item listener.
        list.getAdapter().getView(1, null, list).performClick();

        // Both the stored language and the application's resource configuration switch to zh.
        assertEquals("zh", LanguageUtil.getLanguage(screen));
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent main = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The restart opens MainActivity with CLEAR_TASK, sets the static isRestart flag and
        // finishes the language screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(MainActivity.isRestart);
        assertTrue(screen.isFinishing());
        // the tabs, the me hub and Settings show in Chinese
        MainActivity home = launch(MainActivity.class, main);
        MeHubTest.withText(home.findViewById(R.id.ll_tabs), "消息");
        MeHubTest.withText(home.findViewById(R.id.ll_tabs), "我的").performClick();
        // Idles the main looper so the tab switch completes before its entries are searched.
        shadowOf(home.getMainLooper()).idle();
        MeHubTest.withText(home.findViewById(R.id.ll_entries), "设置").performClick();
        assertEquals("字体大小", text(launch(SettingActivity.class, nextStarted(home)), R.id.tv_font_size));

        SwitchLanguageActivity again = open(SwitchLanguageActivity.class);
        list = again.findViewById(R.id.lg_lv);
        // Now row 1 carries the check mark and row 0 does not.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_check).getVisibility());
        // Row 2 brings English back: the new main screen's tab reads Messages and Settings has an
        // English title.
        list.getAdapter().getView(2, null, list).performClick();
        MeHubTest.withText(launch(MainActivity.class, nextStarted(again)).findViewById(R.id.ll_tabs), "Messages");
        assertEquals("Settings", text(open(SettingActivity.class), R.id.tv_title_center));
    }

    @Test
    public void basicInfoAndLabelsAreSavedOnTheServer() {
        Store.User lin = loginAs("13800000001");
        // The description is set on the server record before the screen opens, so the text field
        // can only get it from the screen's load.
        lin.description = "Hello there";
        BasicInfoEditActivity edit = open(BasicInfoEditActivity.class);
        waitFor(() -> text(edit, R.id.et_description).equals("Hello there"));
        assertEquals("No labels yet", text(edit, R.id.tv_labels));
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("Lin Lin");

        edit.findViewById(R.id.ll_labels).performClick();
        Intent pick = nextStarted(edit);
        SelectLabelActivity select = launch(SelectLabelActivity.class, pick);
        ListView labels = select.findViewById(R.id.lv_label);
        waitFor(() -> labels.getAdapter() != null);
        // Taps four rows. The fourth is refused with a toast, so three stay checked.
        for (int i = 0; i < 4; i++) {
            clickRow(labels, i);
        }
        assertEquals("Pick at most 3 labels", ShadowToast.getTextOfLatestToast());
        assertEquals(3, labels.getCheckedItemCount());
        select.findViewById(R.id.tv_title_right).performClick();
        assertTrue(select.isFinishing());
        // The picker's result is handed back to the edit screen by hand, because Robolectric does
        // not deliver it.
        shadowOf(edit).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The picked labels are joined with a comma and a space in row order, rows 0 to 2.
        assertEquals("Travel, Music, Cooking", text(edit, R.id.tv_labels));

        edit.findViewById(R.id.tv_title_right).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Lin Lin", lin.nickName);
        assertEquals(Arrays.asList("Travel", "Music", "Cooking"), lin.labels);
        // Besides the server record, the app's local copy of the user also gets the new nickname.
        assertEquals("Lin Lin", ApiConfig.getInstance(edit).getSelf().getNickName());

        // the next edit shows the saved labels and picks from them
        BasicInfoEditActivity next = open(BasicInfoEditActivity.class);
        waitFor(() -> text(next, R.id.tv_labels).equals("Travel, Music, Cooking"));
        next.findViewById(R.id.ll_labels).performClick();
        SelectLabelActivity again = launch(SelectLabelActivity.class, nextStarted(next));
        ListView list = again.findViewById(R.id.lv_label);
        waitFor(() -> list.getAdapter() != null);
        // The picker opens with the saved labels checked: row 2, Cooking, is checked and row 3 is
        // not.
        assertTrue(list.isItemChecked(2));
        assertFalse(list.isItemChecked(3));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        Store.User lin = loginAs("13800000001");
        String nickname = lin.nickName;
        BasicInfoEditActivity edit = open(BasicInfoEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("  ");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(nickname, lin.nickName);
    }

    @Test
    public void blacklistAndLikesLoseTheUsersTakenOff() {
        Store.User lin = loginAs("13800000001");
        Store.User chen = server.store.findByPhone("13800000002");
        // Chen is put on both of lin's lists directly on the server record.
        lin.blacklist.add(chen.userId);
        lin.likes.add(chen.userId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackOrLikeListActivity.class);
        // With no EXTRA_TYPE the screen opens as the blacklist.
        BlackOrLikeListActivity black = launch(BlackOrLikeListActivity.class, intent);
        assertEquals("Blacklist", text(black, R.id.tv_title_center));
        ListView list = black.findViewById(R.id.lv_users);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Each row shows the nickname in the platform's text1 view.
        assertEquals("Chen", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText());
        // Removal asks first. After the confirm the entry is gone from both the server list and
        // the shown list.
        clickRow(list, 0);
        confirm(black);
        waitForToast("Taken off the blacklist");
        assertTrue(lin.blacklist.isEmpty());
        assertEquals(0, list.getAdapter().getCount());

        // The same intent, now with the like type, opens the screen in likes mode.
        intent.putExtra(BlackOrLikeListActivity.EXTRA_TYPE, BlackOrLikeListActivity.TYPE_LIKE);
        BlackOrLikeListActivity likes = launch(BlackOrLikeListActivity.class, intent);
        assertEquals("People I like", text(likes, R.id.tv_title_center));
        ListView liked = likes.findViewById(R.id.lv_users);
        waitFor(() -> liked.getAdapter().getCount() == 1);
        // The server list is emptied after the screen loaded, so the removal is refused with "not
        // in the list" and the row stays. The screen only drops a row once the server has accepted
        // the removal.
        lin.likes.clear();
        clickRow(liked, 0);
        confirm(likes);
        waitForToast("This user is not in the list");
        assertEquals(1, liked.getAdapter().getCount());
        likes.findViewById(R.id.iv_title_left).performClick();
        assertTrue(likes.isFinishing());
    }

    @Test
    public void localVideosArePlayedAndDeleted() throws Exception {
        loginAs("13800000001");
        // The app's external Movies directory gets an mp4 and a text file, and only the mp4 is
        // listed.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File video = new File(dir, "trip.mp4");
        assertTrue(video.createNewFile());
        assertTrue(new File(dir, "notes.txt").createNewFile());

        LocalVideoActivity screen = open(LocalVideoActivity.class);
        ListView list = screen.findViewById(R.id.lv_video);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("trip.mp4", ((TextView) row.findViewById(R.id.tv_video_name)).getText());
        // Tapping the row shows the VideoView and sets its path to the file's absolute path.
        clickRow(list, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vv_video).getVisibility());
        assertEquals(video.getAbsolutePath(), shadowOf((android.widget.VideoView) screen.findViewById(R.id.vv_video)).getVideoPath());

        // Delete asks first, so the file still exists until the dialog is confirmed. Afterwards
        // the file is gone, a toast reads Deleted and the list is empty.
        row.findViewById(R.id.tv_delete).performClick();
        assertTrue(video.exists());
        confirm(screen);
        assertFalse(video.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        screen.findViewById(R.id.iv_title_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
