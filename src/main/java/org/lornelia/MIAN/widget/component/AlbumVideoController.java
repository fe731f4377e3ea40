/*
 * A video player controller whose face is layout_album_video_controller; a tap anywhere on it
 * toggles play through mControlWrapper. onPlayStateChanged derives the play mark's visibility from
 * the state, hides the thumbnail once playback actually starts, and forwards every state to the
 * optional listener.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.lornelia.MIAN.R;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The controller of an album video: a play mark while the video does not play, the video's first
 * frame (setVideoUrl) until it starts; a tap plays or pauses. The listener hears every play state
 * (VideoView.STATE_*).
 */
public class AlbumVideoController extends BaseVideoController {
    private final ImageView playView;
    private final ImageView thumbView;
    private PlayStateListener playStateListener;

    public AlbumVideoController(Context context) {
        super(context);
        playView = findViewById(R.id.iv_controller_play);
        thumbView = findViewById(R.id.iv_controller_thumb);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlWrapper.togglePlay();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_album_video_controller;
    }

    public void setVideoUrl(String url) {
        thumbView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(thumbView);
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // Preparing and buffering count as playing, so the play mark stays hidden while the video
        // loads; every other state shows it.
        boolean playing = playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PREPARING
                || playState == VideoView.STATE_BUFFERING;
        playView.setVisibility(playing ? GONE : VISIBLE);
        // The thumbnail stays through preparing and buffering and is hidden only at STATE_PLAYING;
        // only setVideoUrl shows it again.
        if (playState == VideoView.STATE_PLAYING) {
            thumbView.setVisibility(GONE);
        }
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playState);
        }
    }

    public interface PlayStateListener {
        void onPlayStateChanged(int playState);
    }
}
