package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Stand-in for the Baidu face liveness screen (the camera and face check are a device and a
 * service, not rebuilt): when the screen shows, the camera's picture is the file face.jpg in the
 * device's Pictures folder. If it is there, the check passes and answers it, Base64-encoded, once
 * per liveness action; if not, the check ends as a detection timeout.
 */
public class FaceLivenessActivity extends Activity {
    protected FaceConfig mFaceConfig = new FaceConfig();
    protected boolean mIsCompletion;
    private TextView statusView;
    private boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setPadding(48, 48, 48, 48);
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checked) {
            return;
        }
        checked = true;
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "face.jpg");
        HashMap<String, String> images = new HashMap<>();
        try {
            String base64 = Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP);
            for (int i = 0; i < mFaceConfig.getLivenessRandomCount(); i++) {
                images.put("image" + i, base64);
            }
            onLivenessCompletion(FaceStatusEnum.OK, "face seen", images);
        } catch (IOException e) {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "no face seen: " + picture, images);
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
        statusView.setText(message);
    }
}
