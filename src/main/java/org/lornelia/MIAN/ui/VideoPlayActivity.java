/*
 * Plays one video from a URL passed in the launching intent and shows a cover image until playback
 * is started. The player is driven by AlbumVideoController and follows the activity lifecycle: it
 * is paused in onPause and released in onDestroy. The video draws under transparent system bars.
 */
package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import xyz.doikki.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.ui.base.BaseActivity;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.widget.component.AlbumVideoController;
import org.lornelia.MIAN.widget.component.VideoProxyFactory;

public class VideoPlayActivity extends BaseActivity {

    private String videoUrl;
    private String coverUrl;

    private ImageView coverImage;
    private VideoView videoView;

    private AlbumVideoController albumController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        getSupportActionBar().hide();
        // Both extras are read from getExtras(), which must be non-null, so launching without
        // extras throws here.
        videoUrl = getIntent().getExtras().getString("video_url");
        coverUrl = getIntent().getExtras().getString("video_cover_url");
        videoView = findViewById(R.id.video_view);
        coverImage = findViewById(R.id.iv_cover);
        albumController = new AlbumVideoController(this);
        videoView.setVideoController(albumController);
        RequestOptions options = new RequestOptions()
                .override(coverImage.getWidth(), coverImage.getHeight())
                .placeholder(R.drawable.image_download_fail_icon)
                .error(R.drawable.image_download_fail_icon)
                .dontAnimate();
        GlideLoader.loadImage(this, coverUrl, options, coverImage);
        // The player is given the URL the proxy returns for videoUrl, not videoUrl itself.
        String proxyUrl = VideoProxyFactory.getProxy(this).getProxyUrl(videoUrl);
        videoView.setUrl(proxyUrl);
        videoView.start();
        coverImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources; the view is not used after this.
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void initImmersionBar() {
        // Light status-bar icons over a transparent bar, with fitsSystemWindows off so the video
        // can extend under the bars.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentBar()
                .fitsSystemWindows(false)
                .init();
    }

}
