package org.lornelia.MIAN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.CategoryRadioActivity;
import org.lornelia.MIAN.ui.ChooseAddressActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MyRadioActivity;
import org.lornelia.MIAN.ui.PublishDynamicActivity;
import org.lornelia.MIAN.ui.PublishProgramActivity;
import org.lornelia.MIAN.util.RadioManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plaza's radio page: publishing a post with photos and a program at a place, and finding
 * them in the feed, in "my broadcasts", by category and by filter.
 */
public class RadioPublishTest extends AppTest {
    private final java.util.List<Activity> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (Activity activity : opened) {
            activity.finish();
        }
    }

    /** The plaza tab of the main screen, logged in as that user (the park's GPS prompt closed). */
    static MainActivity openPlaza(String phone) {
        com.sk.weichat.BuildFlags.TRANSLATE_URL = server.baseUrl() + "translate";
        loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog gps = ShadowDialog.getLatestDialog();
        if (gps != null) {
            gps.dismiss();
        }
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Plaza").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of a radio list that shows the text, once it does. */
    static View row(View screen, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            ArrayList<View> views = new ArrayList<>();
            screen.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : views) {
                for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                    if (((View) child.getParent()).getId() == R.id.rv_radio) {
                        found[0] = child;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** A small picture file for the photo picker's answer. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** What the stand-in server answers at that path for the user's token. */
    static JSONObject ask(Store.User user, String path, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("access_token", server.store.newToken(user));
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = launch(type, intent);
        opened.add(activity);
        return activity;
    }

    @Test
    public void aPostWithPhotosShowsInMyBroadcastsAndInTheFeed() throws Exception {
        Store.User lin = server.store.findByPhone("13800000001");
        lin.isPeople = 1;
        MainActivity main = openPlaza("13800000001");
        opened.add(main);
        MeHubTest.showMe(main);
        MeHubTest.withText(main.findViewById(R.id.fl_main), "My broadcasts").performClick();
        MyRadioActivity broadcasts = open(MyRadioActivity.class, nextStarted(main));
        broadcasts.findViewById(R.id.tv_right).performClick();
        popup().findViewById(R.id.tv_dynamic).performClick();
        PublishDynamicActivity publish = open(PublishDynamicActivity.class, nextStarted(broadcasts));
        publish.findViewById(R.id.tv_publish).performClick();
        waitForToast("Please input content or add picture");

        ((EditText) publish.findViewById(R.id.edt_content)).setText("Sunny walk");
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("a.jpg"));
        photos.add(picture("b.jpg"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        RecyclerView album = publish.findViewById(R.id.rv_album);
        waitFor(() -> album.getChildCount() == 1);
        album.getChildAt(0).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(publish::isFinishing);

        waitFor(() -> RadioManager.getInstance().getPendingRadios().isEmpty());
        row(broadcasts.getWindow().getDecorView(), "Sunny walk");
        MeHubTest.withText(main.findViewById(R.id.ll_tabs), "Plaza").performClick();
        row(main.getWindow().getDecorView(), "Sunny walk");
        JSONArray mine = ask(lin, "radio/list", "isActivity", "0").getJSONArray("data");
        assertEquals(1, mine.size());
        assertEquals(2, mine.getJSONObject(0).getJSONObject("body").getJSONArray("images").size());
    }
}
