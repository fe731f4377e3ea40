/*
 * Renders a multi-type feed of Radio posts: type 0 is a plain dynamic post and type 1 an activity
 * "program" post with category, city, date and join controls. Both types share a header with
 * badges, praise and comment counts, a nested image grid, a praise-avatar grid and a comment list.
 * Praise avatars and the full comment list appear only when currentUserId equals the post's user
 * id; other viewers see only comments they wrote or that were addressed to them. Taps on row
 * children go to the host's item-child click listener, while clicks inside the nested lists are
 * forwarded through PraiseClickListener and CommentItemListener with both the feed position and
 * the inner index.
 */
package org.lornelia.MIAN.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.util.DensityUtil;
import com.sk.weichat.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.bean.Radio;
import org.lornelia.MIAN.bean.Resource;
import org.lornelia.MIAN.ui.BrowseBigImageActivity;

public class RadioFeedAdapter extends BaseMultiItemQuickAdapter<Radio, BaseViewHolder> {

    /**
     * Shows the ll_look_join block on program posts when true.
     */
    private boolean showLookButton;
    /**
     * Compared as a string with each post's and comment's user id, so it must be non-null before
     * any row binds.
     */
    private String currentUserId;
    private PraiseClickListener praiseListener;
    private CommentItemListener commentListener;
    /**
     * Filled from resource arrays when a type-1 holder is created, and indexed by the post's
     * category and activityWhen in convert.
     */
    private String[] categoryNames;
    private String[] whenNames;

