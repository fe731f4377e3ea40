/*
 * Lets the user compose and publish a post made of text plus one kind of media (images, a video or
 * a voice recording), an optional circle and up to three topics. Tapping publish runs
 * submitPublish, which either posts at once or starts the upload task that matches the media kind.
 * Each task uploads files in the background, keeps the server's file entries as JSON in
 * uploadedImages, uploadedVideos or uploadedAudios, and on success calls publishContent, which
 * sends the form to publishCircleUrl. selectedMedia and mediaAdapter's data are kept in step, and
 * the adapter holds an extra empty "add" cell at the end while more media can be added. Clicks and
 * the photo and video pickers pass through AspectJ join points, so ClickFilterAspect and
 * PermissionAspect can run around them.
 */
package org.lornelia.MIAN.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.sk.im.audio.VoiceRecordActivity;
import com.sk.im.audio.VoiceRecordEvent;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.util.BitmapUtil;
import com.sk.weichat.util.MediaStoreUtil;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.util.StorageUtil;
import com.sk.weichat.util.ToastUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.PublishMediaAdapter;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.GlideEngine;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.Logger;
import org.lornelia.MIAN.util.WatermarkUtil;

import top.zibin.luban.Luban;

public class PublishCirclesActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener {
    /**
     * Request codes 1001 to 1003 also tag PermissionNeed requests, and the permission-denied
     * dialogs check for REQUEST_RECORD_AUDIO to choose audio wording over storage wording; 1004
     * only brings back the chosen circle.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;

    private static final int REQUEST_PICK_VIDEO = 1002;

    private static final int REQUEST_RECORD_AUDIO = 1003;

    private static final int REQUEST_CHOOSE_CIRCLE = 1004;

    private EditText etContent;

    /**
     * Holds the chosen media without the add cell. Every path that fills it replaces its whole
     * contents with a single kind, so the first item's MIME type decides the kind everywhere. Its
     * positions match mediaAdapter's data because the add cell, when present, is always last.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private PublishMediaAdapter mediaAdapter;

    /**
     * Price text from settings, shown in tvNeedPay through the vip_free_or_else_s format string.
     */
    private String funcPrice;

    /**
     * JSON lists returned by the upload tasks and passed through UploadFileResult's filters. They
     * stay null until an upload returns a non-empty list, and publishContent reads them once the
     * task ends; for a video post uploadedImages holds the thumbnail.
     */
    private String uploadedImages;
    private String uploadedVideos;
    private String uploadedAudios;

