/*
 * Tests real-person authentication under Robolectric: a photo is picked from the shared Pictures
 * folder and uploaded, then a second picture is compared against it by a face check. The tests
 * assert toasts, button labels and the user record kept by the test server. withPhoto empties the
 * Pictures folder and walks from the index screen to a picked photo, and faceCheck continues from
 * there through the upload and the liveness screen. Pictures are plain coloured squares: the tests
 * expect the same colour to match and a different colour to be refused. Permissions are granted on
 * the application shadow beforehand, or denied through PermissionAspectActivity as the screens
 * request them.
 */
package org.lornelia.MIAN;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.view.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.lornelia.MIAN.permission.aspect.PermissionAspectActivity;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.AuthenticationActivity;
import org.lornelia.MIAN.ui.FaceLivenessExpActivity;
import org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.FaceRecognitionActivity;
import org.lornelia.MIAN.ui.GoddessCertificationStatusActivity;
import org.lornelia.MIAN.ui.GrantFaceRecognitionActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationTest extends AppTest {

    /**
     * Both picker photos and face images are written to this directory, and withPhoto deletes its
     * files before each flow.
     */
    private static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** A JPEG in the Pictures folder: a square of that colour on white. */
    private static void picture(String name, Color color) throws Exception {
        // RGB without alpha, which the JPEG writer can encode. The white 64x64 background gets a
        // 48x40 block starting at (8,8), covering x 8..55 and y 8..47, so pictures differ only in
        // that block's colour.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 64, 64);
        g.setColor(color);
        g.fillRect(8, 8, 48, 40);
        // Releases the graphics context before the image is encoded.
        g.dispose();
        // The directory may not exist yet, and writing an existing name replaces the earlier
        // picture.
        pictures().mkdirs();
        ImageIO.write(image, "jpg", new File(pictures(), name));
    }

    /**
     * Grants on the application shadow, so permission checks in the screens see these permissions
     * as held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * The id must point at a TextView; any other view fails the cast and the test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The authentication screen as the woman's index page opens it, with a photo picked. */
    private static AuthenticationActivity withPhoto() throws Exception {
        // The picker later picks position 0, so old files from another test must not be listed.
        // listFiles answers null when the directory does not exist, which the loop condition
        // covers.
        File[] old = pictures().listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // The goddess-certification button must start the status screen, checked by class name,
        // before the real-person button is used.
        FemaleAuthenticationIndexActivity index = launch(FemaleAuthenticationIndexActivity.class, new Intent());
        index.findViewById(R.id.tv_goddess_certification).performClick();
        assertEquals(GoddessCertificationStatusActivity.class.getName(), nextStarted(index).getComponent().getClassName());
        index.findViewById(R.id.tv_real_person_authentication).performClick();
        // The screen is built from the intent the index screen started, so any extras it put there
        // reach it.
        AuthenticationActivity auth = launch(AuthenticationActivity.class, nextStarted(index));
        // Written before the picker is launched, so the picker lists it, and as the only file it
        // sits at position 0.
        picture("me.jpg", Color.BLUE);
        auth.findViewById(R.id.iv_upload).performClick();
        // The upload button starts the picker for a result, and this same intent is handed back to
        // receiveResult below so the result matches its request.
        Intent started = shadowOf(auth).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, started);
        // The picker's list is found by position: the first child of the content root, then that
        // child's first child. Any change to that layout breaks this lookup.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        MeHubTest.withText(picker.findViewById(android.R.id.content), "OK").performClick();
        // Hands the picker's result code and intent to the authentication screen, as the system
        // would when the picker finishes.
        shadowOf(auth).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The delete icon only shows once a photo is held.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.iv_del_pic).getVisibility());
        return auth;
    }

    /** Uploads the photo, goes to the face step and runs the face check on face.jpg. */
    private static AuthenticationActivity faceCheck(Color face) throws Exception {
        AuthenticationActivity auth = withPhoto();
        // First click uploads the photo. After the upload toast, the second click moves on to the
        // face step.
        auth.findViewById(R.id.tv_next_step).performClick();
        waitForToast("Uploaded");
        auth.findViewById(R.id.tv_next_step).performClick();
        assertEquals("Start face authentication", text(auth, R.id.tv_next_step));
        // The face image must exist before the third click starts the liveness screen, which reads
        // it.
        picture("face.jpg", face);
        auth.findViewById(R.id.tv_next_step).performClick();
        // Launching the liveness screen runs the comparison; callers wait for the resulting toast
        // themselves.
        launch(FaceLivenessExpActivity.class, nextStarted(auth));
        return auth;
    }

    @Test
    public void photoAndFaceAuthenticateTheUser() throws Exception {
        Store.User lin = loginAs("13800000001");
        // Reset so the test can see the flag change from 0 to 1, both on the record and in the
        // JSON the server serves for it.
        lin.isPeople = 0;
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AuthenticationActivity auth = faceCheck(Color.BLUE);
        waitForToast("Real person comparison verification successful");
        assertEquals("Finish", text(auth, R.id.tv_next_step));
        assertEquals("Congratulations on your real life certification", text(auth, R.id.tv_authentication_tip));
        assertEquals(1, lin.isPeople);
        assertEquals(1, lin.toJson().getIntValue("isPeople"));
    }

    @Test
    public void anotherFaceIsRefusedAndNothingIsStored() throws Exception {
        Store.User lin = loginAs("13800000001");
        lin.isPeople = 0;
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A red face against the blue photo: the button stays on the face step and the record
        // keeps 0.
        AuthenticationActivity auth = faceCheck(Color.RED);
        waitForToast("Not the same person");
        assertEquals("Start face authentication", text(auth, R.id.tv_next_step));
        assertEquals(0, lin.isPeople);
    }

    @Test
    public void photoStepNeedsAPhotoAndDeleteClearsIt() throws Exception {
        loginAs("13800000001");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthenticationActivity auth = withPhoto();
        // Deleting the photo hides the icon, so the next step is refused with a toast and the
        // button stays at "Next".
        auth.findViewById(R.id.iv_del_pic).performClick();
        assertEquals(View.GONE, auth.findViewById(R.id.iv_del_pic).getVisibility());
        auth.findViewById(R.id.tv_next_step).performClick();
        waitForToast("Please upload your photos");
        assertEquals("Next", text(auth, R.id.tv_next_step));
    }

    @Test
    public void deniedPermissionsShowTheirDialogs() {
        loginAs("13800000001");
        // Storage permission is not granted here, so tapping upload starts a permission request
        // that deny() answers with request code 1001.
        AuthenticationActivity auth = launch(AuthenticationActivity.class, new Intent());
        // Denied once (the system would ask again): the plain warning.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        auth.findViewById(R.id.iv_upload).performClick();
        deny(nextStarted(auth), 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The lookup of the warning text is the check that the warning is shown.
        MeHubTest.withText(auth.findViewById(android.R.id.content), "Cannot write store authority");
        // Denied for good: the warning leads to the app's settings.
        auth.onBackPressed();
        // With no rationale to show, the denial counts as permanent, and confirming the warning
        // must lead to the app's details settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        auth = launch(AuthenticationActivity.class, new Intent());
        auth.findViewById(R.id.iv_upload).performClick();
        deny(nextStarted(auth), 1001, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MeHubTest.confirm(auth);
        Intent settings;
        // Skips any further permission-request intents started on the way; the first intent with
        // another action must be the settings one.
        do {
            settings = nextStarted(auth);
        } while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.getAction()));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void consentThenFaceRecognitionMatchesTheAuthenticationPhoto() throws Exception {
        Store.User lin = loginAs("13800000001");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Blue photo and blue face, so the user is authenticated before consent is given.
        faceCheck(Color.BLUE);
        waitForToast("Real person comparison verification successful");
        GrantFaceRecognitionActivity consent = launch(GrantFaceRecognitionActivity.class, new Intent());
        // The grant button stays disabled until the checkbox is ticked.
        assertFalse(consent.findViewById(R.id.tv_grant).isEnabled());
        consent.findViewById(R.id.cb_grant).performClick();
        assertTrue(consent.findViewById(R.id.tv_grant).isEnabled());
        consent.findViewById(R.id.tv_grant).performClick();
        Intent started = nextStarted(consent);
        // The face recognition screen is told to use the server's faceRecognition endpoint.
        assertEquals(server.baseUrl() + "auth/faceRecognition", started.getStringExtra("url"));
        // A red face is refused first. Relaunching with the same intent and a blue face then
        // succeeds, which finishes the consent screen.
        picture("face.jpg", Color.RED);
        launch(FaceRecognitionActivity.class, started);
        waitForToast("Not the same person");
        picture("face.jpg", Color.BLUE);
        launch(FaceRecognitionActivity.class, started);
        waitForToast("Real person comparison verification successful");
        assertTrue(consent.isFinishing());
        // Success is remembered per user, under the key prefix followed by the user id.
        assertTrue(PreferenceUtil.getBoolean(consent, "IS_FACE_RECOGNIZED" + lin.userId, false));
    }

    @Test
    public void aRealPersonWhoCannotBeRecognisedAuthenticatesAgain() {
        Store.User lin = loginAs("13800000001");
        lin.isPeople = 1;
        // Both the server record and the client's own copy of the user say the user is a real
        // person.
        com.sk.weichat.ui.base.ApiConfig.getInstance(RuntimeEnvironment.getApplication()).getSelf().setIsPeople(1); // as the data download after login keeps it
        // With no recognition remembered, the main screen offers the "can't do face recognition"
        // choice.
        PreferenceUtil.remove(RuntimeEnvironment.getApplication(), "IS_FACE_RECOGNIZED" + lin.userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MeHubTest.withText(main.findViewById(android.R.id.content), "I can't do face recognition").performClick();
        MeHubTest.confirm(main);
        Intent index = nextStarted(main);
        assertEquals(FemaleAuthenticationIndexActivity.class.getName(), index.getComponent().getClassName());
        // The index screen is reopened for re-certification, and the server record is reset to 0.
        assertTrue(index.getBooleanExtra("isReRealCertification", false));
        assertEquals(0, lin.isPeople);
        main.finish();
    }

    @Test
    public void aPhotoPickedOverAnUploadedOneIsUploadedAndMatched() throws Exception {
        loginAs("13800000001");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AuthenticationActivity auth = withPhoto();
        auth.findViewById(R.id.tv_next_step).performClick();
        waitForToast("Uploaded");
        // A red photo replaces the blue one that was already uploaded.
        picture("me.jpg", Color.RED);
        auth.findViewById(R.id.iv_upload).performClick();
        Intent started = shadowOf(auth).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = launch(PhotoPickerActivity.class, started);
        ((ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).performItemClick(null, 0, 0);
        MeHubTest.withText(picker.findViewById(android.R.id.content), "OK").performClick();
        shadowOf(auth).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Clears earlier toasts, so the first upload's toast cannot satisfy the wait below.
        ShadowToast.reset();
        auth.findViewById(R.id.tv_next_step).performClick();
        // The button stays on "Next" because the replacement photo has to be uploaded first.
        assertEquals("Next", text(auth, R.id.tv_next_step));
        waitFor(() -> ShadowToast.showedToast("Uploaded"));
        auth.findViewById(R.id.tv_next_step).performClick();
        // A red face matches the red replacement, so the comparison uses the newer photo.
        picture("face.jpg", Color.RED);
        auth.findViewById(R.id.tv_next_step).performClick();
        launch(FaceLivenessExpActivity.class, nextStarted(auth));
        waitForToast("Real person comparison verification successful");
    }

    @Test
    public void aFaceImageThatCannotBeWrittenFailsTheUpload() throws Exception {
        loginAs("13800000001");
        // Only the camera is granted; the face image is still read from the Pictures folder.
        grant(Manifest.permission.CAMERA);
        GrantFaceRecognitionActivity consent = launch(GrantFaceRecognitionActivity.class, new Intent());
        consent.findViewById(R.id.cb_grant).performClick();
        consent.findViewById(R.id.tv_grant).performClick();
        Intent started = nextStarted(consent);
        picture("face.jpg", Color.BLUE);
        // Appends 200 * 1024 = 204,800 zero bytes, so the file is large enough to go through the
        // compressor, as the test expects.
        java.nio.file.Files.write(new File(pictures(), "face.jpg").toPath(), new byte[200 * 1024], java.nio.file.StandardOpenOption.APPEND);
        // the compressor's folder can't be made: a file has its name
        File folder = new File(consent.getCacheDir(), "luban_disk_cache");
        // File.delete fails on a directory that still has entries, so the folder is emptied first.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        folder.delete();
        // createNewFile answers true only when it made a new plain file, proving the folder's name
        // is now blocked.
        assertTrue(folder.createNewFile());
        try {
            launch(FaceRecognitionActivity.class, started);
            waitForToast("Upload failed");
        } finally {
            // Removes the blocking file even on failure, so later tests can create the folder.
            folder.delete();
        }
    }

    /**
     * Builds the permission screen from the request intent and reports the one permission as
     * denied for the given request code. It then idles the main looper, so posted work such as the
     * warning dialog runs before the caller looks.
     */
    private static void deny(Intent request, int code, String permission) {
        PermissionAspectActivity asker = Robolectric.buildActivity(PermissionAspectActivity.class, request).setup().get();
        asker.onRequestPermissionsResult(code, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
