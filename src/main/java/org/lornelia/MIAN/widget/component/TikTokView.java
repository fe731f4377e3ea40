/*
 * A control component the player attaches to the video view: the player hands it a ControlWrapper
 * through attach and pushes play states to onPlayStateChanged, which switches the cover and the
 * play mark. Taps go back through the wrapper to toggle play. The other component callbacks are
 * empty, so visibility, progress and lock changes leave this view alone.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.lornelia.MIAN.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The face of a short video page: its cover (iv_thumb) until the video plays, and a play mark
 * (iv_play) while it is paused. A tap pauses or plays.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private final ImageView thumbView;
    private final ImageView playView;
    private ControlWrapper controlWrapper;

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_view, this, true);
        thumbView = findViewById(R.id.iv_thumb);
        playView = findViewById(R.id.iv_play);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until attach runs; taps before that do nothing.
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
    }

    public void showPlaying() {
        playView.setVisibility(GONE);
    }

    public void showPaused() {
        playView.setVisibility(VISIBLE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Idle shows the cover again and hides the play mark, so a page reset to idle looks as it
        // did before it first played; states not matched here, such as preparing or buffering,
        // leave both views as they were.
        if (playState == VideoView.STATE_IDLE) {
            thumbView.setVisibility(VISIBLE);
            showPlaying();
        } else if (playState == VideoView.STATE_PLAYING) {
            thumbView.setVisibility(GONE);
            showPlaying();
        } else if (playState == VideoView.STATE_PAUSED) {
            showPaused();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
