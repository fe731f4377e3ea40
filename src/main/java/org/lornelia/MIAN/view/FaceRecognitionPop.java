/*
 * Shows a centered popup that leads the user into face recognition. startFaceRecognition passes
 * itself, with its own @PermissionNeed camera annotation, to PermissionAspect, and
 * openFaceRecognitionActivity then starts FaceRecognitionActivity with the user's token, id and
 * URLs. requestFaceVerification asks the server instead. On result code 1 it saves a per-user
 * flag, clears the friend cache, broadcasts, opens the authentication screen that matches the
 * user's sex and dismisses. The two denied handlers only show prompts. Several methods cast
 * getContext() to BaseActivity, so the popup must be created with one.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import com.sk.weichat.broadcast.BroadcastUtil;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.ui.FaceRecognitionActivity;
import org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MaleAuthenticationIndexActivity;

/**
 * One button asks for the camera through startFaceRecognition(). The other opens a retake dialog,
 * whose confirm sends a verification request and whose cancel goes back to startFaceRecognition().
 */
public class FaceRecognitionPop extends CenterPopupView {
    /**
     * Built once in the static block; each startFaceRecognition call builds a new JoinPoint from
     * it.
     */
    private static JoinPoint.StaticPart startJoinPoint = null;
    /**
     * Static, so one lookup serves every instance; it stays null until the first
     * startFaceRecognition call fills it.
     */
    private static Annotation permissionAnnotation;
    /**
     * The denied handlers compare with this; startFaceRecognition's annotation repeats the same
     * 1002, and the two must agree.
     */
    private final int requestCode = 1002;

    /**
     * The context must be a BaseActivity, since requestFaceVerification,
     * startAuthenticationActivity and openFaceRecognitionActivity all cast it and would throw
     * ClassCastException otherwise.
     */
    public FaceRecognitionPop(@NonNull Context context) {
        super(context);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FaceRecognitionPop.java", FaceRecognitionPop.class);
        startJoinPoint = factory.makeSJP("method-execution", 
                factory.makeMethodSig("2", "startFaceRecognition", "org.lornelia.MIAN.view.FaceRecognitionPop", 
                        "", "", "", "void"), 89);
    }

    static {
        initJoinPoints();
    }

    /**
     * The progress dialog shown here is dismissed in both onResponse and onError, so every answer
     * closes it.
     */
    private void requestFaceVerification() {
        BaseActivity activity = (BaseActivity) getContext();
        Map<String, String> params = new HashMap<>();
        // The access token is the only parameter sent.
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(activity);
        // With Void as the body type, only the result code and message are read.
        HttpUtils.get().url(activity.coreManager.getConfig().faceVerificationUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ApiConfig config;
                ProgressDialogUtil.dismiss();
                // Only code 1 counts as success. Any other code shows the server's message, and
                // the popup stays open for another try.
                if(result.getResultCode() == 1) {
                    config = ((BaseActivity) FaceRecognitionPop.this.getContext()).coreManager;
                    // The key ends in the user id, so the flag is kept per user. For example, user
                    // id "42" gives the key "IS_FACE_RECOGNIZED42".
                    PreferenceUtil.putBoolean(FaceRecognitionPop.this.getContext(), "IS_FACE_RECOGNIZED" + config.getSelf().getUserId(), true);
                    FriendDao.getInstance().clearCache(config.getSelf().getUserId());
                    BroadcastUtil.sendFaceRecognized(FaceRecognitionPop.this.getContext());
                    // The authentication screen is started before the popup is dismissed.
                    FaceRecognitionPop.this.startAuthenticationActivity();
                    FaceRecognitionPop.this.dismiss();
                }
                else {
                    // Uses the activity captured when the request was built, not a fresh
                    // getContext() cast.
                    ToastUtil.showToast(activity, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                ProgressDialogUtil.dismiss();
                // A network failure shows a generic error and never the server's message.
                ToastUtil.showNetError(activity);
            }
        });
    }

    /**
     * Sex 1 opens the male screen, and any other value, 0 included, opens the female one.
     */
    private void startAuthenticationActivity() {
        BaseActivity activity = (BaseActivity) this.getContext();
        Intent intent = new Intent();
        if(activity.coreManager.getSelf().getSex() == 1) {
            intent.setClass(this.getContext(), MaleAuthenticationIndexActivity.class);
        }
        else {
            intent.setClass(this.getContext(), FemaleAuthenticationIndexActivity.class);
        }

        // Marks the started screen as a repeat real-name certification.
        intent.putExtra("isReRealCertification", true);
        activity.startActivity(intent);
    }

