/*
 * Runs on a new thread: uploadImages posts the radio's local photos in one request and returns
 * their JSON, then sendRadio sends the radio with that JSON and any activity fields. Every failure
 * path, a thrown exception or a bad or failed response, goes through fail, which sets the shared
 * flag, drops the radio from RadioManager and broadcasts.
 */
package org.lornelia.MIAN.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.ui.base.ApiConfig;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.util.RadioManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import okhttp3.Call;

/**
 * Publishes a queued radio: uploads its local photos, then sends the radio to radioPublishUrl.
 * The published radio is posted on the EventBus with the queued one's preReleaseId, so lists
 * replace the pending row. A failure sets uploadFailed and sends "publish_radio_failed".
 */
public class UploadService {
    /**
     * Static and never cleared here, so it stays true for later publishes until other code resets
     * it.
     */
    public static boolean uploadFailed;

    public static void publish(Context context, Radio radio) {
        // The image upload returns its answer directly, so the work is kept off the caller's
        // thread.
        new Thread(() -> {
            try {
                String images = uploadImages(context, radio);
                sendRadio(context, radio, images);
            } catch (Exception e) {
                fail(context, radio);
            }
        }).start();
    }

    private static String uploadImages(Context context, Radio radio) throws Exception {
        List<Resource> images = radio.getBody().getImages();
        // No images means no upload; the null result leaves the images parameter out.
        if (images == null || images.isEmpty()) {
            return null;
        }
        ApiConfig session = ApiConfig.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", session.getSelfStatus().accessToken);
        params.put("userId", session.getSelf().getUserId());
        params.put("validTime", "-1");
        List<String> paths = new ArrayList<>();
        for (Resource image : images) {
            paths.add(image.getOUrl());
        }
        String answer = new HttpUploader().upload(session.getConfig().uploadUrl, params, paths);
        UploadFileResult result = TextUtils.isEmpty(answer) ? null : JSON.parseObject(answer, UploadFileResult.class);
        // Success needs result code 1, data present and every file uploaded: 3 of 3 passes, while
        // 2 of 3 throws and ends in fail.
        if (result == null || result.getResultCode() != 1 || result.getSuccess() != result.getTotal() || result.getData() == null) {
            throw new IllegalStateException("upload failed");
        }
        // The uploaded images' data, serialized with sImagesFilter, becomes the images parameter.
        return JSON.toJSONString(result.getData().getImages(), UploadFileResult.sImagesFilter);
    }

    private static void sendRadio(Context context, Radio radio, String images) {
        ApiConfig session = ApiConfig.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", session.getSelfStatus().accessToken);
        // Empty text and images are left out rather than sent as empty values.
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        if (!TextUtils.isEmpty(radio.getBody().getText())) {
            params.put("text", radio.getBody().getText());
        }
        params.put("isAllowComment", String.valueOf(radio.getIsAllowComment()));
        params.put("isActivity", String.valueOf(radio.getIsActivity()));
        params.put("hideSameSex", String.valueOf(radio.getIsHideSameSex()));
        // Activity fields are sent only when isActivity is 1.
        if (radio.getIsActivity() == 1) {
            params.put("category", String.valueOf(radio.getCategory()));
            params.put("cityName", radio.getCityName());
            params.put("location", radio.getLocation());
            params.put("latitude", String.valueOf(radio.getLatitude()));
            params.put("longitude", String.valueOf(radio.getLongitude()));
            params.put("expectation", radio.getExpectation());
            params.put("activityDate", radio.getActivityDate());
        }
        HttpUtils.get().url(session.getConfig().radioPublishUrl).params(params).build()
                .execute(new BaseCallback<Radio>(Radio.class) {
                    @Override
                    public void onResponse(ObjectResult<Radio> result) {
                        // A response whose code is not 1, or that has no data, fails the same way
                        // as a network error.
                        if (result.getResultCode() != 1 || result.getData() == null) {
                            fail(context, radio);
                            return;
                        }
                        Radio published = result.getData();
                        // Copied before the post, so the event already carries the id when any
                        // subscriber sees it.
                        published.setPreReleaseId(radio.getPreReleaseId());
                        // The queued radio leaves RadioManager before the event and the broadcast,
                        // so readers see the queue without it.
                        RadioManager.getInstance().remove(radio);
                        EventBus.getDefault().post(published);
                        context.sendBroadcast(new Intent("refresh_radio_size"));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        fail(context, radio);
                    }
                });
    }

    private static void fail(Context context, Radio radio) {
        // A failed radio also leaves the queue; nothing here retries it.
        uploadFailed = true;
        RadioManager.getInstance().remove(radio);
        context.sendBroadcast(new Intent("publish_radio_failed"));
    }
}
