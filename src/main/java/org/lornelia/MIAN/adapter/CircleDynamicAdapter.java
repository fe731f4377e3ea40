/*
 * Binds feed posts into one of four layouts chosen by each item's type, filling in the author
 * header, badges, like state, tag chips and per-type media. Each row holds nested RecyclerViews
 * for like avatars, comments and photos. Their adapters are built the first time a recycled view
 * is bound and afterwards only get new data. Taps inside nested rows go to the listeners set
 * through setOnPraiseClickListener and setOnCommentClickListener, tagged with the outer row's
 * adapter position. currentUserId decides whether the like avatars are shown, so it must not be
 * null.
 */
package org.lornelia.MIAN.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.TimeUtil;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.CircleDynamic;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.ui.BrowseBigImageActivity;
import org.lornelia.MIAN.util.GlideLoader;

/**
 * 说说列表的适配器
 */

public class CircleDynamicAdapter extends BaseMultiItemQuickAdapter<CircleDynamic, BaseViewHolder> {

    /**
     * This may be null until setOnPraiseClickListener is called, and every callback checks for
     * that.
     */
    private PraiseClickListener praiseClickListener;
    /**
     * This may be null until setOnCommentClickListener is called, and every callback checks for
     * that.
     */
    private CommentActionListener commentClickListener;

    /**
     * This is compared as a string with String.valueOf(item.getUserId()), so ids must match in
     * text form.
     */
    private String currentUserId;