    public RadioFeedAdapter(List<Radio> data, String currentUserId, boolean showLookButton) {
        super(data);
        super.addItemType(0, R.layout.item_dynamic);
        super.addItemType(1, R.layout.item_program);
        this.currentUserId = currentUserId;
        this.showLookButton = showLookButton;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

        // 取出 ImageView
        Log.e("onViewRecycled", "onViewRecycled is called");
        // Clearing the Glide request releases the avatar bitmap and cancels any load still pending
        // for a view about to be reused.
        ImageView imageView = holder.getView(R.id.iv_avatar);
        if (imageView != null) {
            // 回收图片内存
            Log.e("onViewRecycled", "回收图片内存");
            Glide.with(mContext).clear(imageView);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // A type-1 item can only be bound into a type-1 holder, so these arrays are loaded before
        // case 1 of convert first reads them.
        if (viewType == 1) {
            categoryNames = mContext.getResources().getStringArray(R.array.towardsActivity);
            whenNames = mContext.getResources().getStringArray(R.array.broadcastingTime);

        }

        return holder;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, Radio radio) {
        // These ids raise the host's item-child click listener. Type-specific ids are added later
        // inside the switch.
        holder.addOnClickListener(new int[]{R.id.iv_avatar});
        holder.addOnClickListener(new int[]{R.id.tv_nick_name});
        holder.addOnClickListener(new int[]{R.id.iv_menu});
        holder.addOnClickListener(new int[]{R.id.ll_praises});
        holder.addOnClickListener(new int[]{R.id.ll_comment});
        holder.addOnClickListener(new int[]{R.id.ll_container});
        // 顯示暱稱
        holder.setText(R.id.tv_nick_name, radio.getNickname());
        // 顯示發表時間
        holder.setText(R.id.tv_time, TimeUtil.formatTime(this.mContext, radio.getTime()));

        // 顯示是否點讚
        holder.setChecked(R.id.ivThumb, radio.getIsPraise() == 1);
        holder.getView(R.id.tvThumb).setSelected(radio.getIsPraise() == 1);
        // 顯示點讚數量
        holder.setText(R.id.tvThumb, String.valueOf(radio.getCount() != null && radio.getCount().getPraise() > 0 ?
                radio.getCount().getPraise() : this.mContext.getString(R.string.dianzan)));

        holder.setImageResource(R.id.iv_sex_redio, radio.getSex() == 0 ?
                R.drawable.ic_femalebox : R.drawable.ic_malebox);

        // isAllowComment 0 shows the normal comment label. Any other value shows the
        // comments-closed label.
        holder.setText(R.id.tv_comment, radio.getIsAllowComment() == 0 ?
                this.mContext.getString(R.string.comment) : this.mContext.getString(R.string.comment_closed));
        // With this library's setGone, true shows the view and false makes it GONE. park4 shows
        // for isPeople 1, and park3 only when isPeople and isGoddess are both 1.
        if (radio.getIsPeople()==1){
            holder.setGone(R.id.item_lab_park4,true);
            if (radio.getIsGoddess() == 1){
                holder.setGone(R.id.item_lab_park3,true);
            }else {
                holder.setGone(R.id.item_lab_park3,false);
            }
        }else {
            holder.setGone(R.id.item_lab_park3,false);
            holder.setGone(R.id.item_lab_park4,false);
        }
        // The two listed user ids always get the official drawable in park1, ahead of the VIP
        // check. Otherwise a post with sex 1 and a non-zero vip gets the VIP badge, and any other
        // post hides park1.
        if (String.valueOf(radio.getUserId()).equals("10000002")||String.valueOf(radio.getUserId()).equals("10000004")){
            holder.setGone(R.id.item_lab_park1,true);
            holder.setImageResource(R.id.item_lab_park1,R.drawable.official);
        }else if (radio.getSex() == 1&&radio.getVip()!=0){
                holder.setGone(R.id.item_lab_park1,true);
                holder.setImageResource(R.id.item_lab_park1,R.drawable.ic_vipbadge);
            }else {
                holder.setGone(R.id.item_lab_park1,false);
            }
            if (radio.getRicher()==1){
                holder.setGone(R.id.item_lab_park2,true);
            }else{
                holder.setGone(R.id.item_lab_park2,false);
            }
            // Star 1 picks shenshi or shunv by sex, and star 2 picks mingyuan. Any other value
            // uses setVisible, which leaves park5 INVISIBLE and still taking space rather than
            // GONE.
            if(radio.getStar()==1){
                holder.setGone(R.id.item_lab_park5,true);
                if(radio.getSex()==1){
                    holder.setImageResource(R.id.item_lab_park5,R.drawable.shenshi);
                }else {
                    holder.setImageResource(R.id.item_lab_park5,R.drawable.shunv);
                }
            }else if(radio.getStar() == 2){
                 holder.setGone(R.id.item_lab_park5,true);
                 holder.setImageResource(R.id.item_lab_park5,R.drawable.mingyuan);
            }else {
                holder.setVisible(R.id.item_lab_park5,false);
            }


        // 顯示图片
        RecyclerView rvAlbum = holder.getView(R.id.rv_album);
        // The nested grid is built only on a holder's first bind. Later binds reuse its adapter
        // and swap in this post's images with setNewData.
        if (rvAlbum.getAdapter() == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    // Vertical scrolling is disabled so the grid lays out at full height and the
                    // outer feed handles scrolling.
                    return false;
                }
            };
            layoutManager.setAutoMeasureEnabled(true);
            rvAlbum.setNestedScrollingEnabled(false);
            rvAlbum.setLayoutManager(layoutManager);
            rvAlbum.addItemDecoration(new ItemSpaceDecoration(mContext));
            rvAlbum.setAdapter(new NineGridAdapter(radio.getBody().getImages()));
        } else {
            ((BaseQuickAdapter) rvAlbum.getAdapter()).setNewData(radio.getBody().getImages());
        }

