/*
 * Shows a user's album as a four-column grid loaded from photoListUrl and reloaded on every
 * restart. For the own album, an add menu either picks a photo or a video, sends its path to
 * ChoosePhotoTypeActivity for a type and hands that result to UploadTask, or opens
 * RedEnvelopePhotoActivity. UploadTask compresses photos, uploads the file, then registers its URL
 * with photoAddUrl, whose answer appends the item to the grid. A tap opens the pager that matches
 * ownership, with the current list and position.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.MyAlbumAdapter;
import org.lornelia.MIAN.util.GlideEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import top.zibin.luban.Luban;

/**
 * The whole album of a user (extras userId and sex; without them the own album): a grid of the
 * photos and videos, a tap pages through them. The own album adds a photo or a video (picked,
 * confirmed in ChoosePhotoTypeActivity with the burn-after-reading option, uploaded) and picks its
 * red envelope items.
 */
public class MyAlbumActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Request codes for the three result-returning steps; onActivityResult tells the flows apart
     * only by these values.
     */
    private static final int REQUEST_PICK_PHOTO = 1001;
    private static final int REQUEST_PICK_VIDEO = 1002;
    private static final int REQUEST_PHOTO_TYPE = 1003;

    /**
     * Starts as the extra and becomes the own id when the extra is empty or matches it.
     */
    private String userId;
    private boolean isSelf;
    private MyAlbumAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_album;
    }

    @Override
    protected void initView() {
        userId = getIntent().getStringExtra("userId");
        // An empty extra or the own id both mean the own album; only then does the title bar get
        // the add action.
        isSelf = TextUtils.isEmpty(userId) || userId.equals(coreManager.getSelf().getUserId());
        if (isSelf) {
            userId = coreManager.getSelf().getUserId();
            rightText.setText(R.string.add_photo);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddMenu();
                }
            });
        }
        titleText.setText(isSelf ? R.string.my_album : R.string.album);
        RecyclerView recyclerView = findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new MyAlbumAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        Map<String, String> params = new HashMap<>();
        // The signature hashes the time, the own user id and the token in that order; the own id
        // is used even when another user's album is requested through the userId parameter.
        String time = String.valueOf(TimeUtil.currentTime());
        String token = coreManager.getSelfStatus().accessToken;
        params.put("access_token", token);
        params.put("time", time);
        params.put("secret", SignUtil.hash(time + coreManager.getSelf().getUserId() + token));
        params.put("userId", userId);
        HttpUtils.get().url(coreManager.getConfig().photoListUrl).params(params).build()
                .execute(new ListCallback<MyPhoto>(MyPhoto.class) {
                    @Override
                    public void onResponse(ArrayResult<MyPhoto> result) {
                        // Result code 1 means success; the whole list replaces what the grid
                        // showed.
                        if (result.getResultCode() == 1) {
                            adapter.setNewData(result.getData());
                        } else {
                            ToastUtil.showToast(MyAlbumActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(MyAlbumActivity.this);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // the pages may have deleted, burned, bought or retyped photos
        loadData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The own album opens MyBigPhotoActivity, another user's opens PersonalAlbumActivity; both
        // get the clicked position and a copy of the whole current list.
        Intent intent = new Intent(this, isSelf ? MyBigPhotoActivity.class : PersonalAlbumActivity.class);
        intent.putExtra("position", position);
        // The extra takes an ArrayList of Parcelables, so the adapter's list is copied into a new
        // ArrayList and MyPhoto must be Parcelable.
        intent.putParcelableArrayListExtra("photoList", new ArrayList<>(this.adapter.getData()));
        startActivity(intent);
    }

    private void showAddMenu() {
        // Menu positions matter below: 0 photo, 1 video, 2 and 3 the red envelope photo and video.
        String[] items = {getString(R.string.photo), getString(R.string.video),
                getString(R.string.red_envelope_photo), getString(R.string.red_envelope_video)};
        new XPopup.Builder(this).asCenterList(null, items, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (position == 0) {
                    PhotoPickerIntent intent = new PhotoPickerIntent(MyAlbumActivity.this);
                    intent.setSelectModel(SelectModel.SINGLE);
                    intent.setShowCamera(false);
                    startActivityForResult(intent, REQUEST_PICK_PHOTO);
                } else if (position == 1) {
                    PictureSelector.create(MyAlbumActivity.this).openGallery(PictureMimeType.ofVideo())
                            .selectionMode(1).imageEngine(GlideEngine.getInstance()).forResult(REQUEST_PICK_VIDEO);
                } else {
                    // position - 2 maps the red envelope entries to 0 for photos and 1 for videos,
                    // sent as the is_video extra.
                    startActivity(new Intent(MyAlbumActivity.this, RedEnvelopePhotoActivity.class)
                            .putExtra("is_video", position - 2));
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data ends every flow here.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only the first selected path goes on, as photo_path; the type screen's result is later
        // read back under the same keys.
        if (requestCode == REQUEST_PICK_PHOTO && !data.getStringArrayListExtra("select_result").isEmpty()) {
            startActivityForResult(new Intent(this, ChoosePhotoTypeActivity.class)
                    .putExtra("photo_path", data.getStringArrayListExtra("select_result").get(0)), REQUEST_PHOTO_TYPE);
        } else if (requestCode == REQUEST_PICK_VIDEO && !PictureSelector.obtainMultipleResult(data).isEmpty()) {
            // Videos go the same way under video_path, taken from the first PictureSelector
            // result.
            startActivityForResult(new Intent(this, ChoosePhotoTypeActivity.class)
                    .putExtra("video_path", PictureSelector.obtainMultipleResult(data).get(0).getPath()), REQUEST_PHOTO_TYPE);
        } else if (requestCode == REQUEST_PHOTO_TYPE) {
            // A missing photo_type defaults to 1; the task decides photo or video by whether
            // video_path is non-empty.
            new UploadTask(data.getStringExtra("photo_path"), data.getStringExtra("video_path"),
                    data.getIntExtra("photo_type", 1)).execute();
        }
    }

    /**
     * Uploads the photo (compressed) or the video, then adds it to the album; the answer is the
     * message to show, null on success.
     */
    private class UploadTask extends AsyncTask<Void, Void, String> {
        private final String path;
        private final boolean video;
        private final int type;

        UploadTask(String photoPath, String videoPath, int type) {
            // A video path wins when both are present; an empty video path makes this a photo
            // upload of photoPath.
            this.video = !TextUtils.isEmpty(videoPath);
            this.path = video ? videoPath : photoPath;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            // The dialog stays up until addToAlbum's callback, or onPostExecute with an error
            // message, dismisses it.
            ProgressDialogUtil.show(MyAlbumActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("userId", coreManager.getSelf().getUserId());
            params.put("validTime", "-1");
            String file = path;
            try {
                if (!video) {
                    // Only photos are compressed with Luban; its output file replaces the path,
                    // and a compression failure ends the task with its message.
                    file = Luban.with(MyAlbumActivity.this).ignoreBy(100).get(path).getAbsolutePath();
                }
            } catch (IOException e) {
                return getString(R.string.image_compression_failed);
            }
            String json = new HttpUploader().upload(coreManager.getConfig().uploadUrl, params, Collections.singletonList(file));
            UploadFileResult result = json == null ? null : JSON.parseObject(json, UploadFileResult.class);
            // Failure covers no answer, a result code other than 1, or fewer files succeeded than
            // sent, e.g. success 0 of total 1; the server's message is shown when it has one, else
            // upload_failed.
            if (result == null || result.getResultCode() != 1 || result.getSuccess() != result.getTotal()) {
                return result == null || TextUtils.isEmpty(result.getResultMsg()) ? getString(R.string.upload_failed) : result.getResultMsg();
            }
            // The first URL from the list that matches the media kind is the one added.
            List<UploadFileResult.Sources> sources = video ? result.getData().getVideos() : result.getData().getImages();
            if (sources == null || sources.isEmpty()) {
                return getString(R.string.upload_failed);
            }
            // The add request is asynchronous, so returning null here leaves the progress dialog
            // open for its callback to dismiss and report.
            addToAlbum(sources.get(0).getOriginalUrl());
            return null;
        }

        private void addToAlbum(String url) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("url", url);
            params.put("video", video ? "1" : "0");
            params.put("type", String.valueOf(type));
            HttpUtils.post().url(coreManager.getConfig().photoAddUrl).params(params).build()
                    .execute(new BaseCallback<MyPhoto>(MyPhoto.class) {
                        @Override
                        public void onResponse(ObjectResult<MyPhoto> result) {
                            ProgressDialogUtil.dismiss();
                            if (result.getResultCode() == 1) {
                                ToastUtil.showToast(MyAlbumActivity.this, R.string.upload_success);
                                // Appends the server's new item at the end of the grid.
                                adapter.addData(result.getData());
                            } else {
                                ToastUtil.showToast(MyAlbumActivity.this, result.getResultMsg());
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showNetError(MyAlbumActivity.this);
                        }
                    });
        }

        @Override
        protected void onPostExecute(String message) {
            // null means the add request is in flight, so nothing is dismissed here; its callback
            // does that.
            if (message != null) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(MyAlbumActivity.this, message);
            }
        }
    }
}
