/*
 * Keeps one shared MediaPlayer for short audio clips. play releases the old player, builds a new
 * one, prepares it in the background and starts it once it is prepared. The player and its url are
 * set and cleared together, so a non-null player means a clip is in progress. Both callbacks call
 * release before the caller's listener runs.
 */
package org.lornelia.MIAN.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one voice clip of a post at a time and knows which one is playing.
 */
public class VoiceClipPlayer {
    /**
     * Built eagerly; all callers share this one player and its playing url.
     */
    private static final VoiceClipPlayer instance = new VoiceClipPlayer();
    private MediaPlayer player;
    private String playingUrl;

    public static VoiceClipPlayer getInstance() {
        return instance;
    }

    /**
     * Stops what plays and starts the clip at url; the listener hears when it ends.
     */
    public void play(String url, MediaPlayer.OnCompletionListener listener) {
        // Frees the previous player first, so starting a second clip stops the first and at most
        // one MediaPlayer exists.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUrl = url;
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        // prepareAsync returns at once, and playback starts here when preparation finishes.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnCompletionListener(mp -> {
            release();
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e("VoiceClipPlayer", "cannot play " + url + ": " + what);
            release();
            if (listener != null) {
                listener.onCompletion(mp);
            }
            // Returning true marks the error as handled, so MediaPlayer doesn't also call the
            // completion listener and the caller's listener runs only once.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad url or player state fails here at once; the player is released, but the
            // caller's listener is not called.
            Log.e("VoiceClipPlayer", "cannot play " + url, e);
            release();
        }
    }

    public boolean isPlaying() {
        // True from play until release, including while preparing or paused, not only while sound
        // plays.
        return player != null;
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        release();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingUrl = null;
    }
}
