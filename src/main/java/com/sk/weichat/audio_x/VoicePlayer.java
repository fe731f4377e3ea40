/*
 * Keeps one MediaPlayer and the view it belongs to in a single shared instance, so starting a
 * voice from anywhere first stops the one before. play swaps the view's text for a playing label,
 * and stop puts the saved text back.
 */
package com.sk.weichat.audio_x;

import android.media.MediaPlayer;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Plays one chat voice at a time: the voice view carries the voice's URL as its tag, and shows
 * that it plays until the voice ends or another one starts.
 */
public class VoicePlayer {
    private static final VoicePlayer instance = new VoicePlayer();
    private MediaPlayer player;
    private TextView playingView;
    private CharSequence playingText;

    public static VoicePlayer getInstance() {
        return instance;
    }

    public void play(TextView voiceView) {
        stop();
        playingView = voiceView;
        playingText = voiceView.getText();
        voiceView.setText(voiceView.getContext().getString(R.string.chat_voice_playing, playingText));
        player = new MediaPlayer();
        // Completion and any setup failure both go through stop, which releases the player and
        // restores the view's text.
        player.setOnCompletionListener(mp -> stop());
        player.setOnPreparedListener(MediaPlayer::start);
        try {
            // A tag that is not a String throws here and lands in the same catch.
            player.setDataSource((String) voiceView.getTag());
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingView != null) {
            playingView.setText(playingText);
            playingView = null;
        }
    }
}
