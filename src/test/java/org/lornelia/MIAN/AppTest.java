/*
 * Base class for the Robolectric tests. One ApiServer is started per test class before its tests
 * and stopped after them, and the app's config URL is pointed at it before each test. Helpers run
 * the main looper until a condition holds, launch activities, collect the intents they start, and
 * log in without the login screen. Tests in the same class share the server's store.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sk.weichat.BuildFlags;
import com.sk.weichat.ui.base.ApiConfig;

import net.http.okhttp.client.result.ObjectResult;

import com.sk.weichat.bean.LoginRegisterResult;
import com.sk.weichat.helper.LoginHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.lornelia.MIAN.server.ApiServer;
import org.lornelia.MIAN.server.Store;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in server, running the main thread until the app has its answer,
 * and following started activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // Set before each test, so every screen launched afterwards fetches its config from this
        // class's server.
        BuildFlags.CONFIG_URL = server.configUrl();
        // the app's client outlives a test: no kept connection may lead to a server that is gone
        net.http.okhttp.client.HttpUtils.client().connectionPool().evictAll();
    }

    /**
     * Runs the main thread until the condition holds (the app's HTTP answers arrive on it).
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for at most 20 seconds. Each round runs the queued main-thread work, checks the
        // condition, then sleeps 20 ms so that background HTTP calls can finish and post their
        // results.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline passes without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        // Compares only with the text of the newest toast, so a toast shown earlier and since
        // replaced does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next activity the app started, from this activity or from the application.
     */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a newer one;
        // the array carries it out of the lambda.
        waitFor(() -> (next[0] = next(from)) != null);
        return next[0];
    }

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Intents started through the application context are recorded on the application's
        // shadow, so that is the fallback.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertNotNull(intent);
        // setup runs the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Logs the app in as a user stored in the stand-in server, as the login screen does.
     */
    protected static Store.User loginAs(String phone) {
        // The phone must belong to a stored user: findByPhone returns null otherwise, and the next
        // line fails.
        Store.User user = server.store.findByPhone(phone);
        ApiConfig session = ApiConfig.getInstance(RuntimeEnvironment.getApplication());
        ObjectResult<LoginRegisterResult> result = new ObjectResult<>();
        LoginRegisterResult data = new LoginRegisterResult();
        data.setUserId(user.userId);
        data.setNickName(user.nickName);
        data.setSex(user.sex);
        // A fresh token from the store is what the server would issue, so the app's later API
        // calls are accepted.
        data.setAccess_token(server.store.newToken(user));
        result.setData(data);
        LoginHelper.saveLoginResult(RuntimeEnvironment.getApplication(), session, phone, user.password, result);
        return user;
    }
}
