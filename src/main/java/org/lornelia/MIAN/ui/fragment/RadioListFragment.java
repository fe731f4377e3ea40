/*
 * Shows a paged, pull-to-refresh feed of Radio posts and handles the actions on each row: praise,
 * comment and reply, joining with an uploaded photo, ending, opening or closing comments,
 * deleting, reporting, translating and opening profiles. lazyLoad reads the arguments and calls
 * initView, whose autoRefresh starts loadRadios. Later pages use lastMsgId as a cursor, kept
 * together with the persistent queryParams map. Each row action sends one request through
 * HttpUtils and, on result code 1, edits the Radio held by the adapter and redraws rather than
 * reloading. Joining runs in a fixed order: checkAuthThen, the photo dialog, the picker,
 * UploadPhotoTask, then submitJoinWithImage using clickedPosition and uploadedImageUrl.
 */
package org.lornelia.MIAN.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.helper.HttpUploader;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.parser.ResultParser;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseLoginActivity;
import com.sk.weichat.ui.map.MapActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.LanguageUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.CommentInputDialog;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.callback.ObjectCallback;
import net.http.okhttp.client.callback.StringCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.RadioFeedAdapter;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.PraiseBean;
import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.event.DataChangedEvent;
import org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.ui.RadioDetailActivity;
import org.lornelia.MIAN.ui.ReportRadioActivity;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.RadioManager;
import org.lornelia.MIAN.util.ScreenUtil;
import org.lornelia.MIAN.view.CommentMenuDialog;
import org.lornelia.MIAN.view.ConditionDialog;
import org.lornelia.MIAN.view.MenuRadioPop;

import top.zibin.luban.Luban;

/**
 * The fragment is itself the adapter's child-click, praise and comment listener, so all row
 * callbacks land in the methods below.
 */
