/*
 * Shows one target user's profile and gates chat, voice call, social account and album access
 * behind server-side purchase, membership and permission checks. initViews reads the target from
 * the intent, renders any passed User at once and calls fetchUserInfo. The fetched user then
 * drives loadFriend, fillUserInfo and loadPhotos, either directly or after the VIP check in
 * sendEvaluationRequest. Contact taps set contactType and go through checkPurchase,
 * checkUserAuthority and the unlock and pay dialogs to submitPayment, whose success calls
 * dispatchContactType or refreshPhotos. Pay results arrive through payHandler, the password input,
 * or EventBus WeChat events kept in pendingPayData and confirmed in onResume.
 */
package com.sk.weichat.ui.park;

import org.lornelia.MIAN.AppConfig;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.NetworkUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.noober.background.view.BLTextView;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.bean.PayResult;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.call.CallEvent;
import com.sk.weichat.call.CallStatusEvent;
import com.sk.weichat.call.Jitsi_pre;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ModifyTimeCache;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.dialog.MoreMenuPopup;
import com.sk.weichat.ui.dialog.PayDialog;
import com.sk.weichat.ui.dialog.ShareDialog;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.PayPasswordInput;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.single.SetRemarkActivity;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.util.UserDisplayUtil;
import com.sk.weichat.util.ParamUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.RequestBuilder;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.callback.ObjectCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.MyAlbumAdapter;
import org.lornelia.MIAN.bean.ApplyLookResult;
import org.lornelia.MIAN.bean.RemovePhotoEvent;
import org.lornelia.MIAN.bean.UpdatePhotoEvent;
import org.lornelia.MIAN.bean.VipInfo;
import org.lornelia.MIAN.bean.WxPayExtData;
import org.lornelia.MIAN.bean.WxPaySuccEvent;
import org.lornelia.MIAN.event.AvatarChangedEvent;
import org.lornelia.MIAN.holder.LikeChangedEvent;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.common.util.AppSettingsNavigator;
import org.lornelia.MIAN.ui.BrowseBigImageActivity;
import org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.ui.MyAlbumActivity;
import org.lornelia.MIAN.ui.MyBigPhotoActivity;
import org.lornelia.MIAN.ui.PersonalAlbumActivity;
import org.lornelia.MIAN.ui.RadioDetailActivity;
import org.lornelia.MIAN.ui.ReportUserActivity;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.view.ConditionDialog;
import org.lornelia.MIAN.view.MyCommentsPopupWindow;
import org.lornelia.MIAN.view.UnlockDialog;

