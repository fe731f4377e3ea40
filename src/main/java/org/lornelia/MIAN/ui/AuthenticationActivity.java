/*
 * Runs a two-step real-person check. In step one, after storage permission is granted, the user
 * picks one photo, which is watermarked, compressed and uploaded to give uploadedPhotoUrl. In step
 * two, after camera permission, FaceLivenessExpActivity opens; a String later posted on the
 * EventBus is taken as the face image, uploaded to give faceImageUrl, and matchFace asks the
 * server to compare the two URLs. handleClick tracks the current step by comparing the next-step
 * button's label with string resources, and the back key checks whether the face tab is selected.
 * Clicks go through ClickFilterAspect and permission requests through PermissionAspect.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.MatchResult;
import org.lornelia.MIAN.event.AuthenticationSuccessEvent;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.util.FileUtil;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.util.WatermarkUtil;

import top.zibin.luban.Luban;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class AuthenticationActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView uploadPicTab;
    private TextView faceAuthTab;
    private View faceAuthView;
    private View authCompleteView;
    private TextView authCompleteTab;
    private ImageView uploadImageView;
    private ImageView deletePicView;
    private TextView nextStepButton;
    private LinearLayout uploadArea;
    private LinearLayout faceAuthTipLayout;
    private TextView authTipText;
    private TextView authMsgText;
    /**
     * Set only by UploadWatermarkedPhotoTask and reset to null on delete or on a new pick. A
     * non-empty value is what lets next step move to the face stage, and matchFace sends it as
     * image1.
     */
    private String uploadedPhotoUrl;
    /**
     * Set by UploadFaceImageTask from the face upload and sent as image2 in matchFace; it keeps
     * any earlier value when an upload returns no images.
     */
    private String faceImageUrl;
    /**
     * Paths returned by the photo picker, which is capped at one; only index 0 is shown and
     * uploaded.
     */
    private ArrayList<String> selectedPhotoPaths = new ArrayList<>();
    private final int storageRequestCode = 1001;
    private final int cameraRequestCode = 1002;
    /**
     * Created once in the static initializer below. Each records the signature of onClick,
     * requestSelectPhoto or requestFaceRecognition, and is combined with this object and the
     * arguments to build a join point on each call.
     */
    private static JoinPoint.StaticPart clickJoinPoint, photoJoinPoint, faceJoinPoint;

    static {
        Factory factory = new Factory("AuthenticationActivity.java", AuthenticationActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.AuthenticationActivity", "android.view.View", "view", "", "void"), 127);
        photoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestSelectPhoto", "org.lornelia.MIAN.ui.AuthenticationActivity", "", "", "", "void"), 171);
        faceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "requestFaceRecognition", "org.lornelia.MIAN.ui.AuthenticationActivity", "", "", "", "void"), 235);
    }

    /**
     * Hands a @PermissionNeed method to PermissionAspect, which runs the closure once the
     * permission is granted.
     */
    private void requestPermission(String method, org.aspectj.runtime.internal.AroundClosure closure) {
        try {
            // The annotation is read by reflection from the method whose name is passed in, so the
            // name must match a no-argument method declared in this class. A wrong name surfaces
            // as an unchecked IllegalStateException.
            PermissionAspect.getAspect().aroundRequestPermission(closure.linkClosureAndJoinPoint(69648), AuthenticationActivity.class.getDeclaredMethod(method).getAnnotation(PermissionNeed.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy. Any String posted on the default bus is
        // treated as a face image (base64, as the liveness check posts it).
        EventBus.getDefault().register(this);
        titleText.setText(getString(R.string.authentication));
        uploadPicTab = findViewById(R.id.tv_upload_pic);
        // The upload tab starts selected, and setFaceAuthMode never changes it.
        uploadPicTab.setSelected(true);
        faceAuthTab = findViewById(R.id.tv_face_authorization);
        faceAuthView = findViewById(R.id.view_face_authorization);
        authCompleteView = findViewById(R.id.view_authorization_complete);
        authCompleteTab = findViewById(R.id.tv_authorization_complete);
        uploadImageView = findViewById(R.id.iv_upload);
        uploadImageView.setOnClickListener(this);
        deletePicView = findViewById(R.id.iv_del_pic);
        deletePicView.setOnClickListener(this);
        nextStepButton = findViewById(R.id.tv_next_step);
        nextStepButton.setOnClickListener(this);
        uploadArea = findViewById(R.id.ll_upload_area);
        faceAuthTipLayout = findViewById(R.id.ll_face_authorization_tip);
        authTipText = findViewById(R.id.tv_authentication_tip);
        authMsgText = findViewById(R.id.tv_authentication_msg);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onImagePathEvent(String path) {
        // AsyncTask.execute runs onPreExecute here on the main thread, so the progress dialog is
        // up before the background upload starts.
        new UploadFaceImageTask().execute(path);
    }


    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        // As with the other screens, the click is packed into a closure with its join point and
        // handed to ClickFilterAspect.aroundOnClick rather than handled here.
        ClickFilterAspect.getAspect().aroundOnClick(new AuthenticationClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static bridge with the closure's argument shape; it ignores the join point and passes the
     * view to the instance handleClick.
     */
    static final void handleClick(AuthenticationActivity activity, View view, JoinPoint joinPoint) {
        activity.handleClick(view);
    }

    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upload:
                requestSelectPhoto();

                break;
            case R.id.iv_del_pic:
                // Deleting resets both the selection and the uploaded URL, so next step will ask
                // for a photo again.
                selectedPhotoPaths.clear();
                uploadedPhotoUrl = null;
                uploadImageView.setImageResource(R.drawable.btn_addimg);
                deletePicView.setVisibility(View.GONE);
                break;
            case R.id.tv_next_step:
                String buttonTitle = nextStepButton.getText().toString();
                // The label holds the state: next_step means the upload stage,
                // start_face_authentication means the face stage, and any other label (finish, set
                // by matchFace on success) closes the flow.
                if (buttonTitle.equals(getString(R.string.next_step))) {
                    // If the photo is already uploaded, this switches to the face stage. Otherwise
                    // a picked photo is uploaded first; the user then has to tap next step again,
                    // because a successful upload only shows a toast.
                    if (!TextUtils.isEmpty(uploadedPhotoUrl)) {
                        setFaceAuthMode(true);
                    } else {
                        if (!selectedPhotoPaths.isEmpty() && TextUtils.isEmpty(uploadedPhotoUrl)) {
                            new UploadWatermarkedPhotoTask().execute(selectedPhotoPaths.get(0));
                        } else {
                            ToastUtil.showToast(this, getString(R.string.please_upload_your_photos));
                        }
                    }
                } else if (buttonTitle.equals(getString(R.string.start_face_authentication))) {
                    requestFaceRecognition();
                } else {
                    finish();
                    // Also finishes an authentication index activity through ActivityStack:
                    // MaleAuthenticationIndexActivity when getSex() is 1, otherwise
                    // FemaleAuthenticationIndexActivity.
                    com.sk.weichat.ui.base.ActivityStack.getInstance().finishActivity(getSelf().getSex() == 1 ? MaleAuthenticationIndexActivity.class : FemaleAuthenticationIndexActivity.class);
                }
                break;

        }

    }

    @PermissionNeed(permissions = "android.permission.WRITE_EXTERNAL_STORAGE", requestCode = storageRequestCode)
    private void requestSelectPhoto() {
        // Nothing opens here directly; the closure and this method's annotation, looked up by
        // name, go to PermissionAspect.
        requestPermission("requestSelectPhoto", new AuthenticationPhotoPickerClosure(new Object[]{this, Factory.makeJP(photoJoinPoint, this, this)}));
    }

    /**
     * MULTI mode with a maximum of one and no camera lets the user pick at most one gallery image.
     * The request code is the literal 1001, which onActivityResult also matches. It equals
     * storageRequestCode only by value, so both literals must change together.
     */
    static final void launchPhotoPicker(AuthenticationActivity activity, JoinPoint joinPoint) {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        intent.setMaxTotal(1);
        activity.startActivityForResult(intent, 1001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's 1001 result is handled. A cancelled pick, meaning any result other
        // than RESULT_OK, leaves the current selection and upload untouched.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    boolean isOriginalImage = data.getBooleanExtra("select_result_Original", false);
                    selectedPhotoPaths.clear();
                    // This replaces any earlier selection, and its upload, so the next tap uploads
                    // the new photo.
                    uploadedPhotoUrl = null;
                    selectedPhotoPaths.addAll(data.getStringArrayListExtra("select_result"));

                    GlideLoader.loadImage(this, selectedPhotoPaths.get(0), null, uploadImageView);
                    deletePicView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    /**
     * true shows the face stage: it selects the face tab and its indicator, hides the upload area,
     * shows the tip and relabels the button. false reverses each of these.
     */
    private void setFaceAuthMode(boolean isAuth) {
        faceAuthTab.setSelected(isAuth);
        faceAuthView.setSelected(isAuth);
        uploadArea.setVisibility(isAuth ? View.GONE : View.VISIBLE);
        faceAuthTipLayout.setVisibility(isAuth ? View.VISIBLE : View.GONE);
        nextStepButton.setText(getString(isAuth ? R.string.start_face_authentication : R.string.next_step));
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // A selected face tab marks the face stage, so back returns from it to the upload stage,
        // while back in the upload stage closes the screen. This also applies after a successful
        // match, where back relabels the button to next step.
        if (faceAuthTab.isSelected()) {
            setFaceAuthMode(false);
        } else {
            finish();
        }
    }

    @PermissionNeed(permissions = "android.permission.CAMERA", requestCode = cameraRequestCode)
    private void requestFaceRecognition() {
        requestPermission("requestFaceRecognition", new AuthenticationFaceLivenessClosure(new Object[]{this, Factory.makeJP(faceJoinPoint, this, this)}));
    }

    /**
     * Opens the liveness screen with a plain startActivity, not for a result; its image comes back
     * as a String on the EventBus, handled by onImagePathEvent.
     */
    static final void openFaceLiveness(AuthenticationActivity activity, JoinPoint joinPoint) {
        activity.startActivity(new Intent(activity, FaceLivenessExpActivity.class));
    }

    @PermissionDenied
    private void showPermissionDeniedDialog(int requestCode) {
        // requestCode picks the message: storageRequestCode gives the storage text and any other
        // code gives the camera text. The dialog only informs the user; no listener is attached to
        // confirm.
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt), getString(requestCode == storageRequestCode ? R.string.cannot_write_store_authority : R.string.cannot_camera_authority), null, getString(R.string.confirm), null, null, true).show();
    }

    @PermissionDeniedForever
    private void showOpenSettingsDialog(int requestCode) {
        // Used when the permission has been denied for good. Confirming opens this app's system
        // settings page, where the permission can still be granted.
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt),
                getString(requestCode == storageRequestCode ? R.string.cannot_write_store_authority_please_open_setting : R.string.cannot_camera_authority_please_open_setting),
                null, getString(R.string.confirm),
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AppSettingsNavigator.openAppSettings(AuthenticationActivity.this);
                    }
                }, null, true).show();
    }

    /**
     * Uploads the face image. It returns 1 when not logged in, 2 on any failure, and 3 on success.
     * On 3 the progress dialog stays open until the match request in matchFace finishes.
     */
    private class UploadFaceImageTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // Checked on the background thread before anything else; a result of 1 sends the user
            // to LoginHistoryActivity in onPostExecute.
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }
            Map<String, String> map = new HashMap<>();
            map.put("access_token", coreManager.getSelfStatus().accessToken);
            map.put("userId", coreManager.getSelf().getUserId() + "");
            map.put("validTime", "-1");
            List<String> urlList = new ArrayList<>();

            String path;
            try {
                // The posted String is decoded into a file and then compressed with Luban, which
                // leaves files of 100 KB or less as they are; any failure here returns 2.
                File imageFile = FileUtil.base64ToFile(params[0]);
                File compressedFile = Luban.with(AuthenticationActivity.this)
                        .ignoreBy(100)
                        .get(imageFile.getAbsolutePath());  //图片原始路径
                path = compressedFile.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
            Log.e("filePath", path);
            urlList.add(path);

            HttpUploader httpUploader = new HttpUploader();
            String response = httpUploader.upload(coreManager.getConfig().uploadUrl, map, urlList);
            // An empty response is treated as a failed upload.
            if (TextUtils.isEmpty(response)) {
                return 2;
            }

            UploadFileResult result = JSON.parseObject(response, UploadFileResult.class);
            if (ResultParser.defaultParser(AuthenticationActivity.this, result, true)) {
                // Every file must be accepted: with one file, success 0 against total 1 returns 2.
                if (result.getSuccess() != result.getTotal()) {
                    return 2;
                }
                if (result.getData() != null) {
                    UploadFileResult.Data mImageData = result.getData();
                    if (mImageData.getImages() != null && mImageData.getImages().size() > 0) {
                        if (!mImageData.getImages().isEmpty()) {
                            Log.e("mImageData", mImageData.getImages().get(0).getOriginalUrl());
                            faceImageUrl = mImageData.getImages().get(0).getOriginalUrl();
                        }
                    }
                    // 3 is returned whenever data is present, even when the image list is empty,
                    // in which case faceImageUrl keeps its previous value.
                    return 3;
                }
                return 2;
            }
            return 2;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            ProgressDialogUtil.show(AuthenticationActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(AuthenticationActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(AuthenticationActivity.this, getString(R.string.upload_failed));
            } else {
                matchFace();
            }

        }
    }

    /**
     * Asks the server to compare the picked photo with the face image by URL, so both uploads must
     * be done first: image1 from step one and image2 from UploadFaceImageTask. It closes the
     * dialog that task left open, on both response and error.
     */
    private void matchFace() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", coreManager.getSelfStatus().accessToken);
        map.put("type1", "URL");
        map.put("image1", uploadedPhotoUrl);
        map.put("type2", "URL");
        map.put("image2", faceImageUrl);
        HttpUtils.get().url(coreManager.getConfig().faceMatchUrl)
                .params(map).build().execute(new BaseCallback<MatchResult>(MatchResult.class) {
            @Override
            public void onResponse(ObjectResult<MatchResult> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1 && result.getData() != null) {
                    Log.e("getScore", result.getData().getScore() + "");

                    // The score must be strictly above 80: 81 passes, while 80 itself counts as
                    // not the same person.
                    if (result.getData().getScore() > 80) {

                        ToastUtil.showToast(AuthenticationActivity.this, getString(R.string.real_person_comparison_verification_successful));
                        // Relabelling the button to finish sends the next tap on it to the closing
                        // branch of handleClick.
                        nextStepButton.setText(getString(R.string.finish));
                        authCompleteTab.setSelected(true);
                        authCompleteView.setSelected(true);

                        authTipText.setText(R.string.congratulations_on_your_real_life_certification);
                        User mLoginUser = coreManager.getSelf();
                        // Posted for other subscribers on the default bus; this activity does not
                        // receive it, because its only subscriber method takes a String.
                        EventBus.getDefault().post(new AuthenticationSuccessEvent());
                        if (mLoginUser.getSex() == 1) {
                            authMsgText.setText(R.string.you_can_now_sign_up_for_the_women_show_for_free);
                        } else {
                            authMsgText.setText(R.string.you_can_now_sign_up_for_the_men_show_for_free);
                        }

                    } else {
                        ToastUtil.showToast(AuthenticationActivity.this, getString(R.string.not_the_same_person));
                    }

                } else {
                    ToastUtil.showToast(AuthenticationActivity.this, result.getResultMsg());
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(AuthenticationActivity.this);

            }
        });
    }

    /**
     * Uploads the picked photo for step one, with the same 1/2/3 result codes as
     * UploadFaceImageTask. On success it only shows a toast and leaves the move to the face stage
     * to the next tap on next step.
     */
    private class UploadWatermarkedPhotoTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }
            Map<String, String> map = new HashMap<>();
            map.put("access_token", coreManager.getSelfStatus().accessToken);
            map.put("userId", coreManager.getSelf().getUserId() + "");
            map.put("validTime", "-1");
            List<String> urlList = new ArrayList<>();

            String path = null;
            try {
                // Adds the watermark to the picked file and saves the result to a file. A null
                // file is turned into an exception so that the catch below returns 2, as for any
                // other failure.
                File file = WatermarkUtil.saveToFile(WatermarkUtil.addWatermark(params[0], null));
                if (file == null) {
                    throw new Exception(getString(R.string.add_watermask_fail));
                }

                File compressedFile = Luban.with(AuthenticationActivity.this)
                        .ignoreBy(100)
                        .get(file.getAbsolutePath());  //图片原始路径
                path = compressedFile.getAbsolutePath();
                urlList.add(path);

                HttpUploader httpUploader = new HttpUploader();
                String response = httpUploader.upload(coreManager.getConfig().uploadUrl, map, urlList);
                if (TextUtils.isEmpty(response)) {
                    return 2;
                }

                UploadFileResult result = JSON.parseObject(response, UploadFileResult.class);
                if (ResultParser.defaultParser(AuthenticationActivity.this, result, true)) {
                    // As with the face upload, a single rejected file fails the whole step.
                    if (result.getSuccess() != result.getTotal()) {
                        return 2;
                    }
                    if (result.getData() != null) {
                        UploadFileResult.Data mImageData = result.getData();
                        if (mImageData.getImages() != null && mImageData.getImages().size() > 0) {
                            if (!mImageData.getImages().isEmpty()) {
                                Log.e("mImageData", mImageData.getImages().get(0).getOriginalUrl());
                                uploadedPhotoUrl = mImageData.getImages().get(0).getOriginalUrl();
                            }
                        }
                        // 3 is returned whenever data is present. If the image list is empty,
                        // uploadedPhotoUrl stays null, and the next tap on next step uploads
                        // again.
                        return 3;
                    }
                    return 2;
                }
                return 2;
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            ProgressDialogUtil.show(AuthenticationActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Unlike UploadFaceImageTask, this closes the dialog for every outcome, since no
            // further request follows.
            ProgressDialogUtil.dismiss();
            if (result == 1) {
                startActivity(new Intent(AuthenticationActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ToastUtil.showToast(AuthenticationActivity.this, getString(R.string.upload_failed));
            } else {
                ToastUtil.showToast(AuthenticationActivity.this, R.string.upload_success);
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep this destroyed
        // activity registered and still deliver Strings to it.
        EventBus.getDefault().unregister(this);
    }
}
