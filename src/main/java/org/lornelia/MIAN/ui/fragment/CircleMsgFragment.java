/*
 * Shows a feed of circle posts in a RecyclerView and handles the actions on its rows: paging the
 * list, liking, commenting and replying, deleting posts and comments, translating text, playing
 * voice and video, and opening profiles. The arguments read in initRecyclerView (userId,
 * circle_id, is_tag) become filters on each list request. lastMessageId carries the paging cursor
 * from one loadData call to the next. Network results change the CircleDynamic objects held by the
 * adapter in place and then rebind the rows. A host learns how each load ended through
 * LoadListener, and the adapter must exist before refresh or loadData runs, because their
 * callbacks write into it.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.LanguageUtil;
import com.sk.weichat.util.SignUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.CommentInputDialog;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.callback.StringCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;
import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CircleDynamicAdapter;
import org.lornelia.MIAN.bean.CircleDynamic;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.PraiseBean;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.ui.FemaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MaleAuthenticationIndexActivity;
import org.lornelia.MIAN.ui.MembershipCenterActivity;
import org.lornelia.MIAN.ui.ReportRadioActivity;
import org.lornelia.MIAN.ui.VideoPlayActivity;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.VoiceClipPlayer;
import org.lornelia.MIAN.util.ScreenUtil;
import org.lornelia.MIAN.view.CommentMenuDialog;
import org.lornelia.MIAN.view.ConditionDialog;
import org.lornelia.MIAN.view.MenuCircleDynamicPop;

/**
 * Acts as the adapter's listener for child clicks, like-list clicks and comment actions, so each
 * tap on a row comes back into the handlers below with the row's adapter position.
 */
public class CircleMsgFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, CircleDynamicAdapter.PraiseClickListener, CircleDynamicAdapter.CommentActionListener {

    private CircleDynamicAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Paging cursor: the msgId of the last post in the adapter. It is sent as messageId so the
     * server returns the posts after it, and it is null before the first load and after refresh().
     */
    private String lastMessageId;
    private String userId;
    private String circleId;
    /**
     * -1 means no isTag filter is sent. Any value of 0 or more read from the arguments is passed
     * to the server as is.
     */
    private int isTag = -1;
    /**
     * Created on the first showAuthDialog call and then reused.
     */
    private ConditionDialog authDialog;
    /**
     * Optional. Every notification in loadData checks it for null, so the fragment also works with
     * no host listening.
     */
    private LoadListener loadListener;

