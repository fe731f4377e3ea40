/*
 * Robolectric tests of the photo album screens, run against server.store. They cover uploading to
 * the own album, paging, burn toggling and deleting of own photos, viewing another user's
 * burn-after-reading and paid photos, the red envelope choice, big image browsing, video playback,
 * the unlock pattern popup and the photo type confirmation. Each screen is launched from the
 * intent the previous one started, so every step follows the app's own navigation. answer()
 * completes the startActivityForResult round trips by running the started screen and feeding its
 * result back. Tests clear server.store.photos first, so item counts and "n/m" titles depend only
 * on the photos added there.
 */
package org.lornelia.MIAN;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import xyz.doikki.videoplayer.player.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.view.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.bean.WxPaySuccEvent;
import org.lornelia.MIAN.server.Store;
import org.lornelia.MIAN.ui.BrowseBigImageActivity;
import org.lornelia.MIAN.ui.ChoosePhotoTypeActivity;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.ui.MyAlbumActivity;
import org.lornelia.MIAN.ui.MyBigPhotoActivity;
import org.lornelia.MIAN.ui.PersonalAlbumActivity;
import org.lornelia.MIAN.ui.RedEnvelopePhotoActivity;
import org.lornelia.MIAN.view.UnlockPatternPop;
import org.lornelia.MIAN.widget.component.VideoProxyFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoAlbumTest extends AppTest {
    /** A photo of the user's album whose image the server serves. */
    private static Store.Photo photo(Store.User owner, int type) {
        // A real 16 by 16 PNG is encoded so the image loader gets decodable bytes from the
        // server's files URL.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URL joins the server base URL, "files/", the id that saveFile returned and a fixed
        // "/p.png" name.
        String url = server.baseUrl() + "files/" + server.store.saveFile(png.toByteArray()) + "/p.png";
        // The type is stored on the photo as given. In these tests type 3 is the one the burn
        // checkbox sets, and type 2 is the one shown with a price.
        return server.store.addPhoto(owner.userId, url, 0, type);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.rv_album)).getAdapter();
    }

    private static View cell(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_album);
        // Holders appear only after the adapter is filled and laid out, so the lookup is polled
        // instead of done once.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The album of the user (null: the own one), loaded, as the hub or a profile opens it. */
    private static MyAlbumActivity album(String userId, int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class).putExtra("userId", userId);
        // A null userId extra opens the own album, as the hub does, while a user id opens that
        // user's album.
        MyAlbumActivity screen = launch(MyAlbumActivity.class, intent);
        // Waiting for the exact count ensures the server's answer is bound before the test reads
        // any cell.
        waitFor(() -> adapter(screen).getItemCount() == count);
        return screen;
    }

    /** Chooses a row of the popup list the activity shows. */
    private static void choose(Activity activity, String row) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        // The popup is taken to be the last child added to the content frame, so only its views
        // are searched.
        content.getChildAt(content.getChildCount() - 1).findViewsWithText(found, row, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches substrings and ignores case, so "Photo" would also hit "Red
        // envelope photo". Only views whose text is exactly equal are kept, and the first of them
        // is clicked.
        found.removeIf(view -> !row.equals(((TextView) view).getText().toString()));
        found.get(0).performClick();
    }

    /** Runs the screen started for a result and hands its result back. */
    private static <T extends Activity> T answer(Activity from, Class<T> type, java.util.function.Consumer<T> act) {
        // This is the intent the caller sent with startActivityForResult; the returned record also
        // keeps its request code.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        T screen = launch(type, started);
        // act runs before the result is read, so whatever the callback clicks to set the result is
        // what goes back.
        act.accept(screen);
        // receiveResult matches the intent to its request code and calls the caller's
        // onActivityResult with the screen's result code and data.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void ownAlbumAddsAPhotoMarkedBurnAfterReading() throws Exception {
        Store.User lin = loginAs("13800000001");
        server.store.photos.clear();
        // A file written to the public Pictures directory becomes the single image the picker
        // lists.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "beach.jpg").toPath(), "beach".getBytes());
        MainActivity main = MeHubTest.showMe(Robolectric.buildActivity(MainActivity.class).setup().get());
        MeHubTest.withText(main.findViewById(R.id.ll_entries), "My album").performClick();
        MyAlbumActivity album = launch(MyAlbumActivity.class, nextStarted(main));
        assertEquals("My album", text(album, R.id.tv_title_center));

        album.findViewById(R.id.tv_right).performClick();
        choose(album, "Photo");
        answer(album, PhotoPickerActivity.class, picker -> {
            // The picker's list is the first child of the first child of its content frame.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            list.performItemClick(null, 0, 0);
            MeHubTest.withText(picker.findViewById(android.R.id.content), "OK").performClick();
        });
        answer(album, ChoosePhotoTypeActivity.class, confirm -> {
            // For a photo, the confirm screen offers the burn-after-reading section. Checking
            // cb_fire before confirming makes the upload go up as type 3.
            assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_burn_after_reading).getVisibility());
            ((CheckBox) confirm.findViewById(R.id.cb_fire)).setChecked(true);
            confirm.findViewById(R.id.tv_right).performClick();
        });
        waitForToast("Uploaded");
        assertEquals(1, adapter(album).getItemCount());
        // The newest stored photo is the upload; its owner must be the logged-in user and its type
        // 3.
        Store.Photo added = server.store.photos.get(server.store.photos.size() - 1);
        assertEquals(lin.userId, added.userId);
        assertEquals(3, added.type);
        assertEquals("Burn after reading", text(cell(album, 0), R.id.tv_photo_type));
    }

    @Test
    public void ownPhotosArePagedBurnToggledAndDeleted() {
        Store.User lin = loginAs("13800000001");
        server.store.photos.clear();
        Store.Photo first = photo(lin, 1);
        Store.Photo second = photo(lin, 3);
        MyAlbumActivity album = album(null, 2);
        // Tapping the first cell opens the big-photo pager at that photo, titled "1/2".
        cell(album, 0).performClick();
        MyBigPhotoActivity pages = launch(MyBigPhotoActivity.class, nextStarted(album));
        assertEquals("1/2", text(pages, R.id.tv_title_center));
        CheckBox fire = cell(pages, 0).findViewById(R.id.cb_fire);
        // The first photo has type 1, so its burn box starts unchecked.
        assertFalse(fire.isChecked());

        // Checking the box updates the server, and the photo's type becomes 3.
        fire.performClick();
        waitForToast("Updated");
        assertEquals(3, first.type);
        // tv_right deletes the shown photo, which leaves only the second one and changes the title
        // to "1/1".
        pages.findViewById(R.id.tv_right).performClick();
        waitForToast("Deleted");
        assertEquals(Arrays.asList(second), server.store.photos);
        assertEquals("1/1", text(pages, R.id.tv_title_center));
        // a photo that is gone from the server can't be deleted again
        server.store.photos.clear();
        pages.findViewById(R.id.tv_right).performClick();
        waitForToast("This photo is not in your album");
        // The failed delete keeps the pager open, and a tap on the image then closes it.
        assertFalse(pages.isFinishing());
        cell(pages, 0).findViewById(R.id.iv_album).performClick();
        assertTrue(pages.isFinishing());
    }

    @Test
    public void anotherUserSeesTheBurnPhotoOnceAndIsRefusedThePaidOne() {
        // Lin's photos are viewed while logged in as Chen, so the album belongs to someone else.
        Store.User lin = server.store.findByPhone("13800000001");
        Store.User chen = loginAs("13800000002");
        server.store.photos.clear();
        photo(lin, 1);
        Store.Photo burn = photo(lin, 3);
        Store.Photo paid = photo(lin, 2);
        MyAlbumActivity album = album(lin.userId, 3);
        // An empty tv_right shows that the add action is absent from another user's album.
        assertEquals("", text(album, R.id.tv_right));
        cell(album, 1).performClick();
        PersonalAlbumActivity pages = launch(PersonalAlbumActivity.class, nextStarted(album));
        // Cell 1 holds the burn photo, so the viewer opens at "2/3" and asks for a long press.
        assertEquals("2/3", text(pages, R.id.tv_position));
        assertEquals("Press and hold screen to view", text(cell(pages, 1), R.id.tv_tip));

        // The long press is made only once the item reports its image as loaded.
        waitFor(() -> ((MyPhoto) adapter(pages).getData().get(1)).isLoaded());
        cell(pages, 1).performLongClick();
        View countdown = pages.findViewById(R.id.circleProgressBar);
        // The long press starts the countdown and tells the server, which adds Chen to the photo's
        // lookedBy.
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        assertTrue(burn.lookedBy.contains(chen.userId));
        // Running two seconds of main looper time lets the countdown finish. The photo then reads
        // as burned, and a further long press is not handled, so it returns false.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals("Photo burned", text(cell(pages, 1), R.id.tv_tip));
        assertFalse(cell(pages, 1).performLongClick());

        cell(album, 2).performClick();
        PersonalAlbumActivity paidPage = launch(PersonalAlbumActivity.class, nextStarted(album));
        // The paid photo's price shows as "3.00" in the cell and as "¥3" in the payment dialog.
        assertEquals("3.00", text(cell(paidPage, 2), R.id.tv_price));
        cell(paidPage, 2).findViewById(R.id.tv_send_red_packet).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥3", text(pay.getWindow().getDecorView(), R.id.tv_price));
        pay.findViewById(R.id.tv_third_party_pay).performClick();
        // Third-party pay ends in the not-paid toast, because the store has no paid order yet.
        waitForToast("The order is not paid");
        cell(paidPage, 2).findViewById(R.id.tv_send_red_packet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_pay).performClick();
        // Balance pay leads to ChangePayPasswordActivity instead of a purchase, so boughtBy stays
        // empty.
        assertEquals(ChangePayPasswordActivity.class.getName(), nextStarted(paidPage).getComponent().getClassName());
        assertTrue(paid.boughtBy.isEmpty());

        // an order the test marks paid, reported by WeChat Pay, buys it
        server.store.paidOrders.put("T1", chen.userId);
        // The ext-data event carrying order "T1" is posted before the success event. With T1
        // stored as paid by Chen, the server then adds Chen to boughtBy.
        EventBus.getDefault().post(new WxPayExtData("wx_pay_red_packet_purchase", "T1"));
        EventBus.getDefault().post(new WxPaySuccEvent("wx_pay_red_packet_purchase", 0));
        waitFor(() -> paid.boughtBy.contains(chen.userId));
        // After the purchase, the cell is rebound without the red packet button.
        waitFor(() -> cell(paidPage, 2).findViewById(R.id.tv_send_red_packet) == null);
    }

    @Test
    public void redEnvelopePhotoIsChosenFromTheOwnAlbum() {
        Store.User lin = loginAs("13800000001");
        server.store.photos.clear();
        photo(lin, 1);
        Store.Photo chosen = photo(lin, 1);
        MyAlbumActivity album = album(null, 2);
        album.findViewById(R.id.tv_right).performClick();
        choose(album, "Red envelope photo");
        // This screen is started with plain startActivity, so nextStarted picks it up rather than
        // answer().
        RedEnvelopePhotoActivity screen = launch(RedEnvelopePhotoActivity.class, nextStarted(album));
        waitFor(() -> adapter(screen).getItemCount() == 2);
        screen.findViewById(R.id.tv_right).performClick();
        // Confirming with nothing selected only shows the prompt toast.
        assertEquals("请选择一张照片作为红包照片", ShadowToast.getTextOfLatestToast());

        cell(screen, 1).findViewById(R.id.iv_selected).performClick();
        // The selection mark is a CheckBox in the cell, and the click checks it.
        assertTrue(((CheckBox) cell(screen, 1).findViewById(R.id.iv_selected)).isChecked());
        screen.findViewById(R.id.tv_right).performClick();
        // On success the screen finishes, and the chosen photo becomes type 2 with price "3".
        waitForToast("设置成功");
        assertTrue(screen.isFinishing());
        assertEquals(2, chosen.type);
        assertEquals("3", chosen.price);
    }

    @Test
    public void bigImagesPageAndShowAnAvatar() {
        loginAs("13800000001");
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "a.png", server.baseUrl() + "b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowseBigImageActivity.class)
                .putStringArrayListExtra("images", images).putExtra("position", 1);
        BrowseBigImageActivity browse = launch(BrowseBigImageActivity.class, intent);
        // Position 1 of two images gives the title "2/2".
        assertEquals("2/2", text(browse, R.id.tv_position));
        cell(browse, 1).findViewById(R.id.iv_album).performClick();
        // A tap on the image closes the browser.
        assertTrue(browse.isFinishing());

        BrowseBigImageActivity avatar = launch(BrowseBigImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowseBigImageActivity.class).putExtra("userId", "10000101"));
        // Without an images extra, the userId extra yields a one-item list holding that user's
        // avatar URL under "avatar/o/", and the position label is hidden.
        assertEquals(Arrays.asList(server.baseUrl() + "avatar/o/10000101.jpg"), adapter(avatar).getData());
        assertEquals(View.GONE, avatar.findViewById(R.id.tv_position).getVisibility());
    }

    @Test
    public void videosPlayInTheOwnPagesAndABurnVideoOnlyOnce() {
        Store.User lin = server.store.findByPhone("13800000001");
        Store.User chen = loginAs("13800000002");
        server.store.photos.clear();
        Store.Photo own = server.store.addPhoto(chen.userId, server.baseUrl() + "files/v/own.mp4", 1, 1);
        Store.Photo burn = server.store.addPhoto(lin.userId, server.baseUrl() + "files/v/burn.mp4", 1, 3);
        for (Store.Photo video : Arrays.asList(own, burn)) {
            // The player opens the proxy URL rather than the raw one, so ShadowMediaPlayer needs
            // its MediaInfo registered under that exact data source. 1000 is the duration in
            // milliseconds and 0 the preparation delay.
            String url = VideoProxyFactory.getProxy(RuntimeEnvironment.getApplication()).getProxyUrl(video.url);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MyAlbumActivity ownAlbum = album(null, 1);
        cell(ownAlbum, 0).performClick();
        MyBigPhotoActivity pages = launch(MyBigPhotoActivity.class, nextStarted(ownAlbum));
        ViewGroup container = cell(pages, 0).findViewById(R.id.fl_video_container);
        // Play hides the container's first child and adds a VideoView as its second child.
        container.findViewById(R.id.iv_play).performClick();
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(container.getChildAt(1) instanceof VideoView);
        // A tap on the container closes the own pager.
        container.performClick();
        assertTrue(pages.isFinishing());

        MyAlbumActivity album = album(lin.userId, 1);
        cell(album, 0).performClick();
        PersonalAlbumActivity others = launch(PersonalAlbumActivity.class, nextStarted(album));
        ViewGroup photoContainer = cell(others, 0).findViewById(R.id.rl_photo_container);
        // Playing Lin's burn video while logged in as Chen records the look on the server and sets
        // the item's isLooked to 1. The tip then reads "Video burned".
        photoContainer.findViewById(R.id.iv_video_play).performClick();
        waitFor(() -> burn.lookedBy.contains(chen.userId));
        waitFor(() -> ((MyPhoto) adapter(others).getData().get(0)).getIsLooked() == 1);
        assertEquals("Video burned", text(cell(others, 0), R.id.tv_tip));
        cell(others, 0).findViewById(R.id.iv_album).performClick();
        assertTrue(others.isFinishing());
    }

    /** A toast drawn with its own view (blankj's ToastUtils) that shows the text. */
    static void waitForViewToast(String text) {
        // found is never cleared, so a match from any earlier poll keeps the wait satisfied.
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            Toast toast = ShadowToast.getLatestToast();
            // Toasts without their own view are skipped, and their text is never searched.
            if (toast != null && toast.getView() != null) {
                toast.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        });
    }

    private static void touch(View view, int action, int dot) {
        // Dots 0 to 8 map row by row onto the centres of a 3 by 3 grid: x = width/3 × (dot % 3 +
        // 0.5) and y = height/3 × (dot / 3 + 0.5). Dot 4 hits the centre, and dot 2 hits the top
        // right cell at (5/6 width, 1/6 height).
        float x = view.getWidth() / 3f * (dot % 3 + 0.5f), y = view.getHeight() / 3f * (dot / 3 + 0.5f);
        // Both the down time and the event time are 0; only the action and the position vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void unlockPatternPopOpensWithThePatternOrTheLoginPassword() {
        loginAs("13800000001");
        server.store.photos.clear();
        MyAlbumActivity album = album(null, 0);
        // The pattern to match is the self's number lock "012", set before the popup is built.
        ApiConfig.getInstance(album).getSelf().setNumberLock("012");
        UnlockPatternPop pop = new UnlockPatternPop(album);
        new XPopup.Builder(album).asCustom(pop).show();
        // Idling lets the popup finish showing, so its views are laid out with a real size before
        // touch() runs.
        shadowOf(album.getMainLooper()).idle();
        View lock = pop.findViewById(R.id.patter_lock_view);
        // Drawing 0 to 4 does not match "012", so the tip is shown and the popup stays open.
        touch(lock, MotionEvent.ACTION_DOWN, 0);
        touch(lock, MotionEvent.ACTION_MOVE, 4);
        touch(lock, MotionEvent.ACTION_UP, 4);
        assertEquals(View.VISIBLE, pop.findViewById(R.id.tv_tip).getVisibility());
        assertTrue(pop.isShow());
        // Drawing 0, 1, 2 across the top row matches the lock and dismisses the popup.
        for (int dot : new int[]{0, 1, 2}) {
            touch(lock, dot == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, dot);
        }
        touch(lock, MotionEvent.ACTION_UP, 2);
        assertFalse(pop.isShow());

        // The same popup instance is shown again for the password path.
        new XPopup.Builder(album).asCustom(pop).show();
        // The option switch shows the password area and relabels itself "Pattern unlock".
        pop.findViewById(R.id.tv_lock_option).performClick();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.ll_pwd_area).getVisibility());
        assertEquals("Pattern unlock", text(pop, R.id.tv_lock_option));
        // Empty input asks for the password and "secret2" is rejected. "secret1" is accepted as
        // the login password and dismisses the popup.
        pop.findViewById(R.id.tv_lock).performClick();
        waitForViewToast("Please enter your password");
        ((TextView) pop.findViewById(R.id.edt_pwd)).setText("secret2");
        pop.findViewById(R.id.tv_lock).performClick();
        waitForViewToast("Login password entered is incorrect");
        ((TextView) pop.findViewById(R.id.edt_pwd)).setText("secret1");
        pop.findViewById(R.id.tv_lock).performClick();
        assertFalse(pop.isShow());
    }

    @Test
    public void choosingAVideoReturnsItAndTappingThePhotoCancels() {
        loginAs("13800000001");
        // With video_path, the screen previews the video and hides the image view.
        Intent video = new Intent(RuntimeEnvironment.getApplication(), ChoosePhotoTypeActivity.class).putExtra("video_path", "/sdcard/v.mp4");
        ChoosePhotoTypeActivity confirm = launch(ChoosePhotoTypeActivity.class, video);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.video_view).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.iv_album).getVisibility());
        confirm.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("/sdcard/v.mp4", shadowOf(confirm).getResultIntent().getStringExtra("video_path"));
        // Confirming returns RESULT_OK with the same path and photo_type 1.
        assertEquals(1, shadowOf(confirm).getResultIntent().getIntExtra("photo_type", 0));

        Intent photo = new Intent(RuntimeEnvironment.getApplication(), ChoosePhotoTypeActivity.class).putExtra("photo_path", "/sdcard/p.jpg");
        ChoosePhotoTypeActivity cancel = launch(ChoosePhotoTypeActivity.class, photo);
        // Tapping the photo finishes without setting result data, so the caller gets no result
        // intent.
        cancel.findViewById(R.id.iv_album).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getResultIntent());
    }
}
