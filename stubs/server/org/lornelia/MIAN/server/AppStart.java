package org.lornelia.MIAN.server;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.BuildFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the stand-in API server, launches the launcher activity under
 * Robolectric, follows the screens it opens, prints each screen's visible texts and writes a PNG of
 * each to target/start/. With -Dmian.phone and -Dmian.password it logs in on the login
 * screen first. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        BuildFlags.CONFIG_URL = server.configUrl();
        BuildFlags.TRANSLATE_URL = server.baseUrl() + "translate";
        try {
            Activity activity = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
            String phone = System.getProperty("mian.phone");
            if (phone != null && activity.findViewById(R.id.login_btn) != null) {
                activity.findViewById(R.id.btn_account_login).performClick();
                ((EditText) activity.findViewById(R.id.phone_numer_edit)).setText(phone);
                ((EditText) activity.findViewById(R.id.password_edit)).setText(System.getProperty("mian.password", ""));
                activity.findViewById(R.id.login_btn).performClick();
                activity = follow(activity);
            }
            print(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * Lets the main thread run for a while, then moves on to each activity that was started.
     */
    private static Activity follow(Activity activity) throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                print(activity);
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                i = 0;
            }
            Thread.sleep(50);
        }
        return activity;
    }

    private static void print(Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName() + texts);
        try {
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png.getPath());
        } catch (IOException e) {
            System.out.println("   no screenshot: " + e);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
