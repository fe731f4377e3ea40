/*
 * A two-tap recorder screen: whether recorder is null is the only state the click handler checks,
 * so one button both starts and stops. A finished recording leaves through an EventBus post, and
 * then the screen closes.
 */
package com.sk.im.audio;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.StorageUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import org.lornelia.MIAN.R;

/**
 * Records one voice message (AMR): the first tap starts recording, the second stops it, posts a
 * VoiceRecordEvent with the file and its length, and closes the screen.
 */
public class VoiceRecordActivity extends BaseActivity {
    /**
     * Non-null exactly while recording; the failure path nulls it again, so the next tap retries
     * from scratch.
     */
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private TextView recordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        recordButton = findViewById(R.id.tv_record);
        recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                start();
            } else {
                stop();
            }
        });
    }

    private void start() {
        path = StorageUtil.getSaveDir() + "VOICE_" + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On failure the recorder is freed and nulled, while startTime and the button text
            // stay unchanged. The path is simply replaced at the next try.
            recorder.release();
            recorder = null;
            ToastUtil.showToast(this, getString(R.string.record_failed));
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        recordButton.setText(R.string.stop_record);
    }

    private void stop() {
        // Taken before stop, so the time spent stopping is not counted; a start at 1000 and a stop
        // tap at 4500 give 3500 ms.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // too short to hold any sound: the file is still handed on
        }
        recorder.release();
        recorder = null;
        EventBus.getDefault().post(new VoiceRecordEvent(path, duration));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the screen in the middle of a recording frees the recorder but posts no event,
        // so the file is not handed on.
        if (recorder != null) {
            recorder.release();
        }
    }
}
