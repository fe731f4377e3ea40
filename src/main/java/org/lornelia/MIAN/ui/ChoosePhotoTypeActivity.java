/*
 * Shows a picked photo or video full screen and lets the user confirm it, with an optional
 * burn-after-reading flag. loadData reads both paths from the launching intent. When a video path
 * is present it switches to the video player; otherwise Glide draws the photo.
 * ConfirmClickListener and CloseClickListener read photoPath, videoPath and fireCheckBox directly
 * from this activity, so those fields stay package-visible.
 */
package org.lornelia.MIAN.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import xyz.doikki.videoplayer.player.VideoView;
import com.github.chrisbanes.photoview.PhotoView;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.widget.component.AlbumVideoController;

public class ChoosePhotoTypeActivity extends BaseTitleActivity {

    /**
     * Read by ConfirmClickListener: checked gives photo type 3 and unchecked gives type 1.
     */
    CheckBox fireCheckBox;
    private LinearLayout burnAfterReadingLayout;

    private PhotoView photoView;
    String photoPath;
    String videoPath;

    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_photo_type;
    }

    @Override
    protected void loadData() {
        // Uses the views found in initView, so it depends on initView having run first. A
        // non-empty video path wins over any photo path; with no intent both views keep their
        // layout state.
        if (getIntent() != null) {
            photoPath = getIntent().getStringExtra("photo_path");
            videoPath = getIntent().getStringExtra("video_path");
            if (!TextUtils.isEmpty(videoPath)) {
                videoView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                videoView.setUrl(videoPath);
                // The controller gets the same URL as the player.
                AlbumVideoController controller = new AlbumVideoController(this);
                controller.setVideoUrl(videoPath);
                videoView.setVideoController(controller);
            } else {
                GlideLoader.loadImage(this, photoPath, null, photoView);
            }
        }
    }

    @Override
    protected void initView() {
        titleText.setText("");
        rightText.setText(R.string.confirm);
        rightText.setOnClickListener(new ConfirmClickListener(this));
        photoView = findViewById(R.id.iv_album);
        photoView.getAttacher().setOnClickListener(new CloseClickListener(this));
        fireCheckBox = findViewById(R.id.cb_fire);
        burnAfterReadingLayout = findViewById(R.id.ll_burn_after_reading);
        videoView = findViewById(R.id.video_view);
        // The flag row is shown only when AppConfig.FEATURE_ENABLED is set; otherwise it is
        // removed from layout.
        burnAfterReadingLayout.setVisibility(AppConfig.FEATURE_ENABLED ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released in both modes, even when the player was never given a URL because a photo was
        // shown.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