/**
 * Profile screen for one target user, who may also be the viewer. Most state here (user, friend,
 * contactType, payType, pendingPayData) is filled in by async callbacks, so paths that read user
 * either check isUserMissing or run only after fetchUserInfo has succeeded. The onItemClick method
 * below receives taps on the photo grid.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareDialogListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Id of the profile being shown. It comes from the "userId" extra and is replaced by
     * passedUser's id when a User was passed. It is package-private so DynamicClickListener can
     * read it. It is compared with the viewer's id to refuse chatting with, calling, remarking or
     * reporting yourself. It is also parsed with Long.parseLong in the look-over checks, so it
     * must hold a numeric id there or those checks throw NumberFormatException.
     */
    String targetUserId;
    /**
     * Server copy of the target's profile. It is assigned only in fetchUserInfo's success callback
     * and is null until then. Almost every dialog and click path reads it, so those paths either
     * guard with isUserMissing or can only run after the fetch succeeded. It is package-private
     * for DynamicClickListener.
     */
    User user;
    private ImageView avatarImage;
    private TextView labelText1;
    private TextView labelText2;
    private TextView labelText3;
    private TextView labelText4;
    private TextView labelText5;
    private TextView selfRadioText;
    private TextView selfText;
    private TextView titleText;
    private TextView likeButton;
    private ImageView vipIcon;
    private TextView residenceText;
    private TextView favoriteItemText;
    private TextView favoriteTypeText;
    private RelativeLayout evaluationLayout;
    private RelativeLayout privateChatLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout privateWechatLayout;
    private TextView heightText;
    private TextView weightText;
    private TextView wechatText;
    private RecyclerView photoList;
    private LinearLayout dataPermissionLayout;
    private TextView dataPermissionText;
    private TextView albumNumsText;
    private BLTextView lockButton;
    private ImageView dataPermissionIcon;
    private TextView introText;
    private View introView;
    private LinearLayout introLayout;
    private LinearLayout heightLayout;
    private View heightDivider;
    private LinearLayout weightLayout;
    private View weightDivider;
    private LinearLayout userInfoAreaLayout;
    private LinearLayout middleAreaLayout;
    private LinearLayout msgPhotosLayout;
    private RelativeLayout wechatLayout;
    private LinearLayout realCertLayout;
    private LinearLayout goddessCertLayout;
    private LinearLayout bottomFunctionLayout;
    private TextView privateChatText;
    private ImageView privateChatIcon;
    private BLTextView privateChatButton;
    private ImageView socialAccountIcon;
    private BLTextView socialAccountButton;
    private ImageView voiceCallIcon;
    private BLTextView voiceCallButton;
    private View wechatDivider;
    private RelativeLayout wechatAreaLayout;
    private TextView broadcastText;
    private RelativeLayout broadcastLayout;
    private LinearLayout richerLayout;
    private TextView richerText;
    private LinearLayout startLayout;
    private TextView startLabel;
    private ImageView startIcon;
    /**
     * Built on the first tap of the more button and reused afterwards. Its blacklist label is set
     * once at creation and then kept current by setBlacklist after each successful change.
     */
    private MoreMenuPopup moreMenuPopup;
    /**
     * Handed to every PayDialog built in showPayDialog, so pay results reach PayResultHandler on
     * this activity. onDestroy clears its queued messages.
     */
    private Handler payHandler = new PayResultHandler();

    /**
     * Handles only what == 17, whose obj must be the Map<String, String> that PayResult wraps. The
     * pay dialog is dismissed first, so it closes on success and on failure alike. Only the status
     * string "9000" is treated as success. In that case the purchase is recorded with
     * submitPayment as typeB 0 with no password, which makes isRecharge "1". It uses the "amount"
     * from the message bundle and the payType that was current when the dialog opened.
     */
    class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                payDialog.dismiss();
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast(UserInfoActivity.this, getString(R.string.pay_success));
                    Bundle data = msg.getData();
                    // When the message carries no bundle, the success toast still shows but no
                    // purchase is submitted.
                    if (data != null) {
                        String amount = data.getString("amount");
                        submitPayment(0, null, amount, payType);
                    }
                } else {
                    ToastUtil.showToast(UserInfoActivity.this, getString(R.string.pay_error));
                }
            }
        }
    }

    private int pageIndex = 0;


    /**
     * Grid adapter whose constructor argument 8 is the same cap that onItemClick checks. Its list
     * is replaced by loadPhotos, and single entries are changed by the RemovePhotoEvent and
     * UpdatePhotoEvent subscribers.
     */
    private MyAlbumAdapter photoAdapter;
    private String myUserId;
    /**
     * User serialized into the intent under "user", or null. showUserInfo uses it to render the
     * header before the network fetch ends, and the avatar click prefers it over user.
     */
    private User passedUser;
    /**
     * Which contact action is in progress: 1 opens chat, 2 shows the social account, 5 starts a
     * voice call, as dispatchContactType maps them. It is set just before requestContact, and read
     * again only after the async purchase and payment callbacks, so a later tap overwrites the
     * pending choice.
     */
    private int contactType;
    /**
     * Created lazily by whichever of checkUserAuthority and dispatchContactType needs it first,
     * and shared by both. onShareDialogAction receives its callbacks.
     */
    private ShareDialog shareDialog;
    private UnlockDialog unlockDialog;

    /**
     * Original URL of the last image uploaded by PhotoUploadTask. It is written on the worker
     * thread in doInBackground and read by applyForLook from onPostExecute. It is left unchanged
     * when the upload result lists no images.
     */
    private String uploadedImageUrl;
    /**
     * Local Friend record for the target. loadFriend sets it, and openChat and onCallStatus need
     * it. It stays null while the profile has not been loaded through loadUserData.
     */
    private Friend friend;
    private LocationManager locationManager;
    /**
     * Price of the chat unlock from the app settings, read once in initViews. It is used as the
     * amount for chat purchases in every pay path.
     */
    private String funcPrice;

    /**
     * Built on the first showLookOverDialog call only, so its title keeps the remaining count from
     * that moment.
     */
    private ConditionDialog lookOverPopup;
    private ConditionDialog limitsPopup; // 限制查看
    private ConditionDialog albumUnlockPopup; // 解锁相册
    private ConditionDialog chatUnlockPopup; // 解锁私聊
    private RelativeLayout dynamicLayout;

    private MyCommentsPopupWindow evaluationPopup; // 评价

    // 是否需要处理微信支付回调事件
    private WxPayExtData pendingPayData;
    // 微信支付成功确认对话框
    private ConfirmPopupView payConfirmPopup;
    /**
     * Which purchase the current pay flow is for: 1 for a chat unlock, 2 for an album unlock. The
     * unlock dialogs set it before paying. PayResultHandler, showPayChannel and the password
     * callback read it later.
     */
    private int payType;
    /**
     * Replaced by every showPayDialog call, so PayResultHandler dismisses the most recent dialog.
     */
    private PayDialog payDialog;
    private static final int REQUEST_CODE_PHOTO = 1001;

    /**
     * First step of every contact action. It stops with a toast when the profile has not loaded.
     * For a voice call (contactType 5) it also refuses when the target's isOpenAudio setting is
     * not 1. Otherwise it asks checkPurchase whether type 1 is already bought.
     */
    private void requestContact() {
        if (isUserMissing()) {
            return;
        }
        if (contactType == 5 && user.getSettings().getIsOpenAudio() != 1) {
            ToastUtil.showToast(context, getString(R.string.other_party_has_turned_off_the_mac_connection));
        } else {
            checkPurchase(1, "");
        }
    }

    /**
     * Fetches the target's album into photoAdapter. The progress dialog shown by fetchUserInfo is
     * dismissed here in both callbacks, which ends the loading state of the loadUserData path.
     */
    private void loadPhotos(){
        HashMap<String, String> params = ParamUtil.buildParams(getSelfStatus(), getSelf());
        params.put("userId", targetUserId);

        HttpUtils.post().url(AppConfig.getConfig().photoListUrl)
                .params(params)
                .build()
                .execute(new ListCallback<MyPhoto>(MyPhoto.class) {
                    @Override
                    public void onResponse(ArrayResult<MyPhoto> response) {
                        ProgressDialogUtil.dismiss();
                        photoAdapter.setNewData(response.getData());
                        // dataPermission 0, 3 and 4 show the photos, or the default text when the
                        // list is empty. Any other value leaves the grid hidden, as set in
                        // initViews, and shows the lock area that fillUserInfo filled in. Example:
                        // permission 2 shows the locked-album panel with its unlock button, even
                        // though the photos are already in the adapter.
                        if(user.getDataPermission() == 0 || user.getDataPermission() == 3 || user.getDataPermission() == 4){
                            refreshPhotos();
                        }else {
                            dataPermissionLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        Log.e("", "onResponse: " + e.toString());
                        ToastUtil.showErrorData(UserInfoActivity.this);
                    }

                });
    }

    /**
     * Guarded by the permission annotation. The methods marked PermissionDenied and
     * PermissionDeniedForever below handle refusal.
     */
    @PermissionNeed(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        // Although the picker is in MULTI mode, only one image can be chosen. onActivityResult
        // uses just the first path.
        intent.setMaxTotal(1);
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * Called once album access is granted, either right after loading for open permissions or
     * after a successful type 2 payment. It hides the lock panel and shows the grid or the empty
     * text for the photos already in the adapter.
     */
    private void refreshPhotos() {
        dataPermissionLayout.setVisibility(View.GONE);
        updatePhotoVisibility(photoAdapter.getData());
    }

    /**
     * Used for dataPermission 1. Confirming leads to picking a photo, then uploading it in
     * PhotoUploadTask, then sending it with applyForLook as a request to view. The title embeds
     * the nickname from the first call only, because the dialog is built once.
     */
    private void showLimitsDialog() {
        if (limitsPopup == null) {
            limitsPopup = new ConditionDialog(context, String.format(getString(R.string.set_limits), user.getNickName()),
                    getString(R.string.view_sending_photo), getString(R.string.choose_photo));
            limitsPopup.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onConfirm() {
                    selectPhoto();
                }
            });
        }
        limitsPopup.show();
    }

    @SuppressLint("StringFormatMatches")
    private void showAlbumUnlockDialog() {
        // These three strings are computed on every call but are only passed in when the dialog is
        // first built. Later calls show the dialog with its original text. onConfirm, in contrast,
        // re-reads the free count at tap time.
        String title = user.getYourUsersBuyPhotosTimes() > 0 ? String.format(getString(R.string.have_s_free_opportunities_today), user.getYourUsersBuyPhotosTimes()) : null;
        String content = user.getYourUsersBuyPhotosTimes() > 0 ? String.format(getString(R.string.whether_to_use_1_chance_to_unlock_s_album), user.getNickName()) : getString(R.string.run_out_of_unlocking_albums_today);
        String buttonText = user.getYourUsersBuyPhotosTimes() > 0 ? getString(R.string.use_1_chance) : getString(R.string.free_unlock);
        if (albumUnlockPopup == null) {
            albumUnlockPopup = new ConditionDialog(this, content, title, buttonText);
            albumUnlockPopup.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onConfirm() {
                    payType = 2;
                    // While free chances remain, the unlock is recorded with no amount and no
                    // password, so isRecharge is "1". Otherwise the WeChat album purchase starts
                    // at the target's photosPaid price.
                    if (user.getYourUsersBuyPhotosTimes() > 0) {
                        submitPayment(0, null, null, payType);
                    } else {
                        showPayDialog("wx_pay_album_purchase", String.valueOf(user.getSettings().getPhotosPaid()));
                    }
                }
            });
        }
        albumUnlockPopup.show();
    }

    @SuppressLint("StringFormatMatches")
    private void showChatUnlockDialog() {
        // Same pattern as the album dialog, but it uses the free function count and funcPrice. The
        // texts are fixed when the dialog is first built, and onConfirm re-checks the count when
        // tapped.
        String title = user.getYourUsersBuyFuncTimes() > 0 ? String.format(getString(R.string.have_s_free_opportunities_today), user.getYourUsersBuyFuncTimes()) : null;
        String content = user.getYourUsersBuyFuncTimes() > 0 ? String.format(getString(R.string.whether_to_use_one_chance_to_unlock_s_private_chat), user.getNickName()) : getString(R.string.run_out_of_unlocking_private_chats_today);
        String buttonText = user.getYourUsersBuyFuncTimes() > 0 ? getString(R.string.use_1_chance) : getString(R.string.free_unlock);
        if (chatUnlockPopup == null) {
            chatUnlockPopup = new ConditionDialog(this, content, title, buttonText);
            chatUnlockPopup.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onConfirm() {
                    // payType must be 1 before either branch, so that a later dispatchContactType
                    // in submitPayment completes the pending contact action.
                    payType = 1;
                    if (user.getYourUsersBuyFuncTimes() > 0) {
                        submitPayment(0, null, null, payType);
                    } else {
                        showPayDialog("wx_pay_chat_purchase", funcPrice);
                    }
                }
            });
        }
        chatUnlockPopup.show();
    }

    /**
     * Opens the evaluation popup for the target. The popup is built once with the user and a flag
     * telling whether the viewer is looking at their own profile. Its data is re-bound on every
     * show, so the isEva flag set by submitEvaluation is reflected.
     */
    private void showEvaluation() {
        if (isUserMissing()) {
            return;
        }
        if (evaluationPopup == null) {
            evaluationPopup = new MyCommentsPopupWindow(this, user, user.getUserId().equals(getSelf().getUserId()));
            evaluationPopup.setActionListener(new MyCommentsPopupWindow.OnCommentActionListener() {
                @Override
                public void onSubmit(HashMap<String, String> params) {
                    submitEvaluation(params);
                }

                @Override
                public void onReport() {
                    openReportPage();
                }
            });
        }
        evaluationPopup.bindEvaluation(user.getEvaluation());
        // Dims the window to half opacity behind the popup.
        evaluationPopup.setWindowAlpha(this, 0.5f);
        evaluationPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @SuppressLint("StringFormatMatches")
    private void showLookOverDialog() {
        if (lookOverPopup == null) {
            // Example: if the server reports 2 remaining views, the title shows the count 2. At 0
            // it shows the out-of-views text instead.
            String title = user.getYourUsersLookOverTimes() > 0 ? String.format(getString(R.string.can_still_see_number_ladies_today), user.getYourUsersLookOverTimes()) : getString(R.string.run_out_of_views_today);
            String content = getString(R.string.non_member_users_can_only_view_15_women_per_day);
            lookOverPopup = new ConditionDialog(context, title, content, getString(R.string.upgrade_membership));
            lookOverPopup.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setClass(UserInfoActivity.this, MembershipCenterActivity.class);
                    startActivity(intent);
                }
            });
            // On dismiss the window dimming is restored. If the target is not in the viewer's
            // look-over id list, the profile is closed. So a viewer who has not been granted this
            // profile cannot stay on it after closing the prompt.
            lookOverPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lookOverPopup.setBackgroundAlpha(UserInfoActivity.this, 1.0f);
                    if (!user.getYourUsersLookOverIds().contains(Long.parseLong(targetUserId))) {
                        finish();
                    }
                }
            });
        }
        lookOverPopup.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                List<String> photos = intent.getStringArrayListExtra("select_result");
                new PhotoUploadTask().execute(photos.get(0));
            } else {
                ToastUtil.showToast(context, R.string.c_photo_album_failed);
            }
        }
    }

    /**
     * Runs only after user is set. loadFriend may build a Friend from user, fillUserInfo renders
     * it, and loadPhotos's callback reads dataPermission from it.
     */
    private void loadUserData() {
        loadFriend();
        fillUserInfo();
        loadPhotos();
    }

    /**
     * Asks the viewer to confirm a finished WeChat payment. The first check keeps the popup from
     * being shown twice while it is open. The popup is built once, but its confirm action reads
     * pendingPayData at tap time.
     */
    private void showPaySuccessDialog() {
        if (payConfirmPopup != null && payConfirmPopup.isShow()) {
            return;
        }
        if (payConfirmPopup == null) {
            payConfirmPopup = new com.lxj.xpopup.XPopup.Builder(this)
                    .asConfirm(
                            getString(R.string.warm_prompt),
                            getString(R.string.wxpay_is_finished),
                            getString(R.string.no),
                            getString(R.string.yes),
                            new com.lxj.xpopup.interfaces.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The purchase type comes from the stored WeChat data. The
                                    // chat unlock is recorded with funcPrice as type 1, and the
                                    // album unlock with photosPaid as type 2. Any other type
                                    // string does nothing.
                                    if (pendingPayData.getPayType().equals("wx_pay_chat_purchase")) {
                                        submitPayment(0, null, funcPrice, 1);
                                    } else if (pendingPayData.getPayType().equals("wx_pay_album_purchase")) {
                                        submitPayment(0, null, String.valueOf(user.getSettings().getPhotosPaid()), 2);
                                    }
                                }
                            }, new com.lxj.xpopup.interfaces.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling drops the pending payment, so onResume stops
                                    // offering this dialog.
                                    pendingPayData = null;
                                }
                            },
                            false
                    );
        }
        payConfirmPopup.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar_img:
                // Prefers the User passed in the intent over the fetched one. When the avatar's
                // modify time differs from the cached value, the cache is updated, an
                // AvatarChangedEvent is broadcast and the avatar is redrawn. The big-image page
                // opens in either case.
                User u = passedUser != null ? passedUser : user;
                // 加载指定用户的头像版本号未变动，则不重新加载
                if (!ModifyTimeCache.getInstance().getModifyTime(u.getUserId()).equals(String.valueOf(u.getModifyTime()))) {
                    ModifyTimeCache.getInstance().saveModifyTime(u.getUserId(), u.getModifyTime());
                    EventBus.getDefault().post(new AvatarChangedEvent());
                    AvatarLoader.getInstance().displayAvatar(this, u.getUserId(), avatarImage, false, true);
                }
                Intent intent = new Intent(context, BrowseBigImageActivity.class);
                intent.putExtra("userId", u.getUserId());
                startActivity(intent);

                break;

            case R.id.iv_back_radio:
                finish();
                break;

            case R.id.rl_broadcasting:
                Intent intent1 = new Intent(context, RadioDetailActivity.class);
                intent1.putExtra("radio_id", user.getActivityMsg());
                startActivity(intent1);
                break;

            case R.id.rl_activity_dongtai:
                startActivity(new Intent(getApplicationContext(), DynamicActivity.class));
                break;
            case R.id.tv_like_park:
                if (isUserMissing()) {
                    return;
                }
                // Toggles the like: a liked profile sends 0, anything else sends 1. setLike
                // updates the button only after the server accepts.
                if (user.getIsLiked() == 1) {
                    setLike(0);
                } else {
                    setLike(1);
                }
                break;
            case R.id.rl_evaluation_park:
                showEvaluation();
                break;
            case R.id.rl_private_chat_park:
                startPrivateChat();
                break;
            case R.id.rl_voice_park:
                // Voice call needs a different user. contactType 5 also makes requestContact check
                // the target's audio setting.
                if (!targetUserId.equals(getSelf().getUserId())) {
                    contactType = 5;
                    requestContact();
                } else {
                    ToastUtil.showToast(context, getString(R.string.you_cannot_call_yourself));
                }
                break;
            case R.id.rl_private_wechat_no_park:
            case R.id.rl_wechat:
                // With the social account visible, the flow goes to the account display
                // (contactType 2). Otherwise the tap falls back to a private chat. Both rows share
                // this handling.
                if (user.getSettings().getIsWechatVisible() == 1) {
                    contactType = 2;
                    requestContact();
                } else {
                    startPrivateChat();
                }
                break;
            case R.id.tv_lock:
                // Lock button behaviour depends on dataPermission: 1 asks to send a photo with a
                // view request, 2 checks membership before unlocking the album. Other values do
                // nothing.
                if (user.getDataPermission() == 1) {
                    showLimitsDialog();
                } else if (user.getDataPermission() == 2) {
                    checkAlbumPermission();
                }
                break;
            case R.id.tv_more_radio:
                // The menu is not offered before the profile loads or for a frozen user (status
                // -1), whose page showUserInfo has already stripped.
                if (isUserMissing() || user.getStatus() == -1) {
                    return;
                }
                if (moreMenuPopup == null) {
                    moreMenuPopup = new MoreMenuPopup(this, this);
                    // The label is chosen only when the menu is created. After that, setBlacklist
                    // keeps it in step with the current blacklist state.
                    moreMenuPopup.setBlacklistText(getString(user.getIsAddBlacklist() == 1 ? R.string.remove_black_list : R.string.add_black_list_each_other));
                }
                moreMenuPopup.show();
                break;
            case R.id.tv_remark_pop:
                // The three menu items each refuse to act on your own profile, and dismiss the
                // menu before opening the next step.
                if (!user.getUserId().equals(getSelf().getUserId())) {
                    // 设置备注
                    moreMenuPopup.dismiss();
                    openSetRemark();
                } else {
                    ToastUtil.showToast(context, getString(R.string.cannot_remark_yourself));
                }
                break;
            case R.id.tv_add_black_list_pop:
                if (!user.getUserId().equals(getSelf().getUserId())) {
                    moreMenuPopup.dismiss();
                    if (user.getIsAddBlacklist() == 1) {
                        // 取消屏蔽
                        setBlacklist(0);
                    } else {
                        // 加入黑名单
                        setBlacklist(1);
                    }
                } else {
                    ToastUtil.showToast(context, getString(R.string.cannot_shield_yourself));
                }
                break;
            case R.id.tv_report_pop:
                if (!user.getUserId().equals(getSelf().getUserId())) {
                    // 举报
                    moreMenuPopup.dismiss();
                    openReportPage();
                } else {
                    ToastUtil.showToast(context, getString(R.string.cannot_report_yourself));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the view request with the image URL from PhotoUploadTask. The progress dialog shown in
     * the task's onPreExecute is dismissed in both callbacks.
     */
    private void applyForLook() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);
        params.put("toUserId", targetUserId);
        params.put("image", uploadedImageUrl);

        HttpUtils.post().url(AppConfig.getConfig().applyLookUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<ApplyLookResult>(ApplyLookResult.class) {
                    @Override
                    public void onResponse(ObjectResult<ApplyLookResult> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            // When the result carries a positive days value, only the server's
                            // message is shown and the lock panel stays as it was. Otherwise the
                            // request counts as sent and the panel switches to the sent state.
                            if (response.getData() != null && response.getData().getDays() > 0) {
                                ToastUtil.showToast(context, response.getResultMsg());
                            } else {
                                ToastUtil.showToast(context, getString(R.string.submit_succ));
                                showApplySentState();
                            }
                        } else {
                            ToastUtil.showToast(context, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(context);
                    }
                });
    }

    /**
     * Guard for paths that need the fetched profile. It shows the empty-profile toast and returns
     * true while user is null.
     */
    private boolean isUserMissing() {
        if (user == null) {
            ToastUtil.showToast(context, getString(R.string.user_profile_data_is_empty));
            return true;
        }
        return false;
    }

    /**
     * Reached when the contact action is not yet bought. It posts userGetUrl with only the access
     * token, unlike fetchUserInfo which adds a userId, and decides from the returned user's vip or
     * isPeople flag. A failed request shows the server message, and an exception shows its
     * message.
     */
    private void checkUserAuthority() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        ProgressDialogUtil.show((Activity) context);
        HttpUtils.post().url(AppConfig.getConfig().userGetUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            User authUser = response.getData();
                            // Viewers with sex 1 are checked on vip, all others on isPeople.
                            // Passing either check opens the chat unlock dialog. Failing it opens
                            // the share dialog prompt, 1 for the first group and 3 for the second.
                            if (getSelf().getSex() == 1) {
                                if (authUser.getVip() == 1) {
                                    showChatUnlockDialog();
                                } else if (contactType == 1 || contactType == 2 || contactType == 5) {
                                    if (shareDialog == null) {
                                        shareDialog = new ShareDialog(UserInfoActivity.this, UserInfoActivity.this);
                                    }
                                    shareDialog.showPrompt(1);
                                }
                            } else {
                                if (authUser.getIsPeople() == 1) {
                                    showChatUnlockDialog();
                                } else {
                                    if (shareDialog == null) {
                                        shareDialog = new ShareDialog(UserInfoActivity.this, UserInfoActivity.this);
                                    }
                                    shareDialog.showPrompt(3);
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });
    }

    @SuppressLint("StringFormatMatches")
    private void checkAlbumPermission() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        ProgressDialogUtil.show((Activity) context);
        HttpUtils.post().url(AppConfig.getConfig().vipInfoUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<VipInfo>(VipInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<VipInfo> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            if (response.getData().getVip() == 1) {
                                showAlbumUnlockDialog();
                            } else {
                                if (getSelf().getSex() == 1) {
                                    // The button text receives photosPaid and photosPaid * 100 as
                                    // its two format arguments.
                                    showUnlockDialog(
                                            String.format(getString(R.string.unlock_placeholder_album), user.getNickName()),
                                            getString(R.string.tobe_vip_unlock_album),
                                            String.format(getString(R.string.free_unlock_s_yuan), user.getSettings().getPhotosPaid(), user.getSettings().getPhotosPaid() * 100)
                                    );
                                } else {
                                    showUnlockDialog(
                                            String.format(getString(R.string.unlock_placeholder_album), user.getNickName()),
                                            getString(R.string.authentication_now_unlock_album),
                                            String.format(getString(R.string.free_unlock_s_yuan), user.getSettings().getPhotosPaid(), user.getSettings().getPhotosPaid() * 100)
                                    );
                                }
                            }
                        } else {
                            ToastUtil.showToast(UserInfoActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(UserInfoActivity.this);
                    }
                });
    }

    /**
     * Opens the report screen for the fetched user, so user must be set before this runs.
     */
    private void openReportPage() {
        Intent intent = new Intent(this, ReportUserActivity.class);
        intent.putExtra("toUserId", user.getUserId());
        startActivity(intent);
    }

    /**
     * The intent is read first because everything after it depends on targetUserId. When both
     * extras are present, the serialized User's id wins over the "userId" string.
     */
    private void initViews() {
        if (getIntent() != null) {
            targetUserId = getIntent().getStringExtra("userId");
            passedUser = (User) getIntent().getSerializableExtra("user");
            if (passedUser != null) {
                targetUserId = passedUser.getUserId();
            }
        }
        myUserId = AppConfig.getSelf().getUserId();
        // Cached once here. If the setting changes while the page is open, the page keeps using
        // the old price.
        funcPrice = AppConfig.getSettings().getFuncPrice();
        findViewById(R.id.iv_back_radio).setOnClickListener(this);
        findViewById(R.id.tv_more_radio).setOnClickListener(this);
        titleText = findViewById(R.id.tv_title_name_radio);
        avatarImage = findViewById(R.id.iv_avatar_img);
        labelText1 = findViewById(R.id.item_lab1_park);
        labelText2 = findViewById(R.id.item_lab2_park);
        labelText3 = findViewById(R.id.item_lab3_park);
        labelText4 = findViewById(R.id.item_lab4_park);
        labelText5 = findViewById(R.id.item_lab5_park);
        likeButton = findViewById(R.id.tv_like_park);
        defaultPhotoText = findViewById(R.id.tv_photo_default_park);
        vipIcon = findViewById(R.id.iv_vip);
        selfText = findViewById(R.id.tv_self_radio);
        residenceText = findViewById(R.id.tv_city_of_residence_park);
        favoriteItemText = findViewById(R.id.tv_favorite_item_park);
        favoriteTypeText = findViewById(R.id.tv_favorite_type_park);
        evaluationLayout = findViewById(R.id.rl_evaluation_park);
        privateChatLayout = findViewById(R.id.rl_private_chat_park);
        voiceLayout = findViewById(R.id.rl_voice_park);
        privateWechatLayout = findViewById(R.id.rl_private_wechat_no_park);
        heightText = findViewById(R.id.tv_height_park);
        weightText = findViewById(R.id.tv_weight_park);
        wechatText = findViewById(R.id.tv_wechat_park);
        dynamicLayout = findViewById(R.id.rl_activity_dongtai);
        dataPermissionLayout = findViewById(R.id.ll_data_permission);
        dataPermissionText = findViewById(R.id.tv_data_permission);
        albumNumsText = findViewById(R.id.tv_album_nums);
        lockButton = findViewById(R.id.tv_lock);
        lockButton.setOnClickListener(this);
        dataPermissionIcon = findViewById(R.id.iv_data_permission);
        introText = findViewById(R.id.tv_personal_introduction);
        introView = findViewById(R.id.view_introduction);
        introLayout = findViewById(R.id.ll_introduction);
        heightLayout = findViewById(R.id.ll_height);
        heightDivider = findViewById(R.id.view_height);
        weightLayout = findViewById(R.id.ll_weight);
        weightDivider = findViewById(R.id.view_weight);
        userInfoAreaLayout = findViewById(R.id.ll_user_info_area);
        middleAreaLayout = findViewById(R.id.ll_middle_area);
        msgPhotosLayout = findViewById(R.id.ll_msg_photos);
        wechatLayout = findViewById(R.id.rl_wechat);
        wechatLayout.setOnClickListener(this);
        realCertLayout = findViewById(R.id.ll_real_certification);
        goddessCertLayout = findViewById(R.id.ll_goddess_certification);
        bottomFunctionLayout = findViewById(R.id.ll_bottom_function);
        privateChatText = findViewById(R.id.tv_private_chat);
        privateChatIcon = findViewById(R.id.iv_private_chat);
        privateChatButton = findViewById(R.id.tv_private_chat2);
        socialAccountIcon = findViewById(R.id.iv_social_account);
        socialAccountButton = findViewById(R.id.tv_social_account);
        voiceCallIcon = findViewById(R.id.iv_voice_call);
        voiceCallButton = findViewById(R.id.tv_voice_call);
        wechatDivider = findViewById(R.id.view_wechat);
        wechatAreaLayout = findViewById(R.id.rl_wechat_area);
        broadcastText = findViewById(R.id.tv_broadcasting);
        broadcastLayout = findViewById(R.id.rl_broadcasting);
        broadcastLayout.setOnClickListener(this);
        richerLayout = findViewById(R.id.ll_richer);
        richerText = findViewById(R.id.tv_richer);
        startLayout = findViewById(R.id.ll_start);
        startLabel = findViewById(R.id.tv_start);
        startIcon = findViewById(R.id.iv_start);

        // The dynamic row uses its own listener, which reads targetUserId and user from this
        // activity when tapped.
        dynamicLayout.setOnClickListener(new DynamicClickListener(this));
        evaluationLayout.setOnClickListener(this);
        privateChatLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        privateWechatLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // 个人相册
        photoList = findViewById(R.id.rv_photo_list_park);
        photoList.setVisibility(View.GONE);
        // A four-column grid with vertical scrolling turned off.
        photoList.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The 8 here goes with the check in onItemClick: with more than 8 photos, tapping index 7 opens
        // the full album.
        photoAdapter = new MyAlbumAdapter(8);
        photoAdapter.setOnItemClickListener(this);
        photoList.setAdapter(photoAdapter);

        // Must run last, since it renders into the views found above and starts the network fetch.
        initLocationAndLoad();
    }

    /**
     * Gets the location service first, because showUserInfo reads the GPS state for the distance
     * label. It then draws any passed User immediately, which does nothing when that is null, and
     * starts the server fetch that fills user.
     */
    private void initLocationAndLoad() {
        locationManager = (LocationManager) this.getSystemService(android.content.Context.LOCATION_SERVICE);
        showUserInfo(passedUser);
        fetchUserInfo();
    }

    /**
     * Looks up the stored friend pair of viewer and target. When none exists, a new record is
     * built from user, so this must run after user is set.
     */
    private void loadFriend() {
        friend = FriendDao.getInstance().getFriend(getSelf().getUserId(), targetUserId);
        if (friend == null) {
            Log.e("mFriend", "createNewFriend is called");
            friend = FriendDao.getInstance().createNewFriend(user);
        }
    }

    /**
     * Loads the target's profile. The progress dialog shown here stays up on success until
     * loadPhotos or sendEvaluationRequest dismisses it. A failure response dismisses it with the
     * server message. A network error closes the page only when the device is offline.
     */
    private void fetchUserInfo() {
        ProgressDialogUtil.show(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);
        params.put("userId", targetUserId);

        HttpUtils.get().url(AppConfig.getConfig().userGetUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> response) {
                        if (response.getResultCode() == 1 && response.getData() != null) {
                            user = response.getData();
                            if (user == null) {
                                ProgressDialogUtil.dismiss();
                                ToastUtil.showToast(context, getString(R.string.user_profile_data_is_empty));
                                return;
                            }

                            // The profile loads directly for viewers with sex 0, for your own
                            // profile, or when the target is already in the viewer's look-over
                            // ids. Any other viewer must pass the VIP check in
                            // sendEvaluationRequest first.
                            if (
                                    getSelf().getSex() == 0 ||
                                            getSelf().getUserId().equals(targetUserId) ||
                                            user.getYourUsersLookOverIds().contains(Long.parseLong(targetUserId))
                            ) {
                                loadUserData();
                            } else {
                                sendEvaluationRequest();
                            }

                            // Independently of loading, a sex 1 viewer looking at someone else
                            // with 3 or fewer views left today gets the look-over prompt. Example:
                            // with 5 left there is no prompt, and with 3 left it appears.
                            // Dismissing it closes the page unless the target is already in the
                            // look-over list.
                            if (getSelf().getSex() == 1 && !getSelf().getUserId().equals(targetUserId) && user.getYourUsersLookOverTimes() <= 3) {
                                showLookOverDialog();
                            }
                        } else {
                            ProgressDialogUtil.dismiss();
                            ToastUtil.showToast(context, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        // Offline means the page cannot work, so it finishes. Other errors leave
                        // it open with whatever the passed User already showed.
                        if (!NetworkUtil.isNetworkAvailable(UserInfoActivity.this)) {
                            ToastUtil.showToast(context, getString(R.string.network_unavailable));
                            finish();
                        } else {
                            ToastUtil.showToast(context, e.getMessage());
                        }
                    }
                });
    }

    /**
     * The bounds must be set explicitly because setCompoundDrawables does not size the drawable
     * itself.
     */
    private void showLikedState() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_list_starred);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
        likeButton.setCompoundDrawables(icon, null, null, null);
        likeButton.setText(R.string.park_disLike);
    }

    private void showUnlikedState() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_list_ststar);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getMinimumHeight());
        likeButton.setCompoundDrawables(icon, null, null, null);
        likeButton.setText(R.string.park_like);
    }

    /**
     * Starts the chat flow (contactType 1) unless the target is the viewer.
     */
    private void startPrivateChat() {
        if (!targetUserId.equals(getSelf().getUserId())) {
            contactType = 1;
            requestContact();
        } else {
            ToastUtil.showToast(context, getString(R.string.you_cannot_talk_to_yourself));
        }
    }

    /**
     * Lock panel state after a view request has been sent. It is also used when dataPermission is
     * 5. The album count and the lock button are hidden, so no second request can be started from
     * here.
     */
    private void showApplySentState() {
        dataPermissionIcon.setImageResource(R.drawable.img_locked_content);
        albumNumsText.setVisibility(View.GONE);
        dataPermissionText.setText(R.string.apply_has_been_sent);
        lockButton.setVisibility(View.GONE);
    }

    /**
     * Built once, so the title, message and button text of the first call stay for the life of the
     * page. Option 1 sends sex 1 viewers to the membership center and all other viewers to
     * FemaleAuthenticationIndexActivity. Option 2 starts the WeChat album purchase at photosPaid
     * with payType 2.
     */
    private void showUnlockDialog(String title, String message, String buttonText) {
        if (unlockDialog == null) {
            unlockDialog = new UnlockDialog(context, title, message, buttonText);
            unlockDialog.setListener(new UnlockDialog.UnlockDialogListener() {
                @Override
                public void onOptionClick(int position) {
                    if (position == 1) {
                        Intent intent = new Intent();
                        intent.setClass(UserInfoActivity.this, getSelf().getSex() == 1 ? MembershipCenterActivity.class : (getSelf().getSex() == 1 ? MaleAuthenticationIndexActivity.class : FemaleAuthenticationIndexActivity.class));
                        startActivity(intent);
                    } else if (position == 2) {
                        payType = 2;
                        showPayDialog("wx_pay_album_purchase", String.valueOf(user.getSettings().getPhotosPaid()));
                    }
                }
            });
        }
        unlockDialog.show();
    }

    /**
     * Both pay options in PayDialog go through here. If the preference for this user id says no
     * pay password is set, the viewer is sent to set one and the payment stops. Otherwise the
     * password input opens with the typeB and amount.
     */
    private void checkPayPassword(int i, String s) {
        if (!PreferenceUtil.getBoolean(context, "isPayPasswordSet" + AppConfig.getSelf().getUserId(), false)) {
            Intent intent = new Intent(context, ChangePayPasswordActivity.class);
            startActivity(intent);
        } else {
            showPayChannel(i, s);
        }

    }

    /**
     * Storage permission refused once: a confirm dialog with only a confirm button explains why
     * picking a photo cannot go on.
     */
    @PermissionDenied
    private void onPermissionDenied(int requestCode) {
        new com.lxj.xpopup.XPopup.Builder(this)
                .asConfirm(
                        getString(R.string.warm_prompt),
                        getString(R.string.cannot_write_store_authority),
                        null,
                        getString(R.string.confirm),
                        null,
                        null,
                        true
                )
                .show();
    }

    /**
     * Storage permission refused permanently: confirming opens the app's system settings page.
     */
    @PermissionDeniedForever
    private void onPermissionDeniedForever(int requestCode) {
        new com.lxj.xpopup.XPopup.Builder(this)
                .asConfirm(
                        getString(R.string.warm_prompt),
                        getString(R.string.cannot_write_store_authority_please_open_setting),
                        null, getString(R.string.confirm),
                        new com.lxj.xpopup.interfaces.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppSettingsNavigator.openAppSettings(UserInfoActivity.this);
                            }
                        },
                        null, true
                )
                .show();
    }

    private TextView defaultPhotoText;

    /**
     * Sends one evaluation flag for the target. The share dialog position selects the key: 0
     * courtesy, 1 funny, 2 liberality, 3 straightforward, 4 cool, 5 unfriendly. Any other position
     * sends the request with no flag.
     */
    private void submitContribution(int position) {
        ProgressDialogUtil.show(this);
        HashMap<String, String> params = ParamUtil.buildParams(getSelfStatus(), getSelf());
        params.put("toUserId", targetUserId);

        switch (position) {
            case 0:
                params.put("courtesy", "1");
                break;
            case 1:
                params.put("funny", "1");
                break;
            case 2:
                params.put("liberality", "1");
                break;
            case 3:
                params.put("straightforward", "1");
                break;
            case 4:
                params.put("cool", "1");
                break;
            case 5:
                params.put("unfriendly", "1");
                break;
        }


        HttpUtils.post().url(AppConfig.getConfig().evaluateUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            ToastUtil.showToast(UserInfoActivity.this, getString(R.string.thank_you_for_your_contribution_to_the_mask_dance));
                        } else {
                            ToastUtil.showErrorData(UserInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        Log.e("", "onResponse: " + e.toString());
                        ToastUtil.showErrorData(UserInfoActivity.this);
                    }
                });
    }

    /**
     * Despite its name, it posts vipInfoUrl with the viewer's token. Only a VIP viewer gets the
     * profile loaded through loadUserData. A non-VIP viewer keeps the bare page, with the progress
     * dialog from fetchUserInfo dismissed.
     */
    public void sendEvaluationRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        HttpUtils.post().url(AppConfig.getConfig().vipInfoUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<VipInfo>(VipInfo.class) {
                    @Override
                    public void onResponse(ObjectResult<VipInfo> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            if (response.getData().getVip() == 1) {
                                loadUserData();
                            }
                        } else {
                            ToastUtil.showToast(UserInfoActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(UserInfoActivity.this);
                    }
                });
    }

    @Override
    protected void initImmersionBar() {
        // White status bar with dark icons, with content laid out inside the system window insets.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    /**
     * i == 1 adds the target to the blacklist, any other value removes them. On success the local
     * flag and the menu label are updated to match. moreMenuPopup must exist, which holds because
     * the only caller is the menu itself.
     */
    private void setBlacklist(final int i) {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        ProgressDialogUtil.show(this);
        String urlAddress = null;
        if (i == 1) {
            urlAddress = AppConfig.getConfig().addBlacklistUrl;
        } else {
            urlAddress = AppConfig.getConfig().removeBlacklistUrl;
        }
        HttpUtils.post().url(urlAddress)
                .params(params)
                .build()
                .execute(new ObjectCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            ToastUtil.showToast(UserInfoActivity.this, getString(i == 1 ? R.string.join_blacklist_successfully : R.string.remove_from_blacklist));
                            user.setIsAddBlacklist(i);

                            moreMenuPopup.setBlacklistText(getString(i == 1 ? R.string.remove_black_list : R.string.add_black_list_each_other));
                            moreMenuPopup.dismiss();
                        } else {
                            ToastUtil.showToast(UserInfoActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(UserInfoActivity.this);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // With 8 or fewer photos, or any index other than 7, the tapped photo opens full-size. The
        // viewer's own album, or an empty target id, opens the editable big-photo page. Anyone
        // else's album opens the personal album page. The adapter's list is cast to ArrayList to
        // be passed as parcelables.
        if (photoAdapter.getData().size() > 8 && position == 7) {
            Intent intent = new Intent(this, MyAlbumActivity.class);
            Log.e("mUserId", user.getUserId());
            intent.putExtra("userId", user.getUserId());
            intent.putExtra("sex", user.getSex());
            startActivity(intent);
        } else {
            if (TextUtils.isEmpty(targetUserId) || targetUserId.equals(AppConfig.getSelf().getUserId())) { // 自己查看自己的相册
                Intent intent = new Intent(this, MyBigPhotoActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) photoAdapter.getData());
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PersonalAlbumActivity.class);
                intent.putExtra("position", position);
                intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) photoAdapter.getData());
                startActivity(intent);
            }
        }
    }

    /**
     * Action 0 closes the share dialog and submits the chosen evaluation, unless the position is
     * -1. Any other action with position 103 starts the WeChat chat purchase with payType 1 and
     * funcPrice.
     */
    @Override
    public void onShareDialogAction(int action, int position) {
        if (action == 0) {
            if (position != -1) {
                submitContribution(position);
            }
            shareDialog.dismiss();
        } else if (position == 103) {
            payType = 1;
            showPayDialog("wx_pay_chat_purchase", funcPrice);
        }
    }

    /**
     * Collects the pay password. On finish it submits the purchase with the password, which makes
     * isRecharge "0" and adds the signature. The field payType is read when the password is
     * entered, and it picks both the request type and the action label: 2 shows buy-album, others
     * show pay-check.
     */
    private void showPayChannel(int typeB, String amount) {
        PayPasswordInput passwordInput = new PayPasswordInput(this);
        passwordInput.setOnInputFinishListener(new PayPasswordInput.PayPasswordListener() {
            @Override
            public void onInputFinish(String password) {
                submitPayment(typeB, password, amount, payType);
            }
        });
        passwordInput.setAction(getString(payType == 2 ? R.string.buy_album : R.string.pay_check));
        passwordInput.setMoney(amount);
        passwordInput.show();
    }

    /**
     * Keeps the grid in step when another screen removes or replaces a photo, identified by
     * adapter position.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRemovePhoto(RemovePhotoEvent event) {
        photoAdapter.remove(event.getPosition());
        photoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUpdatePhoto(UpdatePhotoEvent event) {
        photoAdapter.setData(event.getPosition(), event.getMyPhoto());
    }

    private void showPayDialog(String payType, String amount) {
        // A new PayDialog for each request. The String payType parameter is the WeChat type name
        // and hides the int field of the same name, which callers set before calling. Amount is
        // captured for both pay options.
        payDialog = new PayDialog(this, 0, payType, amount, coreManager, payHandler);
        payDialog.setPayDialogListener(new PayDialog.PayDialogListener() {
            @Override
            public void onBalancePay() {
                checkPayPassword(0, amount);
            }

            @Override
            public void onThirdPartyPay() {
                checkPayPassword(1, amount);
            }
        });
        payDialog.show();
    }

    /**
     * Records a purchase with the server. Type 1 is the chat unlock and type 2 the album unlock,
     * and toUserId is always the current target. Callers include free-chance unlocks (no amount,
     * no password), third-party results (amount, no password), WeChat confirmations and the
     * password input.
     */
    private void submitPayment(int typeB, String password, String amount, int type) {
        HashMap<String, String> params = ParamUtil.buildParams(getSelfStatus(), getSelf());
        // moneyStr is sent only when an amount is given. Free-chance unlocks pass null, so the
        // field is left out.
        if (!TextUtils.isEmpty(amount)) {
            params.put("moneyStr", amount);
        }
        params.put("type", type + "");
        params.put("toUserId", targetUserId);
        // isRecharge is "1" whenever no password was entered, and "0" for the password path. typeB
        // is 0 for balance, and for every caller without a password, or 1 for the third-party
        // option chosen in PayDialog.
        params.put("isRecharge", TextUtils.isEmpty(password) ? "1" : "0");
        params.put("typeB", String.valueOf(typeB));
        // Ties the request to the WeChat trade when one is pending. onWxPaySuccess clears
        // pendingPayData before calling, so requests from that path carry no tradeNo.
        if (pendingPayData != null) {
            params.put("tradeNo", pendingPayData.getTradeNo());
        }
        RequestBuilder builder = HttpUtils
                .get()
                .url(AppConfig.getConfig().buyUrl)
                .params(params);
        // 若有支付密码
        if (!TextUtils.isEmpty(password)) {
            // 将本次的时间戳加到验证串中，进行二次签名
            String key = String.valueOf(TimeUtil.currentTime());
            // The current time string is both sent as "time" and used as the salt of the
            // signature.
            params.put("time", key);

            String value = amount;

            // The signature is hash(hash(time + amount) + viewer id + access token +
            // hash(password)), and it becomes the request's secret. Example: time "K" and amount
            // "A" give hash(hash("KA") + id + token + hash(password)). A null amount concatenates
            // as the text "null".
            String token = SignUtil.hash(
                    SignUtil.hash(key + value)
                            + AppConfig.getSelf().getUserId()
                            + AppConfig.getSelfStatus().accessToken
                            + SignUtil.hash(password));
            builder.secret(token);
        }

        builder
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> response) {
                        ProgressDialogUtil.dismiss();
                        // The pending WeChat payment is cleared on every outcome, so onResume will
                        // not offer it again.
                        pendingPayData = null;
                        if (response.getResultCode() == 1) {
                            // On success, type 1 finishes whatever contact action contactType
                            // holds, and type 2 reveals the album.
                            if (type == 1) {
                                dispatchContactType();
                            } else if (type == 2) {
                                refreshPhotos();
                            }
                        } else {
                            ToastUtil.showToast(UserInfoActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        pendingPayData = null;
                        Log.e("", "onResponse: " + e.toString());
                        ToastUtil.showErrorData(UserInfoActivity.this);
                    }
                });
    }

    /**
     * Stores the WeChat trade data posted before the app switches to WeChat. onResume then offers
     * the confirmation dialog for chat and album purchases.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPayData(WxPayExtData data) {
        pendingPayData = data;
    }

    /**
     * A WeChat success event with errCode 0 records the purchase right away: chat at funcPrice,
     * album at photosPaid. Other error codes only clear the pending data.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onWxPaySuccess(WxPaySuccEvent event) {
        pendingPayData = null;
        if (event.getType().equals("wx_pay_chat_purchase") && event.getErrCode() == 0) {
            submitPayment(0, null, funcPrice, 1);
        } else if (event.getType().equals("wx_pay_album_purchase") && event.getErrCode() == 0) {
            submitPayment(0, null, String.valueOf(user.getSettings().getPhotosPaid()), 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallStatus(CallStatusEvent callStatusEvent) {
        // For status 102 a CallEvent(200, ...) is posted for the loaded friend. friend is set by
        // loadFriend, which never runs while the profile stays unloaded (a viewer without VIP).
        if (callStatusEvent.status == 102 && friend != null) {
            EventBus.getDefault().post(new CallEvent(200, friend.getUserId(), true, friend));
        }
    }

    /**
     * Result codes: 1 means LoginHelper reports no connection and opens the login history page. 2
     * means any upload or parse failure and shows a toast. 3 means the upload succeeded and goes
     * on to applyForLook, which dismisses the progress dialog shown in onPreExecute.
     */
    private class PhotoUploadTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.show((Activity) context);
        }

        @Override
        protected Integer doInBackground(String... paths) {
            if (!LoginHelper.isConnected()) {
                return 1;
            }

            Map<String, String> params = new HashMap<>();
            params.put("access_token", AppConfig.getSelfStatus().accessToken);
            params.put("userId", "" + AppConfig.getSelf().getUserId());
            params.put("validTime", "-1");
            List<String> files = new ArrayList<>();
            String filePath = null;
            try {
                // Compresses the picked image with Luban, leaving files under the 100 ignoreBy
                // threshold as they are. If compression throws an IOException, filePath stays null
                // and null is still added to the upload list.
                filePath = top.zibin.luban.Luban.with(context)
                        .ignoreBy(100)
                        .get(paths[0]).getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
            files.add(filePath);

            String data = new HttpUploader().upload(AppConfig.getConfig().uploadUrl, params, files);

            // An empty response, a result rejected by ResultParser, or fewer successful files than
            // total all return 2.
            if (!TextUtils.isEmpty(data)) {
                UploadFileResult result = com.alibaba.fastjson.JSON.parseObject(data, UploadFileResult.class);
                if (ResultParser.defaultParser(context, result, true)) {
                    if (result.getSuccess() != result.getTotal()) {
                        return 2;
                    }

                    if (result.getData() != null) {
                        UploadFileResult.Data mImageData = result.getData();
                        // Takes the first image's original URL. When the server returns data but
                        // no images, 3 is still returned and uploadedImageUrl keeps its earlier
                        // value.
                        if (mImageData.getImages() != null && mImageData.getImages().size() > 0) {
                            if (!mImageData.getImages().isEmpty()) {
                                Log.e("mImageData", mImageData.getImages().get(0).getOriginalUrl());
                                uploadedImageUrl = mImageData.getImages().get(0).getOriginalUrl();
                            }
                        }
                        return 3;
                    }
                } else {
                    return 2;
                }
            } else {
                return 2;
            }

            return 2;
        }


        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            if (status == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(context, LoginHistoryActivity.class));
            } else if (status == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(context, getString(R.string.upload_failed));
            } else {
                applyForLook();
            }
        }
    }

    /**
     * Draws the header from whichever User it gets: the passed User first, then the fetched one
     * through fillUserInfo. It returns at once on null. A frozen user (status -1) gets a stripped
     * page with no actions and a disabled avatar.
     */
    private void showUserInfo(User user) {
        if (null == user) {
            return;
        }
        if (user.getStatus() == -1) {
            titleText.setText(getString(R.string.frozen));
            avatarImage.setEnabled(false);
            avatarImage.setImageResource(R.drawable.nim_avatar_default);
            dataPermissionIcon.setImageResource(R.drawable.img_frozen_user);
            albumNumsText.setVisibility(View.GONE);
            dataPermissionText.setText(R.string.user_frozen);
            bottomFunctionLayout.setVisibility(View.GONE);
            lockButton.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            labelText1.setVisibility(View.GONE);
            labelText2.setVisibility(View.GONE);
            labelText3.setVisibility(View.GONE);
            labelText4.setVisibility(View.GONE);
            labelText5.setVisibility(View.GONE);
            realCertLayout.setVisibility(View.GONE);
            goddessCertLayout.setVisibility(View.GONE);
            richerLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.GONE);
            return;
        }
        AvatarLoader.getInstance().displayAvatar(this, user.getUserId(), avatarImage, true, true);
        titleText.setText(user.getNickName());
        Log.e("cityID", "" + user.getCityId());
        setTextOrHide(LocalizedStrings.getCityName(user.getCityId()), residenceText);
        setTextOrHide(user.getCityName(), labelText1);
        setTextOrHide(UserDisplayUtil.getProfileLabel(context, user), labelText2);
        setTextOrHide(user.getOccupation(), labelText3);
        // With the GPS provider off, the distance label still shows, with the unknown text,
        // instead of being hidden.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) { // 检测GPS是否打开
            labelText4.setVisibility(View.VISIBLE);
            labelText4.setText(getString(R.string.unknown));
        } else {
            setTextOrHide(UserDisplayUtil.getDistance(user), labelText4);
        }
        setTextOrHide(UserDisplayUtil.getOnlineLabel(this, user), labelText5);
        // The online label is highlighted only when the user allows the last login time to be
        // shown and their online state is 1.
        labelText5.setSelected(user.getSettings() != null && user.getSettings().getShowLastLoginTime() == 1 && (user.getOnlinestate() == 1));

        if (user.getIsGoddess() == 1) {
            goddessCertLayout.setVisibility(View.VISIBLE);
        } else {
            goddessCertLayout.setVisibility(View.GONE);
        }
        if (user.getIsPeople() == 1) {
            realCertLayout.setVisibility(View.VISIBLE);
            selfText.setText(String.format(getString(R.string.face_recognition_authenticity), getString(user.getSex() == 1 ? R.string.him : R.string.her)));
        } else {
            realCertLayout.setVisibility(View.GONE);
        }

        if (user.getRicher() == 1) {
            richerLayout.setVisibility(View.VISIBLE);
        } else {
            richerLayout.setVisibility(View.GONE);
        }
        // Star 1 picks the gentleman or lady badge by the target's sex, star 2 picks the debutante
        // badge, and any other value hides the badge.
        if (user.getStar() == 1 || user.getStar() == 2) {
            startLayout.setVisibility(View.VISIBLE);

            if (user.getStar() == 1) {
                if (user.getSex() == 1) {
                    startIcon.setImageResource(R.drawable.shenshi);
                    startLabel.setText(getString(R.string.label_gentleman));
                } else {
                    startIcon.setImageResource(R.drawable.shunv);
                    startLabel.setText(getString(R.string.label_lady));
                }
            } else {
                startIcon.setImageResource(R.drawable.mingyuan);
                startLabel.setText(getString(R.string.label_debutante));
            }
        } else {
            startLayout.setVisibility(View.GONE);
        }
        if (user.getIsLiked() == 1) {
            showLikedState();
        } else {
            showUnlikedState();
        }
        // The like button is made visible only for other users. It is never made visible for your
        // own profile here.
        if (!user.getUserId().equals(getSelf().getUserId())) {
            likeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty list hides the grid and shows the default text instead.
     */
    private void updatePhotoVisibility(List<MyPhoto> photos) {
        if (photos.size() > 0) {
            photoList.setVisibility(View.VISIBLE);
            defaultPhotoText.setVisibility(View.GONE);
        } else {
            photoList.setVisibility(View.GONE);
            defaultPhotoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks checkBuyUrl whether the viewer already bought this feature for the target. Type 3 adds
     * a photo id, and requestContact always sends type 1 with an empty id. The answer decides
     * between finishing the contact action and the unlock checks.
     */
    private void checkPurchase(int type, String photoId) {
        ProgressDialogUtil.show(this);
        HashMap<String, String> params = ParamUtil.buildParams(getSelfStatus(), getSelf());
        params.put("type", "" + type);
        params.put("toUserId", targetUserId);
        if (type == 3) {
            params.put("photoId", photoId);
        }
        HttpUtils.post().url(AppConfig.getConfig().checkBuyUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            String isBuy = null;
                            try {
                                // The data field is a JSON string. Any value other than "1", a
                                // missing key or a parse failure all count as not bought and lead
                                // to checkUserAuthority.
                                isBuy = new JSONObject(response.getData()).optString("isBuy");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if ("1".equals(isBuy)) {
                                dispatchContactType();
                            } else {
                                checkUserAuthority();
                            }
                        } else {
                            ToastUtil.showErrorData(UserInfoActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        Log.e("", "onResponse: " + e.toString());
                        ToastUtil.showErrorData(UserInfoActivity.this);
                    }
                });
    }

    /**
     * like 1 calls the add-like URL, anything else calls the cancel URL. The local flag and button
     * change only after the server confirms.
     */
    private void setLike(final int like) {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        ProgressDialogUtil.show(this);
        String urlAddress = like == 1 ? AppConfig.getConfig().addLikeUrl : AppConfig.getConfig().cancelLikeUrl;
        HttpUtils.post().url(urlAddress)
                .params(params)
                .build()
                .execute(new ObjectCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            ToastUtil.showToast(UserInfoActivity.this, getString(like == 1 ? R.string.add_like_succ : R.string.cancled_like));
                            user.setIsLiked(like);
                            if (like == 1) {
                                showLikedState();
                            } else {
                                showUnlikedState();
                            }
                            // Broadcasts the new like state with the user id for other subscribers
                            // on the event bus.
                            EventBus.getDefault().post(new LikeChangedEvent(user.getUserId(), like));
                        } else {
                            ToastUtil.showToast(UserInfoActivity.this, response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(UserInfoActivity.this);
                    }
                });
    }

    /**
     * Null or empty text hides the view entirely instead of leaving a blank label.
     */
    private void setTextOrHide(String content, TextView textView) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * Renders the fetched profile body. The header is redrawn only when no User was passed, since
     * initLocationAndLoad already drew that, or when the user is frozen. A frozen user stops here,
     * so the body keeps its layout defaults.
     */
    private void fillUserInfo() {
        if (passedUser == null || user.getStatus() == -1) {
            showUserInfo(user);
        }
        if (user.getStatus() == -1) {
            return;
        }
        // Height and weight rows are only ever made visible, and only for positive values.
        // Otherwise they keep their layout default.
        if (user.getHeight() > 0) {
            heightLayout.setVisibility(View.VISIBLE);
            heightDivider.setVisibility(View.VISIBLE);
            heightText.setText(user.getHeight() + "CM");
        }
        if (user.getWeight() > 0) {
            weightLayout.setVisibility(View.VISIBLE);
            weightDivider.setVisibility(View.VISIBLE);
            weightText.setText(user.getWeight() + "KG");
        }

        // The account itself is never shown here; only a placeholder text is. Visible with a value
        // shows the default text, visible but empty shows the null text. A hidden account shows
        // the hidden text plus a private-chat hint naming her for sex 0 and him otherwise.
        if (user.getSettings().getIsWechatVisible() == 1 && !TextUtils.isEmpty(user.getWechat())) {
            wechatText.setText(R.string.wechat_default);
        } else if (user.getSettings().getIsWechatVisible() == 1 && TextUtils.isEmpty(user.getWechat())) {
            wechatText.setText(R.string.wechat_null);
        } else {
            wechatText.setText(R.string.hidden);
            privateChatText.setVisibility(View.VISIBLE);
            privateChatText.setText(
                    String.format(
                            getString(R.string.private_chat), 
                            user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him)
                    )
            );
        }

        favoriteTypeText.setText(user.getExpectation());
        favoriteItemText.setText(user.getTowardsActivity());

        // dataPermission 1, 5 and 6 hide both info areas and disable and grey the chat, voice and
        // social account controls. All other values leave them usable.
        userInfoAreaLayout.setVisibility(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? View.GONE : View.VISIBLE);
        middleAreaLayout.setVisibility(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? View.GONE : View.VISIBLE);
        privateChatLayout.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? false : true);
        privateChatIcon.setColorFilter(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? Color.parseColor("#dadbdd") : 0);
        privateChatButton.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? false : true);
        // The voice controls are also greyed when the target has audio off. voiceLayout ignores
        // that flag, which requestContact checks at tap time instead.
        voiceCallIcon.setColorFilter(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 || user.getSettings().getIsOpenAudio() != 1 ? Color.parseColor("#dadbdd") : 0);
        voiceCallButton.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 || user.getSettings().getIsOpenAudio() != 1 ? false : true);
        voiceLayout.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? false : true);
        socialAccountIcon.setColorFilter(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? Color.parseColor("#dadbdd") : 0);
        socialAccountButton.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? false : true);
        privateWechatLayout.setEnabled(user.getDataPermission() == 1 || user.getDataPermission() == 5 || user.getDataPermission() == 6 ? false : true);

        // The private account row appears only for sex 1 viewers looking at someone else.
        privateWechatLayout.setVisibility(!targetUserId.equals(getSelf().getUserId()) && getSelf().getSex() == 1 ? View.VISIBLE : View.GONE);

        // Lock panel text per permission: 2 shows the locked album with photo counts and the
        // unlock price. 1 asks for permission and offers to apply. 6 shows the blocked state with
        // no button. 5 reuses the apply-sent state. Other values keep the panel's defaults, which
        // loadPhotos hides for 0, 3 and 4.
        if (user.getDataPermission() == 2) {
            dataPermissionIcon.setImageResource(R.drawable.img_locked_album);
            albumNumsText.setVisibility(View.VISIBLE);
            albumNumsText.setText(String.format(getString(R.string.number_normal_number_red_photo), user.getPhotoCnt(), user.getRedPackagePhotoNum()));
            dataPermissionText.setText(String.format(getString(R.string.set_album_lock), user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him)));
            lockButton.setText(String.format(getString(R.string.unlock_album_placeholder_free), user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him), user.getSettings().getPhotosPaid(), getString(getSelf().getSex() == 0 ? R.string.true_man : R.string.membership)));
        } else if (user.getDataPermission() == 1) {
            dataPermissionIcon.setImageResource(R.drawable.img_locked_content);
            albumNumsText.setVisibility(View.GONE);
            dataPermissionText.setText(String.format(getString(R.string.set_limits_view_requires_permission), user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him), user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him)));
            lockButton.setText(R.string.apply_for_check);
        } else if (user.getDataPermission() == 6) {
            dataPermissionIcon.setImageResource(R.drawable.img_blocked);
            albumNumsText.setVisibility(View.GONE);
            dataPermissionText.setText(String.format(getString(R.string.you_are_blocked_cannot_see_user_info), user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him)));
            lockButton.setVisibility(View.GONE);
        } else if (user.getDataPermission() == 5) {
            showApplySentState();
        }

        // The VIP badge is shown only for a sex 1 target with vip 1.
        vipIcon.setVisibility((user.getSex() == 1 && user.getVip() == 1) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(user.getIntroduction())) { // 跳过无内容的
            introText.setText(user.getIntroduction());
            introLayout.setVisibility(View.VISIBLE);
            introView.setVisibility(View.VISIBLE);
        }

        if (user.getSex() == 0) {
            wechatDivider.setVisibility(View.VISIBLE);
            wechatAreaLayout.setVisibility(View.VISIBLE);
        }

        // All message photo slots are hidden first, so slots from an earlier render do not linger.
        // Then one is shown per URL up to the number of child views. Example: 5 URLs with 3 slots
        // show the first 3, and the rest are ignored.
        for (int i = 0; i < msgPhotosLayout.getChildCount(); i++) {
            msgPhotosLayout.getChildAt(i).setVisibility(View.GONE);
        }
        for (int i = 0; i < user.getMsgPhotos().size(); i++) {
            if (i < msgPhotosLayout.getChildCount()) {
                ImageView imageView = (ImageView) msgPhotosLayout.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                GlideLoader.loadImage(this, user.getMsgPhotos().get(i), null, imageView);
            }
        }
        // The broadcast row appears only when an activity message exists. Its click opens
        // RadioDetailActivity with that value as radio_id.
        if (!TextUtils.isEmpty(user.getActivityMsg())) {
            broadcastLayout.setVisibility(View.VISIBLE);
            broadcastText.setText(String.format(getString(R.string.launching_a_broadcast),
                    user.getSex() == 0 ? getString(R.string.her) : getString(R.string.him)));
        }
    }

    /**
     * Completes the contact action once it is bought or paid for. 1 opens the chat, 2 shows the
     * target's social account in the share dialog with a button that opens the chat, and 5 starts
     * a voice call. Any other value does nothing.
     */
    private void dispatchContactType() {
        switch (contactType) {
            case 1:
                openChat();
                break;
            case 2:
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(this, this);
                }
                shareDialog.showAccount(
                        Gravity.CENTER,
                        getString(R.string.social_accounts),
                        user.getWechat(),
                        getString(R.string.send_my_social_account_to_ta),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openChat();
                            }
                        }
                );
                break;
            case 5:
                startVoiceCall();
                break;
            default:
                break;
        }
    }

    /**
     * Needs the Friend from loadFriend, and shows the empty-profile toast when the profile was
     * never loaded.
     */
    private void openChat() {
        if (friend == null) {
            ToastUtil.showToast(context, getString(R.string.user_profile_data_is_empty));
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ChatActivity.class);
            intent.putExtra("friend", friend);
            startActivity(intent);
        }
    }

    /**
     * Sends a type 100 invite message to the target before opening the call screen, so the other
     * side receives the invitation. The packet id is a random UUID with its dashes removed, 32 hex
     * characters.
     */
    private void startVoiceCall() {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(100);
        chatMessage.setContent(LocalizedStrings.getString("JXSip_invite") + " " +
                LocalizedStrings.getString("JX_VoiceChat"));
        chatMessage.setFromUserId(myUserId);
        chatMessage.setFromUserName(getSelf().getNickName());
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtil.currentTime());
        AppConfig.sendChatMessage(targetUserId, chatMessage);

        Intent intent = new Intent(this, Jitsi_pre.class);
        intent.putExtra("isvoice", true);
        intent.putExtra("fromuserid", myUserId);
        intent.putExtra("touserid", targetUserId);
        intent.putExtra("username", user.getNickName());
        startActivity(intent);
    }

    private void openSetRemark() {
        Intent intent = new Intent(this, SetRemarkActivity.class);
        intent.putExtra("userId", targetUserId);
        startActivity(intent);
    }

    /**
     * EventBus registration must come before initViews. The fetch it starts can end with callbacks
     * that expect the pay and photo events to already be delivered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        getSupportActionBar().hide();
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued pay results so PayResultHandler does not act on the destroyed activity,
        // then stops event delivery.
        payHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat with a pending chat or album payment asks the viewer to confirm
        // it. Other pay types are ignored here.
        if (pendingPayData != null
                && (pendingPayData.getPayType().equals("wx_pay_chat_purchase")
                || pendingPayData.getPayType().equals("wx_pay_album_purchase"))) {
            showPaySuccessDialog();
        }
    }

    /**
     * Sends the evaluation fields from the popup together with the viewer's token. On success the
     * local evaluation is marked as done (isEva 1) and re-bound, so the popup reflects it the next
     * time it opens.
     */
    private void submitEvaluation(HashMap<String, String> map) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);

        for (Map.Entry entry : map.entrySet()) {
            params.put((String) entry.getKey(), (String) entry.getValue());
        }

        ProgressDialogUtil.show((Activity) context);

        HttpUtils.post().url(AppConfig.getConfig().evaluateUrl)
                .params(params)
                .build()
                .execute(new ObjectCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();

                        if (response.getResultCode() == 1) {
                            ToastUtil.showToast(context, getString(R.string.evaluation_success));
                            user.getEvaluation().setIsEva(1);
                            evaluationPopup.bindEvaluation(user.getEvaluation());
                            evaluationPopup.dismiss();
                        } else {
                            ToastUtil.showToast(context, response.getResultMsg());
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
