/*
 * Robolectric tests of the selection screens and the multi-image preview. Each screen is launched
 * directly with an intent, after logging in as 13800000002 before every test. The list pickers
 * share lv_select: pick() clicks a row, checks that the screen finishes with RESULT_OK, and
 * returns the result intent for the test to read. The area test loads its own AreaHelper from the
 * application so it knows which province and cities to expect.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lljjcoder.bean.ProvinceBean;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.ui.tool.SelectAreaActivity;
import com.sk.weichat.ui.tool.SelectConstantActivity;
import com.sk.weichat.ui.tool.SelectConstantSectionActivity;
import com.sk.weichat.ui.tool.SelectDateActivity;

import org.junit.Before;
import org.junit.Test;
import org.lornelia.MIAN.util.AreaHelper;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each picker hands back what was tapped; the image preview pages and closes.
 */
public class PickerTest extends AppTest {
    @Before
    public void login() {
        loginAs("13800000002");
    }

    private static Intent pick(Activity picker, int position) {
        ListView list = picker.findViewById(R.id.lv_select);
        // The position is passed as the row id as well.
        list.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The asserts above guarantee that this result was set together with finishing.
        return shadowOf(picker).getResultIntent();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title_center)).getText().toString();
    }

    @Test
    public void theAreaPickerGoesFromProvinceToCityAndBack() {
        AreaHelper areas = new AreaHelper();
        areas.init(RuntimeEnvironment.getApplication());
        // Province 1 of the helper's list is the one the picker's row 1 is expected to show.
        ProvinceBean province = areas.getProvinces().get(1);
        SelectAreaActivity picker = launch(SelectAreaActivity.class, new Intent());
        ListView list = picker.findViewById(R.id.lv_select);
        // A province row drills into its cities in the same list and retitles the screen with the
        // province name.
        list.performItemClick(null, 1, 1);
        assertEquals(province.getName(), title(picker));
        assertEquals(province.getCityList().size(), list.getAdapter().getCount());
        // The back arrow returns to the province list and its title instead of closing the screen.
        picker.findViewById(R.id.iv_title_left).performClick();
        assertEquals("Choose a city", title(picker));
        assertEquals(areas.getProvinces().size(), list.getAdapter().getCount());

        list.performItemClick(null, 1, 1);
        // City row 0 returns the province name and that city's id.
        Intent result = pick(picker, 0);
        assertEquals(province.getName(), result.getStringExtra("province"));
        assertEquals(province.getCityList().get(0).getId(), result.getStringExtra("cityId"));
    }

    @Test
    public void theListPickersHandBackTheirPick() {
        Intent constants = new Intent().putStringArrayListExtra("constants", new ArrayList<>(Arrays.asList("Teacher", "Doctor")));
        Intent constant = pick(launch(SelectConstantActivity.class, constants), 1);
        assertEquals("Doctor", constant.getStringExtra("constant"));

        Intent ranges = new Intent().putExtra("min", 150).putExtra("max", 175).putExtra("step", 10);
        SelectConstantSectionActivity sections = launch(SelectConstantSectionActivity.class, ranges);
        // Ranges run from min in steps, and the last one is cut at max: 150-160, 160-170, 170-175.
        assertEquals("170-175", ((ListView) sections.findViewById(R.id.lv_select)).getAdapter().getItem(2));
        Intent section = pick(sections, 1);
        // Row 1 returns its bounds as min 160 and max 170.
        assertEquals(160, section.getIntExtra("min", 0));
        assertEquals(170, section.getIntExtra("max", 0));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Row 1 of the date picker is tomorrow, returned as yyyy-MM-dd in the default locale.
        Intent date = pick(launch(SelectDateActivity.class, new Intent()), 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime()), date.getStringExtra("date"));
    }

    @Test
    public void theImagePreviewPagesAndATapCloses() {
        Intent images = new Intent().putStringArrayListExtra("images", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")))
                .putExtra("position", 1);
        MultiImagePreviewActivity preview = launch(MultiImagePreviewActivity.class, images);
        // Position 1 of three images gives the title "2/3", and changing the page updates it.
        assertEquals("2/3", title(preview));
        ViewPager pager = preview.findViewById(R.id.vp_images);
        pager.setCurrentItem(2);
        assertEquals("3/3", title(preview));
        // A click on a page's view closes the preview.
        pager.getChildAt(0).performClick();
        assertTrue(preview.isFinishing());
    }
}
