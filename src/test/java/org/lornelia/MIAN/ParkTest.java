/*
 * Robolectric tests of MainActivity's park tab, run against users kept in server.store. Each test
 * logs in, builds MainActivity and clicks the tab's filter views. It then polls with waitFor until
 * the shown RecyclerView's adapter holds the expected nicknames, because the list is filled by an
 * asynchronous answer. shownList finds the list of the ViewPager's current page, names reads the
 * adapter data, and row lays the list out so that a row's view can be clicked. Preferences written
 * by one MainActivity are read again by a second MainActivity built in the same test.
 */
package org.lornelia.MIAN;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.ui.park.UserListPagerAdapter;
import com.sk.weichat.util.PreferenceUtil;

import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The park tab: gender pages, filters, list or grid, the GPS prompt.
 */
public class ParkTest extends AppTest {
    /**
     * Counter for the phone numbers of users made by person(). It only grows, so every call in the
     * run gets a fresh number; the first is "137" + 10000000, that is "13710000000".
     */
    private static int phones = 10000000;

    /**
     * A user of the stand-in server with the park's fields.
     */
    static Store.User person(String name, int sex, String city, int online, int vip) {
        // The password reaches addUser as Store.md5 of "pw", and sex is passed through unchanged.
        Store.User user = server.store.addUser("137" + (phones++), Store.md5("pw"), name, sex);
        user.cityName = city;
        user.online = online;
        user.vip = vip;
        return user;
    }

    /**
     * The names a list shows, once its answer arrived.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter data rather than the views, so rows that are not laid out count too;
        // the result is empty until the server's answer has been set.
        for (Object user : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((User) user).getNickName());
        }
        return names;
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView creates view holders only during layout, so the list is measured and laid
        // out at a fixed 1080 by 4000 pixels first; without this, findViewHolderForAdapterPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // A position that does not fit in the 4000-pixel height has no holder, and this line then
        // throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The man (logged in) on the park's page of new ladies, once the lady shows first there.
     */
    static MainActivity newLadies(Store.User man, Store.User lady) {
        loginAs(man.telephone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_girl2_park).performClick();
        // Waits for index 0, not mere presence, so the lady must be the first row of the current
        // page.
        waitFor(() -> names(shownList(main, R.id.vp_content_girl_park)).indexOf(lady.nickName) == 0);
        return main;
    }