        ((BaseQuickAdapter) rvAlbum.getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the full list of original image URLs and passes the tapped index, so the
                // viewer opens on that image.
                ArrayList<String> imageUris = new ArrayList<>();
                for (Resource r : radio.getBody().getImages()) {
                    imageUris.add(r.getOUrl());
                }
                Intent intent = new Intent(mContext, BrowseBigImageActivity.class);
                intent.putStringArrayListExtra("images", imageUris);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        // 显示点赞朋友列表
        RecyclerView rvPraises = holder.getView(R.id.rv_praises);
        // Only the post's owner sees who praised it. For everyone else the avatar grid and praise
        // icon are hidden.
        if (currentUserId.equals(String.valueOf(radio.getUserId()))) {
            rvPraises.setVisibility(View.VISIBLE);
            if (rvPraises.getAdapter() == null) {
                // Eight avatars fit per row, again without inner scrolling.
                GridLayoutManager layoutManager = new GridLayoutManager(this.mContext, 8) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                layoutManager.setAutoMeasureEnabled(true);
                rvPraises.setNestedScrollingEnabled(false);
                rvPraises.setLayoutManager(layoutManager);
                rvPraises.setAdapter(new PraiseAvatarAdapter(radio.getPraises()));
            } else {
                ((BaseQuickAdapter) rvPraises.getAdapter()).setNewData(radio.getPraises());
            }
            ((BaseQuickAdapter) rvPraises.getAdapter()).setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (praiseListener != null) {
                        // holder.getAdapterPosition() is read at click time, giving the post's
                        // current feed position along with the tapped avatar index.
                        praiseListener.onPraiseItemClick(view, holder.getAdapterPosition(), position);
                    }
                }
            });

            holder.setGone(R.id.iv_praises,
                    radio.getCount() != null && radio.getCount().getPraise() > 0 ? true : false);
        } else {
            rvPraises.setVisibility(View.GONE);
            holder.setGone(R.id.iv_praises, false);
        }

        // 显示评论列表
        RecyclerView rvComment = holder.getView(R.id.rv_comment);
        // The owner sees every comment, and others see the filtered subset. The commentIndex later
        // passed to CommentItemListener indexes this list, which is the filtered one for
        // non-owners.
        List<CommentBean> data = currentUserId.equals(String.valueOf(radio.getUserId())) ? radio.getComments()
                : filterVisibleComments(radio.getComments());

        if (rvComment.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setAutoMeasureEnabled(true);
            rvComment.setNestedScrollingEnabled(false);
            rvComment.setLayoutManager(layoutManager);
            rvComment.setAdapter(new CommentAdapter(data));
        } else {
            ((BaseQuickAdapter) rvComment.getAdapter()).setNewData(data);
        }

        ((CommentAdapter) rvComment.getAdapter()).setCommentActionListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentMore(int commentPosition) {
                if (commentListener != null) {
                    commentListener.onCommentMore(holder.getAdapterPosition(), commentPosition);
                }
            }

            @Override
            public void onCommentReply(int commentPosition) {
                if (commentListener != null) {
                    commentListener.onCommentReply(holder.getAdapterPosition(), commentPosition);
                }
            }

            @Override
            public void onCommentAuthorClick(int commentPosition) {
                if (commentListener != null) {
                    commentListener.onCommentAuthorClick(holder.getAdapterPosition(), commentPosition);
                }
            }
        });

        holder.setGone(R.id.iv_comments, data != null && !data.isEmpty());

        // 显示赞、分割线
        holder.setGone(R.id.view_split_line, radio.getCount() != null && radio.getCount().getPraise() > 0
                && currentUserId.equals(String.valueOf(radio.getUserId()))
                || (data != null && !data.isEmpty()));

        AvatarLoader.getInstance().displayAvatar(this.mContext, radio.getUserId() + "",
                (ImageView) holder.getView(R.id.iv_avatar), true, false);
        // The view type equals the item type that chose the layout in the constructor, so 0 binds
        // dynamic text and 1 binds program fields.
        switch (holder.getItemViewType()) {
            case 0:
                holder.addOnClickListener(new int[]{R.id.tv_translate});
                holder.setText(R.id.tv_content, radio.getBody().getText());
                holder.setVisible(R.id.tv_msg_label, !TextUtils.isEmpty(radio.getBody().getText()));
                // The translate button shows only when there is text and no translation yet. The
                // result view shows once a translation exists.
                holder.setGone(R.id.tv_translate, !TextUtils.isEmpty(radio.getBody().getText())
                        && TextUtils.isEmpty(radio.getBody().getTranslation()));
                holder.setGone(R.id.tv_translate_result, !TextUtils.isEmpty(radio.getBody().getTranslation()));
                holder.setText(R.id.tv_translate_result, radio.getBody().getTranslation());
                break;
            case 1:
                // Category and activityWhen are used directly as indexes into the resource arrays,
                // so they must lie within the arrays' ranges.
                holder.setText(R.id.tv_category, categoryNames[radio.getCategory()]);
                holder.setText(R.id.tv_city_name, radio.getCityName());
                holder.setText(R.id.tv_location, radio.getLocation());
                holder.setText(R.id.tv_expectation, String.format(this.mContext.getString(R.string.expect), radio.getExpectation()));
                holder.setText(R.id.tv_date, radio.getActivityDate() + whenNames[radio.getActivityWhen()]);

                // The format gets the look label for the owner and the i_want label for others,
                // plus the join count, which falls back to 0 when count is null.
                holder.setText(R.id.tv_join_num, String.format(this.mContext.getString(R.string.place_holder_apply),
                        currentUserId.equals(String.valueOf(radio.getUserId())) ? this.mContext.getString(R.string.look)
                                : this.mContext.getString(R.string.i_want), radio.getCount() != null ?
                                radio.getCount().getJoin() : 0));
                holder.setChecked(R.id.iv_join, radio.getIsJoin() == 1);
                holder.getView(R.id.tv_join_num).setSelected(radio.getIsJoin() == 1);

                holder.setChecked(R.id.iv_finish_join, radio.getEnd() == 1);
                holder.getView(R.id.tv_finish_join).setSelected(radio.getEnd() == 1);
                holder.setText(R.id.tv_finish_join, radio.getEnd() == 1 ? this.mContext.getString(R.string.finished) : this.mContext.getString(R.string.end_apply));
                // Only the owner gets the finish-join control. Its checked state and text follow
                // end == 1.
                holder.setGone(R.id.ll_finish_join, currentUserId.equals(String.valueOf(radio.getUserId())));
                holder.setGone(R.id.ll_look_join, showLookButton);

                holder.addOnClickListener(new int[]{R.id.ll_look_join});
                holder.addOnClickListener(new int[]{R.id.ll_finish_join});
                holder.addOnClickListener(new int[]{R.id.ll_location});
                break;
        }
    }

    /**
     * Keeps, in their original order, only the comments whose author or addressee is the current
     * user. Both ids are compared as strings.
     */
    private List<CommentBean> filterVisibleComments(List<CommentBean> comments) {
        List<CommentBean> visibleComments = new ArrayList<>();
        for (CommentBean comment : comments) {
            if (String.valueOf(comment.getUserId()).equals(currentUserId)
                    || String.valueOf(comment.getToUserId()).equals(currentUserId)) {
                visibleComments.add(comment);
            }
        }

        return visibleComments;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    public void setPraiseListener(PraiseClickListener listener) {
        this.praiseListener = listener;
    }

    public void setCommentListener(CommentItemListener listener) {
        this.commentListener = listener;
    }

    /**
     * position is the post's feed position, and praiseIndex is the index within
     * radio.getPraises().
     */
    public interface PraiseClickListener {
        void onPraiseItemClick(View view, int position, int praiseIndex);
    }

    /**
     * radioIndex is the feed position, and commentIndex indexes the list shown for that post.
     */
    public interface CommentItemListener {
        void onCommentAuthorClick(int radioIndex, int commentIndex);

        void onCommentReply(int radioIndex, int commentIndex);

        void onCommentMore(int radioIndex, int commentIndex);
    }

    /**
     * Gives each image-grid cell a right-side line whose width is dp2px of 3, with no start or end
     * padding, which spaces the columns apart.
     */
    class ItemSpaceDecoration extends com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration {
        public ItemSpaceDecoration(Context context) {
            super(context);
        }

        @Override
        public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
            final com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
            builder.setRightSideLine(true, 0,
                    DensityUtil.dp2px(RadioFeedAdapter.this.mContext, 3.0F), 0.0f, 0.0f);
            return builder.create();
        }
    }

}
