/*
 * A BaseVideoController with no layout of its own (getLayoutId returns 0), so attached components
 * such as TikTokView supply the face; it only relays each play state to an optional listener after
 * the base class handles it.
 */
package org.lornelia.MIAN.widget.component;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The controller of the short video player. It has no face of its own (each page's TikTokView is
 * added as a component) and tells the listener every play state (VideoView.STATE_*).
 */
public class TikTokController extends BaseVideoController {
    private PlayStateListener playStateListener;

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        // A null listener skips the relay.
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playState);
        }
    }

    public interface PlayStateListener {
        void onPlayStateChanged(int playState);
    }
}