    static RecyclerView shownList(MainActivity main, int pager) {
        ViewPager pages = main.findViewById(pager);
        // The current item index picks the page's fragment from the pager adapter, and that
        // fragment's root view holds the page's rv_user list.
        return ((UserListPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.rv_user);
    }

    private static void waitForNames(RecyclerView list, String... expected) {
        List<String> want = java.util.Arrays.asList(expected);
        // List equality checks order and length, so an extra or reordered nickname keeps the wait
        // going.
        waitFor(() -> names(list).equals(want));
    }

    @Test
    public void parkShowsTheOtherSexByPageOnlineStateAndCity() {
        loginAs("13800000001");
        person("Bo", 1, "上海", 1, 1);
        person("Kai", 1, "北京", 0, 0);
        person("Mei", 0, "上海", 1, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A lady sees the men's nearby page first; frozen users are left out.
        RecyclerView list = shownList(main, R.id.vp_content_boy_park);
        waitForNames(list, "Chen", "Bo", "Kai");
        assertEquals(View.GONE, main.findViewById(R.id.vp_content_girl_park).getVisibility());

        // tv_online_park toggles. The first click narrows the list to users whose online is 1
        // (only Bo), and the second click restores the full list.
        main.findViewById(R.id.tv_online_park).performClick();
        waitForNames(list, "Bo");
        main.findViewById(R.id.tv_online_park).performClick();
        waitForNames(list, "Chen", "Bo", "Kai");

        main.findViewById(R.id.rb_boy2_park).performClick();
        // Idling the main looper lets the page change settle before shownList reads the pager's
        // current item.
        shadowOf(main.getMainLooper()).idle();
        // Only Bo is expected on this second men's page.
        waitForNames(shownList(main, R.id.vp_content_boy_park), "Bo");

        main.findViewById(R.id.iv_gender_park).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The gender switch shows the ladies' pager in place of the men's.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vp_content_girl_park).getVisibility());
        RecyclerView girls = shownList(main, R.id.vp_content_girl_park);
        waitForNames(girls, "Mei");
        // Mei is the only lady. Tapping her row while logged in as 13800000001 ends in the toast
        // instead of a profile.
        row(girls, 0).performClick();
        waitForToast("Lady cannot see other lady");
        // Switching back brings the men's pager forward, so `list` is again the shown list for the
        // city checks.
        main.findViewById(R.id.iv_gender_park).performClick();

        // City: the picker lists "nearby" and "my city" before the provinces.
        main.findViewById(R.id.tv_address_park).performClick();
        // The city picker is a PopupWindow, so it is fetched from the application shadow rather
        // than from the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = picker.getContentView().findViewById(R.id.lv_province);
        ListView cities = picker.getContentView().findViewById(R.id.lv_city);
        assertEquals("Nearby", provinces.getAdapter().getItem(0));
        assertEquals("My city", provinces.getAdapter().getItem(1));
        // Province row 3 lists "上海" first, and picking that city sets the address label to it.
        shadowOf(provinces).performItemClick(3);
        assertEquals("上海", cities.getAdapter().getItem(0));
        shadowOf(cities).performItemClick(0);
        assertEquals("上海", ((TextView) main.findViewById(R.id.tv_address_park)).getText().toString());
        // Returning to the first men's page and idling shows it filtered by the chosen city, which
        // leaves only Bo.
        main.findViewById(R.id.rb_boy1_park).performClick();
        shadowOf(main.getMainLooper()).idle();
        waitForNames(list, "Bo");
        // "My city" is the viewer's own city.
        User self = ApiConfig.getInstance(main).getSelf();
        // "My city" reads the self's city id, so the id is set and saved back through ApiConfig
        // first; with 1101 the list is filtered to Kai.
        self.setCityId(1101);
        ApiConfig.getInstance(main).setSelf(self);
        main.findViewById(R.id.tv_address_park).performClick();
        shadowOf(provinces).performItemClick(1);
        shadowOf(cities).performItemClick(0);
        waitForNames(list, "Kai");
        // "Nearby" clears the city again.
        main.findViewById(R.id.tv_address_park).performClick();
        // Province row 0 followed by city row 0 chooses nearby, which brings back all three men.
        shadowOf(provinces).performItemClick(0);
        shadowOf(cities).performItemClick(0);
        waitForNames(list, "Chen", "Bo", "Kai");

        // A row opens the profile.
        row(list, 1).performClick();
        // ProfileTest.opened returns the intent that started UserInfoActivity. Its userId extra
        // must resolve in the store to the nickname of row 1.
        Intent profile = ProfileTest.opened(main, "UserInfoActivity");
        assertEquals(names(list).get(1), server.store.findById(profile.getStringExtra("userId")).nickName);
    }

    @Test
    public void gridOrListIsKeptPerUser() {
        Store.User lin = loginAs("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = shownList(main, R.id.vp_content_boy_park);
        waitFor(() -> !names(list).isEmpty());
        // The grid is the default when no preference has been written for this user.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The arrangement checkbox swaps the layout manager at once. The list rows that follow
        // carry the item_favorite_park view, which row() can reach.
        main.findViewById(R.id.cb_list_arrangement).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(R.id.item_favorite_park, row(list, 0).findViewById(R.id.item_favorite_park).getId());
        // The choice is stored under "IS_GRID_ARRANGEMENT" plus the user id, so it is kept per
        // account. The default passed here is true, so reading false proves a write.
        assertFalse(PreferenceUtil.getBoolean(main, "IS_GRID_ARRANGEMENT" + lin.userId, true));

        // A fresh MainActivity reads that preference and starts in list form.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list2 = shownList(again, R.id.vp_content_boy_park);
        waitFor(() -> !names(list2).isEmpty());
        assertFalse(list2.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void gpsOffPromptsAtMostOnceADay() {
        loginAs("13800000001");
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is turned off on the shadow LocationManager before MainActivity is built, because
        // the check runs during setup.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_park_tip).getVisibility());
        // The dialog's positive button opens the system location settings screen.
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(main).getAction());

        // Clearing the recorded dialogs makes getLatestDialog return null unless the second
        // MainActivity shows a new one.
        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second launch on the same day shows no dialog. The tip stays visible and still leads
        // to location settings.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_park_tip).getVisibility());
        again.findViewById(R.id.tv_park_tip).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(again).getAction());
    }
}
