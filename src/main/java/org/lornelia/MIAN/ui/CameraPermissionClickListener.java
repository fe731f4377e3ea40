package org.lornelia.MIAN.ui;

import android.view.View;

/**
 * Routes every grant button click through requestCamera, so the permission handling runs on each
 * click.
 */
class CameraPermissionClickListener implements View.OnClickListener {

    final GrantFaceRecognitionActivity activity;

    CameraPermissionClickListener(GrantFaceRecognitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestCamera();
    }
}
