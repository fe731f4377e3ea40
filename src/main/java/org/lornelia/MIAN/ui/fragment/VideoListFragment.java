/*
 * Shows a vertical feed of video posts one full page at a time, and plays only the page in view. A
 * single VideoView is moved into whichever item becomes current. ViewPagerLayoutManager reports
 * layout, selection, scrolling and release, and startPlay releases the player, detaches it, points
 * it at a URL resolved by the preload manager, and adds it to item 0's container. Posts come from
 * the server ten at a time: page 0 replaces the list, refresh resets the page counter and
 * load-more continues it. Item buttons trigger praise, comments, sharing, following and profile
 * viewing, and player state changes are posted for the parent's countdown.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseLoginActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.ui.trill.CommentsDialogFragment;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.likeView.LikeAnimationView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.VideoListAdapter;
import org.lornelia.MIAN.holder.IntHolder;
import org.lornelia.MIAN.holder.LikeChangedEvent;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.view.OnPageChangeListener;
import org.lornelia.MIAN.view.ViewPagerLayoutManager;
import org.lornelia.MIAN.util.ViewUtil;
import org.lornelia.MIAN.widget.component.TikTokController;
import org.lornelia.MIAN.widget.component.TikTokPreloadManager;
import org.lornelia.MIAN.widget.component.TikTokRenderViewFactory;
import org.lornelia.MIAN.widget.component.TikTokView;

public class VideoListFragment extends BaseFragment implements OnPageChangeListener, BaseQuickAdapter.OnItemChildClickListener {
    private VideoListAdapter adapter;
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Adapter position now held by the player. startPlay sets it, onPageSelected ignores a
     * reselect of it, and onPageReleased releases the player only when this page leaves.
     */
    private int currentPosition;
    private VideoView videoView;
    private TikTokController controller;

    // "关注"
    private int likeType;

    /**
     * The value is sent as the like parameter of every list request. VideoFragment passes 1 for
     * its first tab and 0 for its second.
     */
    public static Fragment newInstance(int likeType) {
        Bundle bundle = new Bundle();
        bundle.putInt("like", likeType);
        Fragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, boolean rootViewIsNew) {

    }

    @Override
    protected void initViews() {
        // coreManager comes from the hosting activity, so the host must be a BaseLoginActivity. It
        // has to be set before setupViews reads the user id from it.
        coreManager = ((BaseLoginActivity) getActivity()).coreManager;
        likeType = getArguments().getInt("like");
        setupViews();

        // The first load shows the progress dialog and applies its data with no delay.
        loadVideos(true);
    }

    /**
     * Reused while the same page stays selected. onPageSelected clears it, so the next page builds
     * a dialog with its own comments.
     */
    private CommentsDialogFragment commentDialog;

    private SmartRefreshLayout refreshLayout;
    /**
     * Index of the next page to request. It starts at 0, is reset to 0 on refresh, and goes up
     * only when a response brings items.
     */
    private int currentPage;

    private void setupViews() {
        recyclerView = findViewById(R.id.rv_pager);
        refreshLayout = findViewById(R.id.smartRefreshLayout);

        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOnPageChangeListener(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoListAdapter(coreManager.getSelf().getUserId());
        adapter.setOnItemChildClickListener(this);

        final View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_video_list, null);

        adapter.setEmptyView(view);
        recyclerView.setAdapter(adapter);

        // One player is shared by all items and moved between them in startPlay. Looping replays
        // the same video when it ends.
        videoView = new VideoView(getActivity());
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoView.setLooping(true);

        controller = new TikTokController(getActivity());
        // Each play-state change is posted as an IntHolder, and VideoFragment turns it into
        // starting or stopping its countdown.
        controller.setPlayStateListener(new TikTokController.PlayStateListener() {
            @Override
            public void onPlayStateChanged(int playbackState) {
                EventBus.getDefault().post(new IntHolder(playbackState));
            }
        });
        videoView.setVideoController(controller);

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadVideos(false);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Refresh resets to page 0, so the response clears the old list before it adds the
                // new items. Neither refresh nor load-more shows the dialog, so their data is
                // applied after 900 ms.
                currentPage = 0;
                loadVideos(false);
            }
        });
    }

    @Override
    public void onPageScrolled(boolean isNext, int position) {
        Log.e("VideoListFragment", "列表出现滚动 ,isNext:" + isNext);
        // Only item overlays change here, not the player. When isNext is false the attached child
        // at offset 1 shows paused; otherwise the child at offset 0 does.
        if (!isNext) {
            playOrPauseAt(false, 1);
        } else {
            playOrPauseAt(false, 0);
        }
    }

    @Override
    public void onPageReleased(boolean isNext, int position) {
        Log.e("VideoListFragment", "列表item释放资源 ,isNext:" + isNext);
        // If the released page is the one playing, the player is released. Otherwise the child at
        // offset 1 (forward) or 0 (backward) goes back to its playing look, but only while the
        // player is still playing.
        if (currentPosition == position) {
            videoView.release();
        } else {
            playOrPauseAt(true, isNext ? 1 : 0);
        }
    }

    @Override
    public void onPageSelected(int position, boolean isNext) {
        // Nothing plays on an empty list. Reselecting the position already playing is ignored, so
        // the video does not restart.
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            if (currentPosition == position) {
                return;
            }
            commentDialog = null;
            startPlay(position);
        }
        Log.e("VideoListFragment", "列表item选中");
    }

    /**
     * Called by VideoFragment when it is hidden.
     */
    public void pauseVideo() {
        videoView.pause();
    }

    @Override
    public void onLayoutComplete() {

        // listview布局完成后, 获取第一个
        if (adapter.getData() != null && adapter.getData().size() > 0) {
            // Plays position 0 whenever a layout completes with data in the adapter.
            startPlay(0);
            Log.e("VideoListFragment", "onLayoutComplete is calling....");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses when the page leaves view. Under the parent's resume-only-current setting, this
        // also runs when the user switches tabs.
        videoView.pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLikeEvent(LikeChangedEvent event) {
        // Every item from that user is updated.
        for (PublicMessage publicMessage : adapter.getData()) {
            // Each post from that user gets the event's like value, and the whole list is redrawn
            // after each match.
            if (publicMessage.getUserId().equals(event.getUserId())) {
                publicMessage.setIsLike(event.getIsLiked());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * playOrPause true means show playing. offset indexes the RecyclerView's attached children,
     * not adapter positions. A missing child or overlay is skipped, and the playing look is not
     * shown while the player is stopped.
     */
    private void playOrPauseAt(boolean playOrPause, int offset) {
        View view = recyclerView.getChildAt(offset);
        if (view == null) {
            return;
        }
        TikTokView tikTokView = view.findViewById(R.id.tiktok_view);
        if (tikTokView == null) {
            return;
        }
        if (playOrPause) {
            if (!videoView.isPlaying()) {
                return;
            }
            tikTokView.showPlaying();
        } else {
            tikTokView.showPaused();
        }
    }

    private void startPlay(int position) {
        // The selected page is taken to be the first attached child, as the pager layout shows one
        // page at a time.
        View itemView = recyclerView.getChildAt(0);
        ViewGroup frameLayout = itemView.findViewById(R.id.fl_video_container);
        TikTokView tikTokView = itemView.findViewById(R.id.tiktok_view);

        // The player is released and detached from its previous item before reuse, because a view
        // can have only one parent.
        videoView.release();
        ViewUtil.removeFromParent(videoView);

        PublicMessage publicMessage = adapter.getItem(position);

        TikTokPreloadManager preloadManager = TikTokPreloadManager.getInstance(getActivity());
        // The preload manager maps the post's first video to the URL actually played.
        String url = preloadManager.getPlayUrl(publicMessage.getFirstVideo());
        L.i("startPlay: " + "position: " + position + "  url: " + url);
        videoView.setUrl(url);
        // The item's overlay becomes a control component, so it follows the player's state.
        controller.addControlComponent(tikTokView, true);

        // 把VideoView添加在list itemView中
        frameLayout.addView(videoView, 0);

        videoView.start();

        // Recorded after playback starts. onPageSelected and onPageReleased compare against this
        // value.
        currentPosition = position;
    }

    /**
     * needLoading true shows the progress dialog and applies results at once. False, used by
     * refresh and load-more, waits 900 ms before updating the list.
     */
    private void loadVideos(boolean needLoading) {
        // 显示加载圈
        if (needLoading) {
            ProgressDialogUtil.show(getActivity());
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("like", String.valueOf(likeType));
        // 第几页
        params.put("pageIndex", "" + currentPage);
        // 一共几条数据
        params.put("pageSize", "" + 10);
        params.put("lable", "0");

        HttpUtils.get()
                .url(coreManager.getConfig().videoListUrl)
                .params(params)
                .build()
                .execute(new ListCallback<PublicMessage>(PublicMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<PublicMessage> result) {
                        // 隐藏圈圈
                        ProgressDialogUtil.dismiss();
                        // 结束刷新, 或加载更多动画
                        refreshLayout.finishRefresh();
                        // Both indicators are stopped on every response, whichever one was
                        // running.
                        refreshLayout.finishLoadMore();

                        // Example: refresh sets currentPage to 0, and a response with 10 posts
                        // clears the list, adds them and sets currentPage to 1. A later load-more
                        // then requests page 1 and appends. A null or empty page leaves
                        // currentPage unchanged and shows the no-more-data toast.
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<PublicMessage> messages = result.getData();
                                if (messages != null && messages.size() > 0) {
                                    if (currentPage == 0) {
                                        adapter.getData().clear();
                                    }
                                    adapter.addData(messages);
                                    currentPage += 1;
                                } else {
                                    ToastUtil.showToast(getContext(), R.string.no_more_data);
                                }
                            }
                        }, needLoading ? 0 : 900);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog and both indicators are stopped, and the list and
                        // page counter stay as they were.
                        ProgressDialogUtil.dismiss();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    private void showComments(final int position) {
        final PublicMessage publicMessage = adapter.getItem(position);

        // A dialog already built for the current page is shown again as it is. Its listener writes
        // the new comment count into child 0's counter.
        if (commentDialog == null) {
            commentDialog = CommentsDialogFragment.newInstance();
            commentDialog.setData(getActivity(), publicMessage.getComments(), coreManager.getSelfStatus().accessToken, coreManager.getSelf(),
                    coreManager.getConfig().commentAddUrl, publicMessage.getMessageId(), new CommentsDialogFragment.CommentsUpdateListener() {
                        @Override
                        public void onCommentsUpdated() {
                            View itemView = recyclerView.getChildAt(0);
                            TextView textView = itemView.findViewById(R.id.tv_comm);
                            textView.setText(String.valueOf(publicMessage.getComments().size()));
                        }
                    });
        }
        commentDialog.show(getActivity().getSupportFragmentManager(), "TilTok");
    }

    private void shareVideo(int position) {
        PublicMessage publicMessage = adapter.getItem(position);

        // The random id with dashes removed is used both as the message's packet id and as the
        // messageId passed to the chat screen.
        String packetId = UUID.randomUUID().toString().replaceAll("-", "");

        ChatMessage aChatMessage = new ChatMessage();
        aChatMessage.setContent(publicMessage.getFirstVideo());

        String fromUserId = "10010";
        aChatMessage.setFromUserId(fromUserId);
        aChatMessage.setFromUserName(fromUserId);
        aChatMessage.setFilePath(publicMessage.getFirstVideo());
        // 视频封面
        aChatMessage.setObjectId(publicMessage.getFirstImageOriginal());
        aChatMessage.setDownload(false);
        aChatMessage.setUpload(true);
        aChatMessage.setFileSize((int) publicMessage.getFirstVideoSize());
        aChatMessage.setToUserId(coreManager.getSelf().getUserId());
        aChatMessage.setPacketId(packetId);
        aChatMessage.setType(6);  // 发送视频短信类型
        aChatMessage.setTimeSend(TimeUtil.currentTime());
        // The video is stored locally as a video message from fromUserId to the current user. The
        // chat with fromUserId then opens at that message.
        ChatMessageDao.getInstance().saveMessage(coreManager.getSelf().getUserId(), fromUserId, aChatMessage);

        Intent intent = new Intent(getContext(), InstantMessageActivity.class);
        intent.putExtra("fromUserId", fromUserId);
        intent.putExtra("messageId", packetId);
        startActivity(intent);
    }

    private void followUser(final int position) {
        final PublicMessage publicMessage = adapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", publicMessage.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(getActivity());
        // On success the post's isLike becomes 1 locally and the list is redrawn. A failed call
        // shows the exception's message, and the progress dialog is closed on both paths.
        HttpUtils.get()
                .url(coreManager.getConfig().followUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        ProgressDialogUtil.dismiss();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(getContext(), getString(R.string.add_like_succ));

                            publicMessage.setIsLike(1);
                            adapter.notifyDataSetChanged();

                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(getContext(), e.getMessage());
                    }
                });
    }

    /**
     * The current isPraise picks the cancel or add URL; local state and counter change only after
     * the server accepts; a refusal shows its message.
     */
    private void togglePraise(final int position) {
        final PublicMessage publicMessage = adapter.getItem(position);
        final Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", publicMessage.getMessageId());

        String url = null;
        if (publicMessage.getIsPraise() == 1) { // 已赞过，取消点赞
            url = ApiConfig.getConfig(MyApplication.getInstance()).cancelPraiseUrl;
        } else {
            url = ApiConfig.getConfig(MyApplication.getInstance()).praiseUrl;
        }
        HttpUtils.get().url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                            return;
                        }
                        View itemView = recyclerView.getChildAt(0);

                        // isPraise is read again in the callback, so it flips from the value that
                        // chose the URL. Example: isPraise 1 with praise 5 calls the cancel URL,
                        // then sets isPraise to 0, plays the cancel animation and shows 4.
                        if (publicMessage.getIsPraise() == 1) { // 已赞过，取消点赞
                            publicMessage.setIsPraise(0);
                            LikeAnimationView likeView = itemView.findViewById(R.id.iv_likes);
                            likeView.cancelLike();
                        } else {
                            publicMessage.setIsPraise(1);
                            LikeAnimationView likeView = itemView.findViewById(R.id.iv_likes);
                            likeView.like();

                        }
                        if (publicMessage.getIsPraise() == 1) { // 赞+1
                            publicMessage.setPraise(publicMessage.getPraise() + 1);
                        } else { // 赞-1
                            publicMessage.setPraise(publicMessage.getPraise() - 1);
                        }
                        TextView likesTv = itemView.findViewById(R.id.tv_likes);
                        likesTv.setText(String.valueOf(publicMessage.getPraise()));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is looked up up front but used only in the avatar case.
        PublicMessage publicMessage = this.adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_likes:
                togglePraise(position);
                break;

            case R.id.iv_comm:
                showComments(position);
                break;

            case R.id.iv_share:
                shareVideo(position);
                break;

            case R.id.iv_follow:
                followUser(position);
                break;

            case R.id.iv_avatar:
                showUserInfo(publicMessage);
                break;

            default:
                break;
        }
    }

    private void showUserInfo(PublicMessage publicMessage) {
        int mySex = coreManager.getSelf().getSex();
        String myId = coreManager.getSelf().getUserId();

        // Another user of the same sex is refused with a toast, and two fixed user ids get the
        // customer-service message instead. The current user and users of the other sex open
        // UserInfoActivity with the user id as a string.
        if (!String.valueOf(publicMessage.getUserId()).equals(myId)
                && publicMessage.getSex() == mySex) {

            if (String.valueOf(publicMessage.getUserId()).equals("10000002")
                    || String.valueOf(publicMessage.getUserId()).equals("10000004")) {
                ToastUtil.showToast(getContext(), getString(R.string.cannot_see_customer_service_details));
            } else {
                // mySex 0 shows the lady message; every other value shows the men message.
                if (mySex == 0) { // 我是女生，你是女生
                    ToastUtil.showToast(getContext(), getString(R.string.lady_cannot_see_other_lady));
                } else { // 我是男生，你是男生
                    ToastUtil.showToast(getContext(), getString(R.string.men_cannot_see_other_men));
                }
            }
        } else {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(publicMessage.getUserId()));
            startActivity(intent);
        }
    }
}
