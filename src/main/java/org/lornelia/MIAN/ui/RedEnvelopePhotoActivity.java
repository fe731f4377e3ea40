/*
 * Screen where the user marks one of their own photos, or one of their videos, as the red envelope
 * item. loadPhotos fills a four-column grid from the server. onItemChildClick keeps at most one
 * item selected. The confirm click reaches inflateContentView, which sends exactly one type update
 * through updatePhotoType. A successful update posts an UpdatePhotoEvent and closes the screen.
 */
package org.lornelia.MIAN.ui;

import org.lornelia.MIAN.AppConfig;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.RedEnvelopePhotoAdapter;
import org.lornelia.MIAN.bean.UpdatePhotoEvent;

public class RedEnvelopePhotoActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private RedEnvelopePhotoAdapter adapter;
    private TextView tipView;
    /**
     * 0 means photo mode and any other value means video mode. It picks the title and tip texts
     * and is sent as the "video" parameter when loading the list.
     */
    private int isVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_envelope_photo;
    }

    @Override
    protected void initView() {
        // If the extra is missing, the default 0 puts the screen in photo mode.
        isVideo = getIntent().getIntExtra("is_video", 0);
        titleText.setText(isVideo == 0 ? "红包照片" : "红包视频");
        rightText.setText("确定");
        // The right-hand title text acts as the confirm button.
        rightText.setOnClickListener(new PhotoClickHandler(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv_album);
        tipView = (TextView) findViewById(R.id.tv_tip);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new RedEnvelopePhotoAdapter();
        // Selection is driven by child-view clicks inside each cell, not by whole-item clicks.
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        tipView.setText(isVideo == 0 ? "最多可以选择一张照片作为红包照片，用户必须消耗30面具币才能查看" : "最多可以选择一个视频作为红包视频，用户必须消耗50面具币才能查看");
    }

    @Override
    protected void loadData() {
        loadPhotos();
    }

    /**
     * Shows a progress dialog and requests the user's media list. Both callbacks dismiss the
     * dialog, so it closes on success, on a server error code and on a network failure.
     */
    private void loadPhotos() {
        ProgressDialogUtil.show(this);

        Map<String, String> params = new HashMap();
        // The timestamp is captured once because the same string must appear both in the signature
        // and in the "time" parameter.
        final String timestamp = String.valueOf(TimeUtil.currentTime());
        final String token = AppConfig.getSelfStatus().accessToken;
        // The signature hashes timestamp, user id and token concatenated in that order. Changing
        // the order or the timestamp makes it disagree with the sent values.
        final String sign = SignUtil.hash(timestamp + AppConfig.getSelf().getUserId() + token);

        params.put("access_token", token);
        params.put("time", timestamp);
        params.put("secret", sign);
        params.put("userId", AppConfig.getSelf().getUserId());
        params.put("video", String.valueOf(isVideo));

        HttpUtils
                .get()
                .url(AppConfig.getConfig().photoListUrl)
                .params(params)
                .build()
                .execute(new ListCallback<MyPhoto>(MyPhoto.class) {
                    @Override
                    public void onResponse(ArrayResult<MyPhoto> result) {
                        ProgressDialogUtil.dismiss();
                        // Result code 1 means success. Any other code leaves the grid unchanged
                        // and shows the server's message.
                        if (result.getResultCode() == 1) {
                            // Replaces the whole list, so selection flags start from whatever the
                            // returned objects carry.
                            adapter.setNewData(result.getData());
                        } else {
                            ToastUtil.showToast(RedEnvelopePhotoActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(RedEnvelopePhotoActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyPhoto photo = this.adapter.getItem(position);
        if (photo.isSelected()) {
            photo.setSelected(false);
        } else {
            for (int i = 0; i < this.adapter.getData().size(); i++) {
                if (position == i) {
                    this.adapter.getItem(i).setSelected(true);
                } else {
                    this.adapter.getItem(i).setSelected(false);
                }
            }
        }

        // Refreshes the whole list because two rows can change in one tap.
        this.adapter.notifyDataSetChanged();
    }

    // A selected item becomes the red envelope item (type 2); with none selected, the current one is reset to type 1
    void inflateContentView() {
        // Becomes true as soon as one update request has been sent.
        boolean need = false;
        // The break stops after the first selected item, so only one request goes out.
        for (int i = 0; i < adapter.getData().size(); i++) {
            MyPhoto photo = adapter.getItem(i);
            if (photo.isSelected()) {
                updatePhotoType(i, 2);
                need = true;
                break;
            }
        }

        if (!need) {
            // Runs only when nothing is selected. The break again limits it to one request.
            for (int i = 0; i < adapter.getData().size(); i++) {
                MyPhoto photo = adapter.getItem(i);
                if (photo.getType() == 2) {
                    need = true;
                    updatePhotoType(i, 1);
                    break;
                }
            }
        }

        if (!need) {
            ToastUtil.showToast(this, isVideo == 0 ? "请选择一张照片作为红包照片" : "请选择一个视频作为红包视频");
        }
    }

    /**
     * Sends the new type for the photo at position. Price "3" is added only for type 2. The local
     * photo, the event and finish() all wait for a success code, so a failure leaves the item
     * unchanged and the screen open.
     */
    private void updatePhotoType(final int position, final int type) {
        final MyPhoto photo = adapter.getItem(position);

        Map<String, String> params = new HashMap();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);
        params.put("photoId", photo.getPhotoId());
        params.put("type", String.valueOf(type));
        if (type == 2) {
            params.put("price", "3");
        }

        HttpUtils
                .get()
                .url(AppConfig.getConfig().photoTypeUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(RedEnvelopePhotoActivity.this, "设置成功");
                            // The local object is updated only after the server confirms the
                            // change.
                            photo.setType(type);
                            // Listeners receive the index in this screen's list together with the
                            // updated photo.
                            EventBus.getDefault().post(new UpdatePhotoEvent(position, photo));
                            finish();
                        } else {
                            ToastUtil.showToast(RedEnvelopePhotoActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(RedEnvelopePhotoActivity.this, e.getMessage());
                        ProgressDialogUtil.dismiss();
                    }
                });
    }
}
