/*
 * Checks the update offer on the main screen. The server's release info decides whether
 * UpdateAppPop appears. Its download button fetches the package to DownloadHelper.apkPath and
 * hands it to the installer with an ACTION_VIEW intent, and its close button dismisses it. One
 * test serves the package without a length, to cover downloads of unknown size.
 */
package org.lornelia.MIAN;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.util.DownloadHelper;
import org.lornelia.MIAN.view.UpdateAppPop;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppUpdateTest extends AppTest {

    /**
     * Puts the release into the store, with the package saved as a server file, then logs in and
     * starts the main screen, which reads the release on start.
     */
    private MainActivity startWithRelease(String version, byte[] apk) {
        server.store.release.put("androidVersion", version);
        server.store.release.put("androidExplain", "Faster park");
        server.store.release.put("androidAppUrl", server.baseUrl() + "files/" + server.store.saveFile(apk));
        loginAs("13800000001");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "a new package".getBytes(StandardCharsets.UTF_8);
        MainActivity main = startWithRelease("101", apk);
        View pop = RegistrationTest.popup(main);
        assertTrue(pop instanceof UpdateAppPop);
        // Version 101 is shown dotted as 1.0.1.
        assertEquals("New version 1.0.1", ((TextView) pop.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Faster park", ((TextView) pop.findViewById(R.id.tv_title)).getText().toString());

        pop.findViewById(R.id.tv_download).performClick();
        Intent install = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file matches the served bytes exactly, and the offer closes once the installer
        // is started.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadHelper.apkPath).toPath()));
        assertFalse(((UpdateAppPop) pop).isShow());
    }

    @Test
    public void aPackageSentWithoutItsLengthIsStillHandedToTheInstaller() throws Exception {
        byte[] apk = "a package of unknown length".getBytes(StandardCharsets.UTF_8);
        // a response length of 0 sends the body chunked, with no Content-Length
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        chunked.start();
        try {
            server.store.release.put("androidVersion", "101");
            // This release points at the separate server, so the download cannot learn its size in
            // advance.
            server.store.release.put("androidAppUrl", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/app.apk");
            loginAs("13800000001");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RegistrationTest.popup(main).findViewById(R.id.tv_download).performClick();
            assertEquals("application/vnd.android.package-archive", nextStarted(main).getType());
            assertArrayEquals(apk, Files.readAllBytes(new File(DownloadHelper.apkPath).toPath()));
        } finally {
            // Stopped even when an assertion fails, so the port is not left open.
            chunked.stop(0);
        }
    }

    @Test
    public void theSameVersionIsNotOffered() {
        // A release version of 100 raises no offer, while 101 does.
        assertFalse(RegistrationTest.popup(startWithRelease("100", new byte[1])) instanceof UpdateAppPop);
    }

    @Test
    public void closeDismissesTheOffer() {
        // Any newer version, here 200, raises the offer; the one-byte package is never downloaded.
        UpdateAppPop pop = (UpdateAppPop) RegistrationTest.popup(startWithRelease("200", new byte[1]));
        pop.findViewById(R.id.ll_close).performClick();
        assertFalse(pop.isShow());
    }
}
