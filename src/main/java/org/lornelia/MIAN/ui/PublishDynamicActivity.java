/*
 * Lets a user write a post of text plus up to six picked photos, checks with the server whether
 * they may post, and hands the post to RadioManager as a queued task. Tapping publish goes through
 * ClickFilterAspect into handleClick and then checkPublishPermission, which either calls
 * enqueueRadio or shows a tip popup. The popup's buttons come back through handleClick to open
 * membership, authentication or the pay dialog. Every payment path ends in submitPayment, whose
 * success also calls enqueueRadio. selectedImages is shared by the picker result, the photo grid,
 * the preview and the queued post, and payExtData carries a pending purchase between EventBus
 * events, onResume and the confirm popup.
 */
package org.lornelia.MIAN.ui;

import net.http.okhttp.client.RequestBuilder;
import net.http.okhttp.client.result.ObjectResult;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.HttpUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.PayResult;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.dialog.PayDialog;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordInput;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.adapter.PhotoAdapter;
import org.lornelia.MIAN.bean.BodyBean;
import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.bean.WxPaySuccEvent;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.util.WatermarkUtil;
import org.lornelia.MIAN.util.RadioManager;
import org.lornelia.MIAN.view.TopupOrPayTipPopup;

/**
 * Three listener roles meet here: item clicks on the photo grid, child clicks on grid items, and
 * plain View clicks from the publish button and from vipPopup, which is built with this activity
 * as its listener.
 */
