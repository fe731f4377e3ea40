/*
 * Shows album photos and videos passed in through the intent as horizontally paged, full-screen
 * items, with screenshots blocked by the secure window flag. Each item's type, video, bought and
 * looked flags decide what a tap does: play at once, ask the server to unlock, or pay to view. An
 * unlocked photo stays up only for a countdown of 2 or 6 seconds, chosen from the server's member
 * info, or until a finger lifts; then it is marked looked. Payment runs through a pay dialog for
 * balance or third-party pay, with pay data and success arriving over EventBus. Item changes are
 * posted as UpdatePhotoEvent with their position.
 */
package org.lornelia.MIAN.ui;

import net.http.okhttp.client.RequestBuilder;
import net.http.okhttp.client.result.ObjectResult;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.HttpUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.bean.PayResult;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.dialog.PayDialog;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordInput;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.PhotoAlbumAdapter;
import org.lornelia.MIAN.bean.UpdatePhotoEvent;
import org.lornelia.MIAN.bean.VipInfo;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.bean.WxPaySuccEvent;
import org.lornelia.MIAN.util.ViewUtil;
import org.lornelia.MIAN.view.OnPageChangeListener;
import org.lornelia.MIAN.view.ViewPagerLayoutManager;
import org.lornelia.MIAN.widget.CircleProgressBar;
import org.lornelia.MIAN.widget.component.AlbumVideoController;
import org.lornelia.MIAN.widget.component.VideoProxyFactory;

/**
 * 私密相册
 */