    final void showRetakeDialog() {
        // Cancel here calls startFaceRecognition() again, so the camera permission is requested once
        // more.
        new com.lxj.xpopup.XPopup.Builder(this.getContext()).asConfirm(this.getContext().getString(R.string.warm_prompt), 
                this.getContext().getString(R.string.face_recognition_title2), this.getContext().getString(R.string.cancel), 
                this.getContext().getString(R.string.confirm), new com.lxj.xpopup.interfaces.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        FaceRecognitionPop.this.requestFaceVerification();
                    }
                }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        FaceRecognitionPop.this.startFaceRecognition();
                    }
                }, false).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_face_recognition;
    }

    @Override
    protected int getMaxWidth() {
        return -1;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The first listener ends in startFaceRecognition() and the second in showRetakeDialog();
        // both keep a reference to this popup.
        this.findViewById(R.id.tv_face_recognition).setOnClickListener(new FaceRecognitionPopFaceClickListener(this));
        this.findViewById(R.id.tv_can_not_face_recognition).setOnClickListener(new FaceRecognitionPopCancelClickListener(this));
    }

    /**
     * This 1002 must stay equal to the requestCode field, or the denied handlers show an empty
     * message.
     */
    @PermissionNeed(permissions = { "android.permission.CAMERA" }, requestCode = 1002) final void startFaceRecognition() {
        try {
            JoinPoint joinPoint = Factory.makeJP(FaceRecognitionPop.startJoinPoint, this, this);
            PermissionAspect aspect = PermissionAspect.getAspect();
            // The order (popup, join point) matches the parameters of openFaceRecognitionActivity.
            Object[] args = {this, joinPoint};
            FaceRecognitionPopPermissionClosure closure = new FaceRecognitionPopPermissionClosure(args);
            Annotation annotation = FaceRecognitionPop.permissionAnnotation;
            // The first lookup is cached in a static field. Renaming startFaceRecognition breaks it
            // with NoSuchMethodException, which is rethrown below.
            if(annotation == null) {
                // The aspect reads the permission settings from this method, looked up by its name.
                annotation = FaceRecognitionPop.class.getDeclaredMethod("startFaceRecognition").getAnnotation(PermissionNeed.class);
                FaceRecognitionPop.permissionAnnotation = annotation;
            }

            // The aspect receives the closure together with the camera permission and request code
            // read from the annotation.
            aspect.aroundRequestPermission(closure.linkClosureAndJoinPoint(69648), ((PermissionNeed)annotation));
        }
        catch(Throwable throwable) {
            // A RuntimeException or Error passes through unchanged, and a checked one, such as
            // NoSuchMethodException, escapes without a throws clause.
            throw FaceRecognitionPop.rethrow(throwable);
        }
    }

    /**
     * Static, so the popup arrives as pop. The token, user id and both URLs travel as
     * extras.
     */
    final static void openFaceRecognitionActivity(FaceRecognitionPop pop, JoinPoint joinPoint) {
        // Every value read here comes from coreManager on the host BaseActivity.
        ApiConfig config = ((BaseActivity) pop.getContext()).coreManager;
        Bundle extras = new Bundle();
        extras.putString("access_token", config.getSelfStatus().accessToken);
        extras.putString("userId", config.getSelf().getUserId());
        extras.putString("url", config.getConfig().faceRecognitionUrl);
        extras.putString("upload_url", config.getConfig().uploadUrl);
        // Starts the activity through blankj's ActivityUtils rather than through the popup's
        // context.
        com.blankj.utilcode.util.ActivityUtils.startActivity(extras, FaceRecognitionActivity.class);
    }

    /**
     * For code 1002 the dialog explains the camera permission, and its confirm button opens the
     * app's settings page.
     */
    @PermissionDeniedForever private void onCameraPermissionDeniedForever(int code) {
        // Any other code leaves the message null, but the dialog is still shown.
        String message = code == requestCode ? this.getContext().getString(R.string.cannot_camera_authority_please_open_setting) : null;
        new com.lxj.xpopup.XPopup.Builder(this.getContext()).asConfirm(this.getContext().getString(R.string.warm_prompt), message, null, this.getContext().getString(R.string.confirm), new com.lxj.xpopup.interfaces.OnConfirmListener() {
            @Override
            public void onConfirm() {
                AppSettingsNavigator.openAppSettings(((BaseActivity) FaceRecognitionPop.this.getContext()));
            }
        }, null, true).show();
    }

    /**
     * The confirm button has no listener here, so the dialog only informs the user.
     */
    @PermissionDenied private void onCameraPermissionDenied(int code) {
        String message = code == requestCode ? this.getContext().getString(R.string.cannot_camera_authority) : null;
        new com.lxj.xpopup.XPopup.Builder(this.getContext()).asConfirm(this.getContext().getString(R.string.warm_prompt), message, null, this.getContext().getString(R.string.confirm), null, null, true).show();
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable is thrown as it is; the RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
