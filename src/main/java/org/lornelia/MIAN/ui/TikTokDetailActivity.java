/*
 * Shows one public video post full-screen. onCreate builds a looping VideoView inside the layout's
 * video container, attaches a TikTokController with the TikTokView overlay, and then calls
 * loadMessage with the "msg_id" extra. When the server answers with result code 1, the fetched
 * PublicMessage fills the thumbnail, avatars, counters, caption and scrolling music line, and the
 * video URL from the preload manager starts playing. message stays null until that point, and
 * onClick returns early while it is null, so the like, comment, share and profile actions only run
 * on a loaded post. The player is paused in onPause and released in onDestroy.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import xyz.doikki.videoplayer.player.VideoView;
import com.gyf.immersionbar.ImmersionBar;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.base.ApiConfig;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.ui.trill.CommentsDialogFragment;
import com.sk.weichat.ui.trill.MarqueeTextView;
import com.sk.weichat.util.TimeUtil;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.CircleImageView;
import com.sk.weichat.view.likeView.LikeAnimationView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;
import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.SingleClick;
import org.lornelia.MIAN.widget.component.TikTokController;
import org.lornelia.MIAN.widget.component.TikTokPreloadManager;
import org.lornelia.MIAN.widget.component.TikTokRenderViewFactory;
import org.lornelia.MIAN.widget.component.TikTokView;

public class TikTokDetailActivity extends BaseActivity implements View.OnClickListener {
    private MarqueeTextView bgNameView;
    private CircleImageView avatarView;
    private ImageView thumbnailView;
    private LikeAnimationView likeView;
    private ImageView commentButton;
    private ImageView shareButton;
    private TextView titleView;
    private TextView nameView;
    private TextView likeCountView;
    private TextView commentCountView;
    private CircleImageView discView;
    private FrameLayout videoContainer;
    private TikTokView tiktokContainerView;
    private VideoView videoView;
    /**
     * Null until loadMessage succeeds. togglePraise, showComments, shareToChat and openUserProfile
     * all dereference it.
     */
    private PublicMessage message;
    /**
     * Read from the "msg_id" extra in onCreate and sent as the messageId parameter of the fetch.
     */
    private String messageId;
    /**
     * Created on the first comment tap and reused on every later tap.
     */
    private CommentsDialogFragment commentsDialog;
    private TikTokView tiktokView;
    private TikTokController videoController;

    /**
     * Fetches the post by messageId with the user's access token. The success branch fills every
     * bound view and starts playback. A result code other than 1, or a network error, only shows a
     * toast and leaves message null.
     */
    private void loadMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", messageId);
        HttpUtils
                .get()
                .params(params)
                .url(coreManager.getConfig().messageGetUrl)
                .build()
                .execute(new BaseCallback<PublicMessage>(PublicMessage.class) {

                    @Override
                    public void onResponse(ObjectResult<PublicMessage> result) {
                        if (result.getResultCode() == 1) {
                            message = result.getData();
                            Glide.with(context).load(message.getFirstImageOriginal()).into(thumbnailView);
                            // 头像
                            AvatarLoader.getInstance().displayAvatar(TikTokDetailActivity.this, message.getUserId(), avatarView, false, true);
                            AvatarLoader.getInstance().displayAvatar(TikTokDetailActivity.this, message.getUserId(), discView, false, true);
                            // 评论
                            commentCountView.setText(String.valueOf(message.getComments().size()));
                            // 赞
                            likeCountView.setText(String.valueOf(message.getPraise()));
                            // An isPraise of 1 means the current user has already liked the post.
                            // Any other value shows the unliked state.
                            if (message.getIsPraise() == 1) {
                                likeView.setLikeStatus(1);
                            } else {
                                likeView.setLikeStatus(0);
                            }
                            // An empty caption hides the title view instead of showing a blank
                            // line.
                            if (TextUtils.isEmpty(message.getBody().getText())) {
                                titleView.setVisibility(View.GONE);
                            } else {
                                titleView.setVisibility(View.VISIBLE);
                                titleView.setText(message.getBody().getText());
                            }
                            nameView.setText("@" + message.getNickName());
                            // 音乐
                            String bgName = "@" + message.getNickName() + context.getString(R.string.original_music);
                            // The name plus the music label is repeated three times with spacing,
                            // giving the marquee a long line to scroll. For a nickname "Ann" it
                            // shows "@Ann" followed by the label, three times over.
                            bgNameView.setText(bgName + "             " + bgName + "               " + bgName);
                            TikTokPreloadManager preloadManager = TikTokPreloadManager.getInstance(TikTokDetailActivity.this);
                            // The preload manager maps the message's first video to the URL handed
                            // to the player.
                            String url = preloadManager.getPlayUrl(message.getFirstVideo());
                            // Playback begins only here, after the post has loaded. Looping, the
                            // render factory and the controller were already set up in onCreate.
                            videoView.setUrl(url);
                            videoView.start();
                        } else {
                            ToastUtil.showToast(context, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * Calls cancelPraiseUrl when the post is already liked and praiseUrl otherwise. Local state
     * changes only in the success callback, so a failed request leaves the heart and the count as
     * they were.
     */
    private void togglePraise() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("messageId", message.getMessageId());
        String url;
        if (message.getIsPraise() == 1) {// 取消点赞
            url = ApiConfig.getConfig(MyApplication.getInstance()).cancelPraiseUrl;
        } else {
            url = ApiConfig.getConfig(MyApplication.getInstance()).praiseUrl;
        }
        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(context, result.getResultMsg());
                            return;
                        }
                        // isPraise is flipped first, and the count then follows the new state.
                        // Liking a post with 5 praises sets isPraise to 1 and the count to 6.
                        // Unliking it from 6 sets isPraise to 0 and the count to 5.
                        if (message.getIsPraise() == 1) {// 取消点赞
                            message.setIsPraise(0);
                            likeView.cancelLike();
                        } else {
                            message.setIsPraise(1);
                            likeView.like();
                        }
                        if (message.getIsPraise() == 1) {
                            message.setPraise(message.getPraise() + 1);
                        } else {
                            message.setPraise(message.getPraise() - 1);
                        }
                        likeCountView.setText(String.valueOf(message.getPraise()));
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(context);
                    }
                });
    }


    /**
     * 分享到个聊天界面
     */
    private void shareToChat() {
        // Builds a local chat message that carries the video path, the cover and the size, and
        // stores it through ChatMessageDao between the current user and the fixed id "10010". It
        // then opens InstantMessageActivity on that conversation. The packet id is a random UUID
        // with its dashes removed (32 hex characters), and it is also passed as the messageId
        // extra.
        String packetId = UUID.randomUUID().toString().replaceAll("-", "");
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(message.getFirstVideo());
        chatMessage.setFromUserId("10010");
        chatMessage.setFromUserName("10010");
        chatMessage.setFilePath(message.getFirstVideo());
        // the cover goes with the video, for the player
        chatMessage.setObjectId(message.getFirstImageOriginal());
        chatMessage.setDownload(false);
        chatMessage.setUpload(true);
        // The cast narrows the video size to an int.
        chatMessage.setFileSize((int)message.getFirstVideoSize());
        chatMessage.setToUserId(coreManager.getSelf().getUserId());
        chatMessage.setPacketId(packetId);
        chatMessage.setType(6);
        chatMessage.setTimeSend(TimeUtil.currentTime());

        // The message is saved before the intent is sent, so it is already stored when
        // InstantMessageActivity starts.
        ChatMessageDao.getInstance().saveMessage(coreManager.getSelf().getUserId(), "10010", chatMessage);

        Intent intent = new Intent(this, InstantMessageActivity.class);
        intent.putExtra("fromUserId", "10010");
        intent.putExtra("messageId", packetId);
        startActivity(intent);
    }

    /**
     * On the first tap the dialog gets the post's comment list, the credentials and commentAddUrl.
     * Its listener rereads message.getComments().size(), so the counter follows whatever the
     * dialog adds to that list.
     */
    private void showComments() {
        if (commentsDialog == null) {
            commentsDialog = CommentsDialogFragment.newInstance();
            commentsDialog.setData(context, message.getComments(), coreManager.getSelfStatus().accessToken, coreManager.getSelf(), coreManager.getConfig().commentAddUrl, message.getMessageId(), new CommentsDialogFragment.CommentsUpdateListener() {
                @Override
                public void onCommentsUpdated() {
                    commentCountView.setText(String.valueOf(message.getComments().size()));
                }
            });
        }
        commentsDialog.show(getSupportFragmentManager(), "TilTok");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tik_tok_detail);
        getSupportActionBar().hide();
        messageId = getIntent().getStringExtra("msg_id");
        // The VideoView is built in code and added at index 0 of the FrameLayout container, so it
        // is drawn beneath the container's other children.
        videoView = new VideoView(this);
        tiktokView = findViewById(R.id.tiktok_view);
        videoContainer = findViewById(R.id.fl_video_container);
        tiktokContainerView = findViewById(R.id.tiktok_view);
        avatarView = findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        likeView = findViewById(R.id.iv_likes);
        likeView.setOnClickListener(this);
        likeCountView = findViewById(R.id.tv_likes);
        commentButton = findViewById(R.id.iv_comm);
        commentButton.setOnClickListener(this);
        commentCountView = findViewById(R.id.tv_comm);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
        discView = findViewById(R.id.iv_disc);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(R.id.tv_title);
        bgNameView = findViewById(R.id.tv_bgname);
        thumbnailView= findViewById(R.id.iv_thumb);
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoView.setLooping(true);
        videoController=new TikTokController(this);
        videoView.setVideoController(videoController);
        videoController.addControlComponent(tiktokView, true);
        videoContainer.addView(videoView, 0);
        // Runs last because its callback writes to every view bound above.
        loadMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void initImmersionBar() {
        // Black status bar with light icons.
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).init();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // Before the message has loaded, or after its load failed, there is nothing to act on.
        if (message == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar: // 头像
                openUserProfile(message);
                break;
            case R.id.iv_likes:
                togglePraise();
                break;
            case R.id.iv_comm:
                showComments();
                break;
            case R.id.iv_share:
                shareToChat();
                break;
        }
    }

    /**
     * Opens UserInfoActivity for the poster unless the poster is another user with the same sex
     * value as the current user. In that case a toast is shown instead, and the two listed ids get
     * their own message before the sex-based ones are checked. The current user's own posts, and
     * posts by users with a different sex value, always open the profile.
     */
    private void openUserProfile(PublicMessage message) {
        int sex = coreManager.getSelf().getSex();
        String userId = coreManager.getSelf().getUserId();
        if (!String.valueOf(message.getUserId()).equals(userId) && message.getSex() == sex) {
            // 客服账号
            if (String.valueOf(message.getUserId()).equals("10000002") || String.valueOf(message.getUserId()).equals("10000004")) {
                ToastUtil.showToast(context, getString(R.string.cannot_see_customer_service_details));
            } else if (sex == 0) {
                ToastUtil.showToast(context, getString(R.string.lady_cannot_see_other_lady));
            } else {
                ToastUtil.showToast(context, getString(R.string.men_cannot_see_other_men));
            }
        } else {
            Intent intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(message.getUserId()));
            startActivity(intent);
        }
    }
}