public class RadioListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        RadioFeedAdapter.PraiseClickListener,
        RadioFeedAdapter.CommentItemListener {
    /**
     * Only PHOTO_REQUEST_CODE goes to startActivityForResult; the other two codes only tell
     * checkAuthThen whether to continue to the comment input or to the join photo dialog.
     */
    private static final int PHOTO_REQUEST_CODE = 1001;
    private static final int COMMENT_REQUEST_CODE = 0x57;
    private static final int JOIN_REQUEST_CODE = 0x309;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RadioFeedAdapter adapter;
    /**
     * Kept between requests: setQueryParams replaces its content, and loadRadios adds userId,
     * isActivity, category, access_token and messageId on each call, so keys from an earlier
     * setQueryParams stay until the next one.
     */
    private HashMap<String, String> queryParams = new HashMap<>();
    /**
     * Paging cursor: the message id of the last row in the adapter after a successful non-empty
     * page; null or empty means the next request omits messageId and fetches the first page.
     */
    private String lastMsgId;
    /**
     * Read from the open_type argument; 1 selects radioAllListUrl instead of radioListUrl, and the
     * values 1 and 2 turn on recommended insertion and EventBus updates.
     */
    private int openType;
    private boolean refreshEnable;
    /**
     * isActivity and category default to -1 from the arguments; a negative value keeps that key
     * out of the query.
     */
    private int isActivity;
    private int category;
    private ConditionDialog authDialog;
    /**
     * Written on the background thread by UploadPhotoTask and read by submitJoinWithImage after
     * onPostExecute; it is not reset between joins.
     */
    private String uploadedImageUrl;
    private ConditionDialog conditionDialog;
    /**
     * Row index remembered when a join starts, because the join passes through dialogs, the picker
     * and an upload before submitJoinWithImage reads it.
     */
    private int clickedPosition;
    private ConditionDialog photoDialog;
    private String userId;
    private RefreshCallback refreshCallback;

    /**
     * Last step of the join flow, called from UploadPhotoTask.onPostExecute with the row stored in
     * clickedPosition; it sends the post's message id with the uploaded image URL. It opens no
     * progress dialog of its own, and the dismiss calls below close the one UploadPhotoTask showed
     * in onPreExecute.
     */
    private void submitJoinWithImage() {
        Radio radio = adapter.getItem(this.clickedPosition);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        params.put("image", this.uploadedImageUrl);
        HttpUtils.get().url(coreManager.getConfig().radioJoinUrl).params(params).build().execute(
                new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getContext(), getString(R.string.join_succ));

                    // On success the row is updated locally: it is marked joined and its join
                    // count goes up by one, for example from 4 to 5, without reloading the page.
                    radio.setIsJoin(1);
                    radio.getCount().setJoin(radio.getCount().getJoin() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * Called once from lazyLoad after the arguments are read, because refreshEnable must be known
     * before setEnableRefresh runs.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rv_radio);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        recyclerView.addItemDecoration(new RadioDividerDecoration(getContext()));

        // The adapter starts empty and receives the current user's id. The fragment registers
        // itself for child clicks, praise clicks and comment callbacks, so they reach
        // onItemChildClick, onPraiseItemClick and the comment methods.
        adapter = new RadioFeedAdapter(new ArrayList<>(), coreManager.getSelf().getUserId(), true);
        View emptyView = View.inflate(getContext(), R.layout.empty_radio, null);
        adapter.setEmptyView(emptyView);
        adapter.setPraiseListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setCommentListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh clears the cursor first, so loadRadios asks for the first page
                // and replaces the list.
                lastMsgId = null;
                loadRadios(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRadios(true);
            }
        });
        // Pull-to-refresh follows the is_RreshEnable argument while load-more is always on;
        // autoRefresh then starts the first load.
        refreshLayout.setEnableRefresh(refreshEnable);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
    }

    /**
     * Multi-select mode capped at one image, with the camera hidden; the chosen path comes back to
     * onActivityResult under PHOTO_REQUEST_CODE.
     */
    private void openPhotoPicker() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getContext());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCamera(false);
        intent.setMaxTotal(1);
        startActivityForResult(intent, PHOTO_REQUEST_CODE);
    }

    /**
     * Built once and reused. The prompt fills its placeholder with her when the current user's sex
     * is 1 and with him otherwise. Confirming opens the picker; closing does nothing, which leaves
     * the join unfinished.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            photoDialog = new ConditionDialog(getContext(), null,
                    String.format(getString(R.string.join_upload_your_photo),
                            getString(coreManager.getSelf().getSex() == 1 ? R.string.her : R.string.him)),
                    getString(R.string.choose_photo));
            photoDialog.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onConfirm() {
                    openPhotoPicker();
                }

                @Override
                public void onClose() {

                }
            });
        }
        photoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; the first path of select_result goes to
        // UploadPhotoTask, which continues the join.
        if (requestCode == PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                new UploadPhotoTask().execute(data.getStringArrayListExtra("select_result").get(0));
            } else {
                ToastUtil.showToast(getContext(), R.string.c_photo_album_failed);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, where the isRegistered check keeps repeated
        // starts from registering the fragment twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Exposed so the host can reach the list view.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Loads the page after lastMsgId and appends it, the same as a load-more gesture; it does not
     * restart from the first page.
     */
    public void refreshData() {
        loadRadios(true);
    }

    /**
     * Called only when the row is not already praised. On success a PraiseBean holding just the
     * current user's id is appended, creating the list when it is null. isPraise is then set to 1
     * and the praise count goes up by one, so the row shows the change without refetching.
     */
    private void praiseRadio(Radio radio) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        // Takes its URL from ApiConfig for the application rather than from coreManager's config,
        // unlike most requests here.
        String apiUrl = ApiConfig.requireConfig(MyApplication.getInstance()).radioPraiseUrl;
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(apiUrl).params(params).build().execute(
                new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    PraiseBean praiseBean = new PraiseBean();
                    praiseBean.setUserId(Integer.parseInt(coreManager.getSelf().getUserId()));
                    if (radio.getPraises() == null) {
                        List<PraiseBean> praiseBeans = new ArrayList<>();
                        praiseBeans.add(praiseBean);
                        radio.setPraises(praiseBeans);
                    } else {
                        radio.getPraises().add(praiseBean);
                    }
                    radio.setIsPraise(1);
                    radio.getCount().setPraise(radio.getCount().getPraise() + 1);

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * Submitting the dialog calls sendComment with empty reply fields, so the text is posted as a
     * top-level comment. The dialog is shown only when it has a window, and it asks for the soft
     * keyboard to be visible.
     */
    private void showCommentInput(Radio radio) {
        Dialog commentDialog = new CommentInputDialog(getActivity(), LocalizedStrings.getString("ENTER_PINLUNT"), (text) -> sendComment(radio, text, "", ""));

        Window window = commentDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            commentDialog.show();
        }
    }

    /**
     * Sends the post text with auto as the source language and the app's current language as the
     * target. The request is signed with SignUtil.hash over appid, text, salt and key,
     * concatenated in that order. The salt is a random integer from 0 to 9999999, so each request
     * gets a different signature.
     */
    private void translateRadio(int position) {
        Radio radio = adapter.getItem(position);
        String salt = String.valueOf(new Random().nextInt(10000000));
        HashMap<String, String> params = new HashMap<>();
        params.put("q", radio.getBody().getText());
        String fromLang = "auto";
        params.put("from", fromLang);
        String toLang = LanguageUtil.getLanguage(getContext());
        params.put("to", toLang);
        String appid = "YOUR_BAIDU_APP_ID";
        params.put("appid", appid);
        params.put("salt", salt);
        String key = "YOUR_BAIDU_SECRET_KEY";
        String originalContent = appid + radio.getBody().getText() + salt + key;
        String sign = SignUtil.hash(originalContent);
        params.put("sign", sign);

        // While waiting, the row's translate button is hidden and its progress bar shown; every
        // outcome below restores or replaces them.
        adapter.getViewByPosition(recyclerView, position, R.id.tv_translate).setVisibility(View.GONE);
        adapter.getViewByPosition(recyclerView, position, R.id.pb_progress).setVisibility(View.VISIBLE);

        String baiduUrl = com.sk.weichat.BuildFlags.TRANSLATE_URL;
        HttpUtils.get().url(baiduUrl).params(params).build().execute(
                new StringCallback() {
            @Override
            public void onResponse(String string) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // An error is detected by the raw text containing error_code; its error_msg is
                    // toasted and the translate button comes back.
                    if (string.contains("error_code")) {
                        ToastUtils.showShort(jsonObject.getString("error_msg"));

                        setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                        setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("trans_result");
                        if (jsonArray.length() > 0) {
                            StringBuffer stringBuffer = new StringBuffer();
                            // Each dst value is prefixed with a newline, and the first newline is
                            // removed afterwards. For results Hi and There the buffer holds
                            // newline, Hi, newline, There, and the shown text is Hi, newline,
                            // There.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String value = jsonArray.getJSONObject(i).getString("dst");
                                stringBuffer.append("\n");
                                stringBuffer.append(value);
                            }

                            setRowViewVisibility(position, R.id.tv_translate, View.GONE);
                            setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                            setRowViewVisibility(position, R.id.tv_translate_result, View.VISIBLE);

                            String translation = stringBuffer.toString().replaceFirst("\n", "");
                            TextView resultView = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.tv_translate_result);
                            if (resultView != null) resultView.setText(translation);
                            // The translation is also stored on the post's body, so it stays with
                            // the Radio object.
                            radio.getBody().setTranslation(translation);
                        } else {
                            ToastUtils.showShort(R.string.no_translation_result);

                            setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                            setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A body that is not the expected JSON ends here: the button is restored and
                    // the exception message is toasted.
                    e.printStackTrace();
                    setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                    setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(getContext());
                setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                setRowViewVisibility(position, R.id.pb_progress, View.GONE);
            }
        });
    }

    /**
     * A row that left the screen has no views; its next bind shows the radio as it is then.
     */
    private void setRowViewVisibility(int position, int viewId, int visibility) {
        View view = adapter.getViewByPosition(recyclerView, position, viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sends end with the given value to radioUpdateUrl. It is only called with 1, from the
     * finish-join click, after that handler has checked that the post is not already ended. On
     * success the local Radio gets the same value.
     */
    private void setRadioEnd(int position, int isEnd) {
        Radio radio = adapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        params.put("end", String.valueOf(isEnd));
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().radioUpdateUrl).params(params).build().execute(
                new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    radio.setEnd(isEnd);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * The comment and post are captured when the menu opens, and delete uses that same position
     * and index. setSelfComment receives whether the comment's user id, as text, equals the
     * current user's id. The menu sits at the bottom, raised by the navigation bar height plus 10
     * dp, with the activity dimmed to half alpha.
     */
    private void showCommentMenu(int position, int commentIndex) {
        String myUserId = coreManager.getSelf().getUserId();
        Radio radio = adapter.getItem(position);
        CommentBean commentBean = radio.getComments().get(commentIndex);

        CommentMenuDialog commentMenuDialog = new CommentMenuDialog(getContext());
        commentMenuDialog.setCommentMenuListener(new CommentMenuDialog.CommentMenuListener() {
            @Override
            public void onReport() {
                reportComment(commentBean);
            }

            @Override
            public void onDelete() {
                deleteComment(position, commentIndex);
            }

            @Override
            public void onReply() {
                showReplyDialog(radio, commentBean);
            }
        });
        commentMenuDialog.setSelfComment(String.valueOf(commentBean.getUserId()).equals(myUserId));
        commentMenuDialog.setBackgroundAlpha(getActivity(), 0.5f);
        commentMenuDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,
                ScreenUtil.getNavigationBarHeight(getActivity()) + DensityUtil.dp2px(getContext(), 10.0F));
    }

    /**
     * isAllow 1 closes comments and 0 opens them. This matches the menu's prohibit and open items,
     * and the check in onItemChildClick that refuses comments when isAllowComment is 1. Both this
     * method and setRadioEnd post to radioUpdateUrl, each with a single field.
     */
    private void setAllowComment(int position, int isAllow) {
        Radio radio = adapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        params.put("isAllowComment", String.valueOf(isAllow));
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().radioUpdateUrl).params(params).build().execute(
                new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getContext(), getString(R.string.update_sccuess));
                    radio.setIsAllowComment(isAllow);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_radio;
    }

    /**
     * Nothing happens here; setup waits for lazyLoad.
     */
    @Override
    protected void initData(Bundle savedInstanceState, boolean isSavedInstanceStateEnable) {

    }

    /**
     * Argument keys and defaults: is_Activity -1, is_RreshEnable false, open_type 0, category -1,
     * userId empty. coreManager is taken from the host, which must be a BaseLoginActivity for the
     * cast to succeed, and every request after this uses it.
     */
    @Override
    protected void lazyLoad() {
        Log.e("BaseLazyFragment", "DynamicFragment is call lazyLoad");
        if (getArguments() != null) {
            isActivity = getArguments().getInt("is_Activity", -1);
            refreshEnable = getArguments().getBoolean("is_RreshEnable", false);
            openType = getArguments().getInt("open_type",0);
            category = getArguments().getInt("category", -1);
            userId = getArguments().getString("userId","");
            coreManager = ((BaseLoginActivity)getActivity()).coreManager;
        }

        initView();
    }

    /**
     * Exposed so the host can reach the list data and adapter.
     */
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Dispatches on the clicked child's id. Every branch first needs a message id; a post still
     * publishing has none, so all its buttons only show a toast. Same-sex rules compare against
     * the current user's sex, where 0 picks the lady messages and any other value the men
     * messages.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        Radio radio = this.adapter.getItem(position);
        if (TextUtils.isEmpty(radio.getMsgId())) {
            ToastUtils.showShort(R.string.not_publish_finished);
            return;
        }
        String myUserId = coreManager.getSelf().getUserId();
        int sex = coreManager.getSelf().getSex();

        if (id == R.id.iv_avatar || id == R.id.tv_nick_name) {
            // These two fixed user ids never open a profile from the avatar or nickname, whatever
            // the sexes.
            if (String.valueOf(radio.getUserId()).equals("10000002") ||
                    String.valueOf(radio.getUserId()).equals("10000004")) {
                ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));             // 官方人员的用户详情不可见
                return;
            }

            // Viewing another user of the same sex is refused; one's own profile and users of the
            // other sex open UserInfoActivity.
            if (!String.valueOf(radio.getUserId()).equals(myUserId) &&
                    radio.getSex() == sex) {
                if (sex == 0) {
                    ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
                }
                return;
            }

            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(radio.getUserId()));
            startActivity(intent);
        } else if (id == R.id.ll_praises) {                                                     // 点赞
            if (radio.getIsPraise() == 1) {
                ToastUtil.showToast(getContext(), getString(R.string.already_thumb_up));
            } else {
                praiseRadio(radio);
            }
        } else if (id == R.id.ll_comment) {                                                     // 评论
            // Checks run in order: ended post, comments closed (isAllowComment 1), own post, same
            // sex. Only a post that passes all four reaches checkAuthThen; for example, a man on
            // an open, running post by a woman goes to the auth check.
            if (radio.getEnd() == 1) {
                ToastUtil.showToast(getContext(), getString(R.string.program_is_over));
                return;
            }

            if (radio.getIsAllowComment() == 1) {
                ToastUtil.showToast(getContext(), getString(R.string.comment_closed));
                return;
            }

            if (String.valueOf(radio.getUserId()).equals(myUserId)) {
                ToastUtil.showToast(getContext(), getString(R.string.cannot_comment_yourself_broadcasts));
            } else if (radio.getSex() == sex) {
                if (sex == 0) {
                    ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_comment_other_lady));
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.men_cannot_comment_other_men));
                }
            } else {
                checkAuthThen(COMMENT_REQUEST_CODE, radio);
            }
        } else if (id == R.id.iv_menu) {
            showRadioMenu(view, position);
        } else if (id == R.id.ll_location) {
            // 查看广播位置
            Intent intent = new Intent(getContext(), MapActivity.class);
            intent.putExtra("latitude", radio.getLatitude());
            intent.putExtra("longitude", radio.getLongitude());
            intent.putExtra("address", radio.getLocation());
            startActivity(intent);
        } else if (id == R.id.ll_look_join) {
            // 查看报名
            if (myUserId.equals(String.valueOf(radio.getUserId()))) {
                // The author's own join button opens the detail screen instead of joining.
                openRadioDetail(radio);
            } else {
                // For someone else's post the checks are same sex, then ended, then already
                // joined. Otherwise the row index is stored for submitJoinWithImage, and
                // checkAuthThen starts the join with a null radio.
                if (radio.getSex() == sex) {
                    if (sex == 0) {
                        ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_join_other_lady));
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.men_cannot_join_other_men));
                    }
                } else {
                    if (radio.getEnd() == 1) {
                        ToastUtil.showToast(getContext(), getString(R.string.program_is_over));
                        return;
                    }
                    if (radio.getIsJoin() == 1) {
                        ToastUtil.showToast(getContext(), getString(R.string.you_have_signed_up));
                    } else {
                        clickedPosition = position;
                        checkAuthThen(JOIN_REQUEST_CODE, null);
                    }
                }
            }
        } else if (id == R.id.ll_finish_join) {
            if (radio.getEnd() == 1) {
                ToastUtil.showToast(getContext(), getString(R.string.program_is_over));
                return;
            }
            setRadioEnd(position, 1);//结束活动（设置活动状态为已结束）
        } else if (id == R.id.ll_container) {
            openRadioDetail(radio);
        } else if (id == R.id.tv_translate) {
            translateRadio(position);
        }
    }

    /**
     * Removes the comment at commentIndex from the adapter's post only after the server confirms,
     * and lowers the comment count by one. The position and index are the ones captured when the
     * menu opened.
     */
    private void deleteComment(int position, int commentIndex) {
        Radio radio = adapter.getItem(position);
        CommentBean comment = radio.getComments().get(commentIndex);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        params.put("commentId", comment.getCommentId());

        String apiUrl = ApiConfig.requireConfig(MyApplication.getInstance()).commentDeleteUrl;

        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(apiUrl).params(params).build().execute(
                new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    adapter.getItem(position).getComments().remove(commentIndex);
                    radio.getCount().setComment(radio.getCount().getComment() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    @Override
    public void onCommentMore(int position, int commentIndex) {
        showCommentMenu(position, commentIndex);
    }

    /**
     * The bundle becomes the fragment's arguments, which lazyLoad reads for open_type, category,
     * is_Activity, is_RreshEnable and userId.
     */
    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new RadioListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The flag is true when called from load-more and from refreshData, and false from
     * pull-to-refresh and setQueryParams, which clear lastMsgId first. With false, the page goes
     * through insertRecommended and setNewData. With true, it is appended with addData.
     */
    private void loadRadios(boolean isLoadMore) {
        // Fixed filters from the arguments are added again on every call, so setQueryParams
        // clearing the map does not drop them.
        if (!TextUtils.isEmpty(userId)) {
            queryParams.put("userId", userId);
        }
        if (isActivity >= 0) {
            queryParams.put("isActivity", String.valueOf(isActivity));
        }
        if (category >= 0) {
            queryParams.put("category", String.valueOf(category));
        }
        queryParams.put("access_token", coreManager.getSelfStatus().accessToken);
        // messageId is removed when there is no cursor, so an old cursor cannot stay behind in the
        // reused map.
        if (!TextUtils.isEmpty(lastMsgId)) {
            queryParams.put("messageId", lastMsgId);
        } else {
            queryParams.remove("messageId");
        }

        // openType 1 reads radioAllListUrl; any other value reads radioListUrl.
        String apiUrl = openType != 1 ? coreManager.getConfig().radioListUrl : coreManager.getConfig().radioAllListUrl;

        HttpUtils.get().url(apiUrl).params(queryParams).build().execute(
                new ListCallback<Radio>(Radio.class) {
            @Override
            public void onResponse(ArrayResult<Radio> result) {
                if (result.getResultCode() == 1) {
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(true);
                            if (refreshCallback != null) {
                                refreshCallback.onLoadMoreFinish(true);
                            }
                            adapter.addData(result.getData());
                        } else {
                            refreshLayout.finishRefresh(true);
                            if (refreshCallback != null) {
                                refreshCallback.onRefreshFinish(true);
                            }
                            adapter.setNewData(insertRecommended(result.getData()));
                        }
                        // The cursor comes from the adapter's last row after the update. For
                        // example, after rows a, b, c are appended, lastMsgId becomes c and the
                        // next load-more sends messageId c.
                        lastMsgId = adapter.getItem(adapter.getData().size() - 1).getMsgId();
                    } else {
                        // An empty page on the load-more path stops here. lastMsgId and the list
                        // stay as they were, and the host is told through onNoMoreData instead of
                        // onLoadMoreFinish.
                        if (isLoadMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (refreshCallback != null) {
                                refreshCallback.onNoMoreData();
                            }
                            return;
                        }
                        // An empty first page still goes through insertRecommended, so pending
                        // radios alone can fill the list; lastMsgId is not touched.
                        refreshLayout.finishRefresh(true);
                        if (refreshCallback != null) {
                            refreshCallback.onRefreshFinish(true);
                        }
                        adapter.setNewData(insertRecommended(result.getData()));
                    }
                } else {
                    // A result code other than 1 toasts the server message and finishes the
                    // matching gesture as failed, leaving the list and the cursor unchanged.
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                    if (isLoadMore) {
                        refreshLayout.finishLoadMore(false);
                        if (refreshCallback != null) {
                            refreshCallback.onLoadMoreFinish(false);
                        }
                    } else {
                        refreshLayout.finishRefresh(false);
                        if (refreshCallback != null) {
                            refreshCallback.onRefreshFinish(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(getContext());
                if (isLoadMore) {
                    refreshLayout.finishLoadMore(false);
                    if (refreshCallback != null) {
                        refreshCallback.onLoadMoreFinish(false);
                    }
                } else {
                    refreshLayout.finishRefresh(false);
                    if (refreshCallback != null) {
                        refreshCallback.onRefreshFinish(false);
                    }
                }
            }
        });
    }

    /**
     * Removes the row at the position captured when the menu opened, only after the server
     * confirms; the menu reaches this through onDelete.
     */
    private void deleteRadio(int position) {
        Radio radio = adapter.getItem(position);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().radioDeleteUrl).params(params).build().execute(new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    adapter.remove(position);
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * The detail screen receives only the message id, under radio_id.
     */
    private void openRadioDetail(Radio radio) {
        Intent intent = new Intent(getContext(), RadioDetailActivity.class);
        intent.putExtra("radio_id", radio.getMsgId());
        startActivity(intent);
    }

    /**
     * Adds radios from RadioManager's pending list to a freshly loaded first page, for openType 1
     * without a category and for openType 2; null data becomes an empty list. For openType 2,
     * pending radios whose isActivity matches go to index 0; all others go to index 1, or 0 when
     * the list is empty. Because each insert uses the same index, later pending radios end up
     * above earlier ones: page A, B, C with pending P1 then P2 under openType 1 becomes A, P2, P1,
     * B, C.
     */
    private List<Radio> insertRecommended(List<Radio> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // && binds tighter than ||, so the test reads (openType 1 and category below 0) or
        // openType 2.
        if (openType == 1 && category < 0 ||
                openType == 2) {
            List<Radio> visibleRecommendedRadio = RadioManager.getInstance().getPendingRadios();
            for (Radio r : visibleRecommendedRadio) {
                if (openType == 2 && isActivity == r.getIsActivity()) {
                    data.add(0, r);
                } else {
                    data.add(Math.min(1, data.size()), r);
                }
            }
        }
        return data;
    }

    /**
     * Fetches the current user's info, then decides using the locally stored sex. Sex 0 needs
     * isPeople 1 to comment or join; otherwise a dialog points to authentication. Any other sex
     * needs vip 1 to comment, while for a join either vip 1 or isPeople 1 is enough, otherwise the
     * auth dialog appears. For example, a non-vip user of sex 1 with isPeople 1 gets the photo
     * dialog for a join but the condition dialog for a comment.
     */
    private void checkAuthThen(int requestCode, Radio radio) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().userInfoUrl).params(params).build().execute(
                new ObjectCallback<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    User myInfo = result.getData();
                    if (coreManager.getSelf().getSex() == 0) {
                        if (myInfo.getIsPeople() == 1) {
                            // radio is only used on the comment path; the join path passes null
                            // and relies on clickedPosition.
                            if (requestCode == COMMENT_REQUEST_CODE) {
                                showCommentInput(radio);
                            } else {
                                showPhotoDialog();
                            }
                        } else {
                            if (requestCode == COMMENT_REQUEST_CODE) {
                                showConditionDialog(getString(R.string.one_condition_comment), null,
                                        getString(R.string.authentication_now));
                            } else {
                                showAuthDialog(getString(R.string.one_condition_comment), null,
                                        getString(R.string.authentication_now));
                            }
                        }
                    } else {
                        if (myInfo.getVip() == 1) {
                            if (requestCode == COMMENT_REQUEST_CODE) {
                                showCommentInput(radio);
                            } else {
                                showPhotoDialog();
                            }
                        } else {
                            if (requestCode == COMMENT_REQUEST_CODE) {
                                showConditionDialog(getString(R.string.two_condition_comment), null,
                                        getString(R.string.tobe_vip_comment));
                            } else {
                                if (myInfo.getIsPeople() == 1) {
                                    showPhotoDialog();
                                } else {
                                    showAuthDialog(getString(R.string.one_condition_join), null,
                                            getString(R.string.authentication_now));
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * toUserId and toNickname are sent only when both are non-empty, so showCommentInput's empty
     * strings post a top-level comment and showReplyDialog's values post a reply. On success the
     * server's CommentBean is appended to the post, creating the list when it is null, and the
     * comment count goes up by one.
     */
    private void sendComment(Radio radio, String text, String toUserId, String toNickName) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", radio.getMsgId());
        if (!TextUtils.isEmpty(toUserId) && !TextUtils.isEmpty(toNickName)) {
            params.put("toUserId", toUserId);
            params.put("toNickname", toNickName);
        }
        params.put("body", text);
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().commentAddUrl).params(params).build().execute(
                new ObjectCallback<CommentBean>(CommentBean.class) {
            @Override
            public void onResponse(ObjectResult<CommentBean> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    if (radio.getComments() == null) {
                        List<CommentBean> commentBeans = new ArrayList<>();
                        commentBeans.add(result.getData());
                        radio.setComments(commentBeans);
                    } else {
                        radio.getComments().add(result.getData());
                    }
                    radio.getCount().setComment(radio.getCount().getComment() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(getActivity());
                ProgressDialogUtil.dismiss();
            }
        });
    }

    /**
     * Only taps whose view id is fl_album are handled. A praiser of the same sex who is not the
     * current user is refused, with a separate message for the two fixed user ids. The current
     * user and praisers of the other sex open the profile, including those two ids when their sex
     * differs.
     */
    @Override
    public void onPraiseItemClick(View view, int groupPosition, int praisePosition) {
        // The incoming position is offset by adapter.getHeaderLayoutCount() before it is used as a data index.
        groupPosition = groupPosition - adapter.getHeaderLayoutCount();
        int id = view.getId();
        int sex = coreManager.getSelf().getSex();
        String myUserId = coreManager.getSelf().getUserId();
        if (id != R.id.iv_album && id == R.id.fl_album) {
            Radio radio = this.adapter.getItem(groupPosition);

            PraiseBean praiseBean = radio.getPraises().get(praisePosition);
            if (!String.valueOf(praiseBean.getUserId()).equals(myUserId) &&
                    praiseBean.getSex() == sex) {
                if (!String.valueOf(praiseBean.getUserId()).equals("10000002") &&
                        !String.valueOf(praiseBean.getUserId()).equals("10000004")) {
                    if (sex == 0) {
                        ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
                    }
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
                }
            } else {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("userId", String.valueOf(praiseBean.getUserId()));
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the profile of the user the comment replied to, read from toUserId.
     */
    @Override
    public void onCommentReply(int groupPosition, int commentPosition) {
        Radio radio = this.adapter.getItem(groupPosition);
        CommentBean commentBean = radio.getComments().get(commentPosition);
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userId", String.valueOf(commentBean.getToUserId()));
        startActivity(intent);
    }

    /**
     * Swaps in the incoming radio at the first row whose pre-release id matches, so a radio added
     * earlier by onRadioEvent without a message id is replaced by a later copy carrying the same
     * pre-release id. When no row matches, the list is unchanged.
     */
    private void replaceRadio(Radio radio) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            Radio old = adapter.getData().get(i);
            if (radio.getPreReleaseId() == old.getPreReleaseId()) {
                adapter.setData(i, radio);
                break;
            }
        }
    }

    /**
     * Built on the first call; later calls show the same dialog, keeping the title and button text
     * from that first call. Confirm opens MembershipCenterActivity when the current user's sex is
     * 1.
     */
    private void showConditionDialog(String title, String content, String btnText) {
        if (conditionDialog == null) {
            conditionDialog = new ConditionDialog(getActivity(), title, content, btnText);
            conditionDialog.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    if (coreManager.getSelf().getSex() == 1) {
                        intent.setClass(getContext(), MembershipCenterActivity.class);
                    } else {
                        intent.setClass(getContext(),
                                coreManager.getSelf().getSex() == 1 ?
                                        MaleAuthenticationIndexActivity.class :
                                        FemaleAuthenticationIndexActivity.class);
                    }
                    startActivity(intent);
                }

                @Override
                public void onClose() {
                }
            });
        }
        conditionDialog.show();
    }

    /**
     * The dialog is titled with the reply label and the comment author's nickname; submitting
     * sends a comment addressed to that author's id and nickname.
     */
    private void showReplyDialog(Radio radio, CommentBean commentBean) {
        Dialog commentDialog = new CommentInputDialog(getActivity(), getString(R.string.replay) + " " + commentBean.getNickname(), text -> {
            sendComment(radio, text, String.valueOf(commentBean.getUserId()), commentBean.getNickname());
        });
        Window window = commentDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            commentDialog.show();
        }
    }

    /**
     * Opens the profile of the comment's author, from its userId.
     */
    @Override
    public void onCommentAuthorClick(int groupPosition, int commentPosition) {
        Radio radio = adapter.getItem(groupPosition);
        CommentBean commentBean = radio.getComments().get(commentPosition);
        Intent intent = new Intent(getContext(), UserInfoActivity.class);
        intent.putExtra("userId", String.valueOf(commentBean.getUserId()));
        startActivity(intent);
    }

    /**
     * The popup is anchored at the clicked view, has no shadow and is destroyed on dismiss;
     * MenuRadioPop gets the post and the current user's id. Its items lead to ReportRadioActivity,
     * setAllowComment with 1 or 0, and deleteRadio, all with the position captured here.
     */
    private void showRadioMenu(View view, int position) {
        Radio radio = adapter.getItem(position);
        MenuRadioPop menuRadioPop = (MenuRadioPop) new XPopup.Builder(getContext()).hasShadowBg(false).isDestroyOnDismiss(true)
                .atView(view).asCustom(new MenuRadioPop(getContext(), radio, coreManager.getSelf().getUserId()));
        menuRadioPop.setMenuRadioClickListener(new MenuRadioPop.MenuRadioClickListener() {
            @Override
            public void onReport() {
                Intent intent = new Intent(getContext(), ReportRadioActivity.class);
                intent.putExtra("toUserId", String.valueOf(radio.getUserId()));
                intent.putExtra("radio_id", radio.getMsgId());
                startActivity(intent);
            }

            @Override
            public void onProhibitComments() {
                setAllowComment(position, 1);
            }

            @Override
            public void onDelete() {
                deleteRadio(position);
            }

            @Override
            public void onOpenComments() {
                setAllowComment(position, 0);
            }
        });
        menuRadioPop.show();
    }

    /**
     * Reports the comment's author with type 3 and the comment id as objectId to reportUrl; only a
     * toast follows, and the list is not changed.
     */
    private void reportComment(CommentBean commentBean) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("toUserId", String.valueOf(commentBean.getUserId()));
        params.put("type", "3");
        params.put("objectId", commentBean.getCommentId());
        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().reportUrl).params(params).build().execute(new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getContext(), getString(R.string.submit_succ));
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    /**
     * Replaces all filters with the entries of params (null leaves none), clears the cursor and
     * reloads from the first page, replacing the list. loadRadios then adds back the argument
     * filters and the token.
     */
    public void setQueryParams(Map<String, String> params) {
        lastMsgId = null;
        queryParams.clear();
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String k = entry.getKey();
                String v = entry.getValue();
                queryParams.put(k, v);
            }
        }

        loadRadios(false);
    }

    /**
     * Runs on the main thread for each Radio posted on EventBus while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRadioEvent(Radio radio) {
        // Only openType 1, or openType 2 when the radio's isActivity matches this list's, accepts
        // the event. The adapter check covers events that arrive before lazyLoad has built it.
        if (openType == 1 ||
                (openType == 2 &&
                        isActivity == radio.getIsActivity())) {
            if (adapter != null) {
                // A radio without a message id is added at index 1 for openType 1, otherwise at
                // index 0, matching where insertRecommended places items; into an empty list it
                // goes at index 0. A radio with a message id goes through replaceRadio.
                if (adapter.getData() != null &&
                        adapter.getData().size() >= 1) {
                    // 替换原数据
                    if (TextUtils.isEmpty(radio.getMsgId())) {
                        // 之前是在发布中
                        adapter.addData(openType == 1 ? 1 : 0, radio);
                    } else {
                        replaceRadio(radio);
                    }
                } else {
                    if (TextUtils.isEmpty(radio.getMsgId())) {
                        adapter.addData(0, radio);
                    } else {
                        replaceRadio(radio);
                    }
                }
            }
        }
    }

    /**
     * Redraws all rows from the Radio objects they hold, without refetching.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshEvent(DataChangedEvent event) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same caching as showConditionDialog: created once, keeping the first title. Confirm
     * opens the male authentication screen when the current user's sex is 1, otherwise the female
     * one.
     */
    private void showAuthDialog(String title, String content, String btnText) {
        if (authDialog == null) {
            authDialog = new ConditionDialog(getActivity(), title, content, btnText);
            authDialog.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            coreManager.getSelf().getSex() == 1 ?
                                    MaleAuthenticationIndexActivity.class :
                                    FemaleAuthenticationIndexActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onClose() {
                }
            });
        }
        authDialog.show();
    }

    /**
     * The callback may stay null; every call site in loadRadios checks it.
     */
    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Returns 1 when offline, 2 on any upload failure and 3 on success. onPostExecute maps these
     * to opening LoginHistoryActivity, a failure toast, and submitJoinWithImage.
     */
    private class UploadPhotoTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            if (!LoginHelper.isConnected()) {
                return 1;
            }
            Map<String, String> param = new HashMap<>();
            param.put("access_token", coreManager.getSelfStatus().accessToken);
            param.put("userId", "" + coreManager.getSelf().getUserId());
            param.put("validTime", "-1");
            List<String> files = new ArrayList<>();
            String uploadFilePath = null;
            try {
                // 上传前压缩图片
                uploadFilePath = Luban.with(getActivity()).ignoreBy(100).get(params[0]).getAbsolutePath();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // If compression throws, the path stays null and is still added to the list given to
            // the uploader.
            files.add(uploadFilePath);
            HttpUploader httpUploader = new HttpUploader();
            // The response text is returned directly; an empty one counts as a failure and yields
            // code 2.
            String json = httpUploader.upload(coreManager.getConfig().uploadUrl, param, files);
            if (TextUtils.isEmpty(json)) {
                return 2;
            }
            UploadFileResult uploadFileResult = JSON.parseObject(json, UploadFileResult.class);
            if (ResultParser.defaultParser(getActivity(), uploadFileResult, true)) {
                // Every file must succeed: with one file, a success count of 0 against a total of
                // 1 returns 2.
                if (uploadFileResult.getSuccess() != uploadFileResult.getTotal()) {
                    return 2;
                }
                if (uploadFileResult.getData() != null) {
                    UploadFileResult.Data mImageData = uploadFileResult.getData();
                    // Only the first image's original URL is kept. If there are no images, 3 is
                    // still returned and uploadedImageUrl keeps its earlier value.
                    if (mImageData.getImages() != null
                            && mImageData.getImages().size() > 0 && !mImageData.getImages().isEmpty()) {
                        Log.e("mImageData", mImageData.getImages().get(0).getOriginalUrl());
                        uploadedImageUrl = mImageData.getImages().get(0).getOriginalUrl();
                    }
                    return 3;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shown here is closed in onPostExecute for codes 1 and 2, and by
            // submitJoinWithImage's callback for code 3.
            ProgressDialogUtil.show(getActivity());
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                ProgressDialogUtil.dismiss();
                startActivity(new Intent(getActivity(), LoginHistoryActivity.class));
            } else if (result == 2) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(getActivity(), getString(R.string.upload_failed));
            } else {
                submitJoinWithImage();
            }
        }
    }

    /**
     * Gives every row the same 5 dp Grey_300 bottom line; the position is not consulted.
     */
    class RadioDividerDecoration extends Y_DividerItemDecoration {
        public RadioDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int position) {
            Y_DividerBuilder builder = new Y_DividerBuilder();
            builder.setBottomSideLine(true, RadioListFragment.this.getContext().getResources().getColor(R.color.Grey_300),
                    DensityUtil.dp2px(RadioListFragment.this.getContext(), 5.0F), 0, 0);
            return builder.create();
        }
    }

    /**
     * onNoMoreData is called when a load-more returns no data. The two finish methods
     * report whether the request succeeded.
     */
    public interface RefreshCallback {
        void onNoMoreData();

        void onLoadMoreFinish(boolean success);

        void onRefreshFinish(boolean success);
    }
}