    private TopicAdapter topicAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_circles;
    }

    private TagFlowLayout flTopic;
    private BLLinearLayout llAddCircle;
    private BLTextView tvCircle;
    private ImageView ivDelCircle;
    private BLLinearLayout llAddTopic;
    private RecyclerView rvAlbum;
    private BLTextView publishButton;
    private TextView tvNeedPay;
    /**
     * Target circle, taken from the "circle" extra or from ChooseCircleActivity; when it is null
     * the post is sent without a circleId.
     */
    private Circle circle;

    /**
     * The same list object is handed to topicAdapter, so a change here followed by
     * notifyDataChanged redraws the tags.
     */
    private List<String> topics = new ArrayList<>();
    /**
     * Suffix for the next generated topic label. It only grows, so adding 1 and 2, removing one
     * and adding again gives 3, not 2.
     */
    private int topicCounter = 1;

    /**
     * Appends a generated topic made of a fixed prefix and the counter, and hides the add control
     * once three topics exist; removeTopic shows it again.
     */
    private void addTopic() {
        topics.add("话题测试" + topicCounter);
        topicCounter++;
        topicAdapter.notifyDataChanged();
        if (topics.size() >= 3) {
            llAddTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen circle and disables llAddCircle, so a second pick first needs the delete
     * icon, which clears circle and re-enables the control in handleClick. It does nothing when
     * circle is null, leaving the layout's default state.
     */
    private void refreshCircleView() {
        if (circle != null) {
            tvCircle.setText(circle.getCircleName());
            tvCircle.setSelected(true);
            ivDelCircle.setVisibility(View.VISIBLE);
            llAddCircle.setEnabled(false);
        }
    }

    @PermissionNeed(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
            requestCode = REQUEST_RECORD_AUDIO)
    private void goToRecordVoice() {
        // The recording comes back as a VoiceRecordEvent to onVoiceRecorded, not through
        // onActivityResult.
        ActivityUtils.startActivity(VoiceRecordActivity.class);
    }

    private void submitPublish() {
        // Needs either text or media. The first item's MIME type picks the upload task; for
        // example, a recording tagged "audio/amr" runs UploadAudioTask. Each task calls
        // publishContent itself once its uploads succeed.
        if (TextUtils.isEmpty(etContent.getText().toString())
                && selectedMedia.isEmpty()) {
            ToastUtil.showToast(this, "请输入内容或者添加媒体文件");
            return;
        }
        if (selectedMedia.isEmpty()) {
            publishContent();
        } else {
            LocalMedia media = selectedMedia.get(0);
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                new UploadImagesTask().execute();
            } else if (PictureMimeType.isHasAudio(media.getMimeType())) {
                new UploadAudioTask().execute();
            } else {
                new UploadVideoTask().execute();
            }
        }
    }

    private void publishContent() {
        // Builds the form from the text, the uploaded JSON, the circle, the topics and device
        // details, then posts it behind a progress dialog that both callbacks dismiss. A result
        // code of 1 closes the screen; any other code shows the server's message.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            params.put("text", etContent.getText().toString());
        }
        // 1 text, 2 images, 3 audio, 4 video
        int type = 1;
        if (!selectedMedia.isEmpty()) {
            LocalMedia media = selectedMedia.get(0);
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                type = 2;
                params.put("images", uploadedImages);
            } else if (PictureMimeType.isHasAudio(media.getMimeType())) {
                type = 3;
                params.put("audios", uploadedAudios);
            } else {
                type = 4;
                // Video posts also send uploadedImages, which UploadVideoTask fills with the
                // uploaded first-frame thumbnail.
                params.put("videos", uploadedVideos);
                params.put("images", uploadedImages);
            }
        }

        if(circle != null) {
            params.put("circleId", circle.getId());
        }

        if(!topics.isEmpty()) {
            // Topics are joined with ";" and the leading separator is dropped: ["a", "b"] builds
            // ";a;b" and is sent as "a;b".
            StringBuffer buffer = new StringBuffer();
            for (String topic:topics) {
                buffer.append(";");
                buffer.append(topic);
            }
            params.put("tag", buffer.toString().replaceFirst(";", ""));
        }

        params.put("type", String.valueOf(type));

        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());

        ProgressDialogUtil.show(this);
        HttpUtils.post().url(coreManager.getConfig().publishCircleUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(PublishCirclesActivity.this, getString(R.string.publish_succ));
                            finish();
                        } else {
                            ToastUtil.showToast(PublishCirclesActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(PublishCirclesActivity.this);
                    }
                });

    }

    @PermissionNeed(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode = REQUEST_PICK_IMAGE)
    private void selectPhoto() {
        // Hands the storage permission check to requestPermission along with a closure holding
        // this activity and a join point made from photoJoinPoint; openImagePicker holds the
        // picker setup.
        requestPermission("selectPhoto", new PublishCirclesImagePickerClosure(new Object[]{this, Factory.makeJP(photoJoinPoint, this, this)}));
    }

    static final void openImagePicker(PublishCirclesActivity activity, JoinPoint joinPoint) {
        // Opens the gallery for images in three columns with up to six picks, preselecting the
        // current selectedMedia. The result returns to onActivityResult under REQUEST_PICK_IMAGE.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .maxSelectNum(6)
                .selectionData(activity.selectedMedia)
                .selectionMode(2)
                .imageEngine(GlideEngine.getInstance())
                .forResult(REQUEST_PICK_IMAGE);
    }

    @PermissionNeed(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode = REQUEST_PICK_VIDEO)
    private void selectVideo() {
        // Same flow as selectPhoto, but with videoJoinPoint and the selectVideo annotation.
        requestPermission("selectVideo", new PublishCirclesVideoPickerClosure(new Object[]{this, Factory.makeJP(videoJoinPoint, this, this)}));
    }

    static final void openVideoPicker(PublishCirclesActivity activity, JoinPoint joinPoint) {
        // Opens the gallery for videos and passes 30 as the maximum video length in seconds;
        // results return under REQUEST_PICK_VIDEO.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .imageSpanCount(3)
                .videoMaxSecond(30)
                .selectionData(activity.selectedMedia)
                .selectionMode(1)
                .imageEngine(GlideEngine.getInstance())
                .forResult(REQUEST_PICK_VIDEO);
    }


    /**
     * Seeds the grid with one empty LocalMedia, the "add" cell. An item with an empty path is
     * treated as that cell in onItemClick.
     */
    @Override
    protected void loadData() {
        // mediaAdapter must already exist here, so this relies on initView running first.
        LocalMedia v = new LocalMedia();
        mediaAdapter.addData(v);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // refreshCircleView at the end of this method shows this circle; it runs only after
            // every view it touches has been found.
            circle = (Circle)bundle.getSerializable("circle");
        }

        // Pairs with the unregister in onDestroy and lets onVoiceRecorded receive
        // VoiceRecordEvent.
        EventBus.getDefault().register(this);
        funcPrice = coreManager.getSettings().getFuncPrice();

        titleText.setText(getString(R.string.public_circle));
        etContent = findViewById(R.id.edt_content);
        rvAlbum = findViewById(R.id.rv_album);
        publishButton = findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(this);
        tvNeedPay = findViewById(R.id.tv_need_pay);
        flTopic = findViewById(R.id.fl_topic);
        llAddCircle = findViewById(R.id.ll_add_circle);
        llAddCircle.setOnClickListener(this);
        tvCircle = findViewById(R.id.tv_circle);
        tvCircle.setClickable(false);
        ivDelCircle = findViewById(R.id.iv_del_circle);
        ivDelCircle.setOnClickListener(this);
        llAddTopic = findViewById(R.id.ll_add_topic);
        llAddTopic.setOnClickListener(this);


        tvNeedPay.setText(String.format(getString(R.string.vip_free_or_else_s), funcPrice));

        // Four-column grid that does not scroll vertically by itself.
        rvAlbum.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // This activity handles both adapter callbacks: onItemChildClick removes an item and
        // onItemClick handles item clicks.
        mediaAdapter = new PublishMediaAdapter();
        mediaAdapter.setOnItemClickListener(this);
        mediaAdapter.setOnItemChildClickListener(this);
        rvAlbum.setAdapter(mediaAdapter);

        topicAdapter = new TopicAdapter(this, topics);
        flTopic.setAdapter(topicAdapter);

        refreshCircleView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Both picker branches replace the whole selection with the picker's result rather
            // than merging, since the picker was preloaded with the current selection.
            if (requestCode == REQUEST_PICK_IMAGE
                    && resultCode == RESULT_OK) {

                if( data != null) {
                    List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);

                    selectedMedia.clear();
                    mediaAdapter.getData().clear();
                    mediaAdapter.addData(selected);
                    selectedMedia.addAll(selected);
                    // The add cell is appended only while fewer than six images are shown: five
                    // picks give five items plus the add cell, and six give none.
                    if(mediaAdapter.getData().size() < 6) {
                        mediaAdapter.addData(new LocalMedia());
                    }
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            } else if (requestCode == REQUEST_PICK_VIDEO && resultCode == RESULT_OK) {
                // No add cell is appended here, so a selected video leaves no add cell until an
                // item is removed through onItemChildClick.
                if( data != null) {
                    List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.clear();
                    mediaAdapter.getData().clear();
                    mediaAdapter.addData(selected);
                    selectedMedia.addAll(selected);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }

            } else if (requestCode == REQUEST_CHOOSE_CIRCLE && resultCode == RESULT_OK) {
                // ChooseCircleActivity returns the circle under the "circle" extra, and
                // refreshCircleView then locks the circle control.
                circle = (Circle) data.getExtras().getSerializable("circle");
                refreshCircleView();
            }
    }

    /**
     * Watermarks and compresses every selected image, uploads them all in one request and stores
     * the returned image list in uploadedImages. doInBackground returns 1 when not connected
     * (onPostExecute opens LoginHistoryActivity), 2 on any failure (upload_failed toast) and 3 on
     * success, which leads to publishContent on the main thread.
     */
    private class UploadImagesTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isConnected()) {
                return 1;
            }

            Map<String, String> uploadParams = new HashMap<>();
            uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
            uploadParams.put("userId", "" + coreManager.getSelf().getUserId());
            uploadParams.put("validTime", "-1");
            try {
                List<String> filePaths = new ArrayList<>();
                for (LocalMedia imageInfo : selectedMedia) {
                    String currentPath = imageInfo.getPath();
                    if (currentPath.contains("content://")) {
                        currentPath = MediaStoreUtil.getFilePath(Uri.parse(currentPath), mContext);
                    }
                    File newFile = WatermarkUtil.addWatermark(WatermarkUtil.load(currentPath, null));
                    // A null watermarked file is turned into an exception, so the catch block
                    // below shows add_watermask_fail and the task returns 2.
                    if (newFile == null) {
                        throw new Exception(getString(R.string.add_watermask_fail));
                    }
                    // Luban compresses the watermarked copy, with 100 passed as its ignoreBy size
                    // threshold; the resulting file's path is what gets uploaded.
                    File file = Luban.with(PublishCirclesActivity.this).ignoreBy(100).get(newFile.getAbsolutePath());
                    filePaths.add(file.getAbsolutePath());
                }
                HttpUploader uploader = new HttpUploader();
                String uploadResult = uploader.upload(coreManager.getConfig().uploadUrl, uploadParams, filePaths);
                if (TextUtils.isEmpty(uploadResult)) {
                    return 2;
                }

                UploadFileResult result = JSON.parseObject(uploadResult, UploadFileResult.class);
                if (!ResultParser.defaultParser(PublishCirclesActivity.this, result, true)) {
                    return 2;
                }
                // A partial upload counts as a failure: five of six images succeeding gives
                // success 5 against total 6, and the task returns 2.
                if (result.getSuccess() != result.getTotal()) {
                    return 2;
                }
                if (result.getData() == null) {
                    return 2;
                }
                UploadFileResult.Data resultData = result.getData();
                if (!(resultData.getImages() == null || resultData.getImages().isEmpty())) {
                    uploadedImages = JSON.toJSONString(resultData.getImages(), UploadFileResult.sImagesFilter);
                }
                return 3;
            } catch (Exception e) {
                Logger.error("uploadResult", e.getMessage());
                ToastUtil.showToast(mContext, e.getMessage());

                e.printStackTrace();
                return 2;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the background work starts, and
            // onPostExecute dismisses it before acting on the result code.
            ProgressDialogUtil.show(PublishCirclesActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ProgressDialogUtil.dismiss();
            if (result == 1) {
                startActivity(new Intent(PublishCirclesActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ToastUtil.showToast(PublishCirclesActivity.this, getString(R.string.upload_failed));
            } else {
                publishContent();
            }
        }
    }


    /**
     * Uploads only the first selected item, the voice recording, and stores the returned audio
     * list in uploadedAudios. Result codes and their handling match UploadImagesTask: 1 for not
     * connected, 2 for failure, 3 for success.
     */
    private class UploadAudioTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isConnected()) {
                return 1;
            }
            Map<String, String> uploadParams = new HashMap<>();
            uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
            uploadParams.put("userId", "" + coreManager.getSelf().getUserId());
            uploadParams.put("validTime", "-1");
            try {
                List<String> filePaths = new ArrayList<>();
                String currentPath = selectedMedia.get(0).getPath();
                String filePath = currentPath;
                if (currentPath.contains("content://")) {
                    filePath = MediaStoreUtil.getFilePath(Uri.parse(currentPath), mContext);
                }

                filePaths.add(filePath);
                HttpUploader uploader = new HttpUploader();
                String uploadResult = uploader.upload(coreManager.getConfig().uploadUrl, uploadParams, filePaths);
                if (TextUtils.isEmpty(uploadResult)) {
                    return 2;
                }
                UploadFileResult result = JSON.parseObject(uploadResult, UploadFileResult.class);
                if (!ResultParser.defaultParser(PublishCirclesActivity.this, result, true)) {
                    return 2;
                }

                if (result.getSuccess() != result.getTotal()) {
                    return 2;
                }
                if (result.getData() == null) {
                    return 2;
                }
                UploadFileResult.Data resultData = result.getData();
                if (!(resultData.getAudios() == null || resultData.getAudios().isEmpty())) {
                    // The server's first audio entry takes its length from the local media
                    // duration, which onVoiceRecorded set in whole seconds.
                    resultData.getAudios().get(0).setLength(selectedMedia.get(0).getDuration());
                    uploadedAudios = JSON.toJSONString(resultData.getAudios(), UploadFileResult.sAudioVideosFilter);
                }
                return 3;
            } catch (Exception e) {
                ToastUtil.showToast(mContext, e.getMessage());
                e.printStackTrace();
                return 2;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.show(PublishCirclesActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ProgressDialogUtil.dismiss();
            if (result == 1) {
                startActivity(new Intent(PublishCirclesActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ToastUtil.showToast(PublishCirclesActivity.this, getString(R.string.upload_failed));
            } else {
                publishContent();
            }
        }
    }




    /**
     * Uploads a thumbnail of the first frame, then the video itself.
     */
    private class UploadVideoTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Result codes: 1 means not connected, 2 the frame could not be read or saved, 3 an
         * exception around the thumbnail upload, 4 an empty or rejected thumbnail response, 5 a
         * failed video upload from uploadVideoFile, and 6 success. onPostExecute maps 2, then 3 or
         * 4, then 5 to separate toasts and sends anything else to publishContent.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isConnected()) {
                return 1;
            }

            String videoPath = selectedMedia.get(0).getPath();
            if (videoPath.contains("content://")) {
                videoPath = MediaStoreUtil.getFilePath(Uri.parse(videoPath), mContext);
            }

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                // OPTION_CLOSEST_SYNC takes the sync frame nearest to time 0 as the thumbnail.
                bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
                return 2;
            }

            // The thumbnail is saved in the storage directory as "VID_" plus a yyyyMMdd_HHmmss
            // timestamp and ".jpg".
            String videoThumbName = StorageUtil.getSaveDir()
                    + "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            if (!BitmapUtil.saveBitmap(bitmap, videoThumbName)) {
                return 2;
            }
            try {
                // Luban compresses the saved thumbnail before upload; unlike the image task, this
                // response is not checked for success against total.
                File desImage = Luban.with(PublishCirclesActivity.this).get(videoThumbName);
                List<String> filePaths = new ArrayList<>();
                filePaths.add(desImage.getAbsolutePath());

                Map<String, String> uploadParams = new HashMap<>();
                uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
                uploadParams.put("userId", "" + coreManager.getSelf().getUserId());
                uploadParams.put("validTime", "-1");

                HttpUploader uploader = new HttpUploader();
                String uploadResult = uploader.upload(coreManager.getConfig().uploadUrl, uploadParams, filePaths);

                if (TextUtils.isEmpty(uploadResult)) {
                    return 4;
                }

                UploadFileResult result = JSON.parseObject(uploadResult, UploadFileResult.class);
                if (!ResultParser.defaultParser(PublishCirclesActivity.this, result, true)) {
                    return 4;
                }
                if (result.getData() == null) {
                    return 4;
                }
                UploadFileResult.Data resultData = result.getData();
                if (!(resultData.getImages() == null || resultData.getImages().isEmpty())) {
                    uploadedImages = JSON.toJSONString(resultData.getImages(), UploadFileResult.sImagesFilter);
                }
                // The video itself is uploaded only after the thumbnail step, still on the
                // background thread, and its 5 or 6 becomes this task's result.
                return uploadVideoFile(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                return 3;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.show(PublishCirclesActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ProgressDialogUtil.dismiss();
            if (result == 1) {
                startActivity(new Intent(PublishCirclesActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ToastUtil.showToast(PublishCirclesActivity.this, getString(R.string.save_video_thumb_fail));
            } else if (result == 3 || result == 4) {
                ToastUtil.showToast(PublishCirclesActivity.this, R.string.upload_video_thumb_fail);
            } else if (result == 5) {
                ToastUtil.showToast(PublishCirclesActivity.this, R.string.upload_failed);
            } else {
                publishContent();
            }
        }
    }

    /**
     * Uploads the video on the calling thread, which is the video task's background thread, and
     * stores the returned video list in uploadedVideos. It returns 5 for an empty, rejected or
     * data-less response and 6 otherwise; on 6 with an empty list, uploadedVideos keeps its
     * earlier value.
     */
    private Integer uploadVideoFile(String videoPath) {
        Map<String, String> uploadParams = new HashMap<>();
        uploadParams.put("access_token", coreManager.getSelfStatus().accessToken);
        uploadParams.put("userId", "" + coreManager.getSelf().getUserId());
        uploadParams.put("validTime", "-1");
        HttpUploader uploader = new HttpUploader();
        String videoResult = uploader.upload(coreManager.getConfig().uploadUrl, uploadParams, Arrays.asList(videoPath));
        Log.e("videoResult", videoResult);
        if (TextUtils.isEmpty(videoResult)) {
            return 5;
        }

        UploadFileResult videoFileResult = JSON.parseObject(videoResult, UploadFileResult.class);
        if (!ResultParser.defaultParser(PublishCirclesActivity.this, videoFileResult, true)) {
            return 5;
        }
        if(videoFileResult.getData() == null) {
            return 5;
        }
        UploadFileResult.Data data = videoFileResult.getData();

        if (data.getVideos() != null && data.getVideos().size() > 0) {
            uploadedVideos = JSON.toJSONString(data.getVideos(), UploadFileResult.sAudioVideosFilter);
        }
        return 6;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes selectedMedia directly, which holds because the add cell is always
        // last. The grid is then rebuilt from the remaining items plus a fresh add cell, so the
        // add cell is back even after a full six images or a lone video or recording.
        selectedMedia.remove(position);
        mediaAdapter.getData().clear();
        mediaAdapter.addData(selectedMedia);
        mediaAdapter.addData(new LocalMedia());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // An empty path marks the add cell. With nothing selected, this asks which kind to add;
        // otherwise it reopens the picker or the recorder for the kind already chosen, judged from
        // the first item. Any other cell previews the tapped item: images in the gallery preview
        // starting at that position, and video or audio in the external player.
        if (TextUtils.isEmpty(mediaAdapter.getItem(position).getPath())) {
            if (selectedMedia.isEmpty()) {
                chooseContentType();
            } else {
                LocalMedia media = selectedMedia.get(0);
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    selectPhoto();
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    selectVideo();
                } else {
                    goToRecordVoice();
                }
            }
        } else {
            LocalMedia media = selectedMedia.get(position);
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.getInstance())
                        .openExternalPreview(position, selectedMedia);
            } else if (PictureMimeType.isHasVideo(media.getMimeType())){
                PictureSelector.create(this).externalPictureVideo(media.getPath());
            } else {
                PictureSelector.create(this).externalPictureAudio(media.getPath());
            }
        }
    }

    private void chooseContentType() {
        // A center list with three choices; the callback's position 0 opens photos, 1 opens the
        // recorder and any other position opens videos.
        new XPopup.Builder(this).isDestroyOnDismiss(true).asCenterList("请选择要发布的内容",
                new String[]{"图片", "语音", "视频"},
                (int position, String text) -> {
                    if (position == 0) {
                        selectPhoto();
                    } else if (position == 1) {
                        goToRecordVoice();
                    } else {
                        selectVideo();
                    }
                }).show();
    }

    /**
     * Static join point descriptions for onClick, selectPhoto and selectVideo, built once in the
     * static block below; Factory.makeJP joins each one with the current instance and arguments.
     */
    private static JoinPoint.StaticPart clickJoinPoint, photoJoinPoint, videoJoinPoint;

    static {
        Factory factory = new Factory("PublishCirclesActivity.java", PublishCirclesActivity.class);
        // The method names and parameter types in these signatures must stay in line with the
        // actual methods.
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.PublishCirclesActivity", "android.view.View", "v", "", "void"), 779);
        photoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "selectPhoto", "org.lornelia.MIAN.ui.PublishCirclesActivity", "", "", "", "void"), 287);
        videoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "selectVideo", "org.lornelia.MIAN.ui.PublishCirclesActivity", "", "", "", "void"), 302);
    }

    /**
     * Hands a @PermissionNeed method to PermissionAspect, which runs the closure once the
     * permission is granted.
     */
    private void requestPermission(String method, org.aspectj.runtime.internal.AroundClosure closure) {
        try {
            // getDeclaredMethod(method) finds a no-argument method of this class by name and reads
            // its @PermissionNeed. Renaming selectPhoto or selectVideo without changing the string
            // passed in makes this throw IllegalStateException.
            PermissionAspect.getAspect().aroundRequestPermission(closure.linkClosureAndJoinPoint(69648), PublishCirclesActivity.class.getDeclaredMethod(method).getAnnotation(PermissionNeed.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click passes through ClickFilterAspect.aroundOnClick with a closure built from this
        // activity, the view and a join point; the actions themselves live in handleClick.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new PublishCirclesClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry point that forwards the activity's click to handleClick.
     */
    static final void handleClickBody(PublishCirclesActivity activity, View v, JoinPoint joinPoint) {
        activity.handleClick(v);
    }

    private void handleClick(View v) {
        // Routes by view id. Deleting the circle resets the circle control to its empty state,
        // adding a circle opens ChooseCircleActivity for REQUEST_CHOOSE_CIRCLE, adding a topic
        // calls addTopic, and publish hides the keyboard before submitPublish. Other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.iv_del_circle:
                circle = null;
                tvCircle.setText(getString(R.string.add_circle));
                tvCircle.setSelected(false);
                ivDelCircle.setVisibility(View.GONE);
                llAddCircle.setEnabled(true);
                break;
            case R.id.ll_add_circle:
                startActivityForResult(new Intent(mContext, ChooseCircleActivity.class), REQUEST_CHOOSE_CIRCLE);
                break;
            case R.id.ll_add_topic:
                addTopic();
                break;
            case R.id.tv_publish:
                KeyboardUtils.hideSoftInput(v);
                submitPublish();
                break;
            default:
                break;
        }
    }

    /**
     * For REQUEST_RECORD_AUDIO this shows the audio message; any other request code shows the
     * storage message.
     */
    @PermissionDenied
    private void showPermissionDenied(int requestCode) {
        new XPopup.Builder(this).asConfirm(getString(R.string.warm_prompt),
                getString(requestCode == REQUEST_RECORD_AUDIO ? R.string.cannot_store_audio_authority : R.string.cannot_write_store_authority),
                null, getString(R.string.confirm), null, null, true)
                .show();
    }

    /**
     * For a permanent refusal, the dialog's confirm button opens this app's system settings
     * through AppSettingsNavigator.
     */
    @PermissionDeniedForever
    private void showPermissionDeniedForever(int requestCode) {
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt),
                        getString(requestCode == REQUEST_RECORD_AUDIO ?
                                R.string.cannot_store_audio_please_open_setting : R.string.cannot_write_store_authority_please_open_setting)
                        , null, getString(R.string.confirm), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppSettingsNavigator.openAppSettings(PublishCirclesActivity.this);
                            }
                        }, null, true)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and replaces the selection with the recording. event.duration is cut
     * to whole seconds by integer division (4500 becomes 4), and the "audio/amr" type makes later
     * checks treat the item as audio. No add cell is appended, so the grid holds only the
     * recording until it is removed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onVoiceRecorded(VoiceRecordEvent event) {
        final String recordPath = event.path;
        final int recordSeconds = (int) (event.duration / 1000);
        LocalMedia media = new LocalMedia();
        media.setPath(recordPath);
        media.setDuration(recordSeconds);
        media.setMimeType("audio/amr");
        selectedMedia.clear();
        mediaAdapter.getData().clear();
        mediaAdapter.addData(media);
        selectedMedia.add(media);
    }

    /**
     * TopicDeleteListener passes the position the tag had when it was drawn. The add control is
     * shown again because addTopic caps the list at three, so the count is now below three.
     */
    final void removeTopic(int position) {
        topics.remove(position);
        topicAdapter.notifyDataChanged();
        llAddTopic.setVisibility(View.VISIBLE);
    }
}
