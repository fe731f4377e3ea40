/*
 * Full-screen horizontal pager over a list of photos and videos passed in by intent, one page at a
 * time. Page callbacks from ViewPagerLayoutManager keep currentPosition and the "n/total" title in
 * step, and both the delete request and the video play-state listener read that position. A single
 * VideoView is moved into whichever page's container is played and pulled out again when that page
 * is released. Deleting and changing a photo's type go to the server first, change the local list
 * only on result code 1, and then post RemovePhotoEvent or UpdatePhotoEvent on EventBus.
 */
package org.lornelia.MIAN.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videoplayer.player.VideoView;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.MyBigPhotoAdapter;
import org.lornelia.MIAN.bean.RemovePhotoEvent;
import org.lornelia.MIAN.bean.UpdatePhotoEvent;
import org.lornelia.MIAN.util.ViewUtil;
import org.lornelia.MIAN.view.OnPageChangeListener;
import org.lornelia.MIAN.view.ViewPagerLayoutManager;
import org.lornelia.MIAN.widget.component.AlbumVideoController;
import org.lornelia.MIAN.widget.component.VideoProxyFactory;

public class MyBigPhotoActivity extends BaseTitleActivity implements OnPageChangeListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent extra key for the mode; when its value equals MODE_READ_ONLY the delete button is
     * hidden, and a missing extra reads as 0.
     */
    public static String userTypeExtra = "user_type";
    public static int MODE_DEFAULT = 17;
    public static int MODE_READ_ONLY = 18;
    private RecyclerView recyclerView;
    private MyBigPhotoAdapter photoAdapter;
    /**
     * Index of the page on screen; written by showPosition, onPageSelected and removeCurrentPhoto,
     * and read by the delete request and the play-state listener.
     */
    private int currentPosition;
    private ViewPagerLayoutManager layoutManager;
    private VideoView videoView;
    private AlbumVideoController videoController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_big_photo;
    }

    /**
     * Stops any playback first, then sends a signed delete for the photo at currentPosition; the
     * local list changes only after the server answers with code 1.
     */
    final void deleteCurrentPhoto() {
        videoView.release();
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        String time = String.valueOf(TimeUtil.currentTime());
        String accessToken = coreManager.getSelfStatus().accessToken;
        // The signature hashes time, user id and access token concatenated in that order, and the
        // same time string is sent beside it, so both must come from the one reading above.
        String secret = SignUtil.hash(time + coreManager.getSelf().getUserId() + accessToken);
        params.put("photoId", photoAdapter.getItem(currentPosition).getPhotoId());
        params.put("access_token", accessToken);
        params.put("time", time);
        params.put("secret", secret);
        HttpUtils.get()
                .url(coreManager.getConfig().deletePhotoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> stringObjectResult) {
                        ProgressDialogUtil.dismiss();
                        if (stringObjectResult.getResultCode() == 1) {
                            ToastUtil.showToast(MyBigPhotoActivity.this, getString(R.string.delete_success));
                            removeCurrentPhoto();
                        } else {
                            ToastUtil.showToast(MyBigPhotoActivity.this, stringObjectResult.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(MyBigPhotoActivity.this);
                    }
                });
    }

    /**
     * Removes the item at currentPosition, posts its old index, then moves the position back if it
     * now points past the end.
     */
    private void removeCurrentPhoto() {
        if (photoAdapter.getData().size() > 0) {
            photoAdapter.remove(currentPosition);
            EventBus.getDefault().post(new RemovePhotoEvent(currentPosition));
            if (photoAdapter.getData().size() > 0) {
                // Deleting the last of three photos (index 2) leaves size 2, so the position drops
                // to 1 and the title reads "2/2"; deleting index 0 of three keeps position 0 and
                // shows "1/2".
                if (currentPosition == photoAdapter.getData().size()) {
                    currentPosition -= 1;
                }
                titleText.setText(String.format("%s/%d", currentPosition + 1, photoAdapter.getData().size()));
            } else {
                // With nothing left, the title shows "0/0" and the activity closes.
                titleText.setText(String.format("%s/%d", 0, 0));
                finish();
            }
        }
    }

    /**
     * Sends the new type for the photo at position; on code 1 it sets the type on that same
     * MyPhoto object, rebinds all pages and posts UpdatePhotoEvent with the position and the
     * updated object.
     */
    private void updatePhotoType(int position, int type) {
        Log.e("position", position + "");
        MyPhoto myPhoto = photoAdapter.getItem(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("photoId", myPhoto.getPhotoId());
        map.put("type", String.valueOf(type));
        // 更新照片
        HttpUtils.get().url(coreManager.getConfig().updatePhotoUrl).params(map).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> stringObjectResult) {
                ProgressDialogUtil.dismiss();
                if (stringObjectResult.getResultCode() == 1) {
                    ToastUtil.showToast(MyBigPhotoActivity.this, getString(R.string.update_sccuess));
                    myPhoto.setType(type);
                    photoAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new UpdatePhotoEvent(position, myPhoto));
                } else {
                    ToastUtil.showToast(MyBigPhotoActivity.this, stringObjectResult.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(MyBigPhotoActivity.this);
            }
        });
    }

    @Override
    protected void loadData() {
        // Reads mode, photo list and start position from the intent; without an intent nothing is
        // loaded.
        if (this.getIntent() != null) {
            if (this.getIntent().getIntExtra(userTypeExtra, 0) == MODE_READ_ONLY) {
                rightText.setVisibility(View.GONE);
            }
            ArrayList<MyPhoto> photoList = this.getIntent().getParcelableArrayListExtra("photoList");
            // The data must be set before showPosition, whose title uses the list size.
            photoAdapter.setNewData(photoList);
            // 开始从指定位置滚动并定位
            showPosition(this.getIntent().getIntExtra("position", 0));
        }
    }

    @Override
    protected void initView() {
        // 禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        rightText.setText(getString(R.string.delete));
        recyclerView = findViewById(R.id.rv_album);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL, false);
        layoutManager.setOnPageChangeListener(this);
        recyclerView.setLayoutManager(layoutManager);
        photoAdapter = new MyBigPhotoAdapter();
        photoAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(photoAdapter);
        // Delete clicks go through DeleteClickListener, which ends in deleteCurrentPhoto.
        rightText.setOnClickListener(new DeleteClickListener(this));

        // This player is attached to a page in playVideoAt and detached in onPageReleased. It is
        // never part of the adapter's own layouts.
        videoView = new VideoView(this);
        videoController = new AlbumVideoController(this);
        // Rebinds every page once playback completes, but only while the item at currentPosition
        // is a video (getVideo() == 1).
        videoController.setPlayStateListener(new AlbumVideoController.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (photoAdapter.getItem(currentPosition).getVideo() == 1 && playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        videoView.setVideoController(videoController);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the one shared player together with the screen.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * The position is not range-checked; scrollToPosition and the title take it as given, so
     * position 2 of 5 shows "3/5".
     */
    private void showPosition(int position) {
        this.currentPosition = position;
        recyclerView.scrollToPosition(position);
        // 更新标题栏
        titleText.setText(String.format("%s/%s", currentPosition + 1, photoAdapter.getData().size()));
    }

    /**
     * Moves the shared player into the container of the page at position: hides the container's
     * first child, stops earlier playback, detaches the player from its old parent and starts the
     * video there.
     */
    private void playVideoAt(int position) {
        ViewGroup container = (ViewGroup) photoAdapter.getViewByPosition(recyclerView, position, R.id.fl_video_container);
        container.getChildAt(0).setVisibility(View.GONE);
        videoView.release();
        // A View can have only one parent, so addView below would throw if the player were still
        // attached to another page.
        ViewUtil.removeFromParent(videoView);
        MyPhoto myPhoto = photoAdapter.getItem(position);
        // The video URL is played through the proxy from VideoProxyFactory rather than directly.
        String proxyUrl = VideoProxyFactory.getProxy(this).getProxyUrl(myPhoto.getVideoUrl());
        videoView.setUrl(proxyUrl);
        // The player takes the container's own layout params.
        container.addView(videoView, container.getLayoutParams());
        videoView.start();
    }

    @Override
    public void onLayoutComplete() {

    }

    /**
     * For video pages only, undoes playVideoAt: releases and detaches the player and shows the
     * container's first child again.
     */
    @Override
    public void onPageReleased(boolean isNext, int position) {
        Log.e("onPageRelease", position + "");
        MyPhoto myPhoto = photoAdapter.getItem(position);
        // getItem returns null for a position outside the list, so such a release is ignored.
        if (myPhoto == null) {
            return;
        }
        if (myPhoto.getVideo() == 1) {
            Log.e("onPageRelease", "video is releasing");
            videoView.release();
            ViewUtil.removeFromParent(videoView);
            ViewGroup container = (ViewGroup) photoAdapter.getViewByPosition(recyclerView, position, R.id.fl_video_container);
            // The page may already be off screen, giving no container, or the container may be
            // empty.
            if (container != null && container.getChildCount() > 0) {
                container.getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrolled(boolean isNext, int position) {
        Log.e("onScroll", position + "");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.cb_fire:
                // Toggles the type: 3 becomes 1 and any other value becomes 3.
                updatePhotoType(position, photoAdapter.getItem(position).getType() == 3 ? 1 : 3);
                break;
            case R.id.fl_video_container:// 点击关闭
                finish();
                break;
            case R.id.iv_play:// 播放状态
                playVideoAt(position);
                break;
            default:
                break;
        }
    }

    /**
     * The title is 1-based: selecting position 0 of 5 shows "1/5".
     */
    @Override
    public void onPageSelected(int position, boolean isBottom) {
        Log.e("selectedPosition", position + "");
        currentPosition = position;
        titleText.setText(String.format("%s/%s", currentPosition + 1, photoAdapter.getData().size()));
    }


}