public class PersonalAlbumActivity extends BaseActivity implements OnPageChangeListener, BaseQuickAdapter.OnItemLongClickListener,
        BaseQuickAdapter.OnItemChildClickListener, View.OnTouchListener {
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Index of the item on screen, set by selectPhoto and onPageSelected; most requests and
     * callbacks act on the item at this index.
     */
    private int currentPosition;
    private PhotoAlbumAdapter adapter;
    private BLTextView positionText;
    private CircleProgressBar progressBar;
    private PayDialog redPacketDialog;
    /**
     * Price string read once in onCreate and shared by the adapter, pay dialog, password input,
     * purchase request and its signature.
     */
    private String photoPrice;
    private VideoView videoView;
    private AlbumVideoController videoController;
    /**
     * Latest pay data from EventBus. While set, onResume asks whether the payment finished and
     * purchasePhoto adds its tradeNo. It is cleared by a purchase response or error, a cancel, or
     * a success event.
     */
    private WxPayExtData pendingPayData;
    private ConfirmPopupView payResultPopup;
    // 图片显示倒计时秒数，根据会员状态看倒计时秒数
    private double countdownSeconds = 2;
    // 剩余秒数
    private int remainingSeconds = (int) countdownSeconds;
    /**
     * Passed to the pay dialog; its message 17 carries a result map that is read through
     * PayResult.
     */
    private Handler handler = new ActivityHandler(this);

    /**
     * Non-static inner class, so it calls getString and purchasePhoto on this activity directly;
     * the weak reference only supplies the context for toasts.
     */
    class ActivityHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    // 支付结果
                    redPacketDialog.dismiss();
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(result);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only a status of 9000 counts as success. The follow-up purchase uses type 0
                    // with an empty password, so it sends isRecharge 1 and adds no signature.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(activityRef.get(), getString(R.string.pay_success));
                        purchasePhoto(0, "");
                    } else {
                        // 支付失败
                        ToastUtil.showToast(activityRef.get(), getString(R.string.pay_error));
                    }
                    break;
            }
        }
    }

    /**
     * Message codes for the countdown handler: a tick every second, and an end that resets the
     * countdown state.
     */
    private static final int MSG_TICK = 444;
    private static final int MSG_COUNTDOWN_END = 611;
    /**
     * True when no countdown runs. startCountdown clears it and the end message sets it again, and
     * onTouch ends a countdown only while it is false.
     */
    private boolean isCountdownIdle = true;
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK:
                    remainingSeconds--;
                    // 计算出进度百分比
                    int angle = (int) ((countdownSeconds - remainingSeconds) / countdownSeconds * 360.0);
                    progressBar.setProgress(angle, remainingSeconds + "");
                    // Each tick schedules the next one a second later; at zero the end message is
                    // sent at once instead.
                    if (remainingSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                    } else {
                        countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_END);
                    }
                    break;
                case MSG_COUNTDOWN_END:
                    // Drops any pending tick, which matters when a touch ends the countdown early,
                    // so no tick runs after the reset below.
                    countdownHandler.removeCallbacksAndMessages(null);
                    isCountdownIdle = true;
                    remainingSeconds = (int) countdownSeconds;
                    progressBar.setVisibility(View.GONE);
                    // Every countdown end, whether timed out or touched, marks the current photo
                    // as looked.
                    markPhotoLooked();
                    break;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, // 禁止截屏
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_personal_album);
        getSupportActionBar().hide();
        photoPrice = coreManager.getSettings().getRedPackagePhotoPrice();
        positionText = findViewById(R.id.tv_position);
        recyclerView = findViewById(R.id.rv_album);
        progressBar = findViewById(R.id.circleProgressBar);

        // Horizontal paging layout that reports page release and selection back to this activity's
        // OnPageChangeListener methods.
        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOnPageChangeListener(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PhotoAlbumAdapter(new ArrayList<MyPhoto>(), photoPrice);
        // Long-press unlocking is wired only when the feature flag is on.
        if (AppConfig.FEATURE_ENABLED) {
            adapter.setOnItemLongClickListener((BaseQuickAdapter.OnItemLongClickListener) this);
        }
        adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) this);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnTouchListener(this);

        // One VideoView is shared by all items; playVideoAt moves it into the container of
        // whichever item is playing.
        videoView = new VideoView(this);
        videoController = new AlbumVideoController(this);
        videoController.setPlayStateListener(new AlbumVideoController.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // For a type 3 video with the flag on, any play-state change marks it looked. For
                // other videos, only state 5 refreshes the list.
                MyPhoto vp = adapter.getItem(currentPosition);
                if (vp.getType() == 3 && vp.getVideo() == 1 && AppConfig.FEATURE_ENABLED) {
                    markPhotoLooked();
                } else if (vp.getType() != 3 && vp.getVideo() == 1 && playState == 5) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        videoView.setVideoController(videoController);// 设置控制器


        // Must run after the adapter is attached, since it fills the adapter and scrolls to the
        // start position.
        loadPhotosFromIntent();
    }

    /**
     * 启动倒计时,图片消失倒计时
     */
    private void startCountdown() {
        // Fetches member info first: result code 1 with vip 1 gives six seconds, and any other vip
        // value gives two. The loading dialog that unlockPhoto opened for an image stays up until
        // this response or error dismisses it.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils
                .get()
                .url(coreManager.getConfig().vipInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<VipInfo>(VipInfo.class) {

            @Override
            public void onResponse(ObjectResult<VipInfo> response) {
                ProgressDialogUtil.dismiss();
                if (response.getResultCode() == 1) {
                    if (response.getData().getVip() == 1) {
                        countdownSeconds = 6;
                    } else {
                        countdownSeconds = 2;
                    }
                    remainingSeconds = (int) countdownSeconds;
                    // 开启倒计时
                    isCountdownIdle = false;
                    // Switches the current item to type 1 before the countdown so the list redraws
                    // it in that state.
                    adapter.getItem(currentPosition).setType(1);
                    adapter.notifyDataSetChanged();

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0, remainingSeconds + "");
                    // The first tick fires a second later, so the bar starts at 0 degrees showing
                    // the full count.
                    countdownHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                } else {
                    ToastUtil.showToast(PersonalAlbumActivity.this, response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(PersonalAlbumActivity.this);
            }
        });

    }

    /**
     * 解锁当前照片或视频
     */
    private void unlockPhoto() {
        // The dialog opened here is closed on each path: directly for a video, a failure code or a
        // network error, and by startCountdown's callbacks for an image.
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        String accessToken = coreManager.getSelfStatus().accessToken;
        params.put("photoId", adapter.getItem(currentPosition).getPhotoId());
        params.put("access_token", accessToken);
        HttpUtils
                .get()
                .url(coreManager.getConfig().UNLOCK_PHOTO)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> response) {
                if (response.getResultCode() == 1) {
                    // 解锁成功
                    if (adapter.getItem(currentPosition).getVideo() == 1) { // 如果是视频,播放
                        ProgressDialogUtil.dismiss();
                        playVideoAt(currentPosition);
                    } else {
                        startCountdown();// 开始倒计时
                    }

                } else {
                    ProgressDialogUtil.dismiss();
                    ToastUtil.showToast(PersonalAlbumActivity.this, response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(PersonalAlbumActivity.this);
            }
        });

    }

    /**
     * 标记照片为已查看过
     */
    private void markPhotoLooked() {// 已查看
        // Type 3 with looked set to 1 is the state onItemLongClick will not unlock again, since it
        // requires looked 0.
        MyPhoto vp = adapter.getItem(currentPosition);
        vp.setType(3);
        vp.setIsLooked(1);
        // Skips the refresh while the RecyclerView is computing a layout, where notifying is not
        // allowed; the event below is still posted.
        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(new UpdatePhotoEvent(currentPosition, vp));
    }

    private void loadPhotosFromIntent() {
        // Without an intent the list stays empty; when the position extra is absent the first item
        // is shown.
        if (getIntent() == null) {
            return;
        }
        ArrayList<MyPhoto> vpList = getIntent().getParcelableArrayListExtra("photoList");
        adapter.setNewData(vpList);
        selectPhoto(getIntent().getIntExtra("position", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart, guarded against duplicates, and is undone only here, so
        // events still arrive while the activity is stopped.
        EventBus.getDefault().unregister(this);
        countdownHandler.removeCallbacksAndMessages(null);// 取消正在等待执行消息
        // Both handlers drop queued messages before the shared player is released.
        handler.removeCallbacksAndMessages(null);
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only pending data of the red packet purchase type prompts the user to confirm whether
        // the outside payment finished.
        if (pendingPayData != null && pendingPayData.getPayType().equals("wx_pay_red_packet_purchase")) {
            showPayResultDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Lifting a finger on the list during a countdown ends it at once, hiding the bar and
        // marking the photo looked.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isCountdownIdle) {
                Log.e("onTouch", "停止倒计时...");
                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_END); // 结束倒计时定时消息
            }
        }
        // Returning false leaves the touch to the RecyclerView, so paging still works.
        return false;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentBar()
                .fitsSystemWindows(false)
                .init();
    }

    private void updatePositionText(int position) {// 更新文字
        // Shows a one-based position over the count; position 0 of 5 items reads 1/5.
        positionText.setText(String.format("%s/%s", position + 1, adapter.getItemCount()));
    }

    private void playVideoAt(int position) {
        // The shared VideoView is released and detached from its old parent before it is added
        // here, because a view can have only one parent.
        ViewGroup container = (ViewGroup) adapter.getViewByPosition(recyclerView, position, R.id.rl_photo_container);
        videoView.release();// 默认释放掉当前的
        ViewUtil.removeFromParent(videoView);
        MyPhoto vp = adapter.getItem(position);
        // Playback uses the proxy URL built by VideoProxyFactory, not the raw video URL.
        String proxyUrl = VideoProxyFactory.getProxy(this).getProxyUrl(vp.getVideoUrl());// 包装URL
        videoView.setUrl(proxyUrl);
        container.addView(videoView, container.getLayoutParams());
        videoView.start();
    }

    private void selectPhoto(int position) {
        currentPosition = position;
        // Sets the index before scrolling, so the index is correct even if no page-selected
        // callback follows the jump.
        recyclerView.scrollToPosition(position);
        updatePositionText(position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_video_play:
                MyPhoto vp = this.adapter.getItem(position);
                // Plays directly for type 1, bought type 2, or type 3 with the flag off. Type 3
                // with the flag on needs a server unlock first. Unbought type 2 does nothing here.
                if (vp.getType() == 1
                        || vp.getType() == 2 && (vp.getIsBuy() == 1)
                        || vp.getType() == 3 && !AppConfig.FEATURE_ENABLED) {
                    playVideoAt(position);
                } else if (vp.getType() == 3) {
                    unlockPhoto();
                }
                break;
            case R.id.tv_send_red_packet:
                showRedPacketDialog();
                break;
        }
    }

    private void showRedPacketDialog() {
        // The dialog and its listener are built once, so the price and handler given here stay
        // fixed for later shows.
        if (redPacketDialog == null) {
            redPacketDialog = new PayDialog(this, 0, "wx_pay_red_packet_purchase", photoPrice,
                    coreManager, handler);
            redPacketDialog.setPayDialogListener(new PayDialog.PayDialogListener() {
                @Override
                public void onBalancePay() {// 零钱支付被点击
                    // Balance pay requires a pay-password flag stored per user id. Without it, the
                    // user is sent to set a password before paying.
                    if (!PreferenceUtil.getBoolean(PersonalAlbumActivity.this,
                            "isPayPasswordSet" + coreManager.getSelf().getUserId(), false)) {
                        Intent intent = new Intent(PersonalAlbumActivity.this, ChangePayPasswordActivity.class);
                        startActivity(intent);
                    } else {
                        showSendRedPacketDialog();
                    }
                }

                @Override
                public void onThirdPartyPay() {
                    // Third-party pay purchases with type 1 and no password, so isRecharge is 1
                    // and no signature is added.
                    purchasePhoto(1, "");
                }
            });
        }
        redPacketDialog.show();
    }

    private void showSendRedPacketDialog() {
        PayPasswordInput payPasswordInput = new PayPasswordInput(PersonalAlbumActivity.this);
        payPasswordInput.setOnInputFinishListener(new PayPasswordInput.PayPasswordListener() {
            @Override
            public void onInputFinish(String payPassword) {
                purchasePhoto(0, payPassword);
            }
        });
        // The action text names a video or a photo according to the current item's video flag.
        payPasswordInput.setAction(adapter.getItem(currentPosition).getVideo() == 1
                ? mContext.getString(R.string.send_red_envelope_watch_video)
                : mContext.getString(R.string.send_red_envelope_watch_photo));

        payPasswordInput.setMoney(photoPrice);
        payPasswordInput.show();
    }

    /**
     * 支付结果提示框
     */
    private void showPayResultDialog() {
        // Shows nothing while the popup is already on screen; it is built on first use and reused.
        if (payResultPopup == null || !payResultPopup.isShow()) {
            if (payResultPopup == null) {
                payResultPopup = (ConfirmPopupView) new XPopup.Builder(this).asConfirm(
                        getString(R.string.warm_prompt),
                        getString(R.string.wxpay_is_finished),
                        getString(R.string.no),
                        getString(R.string.yes),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // 再次查询订单情况
                                if (pendingPayData.getPayType().equals("wx_pay_red_packet_purchase")) {
                                    purchasePhoto(0, "");
                                }
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                pendingPayData = null;
                            }
                        }, false);
            }
            payResultPopup.show();
        }
    }

    /**
     * 向服务器查看照片
     */
    private void purchasePhoto(int typeB, String payPassword) {
        // The item is captured at call time, so the response marks that item bought even if the
        // user pages on meanwhile.
        MyPhoto vp = adapter.getItem(currentPosition);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // isRecharge depends only on the password, not on typeB: "0" with a password, as for
        // balance pay, and "1" with none.
        params.put("isRecharge", !TextUtils.isEmpty(payPassword) ? "0" : "1");
        params.put("photoId", vp.getPhotoId());
        params.put("toUserId", String.valueOf(vp.getUserId()));
        params.put("moneyStr", photoPrice);
        /*
         *     支付的类型:0零钱支付;1第三方支付
         */
        params.put("typeB", String.valueOf(typeB));
        if (pendingPayData != null) {
            params.put("tradeNo", pendingPayData.getTradeNo());
        }
        RequestBuilder builder = HttpUtils.get().url(coreManager.getConfig().buyUrl).params(params);
        if (!TextUtils.isEmpty(payPassword)) {
            String time = String.valueOf(TimeUtil.currentTime());
            params.put("time", time);
            // The signature nests hashes: hash(hash(time + price) + userId + accessToken +
            // hash(password)). The same time value is put into the params map under time.
            builder.secret(SignUtil.hash(SignUtil.hash(time + photoPrice) + coreManager.getSelf().getUserId() + coreManager.getSelfStatus().accessToken + SignUtil.hash(payPassword)));
        }

        ProgressDialogUtil.show(this);
        builder.build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> response) {
                ProgressDialogUtil.dismiss();
                pendingPayData = null; // 保证只使用一次
                if (response.getResultCode() == 1) {
                    // 查看成功
                    vp.setIsBuy(1);// 更新UI
                    adapter.notifyDataSetChanged();
                    // Posts the bought item with the index current when the response arrives.
                    EventBus.getDefault().post(new UpdatePhotoEvent(currentPosition, vp));
                } else {
                    ToastUtil.showToast(PersonalAlbumActivity.this, response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                pendingPayData = null; // 保证只使用一次
                ToastUtil.showNetError(PersonalAlbumActivity.this);
            }
        });
    }


    /* ---------- 以下为EventBus事件 ---------- */

    /**
     * 微信支付数据更新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayDataReceived(WxPayExtData payData) {
        // Holds the latest pay data until a purchase response or error, a cancel, or a success
        // event clears it.
        pendingPayData = payData;
    }

    /**
     * 微信支付成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPaySuccess(WxPaySuccEvent paySuccEvent) {
        pendingPayData = null;
        // Pending data is cleared first. A purchase follows only for the red packet purchase type
        // with error code 0.
        if (paySuccEvent.getType().equals("wx_pay_red_packet_purchase") && paySuccEvent.getErrCode() == 0) {
            purchasePhoto(0, "");
        }
    }


    /* ----------以下为OnPageChangeListener的实现----- */
    @Override
    public void onPageReleased(boolean isNext, int position) {
        Log.e("onPageRelease", position + "");
        // Releasing the shared player when a video page leaves stops playback that has scrolled
        // out of view.
        MyPhoto vp = adapter.getItem(position);
        // 停止播放
        if (vp != null && vp.getVideo() == 1) {
            Log.e("onPageRelease", "video is releasing");
            videoView.release();// 停止播放
            ViewUtil.removeFromParent(videoView);
        }
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        Log.e("onPageSelected", position + "");
        // Paging only updates the index and label; unlike selectPhoto, it does not scroll.
        currentPosition = position;
        updatePositionText(position);
    }

    @Override
    public void onPageScrolled(boolean isNext, int position) {

    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        MyPhoto vp = this.adapter.getItem(position);
        // Only an image (video 0) of type 3 that is not yet looked can be unlocked, and only once
        // loaded. The press is consumed, by returning true, only in that case.
        if (vp.getVideo() == 0 && vp.getType() == 3 && vp.getIsLooked() == 0) {
            if (vp.isLoaded()) {
                unlockPhoto();
            } else {
                ToastUtils.showShort("图片还没加载出来，请稍后重试");
            }
            return true;
        } else {
            return false;
        }
    }
}
