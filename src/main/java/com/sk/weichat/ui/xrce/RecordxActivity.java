/*
 * Lets the user record or pick a video, copies it into the cache folder, and publishes it in two
 * network steps. The chosen video lives in videoFile, and the publish button refuses while it is
 * null. publish shows a progress dialog and uploads the file on a background thread. On a good
 * answer, the UI thread calls sendPost with the first uploaded video's URL. The dialog is
 * dismissed on every failure path and on the final answer.
 */
package com.sk.weichat.ui.xrce;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.BaseTitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Records a video with the camera app or picks one, then publishes it as a short video post: the
 * file goes to the upload server, then the post {text, videos} to videoPublishUrl.
 */
public class RecordxActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Shared by the record and pick requests, since both answers are handled the same way.
     */
    private static final int REQUEST_VIDEO = 1;
    private TextView videoText;
    private EditText textEdit;
    /**
     * Null until a copy succeeds, and set back to null when a later copy fails.
     */
    private File videoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recordx;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.publish_video);
        rightText.setText(R.string.publish);
        rightText.setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_pick).setOnClickListener(this);
        videoText = findViewById(R.id.tv_video);
        textEdit = findViewById(R.id.et_text);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_record) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
        } else if (v.getId() == R.id.tv_pick) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO);
        } else if (videoFile == null) {
            ToastUtil.showToast(this, R.string.please_choose_video);
        } else {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without a URI, leaves the previous choice untouched.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            videoFile = copy(data.getData());
            videoText.setText(videoFile == null ? getString(R.string.please_choose_video) : videoFile.getName());
        }
    }

    /**
     * The recorded or picked video as a file of this app, for the upload.
     */
    private File copy(Uri uri) {
        // Named by the current time and always given .mp4, whatever the source format; each choice
        // makes a new cache file.
        File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 or 0. An unreadable URI throws, and the
            // method then answers null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private void publish() {
        ProgressDialogUtil.show(this);
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("validTime", "-1");
        // The upload blocks, so it runs off the UI thread. Its result is handed back with
        // runOnUiThread before any view or toast is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = new HttpUploader().upload(coreManager.getConfig().uploadUrl, params,
                        Collections.singletonList(videoFile.getPath()));
                final UploadFileResult result = TextUtils.isEmpty(answer) ? null : JSON.parseObject(answer, UploadFileResult.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every link from the parsed answer down to its first video is checked, so
                        // an empty or malformed upload answer ends as an upload failure.
                        if (result == null || result.getResultCode() != 1 || result.getData() == null
                                || result.getData().getVideos() == null || result.getData().getVideos().isEmpty()) {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showToast(context, R.string.upload_failed);
                        } else {
                            sendPost(result.getData().getVideos().get(0).getOUrl());
                        }
                    }
                });
            }
        }).start();
    }

    private void sendPost(String videoUrl) {
        JSONObject video = new JSONObject();
        // The post names one video in a JSON array, e.g. [{"oUrl":"<uploaded
        // url>","size":5242880}] for a 5 MB file; size is the local file's length in bytes.
        video.put("oUrl", videoUrl);
        video.put("size", videoFile.length());
        JSONArray videos = new JSONArray();
        videos.add(video);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("text", textEdit.getText().toString().trim());
        params.put("videos", videos.toJSONString());
        HttpUtils.post().url(coreManager.getConfig().videoPublishUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // Only result code 1 counts as published and closes the screen. Otherwise the
                // server's message is shown and the form stays.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(context, R.string.publish_succ);
                    finish();
                } else {
                    ToastUtil.showToast(context, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(context);
            }
        });
    }
}