    private void initRecyclerView() {
        // The filters are read once, when the list is built. Changing the arguments later has no
        // effect on the requests.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
            circleId = bundle.getString("circle_id");
            isTag = bundle.getInt("is_tag", -1);
        }
        recyclerView = findViewById(R.id.rv_circle_dynamic);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off only when neither a user filter nor a circle
                // filter was given. With either one set, the list scrolls normally.
                return !(TextUtils.isEmpty(userId) && TextUtils.isEmpty(circleId));
            }
        });
        recyclerView.addItemDecoration(new CircleDividerDecoration(getContext()));
        // The adapter starts with an empty list and receives the signed-in user's id. Rows are
        // filled only by loadData through setNewData and addData.
        adapter = new CircleDynamicAdapter(new ArrayList<>(), coreManager.getSelf().getUserId());
        // Shown by the adapter whenever its data is empty, for example after a refresh that
        // returns no posts.
        View emptyView = View.inflate(getContext(), R.layout.empty_radio, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnPraiseClickListener(this);
        adapter.setOnCommentClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_circle_msg;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean isFirstInit) {
        // Builds the list and adapter only; no data is requested here, so the host has to call
        // refresh() or loadData() itself.
        initRecyclerView();
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, boolean isSavedNull) {

    }

    public void refresh() {
        // Clearing the cursor first makes the request start from the newest posts and omit
        // messageId. loadData(false) then replaces the whole list.
        lastMessageId = null;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The voice player is shared through getInstance, so releasing it here and in onPause
        // stops a clip that is still playing once the fragment goes away.
        VoiceClipPlayer.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        VoiceClipPlayer.getInstance().release();
    }

    /**
     * 显示输入评论的dialog
     *
     * @param dynamic 当前的动态
     */
    private void showCommentDialog(final CircleDynamic dynamic) {
        // A top-level comment passes empty reply fields, so sendComment leaves out toUserId and
        // toNickname.
        CommentInputDialog dialog = new CommentInputDialog(getActivity(), LocalizedStrings.getString("ENTER_PINLUNT"), (text) -> sendComment(dynamic, text, "", ""));
        Window window = dialog.getWindow();
        // If the dialog has no window, it is not shown at all. Otherwise the keyboard is asked to
        // open with it.
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    /**
     * 显示回复评论的dialog
     */
    private void showReplyDialog(final CircleDynamic dynamic, final CommentBean commentBean) {
        // The hint reads the reply label followed by the target's nickname. On send, the target's
        // id and nickname go to sendComment as the reply fields.
        CommentInputDialog dialog = new CommentInputDialog(getActivity(), getString(R.string.replay) + " " + commentBean.getNickname(), (text) -> sendComment(dynamic, text, String.valueOf(commentBean.getUserId()), commentBean.getNickname()));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    /**
     * 从网络层删除动态
     */
    private void deleteDynamic(final int position) {
        // The post is read before the request starts, but the row is removed later by the same
        // position. This assumes the list has not shifted in between.
        CircleDynamic circleDynamic = adapter.getItem(position);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", circleDynamic.getMsgId());

        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().circleMsgDeleteUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> response) {
                ProgressDialogUtil.dismiss();
                // Only result code 1 counts as success. Any other code shows the server's message
                // and leaves the row in place.
                if (response.getResultCode() == 1) {// 删除操作成功
                    adapter.remove(position);
                } else {
                    ToastUtil.showToast(getContext(), response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showErrorData(getContext());
            }
        });
    }

    /**
     * 翻译动态内容
     *
     * @param position 当前的条目对应的索引
     */
    private void translateDynamic(final int position) {
        CircleDynamic circleDynamic = adapter.getItem(position);

        // The salt is a fresh random number from 0 to 9999999 for each request. It goes into the
        // request and into the signed string.
        String salt = String.valueOf(new Random().nextInt(10000000));
        HashMap<String, String> params = new HashMap();

        params.put("q", circleDynamic.getBody().getText());
        params.put("from", "auto");
        params.put("to", LanguageUtil.getLanguage(getContext()));
        params.put("appid", "YOUR_BAIDU_APP_ID");
        params.put("salt", salt);
        // The sign is the hash of the app id, the original text, the salt and the secret key
        // joined in this order. It must use the same text and salt as the q and salt parameters.
        params.put("sign", SignUtil.hash("YOUR_BAIDU_APP_ID" + circleDynamic.getBody().getText() + salt + "YOUR_BAIDU_SECRET_KEY"));

        // The translate button gives way to a progress bar while the request runs. Each outcome
        // below restores or hides these two views.
        adapter.getViewByPosition(recyclerView, position, R.id.tv_translate).setVisibility(View.GONE);
        adapter.getViewByPosition(recyclerView, position, R.id.pb_progress).setVisibility(View.VISIBLE);
        HttpUtils.post().url(com.sk.weichat.BuildFlags.TRANSLATE_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The body is parsed before the error check, so a reply that is not JSON goes
                    // to the catch block and the button comes back.
                    JSONObject jsonObject = new JSONObject(response);

                    // Errors are found by looking for the substring error_code anywhere in the raw
                    // text, not by reading a field.
                    if (response.contains("error_code")) {
                        ToastUtils.showShort(jsonObject.getString("error_msg"));
                        setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                        setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                    } else {
                        JSONArray result = jsonObject.getJSONArray("trans_result");

                        if (result.length() > 0) {
                            StringBuffer buffer = new StringBuffer();

                            // Each segment is preceded by a newline, and the first one is removed
                            // afterwards. For segments "a" and "b" the buffer is "\na\nb" and the
                            // text shown is "a\nb".
                            for (int index = 0; index < result.length(); index++) {
                                String translation = result.getJSONObject(index).getString("dst");
                                buffer.append("\n");
                                buffer.append(translation);
                            }

                            setRowViewVisibility(position, R.id.tv_translate, View.GONE);
                            setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                            setRowViewVisibility(position, R.id.tv_translate_result, View.VISIBLE);

                            String translateResult = buffer.toString().replaceFirst("\n", "");
                            TextView resultView = (TextView) adapter.getViewByPosition(recyclerView, position, R.id.tv_translate_result);
                            if (resultView != null) resultView.setText(translateResult);
                            // 保存翻译结果
                            circleDynamic.getBody().setTranslation(translateResult);
                        } else {
                            ToastUtils.showShort(R.string.no_translation_result);
                            setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                            setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                    setRowViewVisibility(position, R.id.pb_progress, View.GONE);
                    ToastUtils.showShort(e.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure brings back the translate button so the user can try again.
                ToastUtil.showNetError(getContext());
                setRowViewVisibility(position, R.id.tv_translate, View.VISIBLE);
                setRowViewVisibility(position, R.id.pb_progress, View.GONE);
            }
        });
    }

    /**
     * A row that left the screen has no views; its next bind shows the post as it is then.
     */
    private void setRowViewVisibility(int position, int viewId, int visibility) {
        View view = adapter.getViewByPosition(recyclerView, position, viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 显示评论的操作菜单
     *
     * @param position        动态对应的索引
     * @param commentPosition 这条评论对应的索引
     */
    private void showCommentMenu(final int position, final int commentPosition) {
        // The delete option is shown only when the comment's author id, as a string, equals this
        // id.
        String userId = coreManager.getSelf().getUserId();
        CircleDynamic dynamic = adapter.getItem(position);
        // commentPosition indexes the post's own comment list, not the adapter.
        CommentBean commentBean = dynamic.getComments().get(commentPosition);

        CommentMenuDialog commentMenuDialog = new CommentMenuDialog(getContext());
        commentMenuDialog.setCommentMenuListener(new CommentMenuDialog.CommentMenuListener() {
            @Override
            public void onReply() {
                showReplyDialog(dynamic, commentBean);
            }

            @Override
            public void onDelete() {
                deleteComment(position, commentPosition);
            }

            @Override
            public void onCancel() {

            }
        });
        commentMenuDialog.setDeleteVisible(String.valueOf(commentBean.getUserId()).equals(userId));

        commentMenuDialog.setBackgroundAlpha(getActivity(), 0.5f);
        // The menu sits at the bottom of the window, lifted by the navigation bar height plus 10dp
        // so it clears the system buttons.
        commentMenuDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, ScreenUtil.getNavigationBarHeight(getActivity()) + DensityUtil.dp2px(getContext(), 10));
    }

    /**
     * 播放语音的动画
     */
    private void playVoice(int position) {
        // Looks up the animated icon of the row that was tapped. Only the post's first audio clip
        // is played.
        ImageView voiceImageView = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.voice_anim_iv_left);
        voiceImageView.setImageResource(R.drawable.voice_play_left);
        // 获取动画
        AnimationDrawable anim = (AnimationDrawable) voiceImageView.getDrawable();

        String audioUrl = adapter.getItem(position).getBody().getAudios().get(0).getOUrl();

        // Tapping the clip that is playing now stops it and resets the icon. Any other case starts
        // this clip and the animation, and the player's completion callback stops the animation
        // again.
        if (VoiceClipPlayer.getInstance().isPlaying() && audioUrl.equals(VoiceClipPlayer.getInstance().getPlayingUrl())) {
            VoiceClipPlayer.getInstance().stop();
            anim.stop();

            voiceImageView.setImageResource(R.drawable.voice_paly_left_3);
        } else {
            VoiceClipPlayer.getInstance().play(audioUrl, (mediaPlayer) -> {
                anim.stop();

                voiceImageView.setImageResource(R.drawable.voice_paly_left_3);
            });
            anim.start();
        }
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        Bundle bundle = new Bundle();

        // Passes the first video as the stream and the first image as its cover. The post is
        // expected to carry at least one of each.
        bundle.putString("video_url", adapter.getItem(position).getBody().getVideos().get(0).getOUrl());
        bundle.putString("video_cover_url", adapter.getItem(position).getBody().getImages().get(0).getOUrl());

        ActivityUtils.startActivity(bundle, VideoPlayActivity.class);
    }

    /**
     * 点赞列表的点击事件
     *
     * @param view
     * @param position 当前item的索引
     * @param praiseIndex 点赞对应的索引
     */
    @Override
    public void onPraiseClick(View view, int position, int praiseIndex) {
        // Converts the adapter position into an index in the data list by removing the header
        // count before reading the post.
        position = position - adapter.getHeaderLayoutCount();
        int id = view.getId();
        int sex = coreManager.getSelf().getSex();
        String userId = coreManager.getSelf().getUserId();
        if (id == R.id.fl_album) {// 点赞列表被点击（多个）
            PraiseBean praiseBean = adapter.getItem(position).getPraises().get(praiseIndex);
            // A profile opens for the user's own like or for anyone of the other sex. Here the
            // check for the two fixed ids runs only after this test fails, while the comment and
            // avatar handlers check those ids first.
            if (String.valueOf(praiseBean.getUserId()).equals(userId) || praiseBean.getSex() != sex) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("userId", String.valueOf(praiseBean.getUserId()));
                startActivity(intent);
            } else {
                // 同性不能互相查看
                if (String.valueOf(praiseBean.getUserId()).equals("10000002") || String.valueOf(praiseBean.getUserId()).equals("10000004")) {
                    ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
                } else {
                    // The refusal text is chosen by the viewer's own sex: 0 gets the message about
                    // women, and any other value gets the one about men.
                    if (sex == 0) {
                        ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
                    }
                }
            }
        }
    }

    @Override
    public void onCommentReply(int position, int commentPosition) {
        CircleDynamic dynamic = adapter.getItem(position);
        CommentBean commentBean = dynamic.getComments().get(commentPosition);

        String userId = coreManager.getSelf().getUserId();
        int sex = coreManager.getSelf().getSex();
        // Acts on the comment's reply target (toUserId and toSex), not on its author. The two
        // fixed ids are refused before any sex check.
        if (String.valueOf(commentBean.getToUserId()).equals("10000002") || String.valueOf(commentBean.getToUserId()).equals("10000004")) {
            ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
        } else if (String.valueOf(commentBean.getToUserId()).equals(userId) || commentBean.getToSex() != sex) {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(commentBean.getToUserId()));
            startActivity(intent);
        } else {
            // 同性不能互相查看
            if (sex == 0) {
                ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
            } else {
                ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
            }
        }
    }

    @Override
    public void onCommentAuthorClick(int position, int commentPosition) {
        CircleDynamic dynamic = adapter.getItem(position);
        CommentBean commentBean = dynamic.getComments().get(commentPosition);

        String userId = coreManager.getSelf().getUserId();
        int sex = coreManager.getSelf().getSex();
        // Same gating as onCommentReply, but applied to the comment's author fields, userId and
        // sex.
        if (String.valueOf(commentBean.getUserId()).equals("10000002") || String.valueOf(commentBean.getUserId()).equals("10000004")) {
            ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
        } else if (String.valueOf(commentBean.getUserId()).equals(userId) || commentBean.getSex() != sex) {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(commentBean.getUserId()));
            startActivity(intent);
        } else {
            // 同性不能互相查看
            if (sex == 0) {
                ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
            } else {
                ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
            }
        }
    }

    @Override
    public void onCommentMore(int position, int commentPosition) {
        // The menu's reply and delete choices go on to showReplyDialog and deleteComment with
        // these same indexes.
        showCommentMenu(position, commentPosition);
    }

    /**
     * 删除评论
     *
     * @param position        动态对应的索引
     * @param commentPosition 这条评论对应的索引
     */
    private void deleteComment(final int position, final int commentPosition) {
        CircleDynamic dynamic = adapter.getItem(position);
        CommentBean commentBean = dynamic.getComments().get(commentPosition);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", dynamic.getMsgId());
        // The server needs both the post id and the comment id to find the comment.
        params.put("commentId", commentBean.getCommentId());

        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(ApiConfig.requireConfig(MyApplication.getInstance()).circleCommentDeleteUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> response) {
                ProgressDialogUtil.dismiss();
                if (response.getResultCode() == 1) {// 删除操作成功
                    // On success the comment is removed by its index and the post's comment
                    // counter drops by one. The full rebind then redraws the count and the list.
                    adapter.getItem(position).getComments().remove(commentPosition);
                    dynamic.getCount().setComment(dynamic.getCount().getComment() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), response.getResultMsg());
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
     * 发送评论
     *
     * @param dynamic      评论所属的圈子动态
     * @param body         评论主体内容
     * @param replyId      回复的目标用户id
     * @param replyToNickName 回复的目标用户昵称
     */
    private void sendComment(final CircleDynamic dynamic, String body, String replyId, String replyToNickName) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", dynamic.getMsgId());
        // Reply fields are sent only when both the id and the nickname are non-empty. A top-level
        // comment passes "" for each, so neither field is sent.
        if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyToNickName)) {
            params.put("toUserId", replyId);
            params.put("toNickname", replyToNickName);
        }
        params.put("body", body);

        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(coreManager.getConfig().circleCommentAddUrl).params(params).build().execute(new BaseCallback<CommentBean>(CommentBean.class) {

            @Override
            public void onResponse(ObjectResult<CommentBean> response) {
                ProgressDialogUtil.dismiss();

                if (response.getResultCode() == 1) {
                    // The server returns the new comment, which is appended to the post. A post
                    // with no comment list gets a new one, so the first comment is not lost.
                    if (dynamic.getComments() == null) {
                        List<CommentBean> commentBeans = new ArrayList<>();
                        commentBeans.add(response.getData());
                        dynamic.setComments(commentBeans);
                    } else {
                        dynamic.getComments().add(response.getData());
                    }
                    // The counter is kept by hand next to the list, so the shown count matches
                    // without reloading the feed.
                    dynamic.getCount().setComment(dynamic.getCount().getComment() + 1);
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showToast(getContext(), response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The progress dialog is closed on the error path as well, so a failed send never
                // leaves it on screen.
                ToastUtil.showNetError(getActivity());
                ProgressDialogUtil.dismiss();
            }
        });
    }

    /**
     * Fetches the current user from the server before opening the comment input, so the permission
     * flags come from fresh data.
     */
    private void checkAndComment(final CircleDynamic dynamic){
        ProgressDialogUtil.show(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);

        HttpUtils.get().url(coreManager.getConfig().userGetUrl).params(params).build().execute(new BaseCallback<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> response) {
                ProgressDialogUtil.dismiss();

                if (response.getResultCode() == 1) {
                    User user = response.getData();

                    // The sex is taken from the local session, but the flags come from the server.
                    // Sex 0 needs isPeople equal to 1, and any other sex needs vip equal to 1;
                    // otherwise the auth dialog opens with the matching text.
                    if (coreManager.getSelf().getSex()==0) {
                        if (user.getIsPeople() == 1) {
                            // 女性实名认证
                            showCommentDialog(dynamic);
                        } else {
                            showAuthDialog(getString(R.string.one_condition_comment), null, getString(R.string.authentication_now));
                        }
                    }else{
                        if (user.getVip() == 1) {
                            // 男性是vip
                            showCommentDialog(dynamic);
                        } else {
                            showAuthDialog(getString(R.string.two_condition_comment), null, getString(R.string.tobe_vip_comment));
                        }
                    }
                } else {
                    ToastUtil.showToast(getContext(), response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showErrorData(getContext());
            }
        });
    }

    /**
     * 评论动态表现层固定的分割线
     */
    class CircleDividerDecoration extends Y_DividerItemDecoration {
        public CircleDividerDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int itemPosition) {
            Y_DividerBuilder builder = new Y_DividerBuilder();
            // Each row gets the same 5dp grey line along its bottom edge, whatever its position.
            builder.setBottomSideLine(true, getContext().getResources().getColor(R.color.Grey_300), DensityUtil.dp2px(getContext(), 5), 0, 0);
            return builder.create();
        }
    }

    /**
     * 显示菜单
     *
     * @param position 当前选中项目的索引
     */
    private void showMenuPop(View view, final int position) {
        CircleDynamic circleDynamic = adapter.getItem(position);
        // The popup is destroyed when dismissed, so a new instance is built for every menu tap. It
        // gets the post and the own user id.
        MenuCircleDynamicPop menuCircleDynamicPop = (MenuCircleDynamicPop) new XPopup.Builder(getContext())
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .atView(view)
                .asCustom(new MenuCircleDynamicPop(getContext(), circleDynamic, coreManager.getSelf().getUserId()));

        menuCircleDynamicPop.setMenuCircleDynamicClickListener(new MenuCircleDynamicPop.MenuCircleDynamicClickListener() {
            @Override
            public void onReport() {
                Intent intent = new Intent(getContext(), ReportRadioActivity.class);
                // The report screen receives the post's author and the post id, the latter under
                // the name radio_id.
                intent.putExtra("toUserId", String.valueOf(circleDynamic.getUserId()));
                intent.putExtra("radio_id", circleDynamic.getMsgId());
                startActivity(intent);
            }

            @Override
            public void onDelete() {
                deleteDynamic(position);
            }
        });

        menuCircleDynamicPop.show();
    }

    private void showAuthDialog(String title,String middleContent,String buttomContent){
        // Only the first call builds the dialog. Later calls show the same instance again, with
        // the title and texts it was first built with.
        if(authDialog == null) {
            authDialog = new ConditionDialog(getActivity(), title, middleContent, buttomContent);
            authDialog.setListener(new ConditionDialog.ConditionDialogListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    // Sex 1 is sent to the membership screen. Any other value reaches the else
                    // branch, where the ternary always gives the female authentication screen.
                    if(coreManager.getSelf().getSex()==1){
                        intent.setClass(getContext(), MembershipCenterActivity.class);
                    }else{
                        intent.setClass(getContext(), coreManager.getSelf().getSex() == 1 ? MaleAuthenticationIndexActivity.class : FemaleAuthenticationIndexActivity.class);
                    }

                    startActivity(intent);
                }

                @Override
                public void onClose() {

                }
            });
        }
        authDialog.show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Here position is used on the adapter with no header adjustment, unlike onPraiseClick.
        CircleDynamic dynamic = this.adapter.getItem(position);
        String userId = coreManager.getSelf().getUserId();
        int sex = coreManager.getSelf().getSex();

        if (id == R.id.fl_video_container) {// 播放视频
            playVideo(position);
        } else if (id == R.id.chat_to_voice) {// 语音播放
            playVoice(position);
        } else if (id == R.id.iv_avatar || id == R.id.tv_nick_name) {// 用户头像被点击
            // The two fixed ids are refused first. After that, the own profile or one of the other
            // sex opens, and same-sex profiles are refused with text chosen by the viewer's sex.
            if (String.valueOf(dynamic.getUserId()).equals("10000002") || String.valueOf(dynamic.getUserId()).equals("10000004")) {
                ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
            } else if (String.valueOf(dynamic.getUserId()).equals(userId) || dynamic.getSex() != sex) {
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("userId", String.valueOf(dynamic.getUserId()));
                startActivity(intent);
            } else {
                // 同性不能互相查看
                if (sex == 0) {
                    ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
                }
            }
        } else if (id == R.id.ll_praises) {// 点赞
            // isPraise of 1 means this user already liked the post. A second tap only shows a
            // toast, and no request is sent.
            if (dynamic.getIsPraise() == 1) {
                ToastUtil.showToast(getContext(), getString(R.string.already_thumb_up));
            } else {
                praiseDynamic(dynamic);
            }
        } else if (id == R.id.ll_comment) {// 评论
            // Commenting is gated by checkAndComment, which may open the auth dialog instead of
            // the input.
            checkAndComment(dynamic);
        } else if (id == R.id.iv_menu) {// 菜单被点击
            showMenuPop(view, position);
        } else if (id == R.id.tv_translate) {// 翻译
            translateDynamic(position);
        }
    }

    /**
     * isLoadMore true is the append path: results are added, and onLoadFinished or onLoadEmpty
     * fires. false replaces the list and fires onRefreshFinished.
     */
    public void loadData(final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Each filter is added only when it is set, so a fragment with no arguments asks for the
        // general feed.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        if (!TextUtils.isEmpty(circleId)) {
            params.put("circleId", circleId);
        }

        if (isTag >= 0) {
            params.put("isTag", String.valueOf(isTag));
        }

        // The cursor is sent only when one exists. On a refresh it is null, so the request starts
        // from the top.
        if (!TextUtils.isEmpty(lastMessageId)) {
            params.put("messageId", lastMessageId);
        } else {
            params.remove("messageId");
        }

        HttpUtils.get().params(params).url(coreManager.getConfig().circleMsgListUrl).build().execute(new ListCallback<CircleDynamic>(CircleDynamic.class) {
            @Override
            public void onResponse(ArrayResult<CircleDynamic> response) {
                if (response.getResultCode() == 1) {

                    // An empty or null page on load-more only reports onLoadEmpty and keeps the
                    // list. On a refresh it clears the list, so the empty view appears.
                    if (response.getData() == null || response.getData().isEmpty()) {
                        if (isLoadMore) {
                            if (loadListener != null) {
                                // The cursor does not move on an empty page, so the next load-more
                                // asks for the same page again.
                                loadListener.onLoadEmpty();
                            }
                        } else {
                            if (loadListener != null) {
                                // On the success paths the listener is told before the adapter
                                // changes. The host sees the result before the rows are rebound.
                                loadListener.onRefreshFinished(true);
                            }
                            adapter.setNewData(response.getData());
                        }
                    } else {
                        if (isLoadMore) {
                            if (loadListener != null) {
                                loadListener.onLoadFinished(true);
                            }
                            adapter.addData(response.getData());
                        } else {
                            if (loadListener != null) {
                                loadListener.onRefreshFinished(true);
                            }
                            adapter.setNewData(response.getData());
                        }

                        // The cursor moves to the last post now in the adapter. For example, ten
                        // posts ending in m10 make the next load-more send messageId=m10.
                        lastMessageId = adapter.getItem(adapter.getData().size() - 1).getMsgId();
                    }
                } else {
                    // A failure code shows the server's message and reports false to whichever
                    // callback matches the request type. Both the list and the cursor stay as they
                    // were.
                    ToastUtil.showToast(getContext(), response.getResultMsg());
                    if (isLoadMore) {
                        if (loadListener != null) {
                            loadListener.onLoadFinished(false);
                        }
                    } else {
                        if (loadListener != null) {
                            loadListener.onRefreshFinished(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error reports false the same way, so the host can stop its refresh or
                // load-more indicator.
                ToastUtil.showNetError(getContext());
                if (isLoadMore) {
                    if (loadListener != null) {
                        loadListener.onLoadFinished(false);
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.onRefreshFinished(false);
                    }
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void praiseDynamic(final CircleDynamic dynamic) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", dynamic.getMsgId());

        String url = ApiConfig.requireConfig(MyApplication.getInstance()).circlePraiseUrl;

        ProgressDialogUtil.show(getActivity());
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {

            @Override
            public void onResponse(ObjectResult<Void> response) {
                ProgressDialogUtil.dismiss();

                if (response.getResultCode() == 1) {
                    // The local like record holds only the user's id, which is parsed as an int.
                    // It is added to the post so the row shows the like at once.
                    PraiseBean praise = new PraiseBean();
                    praise.setUserId(Integer.parseInt(coreManager.getSelf().getUserId()));
                    if (dynamic.getPraises() == null) {
                        List<PraiseBean> praises = new ArrayList<>();
                        praises.add(praise);
                        dynamic.setPraises(praises);
                    } else {
                        dynamic.getPraises().add(praise);
                    }

                    // Setting isPraise to 1 makes later taps on the like area stop at the
                    // already-liked toast, without a request.
                    dynamic.setIsPraise(1);

                    // 同时更新统计数据
                    dynamic.getCount().setPraise(dynamic.getCount().getPraise() + 1);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getContext(), response.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showErrorData(getContext());
            }
        });
    }

    /**
     * May be set at any time. Loads already running report to whatever listener is set when their
     * responses arrive.
     */
    public void setLoadListener(LoadListener loadListener){
        this.loadListener = loadListener;
    }

    /**
     * Lets the host drive its refresh and load-more indicators from loadData. Refresh ends report
     * through onRefreshFinished. Load-more ends report through onLoadFinished, or through
     * onLoadEmpty when a page comes back empty.
     */
    public interface LoadListener{
        // 加载更多完成
        void onLoadFinished(boolean success);
        // 无数据
        void onLoadEmpty();
        // 刷新完成
        void onRefreshFinished(boolean success);
    }
}
