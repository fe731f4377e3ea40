/*
 * Shows a consent screen for face recognition with a checkbox and a grant button. The checkbox
 * sets whether the button is enabled. A button click goes to ClickFilterAspect and then calls
 * requestCamera, which hands its PermissionNeed annotation and a closure to PermissionAspect. The
 * PermissionDenied and PermissionDeniedForever methods explain a refusal, and the second offers to
 * open the app settings. openFaceRecognition starts FaceRecognitionActivity with the access token,
 * user id, face-recognition URL and upload URL.
 */
package org.lornelia.MIAN.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.noober.background.view.BLTextView;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

    /**
 * 授权个人信息
 */
public class GrantFaceRecognitionActivity extends BaseTitleActivity {


    /**
     * Request code declared in the camera PermissionNeed annotation. The dialog methods compare
     * against it, and any other code gives them a null message.
     */
    private final int cameraRequestCode = 1002;
    @PermissionNeed(requestCode = cameraRequestCode, permissions = {Manifest.permission.CAMERA})
    final void requestCamera() {
        try {
            // Reads the PermissionNeed annotation from requestCamera by reflection. It passes that
            // annotation, with a closure of this activity and its join point, to
            // aroundRequestPermission.
            PermissionAspect.getAspect().aroundRequestPermission(new GrantFaceRecognitionClosure(new Object[]{this, Factory.makeJP(cameraJoinPoint, this, this)}).linkClosureAndJoinPoint(69648),
                    GrantFaceRecognitionActivity.class.getDeclaredMethod("requestCamera").getAnnotation(PermissionNeed.class));
        } catch (NoSuchMethodException e) {
            // Reached only if no method named requestCamera exists. Renaming the method without
            // updating this lookup string fails here at run time.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Describes the requestCamera execution; built once at class load and shared by every call.
     */
    private static JoinPoint.StaticPart cameraJoinPoint;

    static {
        Factory factory = new Factory("GrantFaceRecognitionActivity.java", GrantFaceRecognitionActivity.class);
        cameraJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("10", "requestCamera", "org.lornelia.MIAN.ui.GrantFaceRecognitionActivity", "", "", "", "void"), 35);
    }

    /**
     * Static entry point that takes the activity explicitly and forwards to the private instance
     * method.
     */
    static final void openFaceRecognition(GrantFaceRecognitionActivity activity, JoinPoint joinPoint) {
        activity.openFaceRecognition();
    }

    private void openFaceRecognition() {
        // Passes the session token, user id and both config URLs as Bundle extras under these
        // exact keys.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", coreManager.getSelfStatus().accessToken);
        bundle.putString("userId", coreManager.getSelf().getUserId());
        bundle.putString("url", coreManager.getConfig().faceRecognitionUrl);
        bundle.putString("upload_url", coreManager.getConfig().uploadUrl);
        ActivityUtils.startActivity(bundle, FaceRecognitionActivity.class);

    }


    private TextView tipText;
    private CheckBox grantCheckBox;
    private BLTextView grantButton;

    // ToolBar
    @Override
    protected void initView() {
        titleText.setText("面容识别");

        tipText = findViewById(R.id.tv_tip);
        grantCheckBox = findViewById(R.id.cb_grant);
        grantButton = findViewById(R.id.tv_grant);

        // Each change of the consent box sets the grant button's enabled state to match.
        grantCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                grantButton.setEnabled(isChecked);
            }
        });

        // 授予权限,进行人脸认证
        grantButton.setOnClickListener(new CameraPermissionClickListener(this));

    }

    @PermissionDenied
    private void showCameraDeniedDialog(int requestCode) {
        // For request code 1002 it shows the camera-denied text; otherwise the dialog has a null
        // message. Confirm only closes the dialog.
        String message = requestCode == this.cameraRequestCode ? getString(R.string.cannot_camera_authority) : null;
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt), message, null, getString(R.string.confirm), null, null, true)
                .show();
    }

    @PermissionDeniedForever
    private void showCameraSettingsDialog(int requestCode) {
        // Picks the message the same way as the denied dialog, but confirming opens this app's
        // settings page, where the camera permission can be turned on.
        String message = requestCode == this.cameraRequestCode ? getString(R.string.cannot_camera_authority_please_open_setting) : null;
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt), message, null, getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppSettingsNavigator.openAppSettings(GrantFaceRecognitionActivity.this);
                    }
                }, null, true)
                .show();
    }

    /**
     * Static nested listener that keeps the activity in an explicit field instead of capturing it
     * as an inner class would.
     */
    static class CameraPermissionClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart clickJoinPoint;

        final GrantFaceRecognitionActivity activity;

        CameraPermissionClickListener(GrantFaceRecognitionActivity activity) {
            this.activity = activity;
        }

        static {
            Factory factory = new Factory("GrantFaceRecognitionActivity.java", CameraPermissionClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.GrantFaceRecognitionActivity$2", "android.view.View", "v", "", "void"), 68);
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // Follows the same path as the activity's own clicks: a closure of listener, view and
            // join point goes to ClickFilterAspect's aroundOnClick.
            ClickFilterAspect.getAspect().aroundOnClick(new GrantFaceRecognitionClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Static form of the click handling. It ignores the view and only calls requestCamera on
         * the held activity.
         */
        static final void handleClick(CameraPermissionClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.requestCamera();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grant_face_recognition;
    }
}