    public CircleDynamicAdapter(List<CircleDynamic> data, String currentUserId) {
        super(data);
        // 0 文字, 1 图片, 2 语音, 3 视频
        addItemType(0, R.layout.item_circle_dynamic_text);
        // Each CircleDynamic's item type picks which of these layouts its row inflates.
        addItemType(1, R.layout.item_circle_dynamic_picture);
        addItemType(2, R.layout.item_circle_dynamic_audio);
        addItemType(3, R.layout.item_circle_dynamic_video);

        this.currentUserId = currentUserId;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // The Glide request on the avatar is cleared so that a recycled row cannot later show a
        // previous post's avatar.
        super.onViewRecycled(holder);
        Log.e("onViewRecycled", "onViewRecycled is called");

        // 获取 ImageView
        ImageView imageView = holder.getView(R.id.iv_avatar);

        // The null check covers layouts that have no iv_avatar view.
        if (imageView != null) {
            // 使用 Glide 清除图片内存
            Log.e("onViewRecycled", "回收图片内存");
            Glide.with(mContext).clear(imageView);
        }
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CircleDynamic item) {
        // These child ids only deliver taps to this adapter's item-child listener; the host
        // decides what each one does.
        helper.addOnClickListener(new int[]{R.id.iv_avatar});
        helper.addOnClickListener(new int[]{R.id.tv_nick_name});
        helper.addOnClickListener(new int[]{R.id.iv_menu});
        helper.addOnClickListener(new int[]{R.id.ll_praises});
        helper.addOnClickListener(new int[]{R.id.ll_comment});
        helper.addOnClickListener(new int[]{R.id.ll_container});
        helper.setText(R.id.tv_nick_name, item.getNickname());
        helper.setText(R.id.tv_time, TimeUtil.formatTime(mContext, item.getTime()));
        // The checkbox and the label's selected state both follow getIsPraise() == 1.
        helper.setChecked(R.id.ivThumb, item.getIsPraise() == 1);
        helper.getView(R.id.tvThumb).setSelected(item.getIsPraise() == 1);
        // With a count whose praise total is above 0 the number is shown, for example 3 shows as
        // "3". When count is null or the total is 0, the dianzan string is shown instead.
        helper.setText(R.id.tvThumb, String.valueOf(item.getCount() != null && item.getCount().getPraise() > 0 ? item.getCount().getPraise() : mContext.getString(R.string.dianzan)));

        // Sex 0 gets the female drawable, and any other value gets the male one.
        helper.setImageResource(R.id.iv_sex_redio, item.getSex() == 0 ? R.drawable.ic_femalebox : R.drawable.ic_malebox);
        // Badge park4 is shown for people entries, and park3 is shown only when the entry is also
        // a goddess. Otherwise both are hidden.
        if (item.getIsPeople() == 1) {
            helper.setGone(R.id.item_lab_park4, true);
            if (item.getIsGoddess() == 1) {
                helper.setGone(R.id.item_lab_park3, true);
            } else {
                helper.setGone(R.id.item_lab_park3, false);
            }
        } else {
            helper.setGone(R.id.item_lab_park3, false);
            helper.setGone(R.id.item_lab_park4, false);
        }
        // Two fixed user ids always get the official drawable. For other users the slot shows the
        // VIP badge only when sex is 1 and vip is nonzero, and is hidden in every other case.
        if (String.valueOf(item.getUserId()).equals("10000002") || String.valueOf(item.getUserId()).equals("10000004")) {
            helper.setGone(R.id.item_lab_park1, true);
            helper.setImageResource(R.id.item_lab_park1, R.drawable.official);
        } else {
            if (item.getSex() == 1) {
                if (item.getVip() != 0) {
                    helper.setGone(R.id.item_lab_park1, true);
                    helper.setImageResource(R.id.item_lab_park1, R.drawable.ic_vipbadge);
                } else {
                    helper.setGone(R.id.item_lab_park1, false);
                }
            } else {
                helper.setGone(R.id.item_lab_park1, false);
            }
        }
        if (item.getRicher() == 1) {
            helper.setGone(R.id.item_lab_park2, true);
        } else {
            helper.setGone(R.id.item_lab_park2, false);
        }
        // A star value of 1 picks a drawable by sex, 2 picks the mingyuan drawable, and any other
        // value hides the slot.
        if (item.getStar() == 1) {
            helper.setGone(R.id.item_lab_park5, true);
            if (item.getSex() == 1) {
                helper.setImageResource(R.id.item_lab_park5, R.drawable.shenshi);
            } else {
                helper.setImageResource(R.id.item_lab_park5, R.drawable.shunv);
            }

        } else if (item.getStar() == 2) {
            helper.setGone(R.id.item_lab_park5, true);
            helper.setImageResource(R.id.item_lab_park5, R.drawable.mingyuan);
        } else {
            helper.setVisible(R.id.item_lab_park5, false);
        }

        // 处理点赞跟评论数据
        RecyclerView praiseView = helper.getView(R.id.rv_praises);
        // Like avatars are shown only on the current user's own posts, and other posts hide both
        // the grid and its icon.
        if (currentUserId.equals(String.valueOf(item.getUserId()))) {
            praiseView.setVisibility(View.VISIBLE);
            // The grid adapter is created once per recycled view and reused on later binds through
            // setNewData.
            if (praiseView.getAdapter() == null) {
                // This is an 8-column grid with vertical scrolling turned off, so the nested list
                // sizes to its content inside the outer list.
                RecyclerView.LayoutManager manager = new GridLayoutManager(mContext, 8) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                };
                manager.setAutoMeasureEnabled(true);
                praiseView.setNestedScrollingEnabled(false);
                praiseView.setLayoutManager(manager);
                praiseView.setAdapter(new PraiseAvatarAdapter(item.getPraises()));
            } else {
                ((BaseQuickAdapter) praiseView.getAdapter()).setNewData(item.getPraises());
            }
            ((BaseQuickAdapter) praiseView.getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    if (praiseClickListener != null) {
                        // The outer position is read at tap time through
                        // helper.getAdapterPosition(), so it stays correct after the list shifts.
                        // The inner position is the avatar's index.
                        praiseClickListener.onPraiseClick(view, helper.getAdapterPosition(), position);
                    }
                }
            });
            // The icon appears only when this own post has at least one like.
            helper.setGone(R.id.iv_praises, item.getCount() != null && item.getCount().getPraise() > 0);
        } else {
            praiseView.setVisibility(View.GONE);
            helper.setGone(R.id.iv_praises, false);
        }

        RecyclerView commentView = helper.getView(R.id.rv_comment);
        List<CommentBean> comments = item.getComments();

        // This uses the same create-once, reuse-later scheme as the like grid, but applies to
        // every post.
        if (commentView.getAdapter() == null) {
            RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            manager.setAutoMeasureEnabled(true);
            commentView.setNestedScrollingEnabled(false);
            commentView.setLayoutManager(manager);
            commentView.setAdapter(new CommentAdapter(comments));
        } else {
            ((BaseQuickAdapter) commentView.getAdapter()).setNewData(comments);
        }

        ((CommentAdapter) commentView.getAdapter()).setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentAuthorClick(int position) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentAuthorClick(helper.getAdapterPosition(), position);
                }
            }

            @Override
            public void onCommentReply(int position) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentReply(helper.getAdapterPosition(), position);
                }
            }

            @Override
            public void onCommentMore(int position) {
                if (commentClickListener != null) {
                    commentClickListener.onCommentMore(helper.getAdapterPosition(), position);
                }
            }
        });
        helper.setGone(R.id.iv_comments, comments != null && comments.size() > 0);
        // Because && binds tighter than ||, the line shows when (there are likes and this is the
        // own post) or there are comments. For example, another user's post with 5 likes and no
        // comments hides it.
        helper.setGone(R.id.view_split_line, (item.getCount() != null && item.getCount().getPraise() > 0 && currentUserId.equals(String.valueOf(item.getUserId()))) || comments != null && comments.size() > 0);

        // The numeric user id is turned into a string by appending "".
        AvatarLoader.getInstance().displayAvatar(mContext, item.getUserId() + "", helper.getView(R.id.iv_avatar), true, false);

        helper.addOnClickListener(new int[]{R.id.tv_translate});
        helper.setText(R.id.tv_content, item.getBody().getText());
        // The translate button appears only when there is text and no translation yet. Once a
        // translation exists, the result shows and the button hides.
        helper.setGone(R.id.tv_translate, !TextUtils.isEmpty(item.getBody().getText()) && TextUtils.isEmpty(item.getBody().getTranslation()));
        helper.setGone(R.id.tv_translate_result, !TextUtils.isEmpty(item.getBody().getTranslation()));
        helper.setText(R.id.tv_translate_result, item.getBody().getTranslation());

        // An empty string is set explicitly so that a recycled row does not keep an earlier post's
        // circle name.
        if (!TextUtils.isEmpty(item.getCircleName())) {
            helper.setText(R.id.rv_circle_type, item.getCircleName());
        } else {
            helper.setText(R.id.rv_circle_type, "");
        }
        TagFlowLayout topicLayout = helper.getView(R.id.fl_topic);

        // 处理标签显示
        List<String> topics = new ArrayList<>();
        if (!TextUtils.isEmpty(item.getTag())) {
            // Tags are separated by semicolons and each is prefixed with #, so "art;food" becomes
            // #art and #food.
            String[] tags = item.getTag().split(";");
            if (tags != null && tags.length > 0) {
                for (int i = 0; i < tags.length; i++) {
                    topics.add("#" + tags[i]);
                }
            }
        }

        // A new TagAdapter is built on every bind from this post's topics.
        topicLayout.setAdapter(new TagAdapter<String>(topics) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
                TextView content = view.findViewById(R.id.tv_content);
                content.setText(s);
                View delView = view.findViewById(R.id.iv_del_topic);
                // The delete icon in the chip layout is hidden because chips here are read-only.
                delView.setVisibility(View.GONE);
                return view;
            }
        });

        // Only types 1, 2 and 3 bind media, and type 0 uses the shared fields alone.
        switch (helper.getItemViewType()) {
            case 3:
                helper.addOnClickListener(new int[]{R.id.fl_video_container});
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon)
                        .dontAnimate();
                // The video cover is the first image's original URL, so type 3 items need at least
                // one image.
                GlideLoader.loadImage(mContext, item.getBody().getImages().get(0).getOUrl(), options, helper.getView(R.id.iv_video_cover));
                break;
            case 2:
                helper.addOnClickListener(new int[]{R.id.chat_to_voice});
                // Type 2 items need at least one audio entry. Example: length 12 is shown as 12''.
                helper.setText(R.id.voice_time_tv_right, String.format("%s''", item.getBody().getAudios().get(0).getLength()));
                break;
            case 1:
                RecyclerView albumView = helper.getView(R.id.rv_album);
                // The spacing decoration is added only when the adapter is first created. Adding
                // it on every rebind would pile up gaps.
                if (albumView.getAdapter() == null) {
                    // The grid has 3 columns with vertical scrolling off.
                    RecyclerView.LayoutManager manager = new GridLayoutManager(mContext, 3) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    manager.setAutoMeasureEnabled(true);
                    albumView.setNestedScrollingEnabled(false);
                    albumView.setLayoutManager(manager);
                    albumView.addItemDecoration(new SpaceDecoration(mContext));
                    albumView.setAdapter(new NineGridAdapter(R.layout.item_three_photo, item.getBody().getImages()));
                } else {
                    ((BaseQuickAdapter) albumView.getAdapter()).setNewData(item.getBody().getImages());
                }
                ((BaseQuickAdapter) albumView.getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // On each tap the original URLs of all this post's images are collected,
                        // and the viewer opens at the tapped index.
                        ArrayList<String> imageUrls = new ArrayList<>();
                        for (Resource image : item.getBody().getImages()) {
                            imageUrls.add(image.getOUrl());
                        }
                        Intent intent = new Intent(mContext, BrowseBigImageActivity.class);
                        intent.putStringArrayListExtra("images", imageUrls);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    private List<CommentBean> filterComments(List<CommentBean> comments) {
        List<CommentBean> temp = new ArrayList<>();

        for (CommentBean commentBean : comments) {
            if (!String.valueOf(commentBean.getUserId()).equals(currentUserId) && !String.valueOf(commentBean.getToUserId()).equals(currentUserId)) {
                continue;
            }
            temp.add(commentBean);
        }
        return temp;
    }

    /**
     * The listener receives the tapped view, the post's adapter position and the avatar index
     * within that post.
     */
    public void setOnPraiseClickListener(PraiseClickListener listener) {
        this.praiseClickListener = listener;
    }

    public interface PraiseClickListener {

        void onPraiseClick(View view, int position, int praiseIndex);
    }


    /**
     * The listener receives the post's adapter position and the index of the tapped comment.
     */
    public void setOnCommentClickListener(CommentActionListener listener) {
        this.commentClickListener = listener;
    }

    public interface CommentActionListener {
        void onCommentAuthorClick(int position, int commentIndex);

        void onCommentReply(int position, int commentIndex);

        void onCommentMore(int position, int commentIndex);
    }

    /**
     * This is an inner class, so it uses the enclosing adapter's mContext to convert dp into
     * pixels.
     */
    class SpaceDecoration extends Y_DividerItemDecoration {

        public SpaceDecoration(Context context) {
            super(context);
        }

        @Override
        public Y_Divider getDivider(int position) {
            Y_DividerBuilder builder = new Y_DividerBuilder();
            // Each cell gets a right-side line of color 0 that is DensityUtil.dp2px(3) wide, with
            // no padding, which spaces the photo columns.
            builder.setRightSideLine(true, 0, DensityUtil.dp2px(mContext, 3.0F), 0f, 0f);
            return builder.create();
        }
    }
}
