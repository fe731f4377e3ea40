/*
 * Runs a face liveness check with one random action, then verifies the face on the server in two
 * network steps. The launching Intent supplies the token, user id, comparison URL and upload URL.
 * A passed check picks one base64 image and UploadFaceTask writes, compresses and uploads it in
 * the background. compareFace then sends that image's URL for comparison, and on success stores a
 * per-user flag, posts FaceRecognizedEvent and finishes this screen together with
 * GrantFaceRecognitionActivity. The progress dialog spans from the upload's start to compareFace's
 * callback or an earlier failure.
 */
package org.lornelia.MIAN.ui;

import net.http.okhttp.client.result.ObjectResult;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.HttpUtils;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.event.FaceRecognizedEvent;
import org.lornelia.MIAN.util.FileUtil;

import top.zibin.luban.Luban;

/**
 * 活体检测并进行真人比对
 */
public class FaceRecognitionActivity extends FaceLivenessActivity {

    /**
     * Written by UploadFaceTask on its background thread and read by compareFace after
     * onPostExecute; it stays null if the upload response lists no images.
     */
    private String uploadedImageUrl;
    /**
     * These four values come from the launching Intent's extras in onCreate; verifyUrl receives
     * the comparison request and uploadUrl the image file.
     */
    private String verifyUrl;
    private String accessToken;
    private String userId;
    private String uploadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 随机检测一个动作
        mFaceConfig.setLivenessRandomCount(1);

        // getExtras() returns null when the Intent carries no extras, so the launcher must always
        // supply them.
        accessToken = getIntent().getExtras().getString("access_token");
        userId = getIntent().getExtras().getString("userId");
        verifyUrl = getIntent().getExtras().getString("url");
        uploadUrl = getIntent().getExtras().getString("upload_url");
    }

    // 活体检测完后续处理回调
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Both an OK status and the base class's mIsCompletion must hold before anything is
        // uploaded.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            ToastUtil.showToast(this, getString(R.string.face_recognition_success));

            String base64 = null;
            // Takes the first non-empty value in the HashMap's unspecified iteration order; if all
            // are empty the last one visited is used, and null if the map is empty.
            for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
                Log.e("base64", "key:" + entry.getKey() + " value:" + entry
                        .getValue());
                // 只取第一张非空图片
                base64 = entry.getValue();
                if (!TextUtils.isEmpty(base64))
                    break;
            }

            //  上传图片
            new UploadFaceTask().execute(base64);
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status ==
                FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            ToastUtil.showToast(this, getString(R.string.face_recognition_tip1));
        }
    }


    /**
     * Returns 1 when the user is not logged in, 2 on any compression, upload or response failure,
     * and 3 when the image uploaded.
     */
    private class UploadFaceTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.show(FaceRecognitionActivity.this);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }

            Map<String, String> params = new HashMap<>();
            params.put("access_token", accessToken);
            params.put("userId", userId);
            params.put("validTime", "-1");
            List<String> files = new ArrayList<>();
            String filePath = null;
            try {
                // Writes the base64 image to a file, then compresses it; files under 100 KB are
                // left as they are. An IOException counts as a failed upload.
                filePath = Luban.with(FaceRecognitionActivity.this)
                        .ignoreBy(100)
                        .get(FileUtil.base64ToFile(strings[0]).getAbsolutePath()).getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return 2;
            }
            Log.e("filePath", filePath);
            files.add(filePath);
            // Uploads to the URL passed in by the launcher, with the token and user id extras as
            // form fields.
            String result = new HttpUploader().upload(uploadUrl, params, files);
            if (TextUtils.isEmpty(result)) {
                return 2;
            } else {
                UploadFileResult uploadFileResult = JSON.parseObject(result, UploadFileResult.class);
                if (ResultParser.defaultParser(FaceRecognitionActivity.this, uploadFileResult, true)) {
                    // With the single file sent, success means 1 stored out of 1 and the parser
                    // accepting the result.
                    if (uploadFileResult.getSuccess() == uploadFileResult.getTotal()) {
                        if (uploadFileResult.getData() != null) {
                            UploadFileResult.Data data = uploadFileResult.getData();
                            if (data.getImages() != null) {
                                if (data.getImages().size() > 0) {
                                    if (!data.getImages().isEmpty()) {
                                        Log.e("mImageData", data.getImages().get(0).getOriginalUrl());
                                        // Only the first image's original URL is kept, since
                                        // exactly one file is uploaded.
                                        uploadedImageUrl = data.getImages().get(0).getOriginalUrl();
                                    }
                                }
                            }
                            return 3;
                        } else {
                            return 2;
                        }
                    } else {
                        return 2; //  一个都没传上也是有可能的
                    }
                } else {
                    return 2;
                }
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Codes 1 and 2 close the dialog here. Code 3 leaves it open for compareFace's
            // callbacks.
            if (integer.intValue() == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(FaceRecognitionActivity.this, LoginHistoryActivity.class));
            } else if (integer.intValue() == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(FaceRecognitionActivity.this, getString(R.string.upload_failed));
            } else {
                //  上传成功后进行真人比对
                compareFace();
            }
        }
    }

    /**
     * Sends the uploaded image's URL, not the image data, to verifyUrl; it runs on the main thread
     * from onPostExecute with the dialog still showing.
     */
    private void compareFace() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("image", uploadedImageUrl);
        HttpUtils.get().url(verifyUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // On success the flag is stored per user, e.g. userId "42" gives the key
                // IS_FACE_RECOGNIZED42, before the event is posted and both screens are finished.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(FaceRecognitionActivity.this, getString(R.string.real_person_comparison_verification_successful));
                    PreferenceUtil.putBoolean(FaceRecognitionActivity.this, "IS_FACE_RECOGNIZED" + userId, true);
                    EventBus.getDefault().post(new FaceRecognizedEvent());
                    ActivityUtils.finishActivity(FaceRecognitionActivity.this);
                    ActivityUtils.finishActivity(GrantFaceRecognitionActivity.class);
                } else {
                    // A failed comparison shows the server's message and leaves this screen open.
                    ToastUtil.showToast(FaceRecognitionActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(FaceRecognitionActivity.this);
            }
        });
    }
}
