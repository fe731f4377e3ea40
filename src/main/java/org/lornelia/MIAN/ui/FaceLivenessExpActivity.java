/*
 * Runs the face liveness check with three random actions. When it passes, it hands one captured
 * face image as a base64 string to EventBus subscribers and closes; a timeout only shows a hint
 * and keeps the screen open.
 */
package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.lornelia.MIAN.R;

/**
 * 活体检测
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 随机检测三个动作
        mFaceConfig.setLivenessRandomCount(3);
    }

    // 活体检测完后续处理回调
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // An OK status is not enough on its own; mIsCompletion from the base class must also be
        // true before the image is posted.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            ToastUtil.showToast(this, getString(R.string.face_recognition_tip2));

            String base64 = null;
            // HashMap iteration order is unspecified, so which image counts as first is not fixed;
            // if every value is empty the last one visited is posted, and null is posted if the
            // map is empty.
            for (Map.Entry<String, String> entry : base64ImageMap.entrySet()) {
                Log.e("base64", "key:" + entry.getKey() + " value:" + entry
                        .getValue());
                // 只取第一张非空图片
                base64 = entry.getValue();
                if (!TextUtils.isEmpty(base64))
                    break;
            }
            //  把活体图片传过去
            EventBus.getDefault().post(base64);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status ==
                FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            ToastUtil.showToast(this, getString(R.string.face_recognition_tip1));
        }
    }
}