public class PublishDynamicActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Matched in onActivityResult to recognise the photo picker's result.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    /**
     * Picked image paths in order. Adapter data is always this list followed by at most one empty
     * add tile, so a photo's adapter position equals its index here.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    private BLTextView publishButton;
    private RecyclerView albumRecycler;
    private EditText contentEdit;
    private TextView needPayText;
    private Switch commentSwitch;
    private TopupOrPayTipPopup vipPopup;
    /**
     * Read once in initView and reused for the label, the tip popup, the pay dialog, the password
     * prompt, the moneyStr parameter and the payment signature.
     */
    private String price;
    /**
     * Given to PayDialog so its result messages reach PayResultHandler on the main thread. Pending
     * messages are removed in onDestroy.
     */
    private Handler handler = new PayResultHandler(this);

    private Switch hideSexSwitch;
    private PhotoAdapter photoAdapter;
    /**
     * Written by PhotoUploadTask on its background thread as a JSON string and read in
     * onPostExecute. It stays null when the upload returns no images.
     */
    private String uploadedImages;
    private PayDialog payDialog;
    /**
     * Pending purchase recorded by onWxPayExtData. It is cleared after any submitPayment response,
     * on a success event and on cancel. While it is set with the purchase pay type, onResume asks
     * whether the payment finished.
     */
    private WxPayExtData payExtData;
    /**
     * Built on first need and reused so repeated resumes do not create new popups.
     */
    private ConfirmPopupView confirmPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initView() {
        // Must run before the label text at 122 is formatted, since that text embeds price.
        price = coreManager.getSettings().getFuncPrice();
        titleText.setText(getString(R.string.publish_dynamic));
        albumRecycler = findViewById(R.id.rv_album);
        // Four photos per row. Vertical scrolling is turned off so the grid does not scroll on its
        // own.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        albumRecycler.setLayoutManager(mLayoutManager);

        needPayText = findViewById(R.id.tv_need_pay);
        needPayText.setText(String.format(getString(R.string.vip_free_or_else_s), price));
        contentEdit = findViewById(R.id.edt_content);
        commentSwitch = findViewById(R.id.sc_prohibit_comments);
        hideSexSwitch = findViewById(R.id.sc_hide_same_sex);
        publishButton = findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(this);

        photoAdapter = new PhotoAdapter(R.layout.item_select_photo);
        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemChildClickListener(this);
        albumRecycler.setAdapter(photoAdapter);
        // 最多4行，超出时删除最后一个字符
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged", "onTextChanged and start is called:" + start + "----count:" + count);
                // setText re-enters this watcher, so if the text still spans more than four lines
                // another final character is cut, and this repeats until it fits. The cursor is
                // then moved back to the end of the shortened text.
                if (contentEdit.getLineCount() > 4) {
                    String tempString = contentEdit.getText().toString();
                    tempString = tempString.substring(0, tempString.length() - 1);
                    contentEdit.setText(tempString);
                    contentEdit.setSelection(contentEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void loadData() {
        // An empty string is the "add photo" tile. onItemClick opens the picker for any empty item.
        photoAdapter.addData("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_CANCELED is ignored, so the current selection stays. An OK result without data
        // only shows a toast.
        if (requestCode == PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    // The picker was seeded with the current selection, so its result is the full
                    // new set and replaces the old list rather than adding to it.
                    selectedImages.clear();
                    selectedImages.addAll(intent.getStringArrayListExtra("select_result"));
                    photoAdapter.getData().clear();
                    photoAdapter.addData(selectedImages);
                    // The add tile appears only below the cap of six. For example, picking 4 gives
                    // 4 photos plus a tile, while picking 6 gives no tile.
                    if (selectedImages.size() < 6) {
                        photoAdapter.addData("");
                    }
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    /**
     * Static descriptions of the onClick and selectPhoto executions, used to build a join point on
     * each call for the around advice.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint, photoJoinPoint;

    static {
        Factory factory = new Factory("PublishDynamicActivity.java", PublishDynamicActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.PublishDynamicActivity", "android.view.View", "v", "", "void"), 196);
        photoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "selectPhoto", "org.lornelia.MIAN.ui.PublishDynamicActivity", "", "", "", "void"), 320);
    }

    @Override
    public void onClick(View v) {
        // The click is not handled here. It is wrapped and passed to ClickFilterAspect's around
        // advice, and handleClick runs only if that advice proceeds through handleButtonClick.
        ClickFilterAspect.getAspect().aroundOnClick(new PublishDynamicClickClosure(new Object[]{this, v, Factory.makeJP(clickJoinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static entry that the click closure reaches. It only forwards to the private handler.
     */
    static final void handleButtonClick(PublishDynamicActivity activity, View v, JoinPoint joinPoint) {
        activity.handleClick(v);
    }

    private void handleClick(View v) {
        // tv_publish is this screen's button. btn_tobe_vip and btn_pay are reached through
        // vipPopup, which was constructed with this activity as its click listener.
        switch (v.getId()) {
            case R.id.tv_publish:
                checkPublishPermission();
                break;

            case R.id.btn_tobe_vip:
                vipPopup.dismiss();
                Button button = (Button) v;
                Intent intent = new Intent();
                // The button shows the text given to showVipDialog, so comparing it picks the
                // destination. Example: checkPublishPermission gives a sex-0 user without isPeople
                // the authentication text, and here sex 0 picks FemaleAuthenticationIndexActivity.
                if (button.getText().toString().equals(getString(R.string.tobe_vip_publish))) {
                    intent.setClass(PublishDynamicActivity.this, MembershipCenterActivity.class);
                } else if (button.getText().toString().equals(getString(R.string.identity_authentication_publish))) {
                    Class authenticationClass = getSelf().getSex() == 1 ? MaleAuthenticationIndexActivity.class : FemaleAuthenticationIndexActivity.class;
                    intent.setClass(PublishDynamicActivity.this, authenticationClass);
                }
                startActivity(intent);
                break;
            case R.id.btn_pay:
                vipPopup.dismiss();
                showPayDialog();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in onStart. onStart can run many times but onDestroy
        // only once, so registration is checked rather than repeated.
        EventBus.getDefault().unregister(this);
        // Drops queued pay result messages so none are handled after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A purchase recorded by onWxPayExtData that no success event has cleared yet leads to a
        // confirm popup each time the screen returns to the foreground.
        if (payExtData != null) {
            if (payExtData.getPayType().equals("wx_pay_radio_purchase")) {
                showPayConfirm();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Holds the activity only weakly for its toasts. It still calls outer members such as
     * payDialog and submitPayment.
     */
    class PayResultHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public PayResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 17 carries a result map in obj. Only status "9000" counts as success,
                // and it submits with type 0 and an empty password, which sends isRecharge=1 and
                // no signature.
                case 17:
                    payDialog.dismiss();
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult(); // 支付结果

                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(activityRef.get(), getString(R.string.pay_success));
                        submitPayment(0, "");
                    } else {
                        ToastUtil.showToast(activityRef.get(), getString(R.string.pay_error));
                    }
                    break;

            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions line up with selectedImages because photos come before the tile. Removing one
        // always leaves fewer than six, so the tile is always re-added. For example, 6 photos
        // minus position 2 gives 5 photos plus a tile.
        selectedImages.remove(position);
        photoAdapter.getData().clear();
        photoAdapter.addData(selectedImages);
        photoAdapter.addData("");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The empty add tile opens the picker. A photo opens the preview at its own position in
        // the full list.
        if (TextUtils.isEmpty(photoAdapter.getItem(position))) {
            selectPhoto();
        } else {
            Intent intent = new Intent(this, MultiImagePreviewActivity.class);
            intent.putExtra("images", selectedImages);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    // 存储权限由 PermissionNeed 切面申请
    @PermissionNeed(permissions = "android.permission.WRITE_EXTERNAL_STORAGE")
    private void selectPhoto() {
        try {
            // Passes selectPhoto's own PermissionNeed annotation, read by reflection, to
            // PermissionAspect's around advice. openPhotoPicker runs only if that advice proceeds.
            // The checked reflection exception is rethrown unchecked.
            PermissionAspect.getAspect().aroundRequestPermission(new PublishDynamicPhotoPickerClosure(new Object[]{this, Factory.makeJP(photoJoinPoint, this, this)}).linkClosureAndJoinPoint(69648),
                    PublishDynamicActivity.class.getDeclaredMethod("selectPhoto").getAnnotation(PermissionNeed.class));
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Static entry that the permission closure reaches. It forwards to the private picker
     * launcher.
     */
    static final void openPhotoPicker(PublishDynamicActivity activity, JoinPoint joinPoint) {
        activity.openPhotoPicker();
    }

    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(PublishDynamicActivity.this);
        // Multi-select without camera, with a cap of six matching the add-tile rule. The current
        // paths are preselected so the result holds the whole selection.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        intent.setMaxTotal(6);
        intent.setSelectedPaths(selectedImages);
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    private void showVipDialog(String content) {
        // Created only on the first call, so later calls reuse the same popup with the content it
        // was first given.
        if (vipPopup == null) {
            vipPopup = new TopupOrPayTipPopup(this, getString(R.string.publish_dynamic), content, price, this);
        }
        vipPopup.show();
    }

    private void showPayDialog() {
        if (payDialog == null) {
            // The dialog gets the purchase pay type, the price and the handler for result
            // messages. Balance pay maps to type 0 and third-party pay to type 1, and both go
            // through payWithPassword.
            payDialog = new PayDialog(this, 0, "wx_pay_radio_purchase", price, coreManager, handler);
            payDialog.setPayDialogListener(new PayDialog.PayDialogListener() {
                @Override
                public void onBalancePay() {
                    payWithPassword(0);
                }

                @Override
                public void onThirdPartyPay() {
                    payWithPassword(1);
                }
            });
        }
        payDialog.show();
    }

    private void payWithPassword(int type) {
        // The password-set flag is stored per user id. Without it the user is sent to set a
        // password, and this payment goes no further here.
        boolean bIsPayPasswordSet = PreferenceUtil.getBoolean(context, "isPayPasswordSet"
                + coreManager.getSelf().getUserId(), false);
        if (!bIsPayPasswordSet) {
            startActivity(new Intent(context, ChangePayPasswordActivity.class));
        } else {
            showPayPasswordDialog(type);
        }
    }

    private void showPayPasswordDialog(final int type) {
        PayPasswordInput payPasswordInput = new PayPasswordInput(this);
        payPasswordInput.setOnInputFinishListener(new PayPasswordInput.PayPasswordListener() {
            @Override
            public void onInputFinish(String payPassword) {
                // The raw password goes to submitPayment, which hashes it before anything is sent.
                submitPayment(type, payPassword);
            }
        });
        payPasswordInput.setAction(getString(R.string.free_publish));
        payPasswordInput.setMoney(price);
        payPasswordInput.show();
    }

    @PermissionDenied
    private void onWriteStoragePermissionDenied(int requestCode) {
        // Informs the user that storage access is needed to pick photos. The dialog has only a
        // confirm button and no action.
        new com.lxj.xpopup.XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority),
                        null, getString(R.string.confirm), null, null, true)
                .show();

    }

    @PermissionDeniedForever
    private void onWriteStoragePermissionDeniedForever(int requestCode) {
        // Same notice for a permanent denial. Confirming opens this app's system settings, where
        // the permission can be granted.
        new com.lxj.xpopup.XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.cannot_write_store_authority_please_open_setting),
                        null, getString(R.string.confirm), new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppSettingsNavigator.openAppSettings(PublishDynamicActivity.this);
                            }
                        }, null, true)
                .show();
    }

    private void submitPayment(final int type, String payPassword) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // An empty password means the money was paid outside the app's balance, which is sent as
        // isRecharge=1. A password means balance or third-party pay, which is sent as
        // isRecharge=0.
        params.put("isRecharge", TextUtils.isEmpty(payPassword) ? "1" : "0");
        params.put("moneyStr", price);
        params.put("typeB", String.valueOf(type));
        // tradeNo is sent only while a pending trade is recorded. onWxPaySuccess clears it before
        // calling here, so that path sends no tradeNo.
        if (payExtData != null) {
            params.put("tradeNo", payExtData.getTradeNo());
        }

        RequestBuilder builder = HttpUtils.get().url(coreManager.getConfig().radioPurchaseUrl).params(params);

        if (!TextUtils.isEmpty(payPassword)) {
            String timeStamp = String.valueOf(TimeUtil.currentTime());
            params.put("time", timeStamp);

            // The raw password is never sent. The secret is hash(hash(time + price) + userId +
            // accessToken + hash(password)), and the same time value is added to params.
            payPassword = SignUtil.hash(SignUtil.hash(timeStamp + price)
                    + coreManager.getSelf().getUserId()
                    + coreManager.getSelfStatus().accessToken
                    + SignUtil.hash(payPassword));
            builder.secret(payPassword);
        }

        ProgressDialogUtil.show(this);
        builder.build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // Both outcomes clear the pending trade so onResume does not ask about it again.
                // Only result code 1 goes on to publish the post.
                payExtData = null;
                if (result.getResultCode() == 1) {
                    enqueueRadio();
                } else {
                    ToastUtil.showToast(PublishDynamicActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                payExtData = null;
                ToastUtil.showNetError(PublishDynamicActivity.this);
            }
        });
    }

    private void checkPublishPermission() {
        // The inner if is the body of the outer one, so the method stops only when both the text
        // and the photo list are empty. Text alone or photos alone is enough.
        if (TextUtils.isEmpty(contentEdit.getText().toString()))
            if (selectedImages.isEmpty()) {
                ToastUtil.showToast(this, getString(R.string.please_input_content_or_add_picture));
                return;
            }
        // 先校验动态发布权限
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().userInfoUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            User user = result.getData();
                            // Sex comes from the cached profile, but the flags come from the fresh
                            // server reply. Sex 0 needs isPeople 1 and any other value needs vip
                            // 1. Otherwise the popup text chosen here later decides the
                            // destination in handleClick.
                            if (coreManager.getSelf().getSex() == 0) {
                                if (user.getIsPeople() == 1) {
                                    enqueueRadio();
                                } else {
                                    showVipDialog(getString(R.string.identity_authentication_publish));
                                }
                            } else {
                                if (user.getVip() == 1) {
                                    enqueueRadio();
                                } else {
                                    showVipDialog(getString(R.string.tobe_vip_publish));
                                }

                            }
                        } else {
                            ToastUtil.showToast(PublishDynamicActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(PublishDynamicActivity.this);
                    }
                });
    }

    private void enqueueRadio() {
        // The post is built from the editor, both switches and the cached profile rather than the
        // server reply.
        Radio radio = new Radio();
        BodyBean body = new BodyBean();
        body.setText(contentEdit.getText().toString());
        radio.setBody(body);
        radio.setNickname(coreManager.getSelf().getNickName());
        // Throws NumberFormatException outside the try below if the stored user id is not numeric.
        radio.setUserId(Integer.parseInt(coreManager.getSelf().getUserId()));
        radio.setSex(coreManager.getSelf().getSex());
        radio.setTime(System.currentTimeMillis());
        radio.setIsAllowComment(commentSwitch.isChecked() ? 1 : 0);
        radio.setIsHideSameSex(hideSexSwitch.isChecked() ? 1 : 0);
        radio.setIsGoddess(coreManager.getSelf().getIsGoddess());
        radio.setVip(coreManager.getSelf().getVip());
        radio.setRicher(coreManager.getSelf().getRicher());
        radio.setStar(coreManager.getSelf().getStar());
        // Each local path fills both URL fields. Nothing is uploaded here, and the images list
        // stays unset when no photo was picked.
        if (!selectedImages.isEmpty()) {
            List<Resource> images = new ArrayList<>();
            for (String url : selectedImages) {
                Resource image = new Resource();
                image.setOUrl(url);
                image.setTUrl(url);
                images.add(image);
            }
            body.setImages(images);
        }
        // Time and preReleaseId both come from the current clock at the moment of queueing.
        radio.setPreReleaseId(System.currentTimeMillis());
        try {
            // The broadcast and finish happen only after the task is accepted. On failure the
            // screen stays open with its content so the user can retry.
            RadioManager.getInstance().addTask(radio);
            Intent intent = new Intent();
            intent.setAction("refresh_radio_size");
            sendBroadcast(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("加入任务队列失败：" + e.getMessage());
        }
    }

    /**
     * Publishes directly with already uploaded image JSON. Empty text or images are left out of
     * the request. On success the returned Radio is posted on EventBus and the screen closes.
     */
    private void submitDynamic(String images) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(images)) {
            params.put("images", images);
        }
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            params.put("text", contentEdit.getText().toString());
        }

        params.put("isAllowComment", String.valueOf(commentSwitch.isChecked() ? 1 : 0));
        params.put("isActivity", "0");
        params.put("hideSameSex", String.valueOf(hideSexSwitch.isChecked() ? 1 : 0));
        ProgressDialogUtil.show(this);
        HttpUtils.get().url(coreManager.getConfig().radioPublishUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Radio>(Radio.class) {
                    @Override
                    public void onResponse(ObjectResult<Radio> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(PublishDynamicActivity.this, getString(R.string.publish_succ));
                            EventBus.getDefault().post(result.getData());
                            finish();
                        } else {
                            ToastUtil.showToast(PublishDynamicActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(PublishDynamicActivity.this);
                    }
                });
    }

    /**
     * Delivered on the main thread, so the same thread writes payExtData as onResume and the popup
     * callbacks that read it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPayExtData(WxPayExtData event) {
        payExtData = event;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPaySuccess(WxPaySuccEvent event) {
        // The pending trade is cleared first, so a later resume does not ask again. Only a
        // matching pay type with error code 0 submits.
        payExtData = null;
        if (event.getType().equals("wx_pay_radio_purchase")) {
            if (event.getErrCode() == 0) {
                submitPayment(0, "");
            }
        }
    }

    private void showPayConfirm() {
        // Keeps a second resume from stacking another popup while one is already showing.
        if (confirmPopup != null && confirmPopup.isShow()) {
            return;
        }
        if (confirmPopup == null) {
            confirmPopup = new com.lxj.xpopup.XPopup.Builder(this)
                    .asConfirm(getString(R.string.warm_prompt), getString(R.string.wxpay_is_finished),
                            getString(R.string.no), getString(R.string.yes),
                            new com.lxj.xpopup.interfaces.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // A success event may have ended the trade while the popup was shown.
                                    if (payExtData != null && payExtData.getPayType().equals("wx_pay_radio_purchase")) {
                                        submitPayment(0, "");
                                    }
                                }
                            }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Declining drops the trade so later resumes stop asking.
                                    payExtData = null;
                                }
                            }, false);
        }
        confirmPopup.show();
    }

    /**
     * Uploads the picked images and returns 1 when not logged in, 2 on any failure and 3 on
     * success. onPostExecute turns those codes into a login screen, an error toast or a call to
     * submitDynamic.
     */
    private class PhotoUploadTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            if (!LoginHelper.isLoggedIn()) {
                return 1;
            }
            Map<String, String> map = new HashMap<>();
            map.put("access_token", coreManager.getSelfStatus().accessToken);
            map.put("userId", "" + coreManager.getSelf().getUserId());
            map.put("validTime", "-1");
            List<String> fileList = new ArrayList<>();
            try {
                for (String imagePath : selectedImages) {
                    // Each image is loaded and watermarked, then compressed by Luban, which leaves
                    // files under 100 KB as they are. A failed watermark throws and aborts the
                    // whole batch.
                    File file = WatermarkUtil.addWatermark(WatermarkUtil.load(imagePath, null));
                    if (file == null) {
                        throw new Exception(getString(R.string.add_watermask_fail));
                    }
                    fileList.add(top.zibin.luban.Luban.with(PublishDynamicActivity.this)
                            .ignoreBy(100)
                            .get(file.getAbsolutePath())
                            .getAbsolutePath());
                }
                HttpUploader httpUploader = new HttpUploader();
                String response = httpUploader.upload(coreManager.getConfig().uploadUrl, map, fileList);
                if (TextUtils.isEmpty(response)) {
                    return 2;
                } else {
                    UploadFileResult result = com.alibaba.fastjson.JSON.parseObject(response, UploadFileResult.class);
                    if (ResultParser.defaultParser(PublishDynamicActivity.this, result, true)) {
                        // A partial upload, such as 3 stored out of 4, counts as failure.
                        if (result.getSuccess() != result.getTotal()) {
                            return 2;
                        }
                        // A reply with null data falls through to the final return of 2. Data with
                        // an empty image list still returns 3 and leaves uploadedImages unset.
                        if (result.getData() != null) {
                            UploadFileResult.Data data = result.getData();
                            if (data.getImages() != null && data.getImages().size() > 0
                                    && !data.getImages().isEmpty()) {
                                // Serialised with UploadFileResult.sImagesFilter, which decides
                                // which image fields end up in the string sent as images.
                                uploadedImages = com.alibaba.fastjson.JSON.toJSONString(
                                        data.getImages(), UploadFileResult.sImagesFilter, new SerializerFeature[0]);
                            }
                            return 3;
                        }
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast(context, e.getMessage());
                e.printStackTrace();
            }
            return 2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.show(PublishDynamicActivity.this);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Each branch dismisses the dialog that onPreExecute showed. Code 3 hands the uploaded
            // JSON to submitDynamic, which shows its own progress dialog.
            if (result == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(PublishDynamicActivity.this, LoginHistoryActivity.class));
            } else if (result == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(PublishDynamicActivity.this, getString(R.string.upload_failed));
            } else {
                ProgressDialogUtil.dismiss();
                submitDynamic(uploadedImages);
            }
        }
    }

}
