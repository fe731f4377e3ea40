/*
 * Shows each PublicMessage as a video card with its thumbnail, the avatar twice, comment and like
 * counts, a follow button, the like state, a title, the name and a scrolling music line. Avatar,
 * comment, like, share and follow are registered as clickable children. currentUserId, given at
 * construction, decides whether the follow button appears.
 */
package org.lornelia.MIAN.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.bean.circle.PublicMessage;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.trill.MarqueeTextView;
import com.sk.weichat.view.likeView.LikeAnimationView;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.widget.component.TikTokPreloadManager;

/**
 * Feed adapter that registers each bound item's first video with the shared TikTokPreloadManager
 * for preloading, and removes that preload when the row leaves the window.
 */
public class VideoListAdapter extends BaseQuickAdapter<PublicMessage, BaseViewHolder> {
    /**
     * Each message's userId is compared against this value, so the viewer's own posts never show a
     * follow button.
     */
    private String currentUserId;

    public VideoListAdapter(String currentUserId) {
        super(R.layout.item_video_list);
        this.currentUserId = currentUserId;
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A detached holder can report NO_POSITION (-1), for example after its item was removed,
        // and returning early avoids indexing mData with it.
        if (holder.getAdapterPosition() < 0) return;
        // The item is looked up by the holder's current position, so this is whatever item now
        // sits at that position.
        PublicMessage publicMessage = mData.get(holder.getAdapterPosition());
        TikTokPreloadManager.getInstance(holder.itemView.getContext()).removePreload(publicMessage.getFirstVideo());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PublicMessage publicMessage) {
        helper.addOnClickListener(new int[]{R.id.iv_avatar});
        helper.addOnClickListener(new int[]{R.id.iv_comm});
        helper.addOnClickListener(new int[]{R.id.iv_likes});
        helper.addOnClickListener(new int[]{R.id.iv_share});
        helper.addOnClickListener(new int[]{R.id.iv_follow});
        Glide.with(mContext).load(publicMessage.getFirstImageOriginal()).into((ImageView) helper.getView(R.id.iv_thumb));
        AvatarLoader.getInstance().displayAvatar(mContext, publicMessage.getUserId(), (ImageView) helper.getView(R.id.iv_avatar), false, true);
        AvatarLoader.getInstance().displayAvatar(mContext, publicMessage.getUserId(), (ImageView) helper.getView(R.id.iv_disc), false, true);
        // The count is the size of getComments(), so that list must be non-null for every message.
        helper.setText(R.id.tv_comm, String.valueOf(publicMessage.getComments().size()));
        helper.setText(R.id.tv_likes, String.valueOf(publicMessage.getPraise()));
        // 自己的动态不关注
        helper.setGone(R.id.iv_follow, !publicMessage.getUserId().equals(currentUserId) && publicMessage.getIsLike() == 0);

        // An isPraise of 1 shows the liked state and any other value resets it, so a recycled row
        // does not keep an earlier like.
        if (publicMessage.getIsPraise() == 1) {
            ((LikeAnimationView) helper.getView(R.id.iv_likes)).setLikeStatus(1);
        } else {
            ((LikeAnimationView) helper.getView(R.id.iv_likes)).setLikeStatus(0);
        }
        // Null or empty body text hides the title with GONE; getBody() itself must be non-null.
        if (TextUtils.isEmpty(publicMessage.getBody().getText())) {
            helper.setGone(R.id.tv_title, false);
        } else {
            helper.setGone(R.id.tv_title, true);
            helper.setText(R.id.tv_title, publicMessage.getBody().getText());
        }


        helper.setText(R.id.tv_name, "@" + publicMessage.getNickName());

        // The line is an at-sign, the nickname and the original-music string. It is repeated three
        // times with spaces between, so the marquee has a long run of text to scroll.
        String bgname = "@" + publicMessage.getNickName() + mContext.getString(R.string.original_music);
        ((MarqueeTextView) helper.getView(R.id.tv_bgname)).setText(bgname + "             " + bgname + "               " + bgname);
        // The position passed is the adapter position at bind time.
        TikTokPreloadManager.getInstance(mContext).addPreload(publicMessage.getFirstVideo(), helper.getAdapterPosition());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
