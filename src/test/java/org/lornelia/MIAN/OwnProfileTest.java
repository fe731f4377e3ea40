/*
 * Drives the profile edit screen end to end under Robolectric against the in-process test server.
 * openProfile reaches the screen through the main activity's "me" tab and waits until the server's
 * profile has filled the form. pick clicks a field and chooses a row from the popup list it
 * raises, and text reads any TextView. The tests check that edits are normalised and saved into
 * the server's Store.User and shown again on reopening, that a picked avatar is uploaded and
 * served back byte for byte, and that a blank nickname is refused.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.PersonalInfoActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OwnProfileTest extends AppTest {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the option at this index in the popup list the click opened. */
    private static void pick(Activity activity, int viewId, int index) {
        // The click is what opens the popup, so getLatestPopupWindow afterwards returns this
        // field's list and not an earlier one.
        activity.findViewById(viewId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getChildAt(index), index, index);
    }

    /** The profile screen as the "me" hub opens it, with the profile loaded. */
    private static PersonalInfoActivity openProfile(String nickName) {
        MainActivity main = MeHubTest.showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        MeHubTest.withText(main.findViewById(R.id.ll_entries), "Edit info").performClick();
        PersonalInfoActivity screen = launch(PersonalInfoActivity.class, nextStarted(main));
        // Loading is asynchronous, so a nickname equal to the expected one is the sign that the
        // server's profile has reached the form.
        waitFor(() -> nickName.equals(text(screen, R.id.edt_nick_name)));
        return screen;
    }

    @Test
    public void profileIsLoadedEditedSavedAndReloaded() {
        // Height and occupation are set on the stored user before the screen opens, so the first
        // asserts prove they are read from the server.
        Store.User lin = loginAs("13800000001");
        lin.profile.put("height", "170");
        lin.profile.put("occupation", "Teacher");
        PersonalInfoActivity screen = openProfile("Lin");
        assertEquals("Edit info", text(screen, R.id.tv_title_center));
        assertEquals("170CM", text(screen, R.id.tv_height));
        assertEquals("Teacher", text(screen, R.id.tv_occupation));

        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText(" Lin Lin ");
        screen.findViewById(R.id.tv_city_name).performClick();
        ListView provinces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_province);
        // The city is chosen in two steps: clicking a province opens a city list in the latest
        // popup, and picking from it sets both the label and the stored cityId.
        provinces.performItemClick(null, 4, 4);
        ListView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_city);
        cities.performItemClick(null, 1, 1);
        assertEquals("深圳", text(screen, R.id.tv_city_name));
        // Index 35 of the height list shows 175CM and is saved as the plain number 175; likewise
        // weight index 20 is saved as 55.
        pick(screen, R.id.tv_height, 35);
        assertEquals("175CM", text(screen, R.id.tv_height));
        pick(screen, R.id.tv_weight, 20);
        pick(screen, R.id.tv_occupation, 0);
        pick(screen, R.id.tv_towardsActivity, 1);
        pick(screen, R.id.tv_expectation, 2);
        screen.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 shows as 05 in the label.
        birthday.updateDate(1995, 4, 20);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1995-05-20".equals(text(screen, R.id.tv_birthday)));
        ((EditText) screen.findViewById(R.id.edt_wechat_code)).setText("lin wx 1");
        ((Switch) screen.findViewById(R.id.sc_is_hide)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edt_introduce)).setText("Hello there");
        // The screen finishes only after the "Saved" toast. The stored values show the
        // normalising: spaces are removed from the WeChat code, and the checked hide switch
        // becomes isWechatVisible 0.
        screen.findViewById(R.id.tv_right).performClick();
        waitForToast("Saved");
        assertTrue(screen.isFinishing());

        assertEquals("Lin Lin", lin.nickName);
        assertEquals("4403", lin.profile.getString("cityId"));
        assertEquals("175", lin.profile.getString("height"));
        assertEquals("55", lin.profile.getString("weight"));
        assertEquals("Student", lin.profile.getString("occupation"));
        assertEquals("Chat", lin.profile.getString("towardsActivity"));
        assertEquals("A relationship", lin.profile.getString("expectation"));
        assertEquals("linwx1", lin.profile.getString("wechat"));
        assertEquals(0, lin.settings.getIntValue("isWechatVisible"));

        // A fresh screen opened with the new nickname proves that city, birthday, weight,
        // introduction and the switch come back from the server and are not left over from the
        // first form.
        PersonalInfoActivity again = openProfile("Lin Lin");
        assertEquals("深圳", text(again, R.id.tv_city_name));
        assertEquals("1995-05-20", text(again, R.id.tv_birthday));
        assertEquals("55KG", text(again, R.id.tv_weight));
        assertEquals("Hello there", text(again, R.id.edt_introduce));
        assertTrue(((Switch) again.findViewById(R.id.sc_is_hide)).isChecked());
    }

    @Test
    public void avatarIsPickedUploadedAndServed() throws Exception {
        Store.User chen = loginAs("13800000002");
        // The file goes into the public pictures folder so the picture selector lists it as its
        // first grid item; its bytes only need to round-trip.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        byte[] image = "small avatar".getBytes();
        Files.write(new File(pictures, "me.jpg").toPath(), image);
        PersonalInfoActivity screen = openProfile("Chen");
        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("Chen Chen");

        // Tapping the head starts the gallery for a result. The picker is launched with that same
        // intent, and its result intent is handed back to the profile screen by hand.
        screen.findViewById(R.id.rl_head).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, gallery);
        ViewGroup content = picker.findViewById(android.R.id.content);
        GridView grid = (GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // No save button is pressed: the avatar result leads to an upload and then a profile save,
        // which carries the edited nickname along.
        waitForToast("Saved");
        assertTrue(ShadowToast.showedToast("Upload avatar success"));
        assertTrue(screen.isFinishing());
        assertEquals("Chen Chen", chen.nickName);
        // The server serves the upload under the user's id, so the bytes read back must equal the
        // ones written.
        try (InputStream in = new URL(server.baseUrl() + "avatar/o/" + chen.userId + ".jpg").openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void profileSaveRefusedKeepsTheFormOpen() {
        loginAs("13800000001");
        PersonalInfoActivity screen = openProfile(server.store.findByPhone("13800000001").nickName);
        ((EditText) screen.findViewById(R.id.edt_nick_name)).setText("  ");
        screen.findViewById(R.id.tv_right).performClick();
        waitForToast("A nickname is required");
        // A refused save leaves the screen open so the form can be corrected.
        assertFalse(screen.isFinishing());
    }
}
