/*
 * Binds MyPhoto entries into item_album tiles, optionally capped at maxCount, with the last
 * visible tile showing how many more photos exist. convert chooses a rendering by item type: 1 is
 * a plain photo, 2 is a red-envelope item split by getIsBuy, and 3 is burn-after-reading split by
 * getIsLooked. Locked items are blurred unless the viewer owns them. Ownership is tested against
 * currentUserId, which onCreateViewHolder reads from the hosting BaseLoginActivity.
 * AppConfig.FEATURE_ENABLED turns the burn-after-reading labels, frames and blur on or off.
 */
package org.lornelia.MIAN.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.noober.background.drawable.DrawableCreator;
import com.sk.weichat.bean.MyPhoto;
import com.sk.weichat.ui.base.BaseLoginActivity;
import com.sk.weichat.util.DensityUtil;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;

public class MyAlbumAdapter extends BaseQuickAdapter<MyPhoto, BaseViewHolder> {
    /**
     * Id of the signed-in user, assigned in onCreateViewHolder. It is compared with
     * String.valueOf(item.getUserId()) to decide who sees locked images unblurred.
     */
    private String currentUserId;
    
    /**
     * Visible tile limit; the default of -1, or any value of 0 or below, means no limit.
     */
    private int maxCount = -1;

    public MyAlbumAdapter() {
        super(R.layout.item_album);
    }

    public MyAlbumAdapter(int maxCount) {
        super(R.layout.item_album);
        this.maxCount = maxCount;
    }

    /**
     * Cancels any Glide load on the recycled tile's image and releases its drawable, so a late
     * result for the old item cannot land in the reused view.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Log.e("onViewRecycled", "onViewRecycled is called");
        ImageView imageView = holder.getView(R.id.iv_album);
        if (imageView != null) {
            Log.e("onViewRecycled", "回收图片内存");
            Glide.with(this.mContext).clear(imageView);
        }
    }

    /**
     * Caps the count only when the list is longer than the limit. With maxCount 9, twelve photos
     * give 9 tiles, while five photos fall through to super's count.
     */
    @Override
    public int getItemCount() {
        if (maxCount > 0 && getData().size() > maxCount) {
            return maxCount;
        }
        return super.getItemCount();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyPhoto item) {
        // On the last visible tile of a capped list, iv_bg and tv_num are shown with the number of
        // remaining photos, this tile included. For example, maxCount 9 and twelve photos put "+4"
        // on position 8 (12 - 8). All other tiles hide both views, which also resets a recycled
        // overflow tile.
        if (maxCount > 0 && getData().size() > maxCount && helper.getAdapterPosition() == maxCount - 1) {
            helper.setGone(R.id.iv_bg, true);
            helper.setGone(R.id.tv_num, true);

            helper.setText(R.id.tv_num, "+" + (getData().size() - (maxCount - 1)));
        }else {
            helper.setGone(R.id.iv_bg, false);
            helper.setGone(R.id.tv_num, false);
        }

        // Sets the default frame visibility: shown for items under review (state 1), or for types
        // 2 and 3 when the feature flag is on. Both type 2 branches override this below; types 1
        // and 3 keep it.
        helper.setGone(R.id.fl_photo_type, item.getState() == 1 || ((AppConfig.FEATURE_ENABLED) && (item.getType() == 2 || item.getType() == 3)));
        // Fresh builders are made per bind. The label gets a 10dp radius on its first two corners
        // only, and each branch sets its fill before build().
        DrawableCreator.Builder labelBuilder = new DrawableCreator.Builder()
                .setCornersRadius(DensityUtil.dp2px(this.mContext, 10.0F), DensityUtil.dp2px(this.mContext, 10.0F), 0, 0);

        // The frame drawable has a 3dp stroke and 10dp corners; each branch picks the stroke
        // colour.
        DrawableCreator.Builder builder = new DrawableCreator.Builder()
                .setStrokeWidth(DensityUtil.dp2px(this.mContext, 3.0F))
                .setCornersRadius(DensityUtil.dp2px(this.mContext, 10.0F));

        ImageView iv_album = helper.getView(R.id.iv_album);

        // Type 1 loads the original image, hides the icon and uses a transparent frame. The label
        // reads under review on an amber fill only while state is 1; otherwise it is empty on a
        // transparent fill.
        if (item.getType() == 1) {
            RequestOptions options = new RequestOptions().skipMemoryCache(false)
                    .override(iv_album.getWidth(), iv_album.getHeight())
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon);
            GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            helper.setGone(R.id.iv_photo_type,false);
            builder.setStrokeColor(this.mContext.getResources().getColor(R.color.transparent));
            helper.getView(R.id.fl_photo_type).setBackground(builder.build());
            helper.setText(R.id.tv_photo_type, item.getState() == 1 ? this.mContext.getString(R.string.under_review) : "");
            helper.setTextColor(R.id.tv_photo_type, this.mContext.getResources().getColor(R.color.white));
            labelBuilder.setSolidColor(item.getState() == 1 ? Color.parseColor("#e9b257") : 0x00000000);
            helper.getView(R.id.tv_photo_type).setBackground(labelBuilder.build());

        } else if (item.getType() == 2 && item.getIsBuy() == 0) {
            // Red-envelope item not yet bought: the user whose id matches item.getUserId() sees
            // the original, and everyone else sees a blurred, colour-filtered copy. Frame, icon
            // and red label are then shown whatever the flag, worded for video or photo.
            if (currentUserId.equals(String.valueOf(item.getUserId()))) {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight())
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            } else {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight());
                options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3), new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff))
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            }
            helper.setGone(R.id.iv_photo_type,true);
            helper.setGone(R.id.fl_photo_type, true);
            helper.setImageResource(R.id.iv_photo_type, R.drawable.ic_luckybag_image);
            helper.setText(R.id.tv_photo_type,item.getVideo()==1 ? this.mContext.getString(R.string.red_envelope_video) : this.mContext.getString(R.string.red_envelope_photo));
            helper.setTextColor(R.id.tv_photo_type, this.mContext.getResources().getColor(R.color.color_red));
            labelBuilder.setSolidColor(0x00000000);
            helper.getView(R.id.tv_photo_type).setBackground(labelBuilder.build());
            builder.setStrokeColor(this.mContext.getResources().getColor(R.color.color_red));
            helper.getView(R.id.fl_photo_type).setBackground(builder.build());
        } else if (item.getType() == 2 && item.getIsBuy() == 1) {
            // Bought: the image loads plainly and the icon, frame and label are cleared, so a
            // recycled locked tile loses its red styling.
            helper.setGone(R.id.iv_photo_type,false);
            helper.setGone(R.id.fl_photo_type, false);
            helper.setText(R.id.tv_photo_type, "");
            labelBuilder.setSolidColor(0x00000000);
            helper.getView(R.id.tv_photo_type).setBackground(labelBuilder.build());
            RequestOptions options = new RequestOptions().skipMemoryCache(false)
                    .override(iv_album.getWidth(), iv_album.getHeight())
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon);
            GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
        } else if (item.getType() == 3 && item.getIsLooked() == 0) {
            // Unviewed burn-after-reading items are shown unblurred to their owner or when the
            // feature is off; everyone else gets the blurred copy.
            if (currentUserId.equals(String.valueOf(item.getUserId())) || !(AppConfig.FEATURE_ENABLED)) {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight())
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            } else {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight());
                options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3), new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff))
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            }
            helper.setGone(R.id.iv_photo_type,true);
            helper.setImageResource(R.id.iv_photo_type, R.drawable.ic_burn_after_read);
            // Label precedence works as follows. Under review gives an amber fill. Otherwise, with
            // the feature on, the burn-after-reading text sits on half_red. Otherwise the label
            // has no text on a transparent fill.
            int color;
            String state = "";
            if (item.getState() == 1) {
                state = this.mContext.getString(R.string.under_review);
                color = Color.parseColor("#e9b257");
            } else if (AppConfig.FEATURE_ENABLED) {
                state = this.mContext.getString(R.string.burn_after_reading);
                color = this.mContext.getResources().getColor(R.color.half_red);
            } else {
                color = this.mContext.getResources().getColor(R.color.transparent);
            }
            helper.setText(R.id.tv_photo_type, state);
            helper.setTextColor(R.id.tv_photo_type, this.mContext.getResources().getColor(R.color.white));
            labelBuilder.setSolidColor(color);
            helper.getView(R.id.tv_photo_type).setBackground(labelBuilder.build());
            // The stroke is red only with the flag on, so with it off the tile differs from a
            // plain photo only by its burn icon and any review label.
            builder.setStrokeColor(AppConfig.FEATURE_ENABLED ? this.mContext.getResources().getColor(R.color.color_red) : this.mContext.getResources().getColor(R.color.transparent));
            helper.getView(R.id.fl_photo_type).setBackground(builder.build());
        } else if (item.getType() == 3 && item.getIsLooked() == 1) {
            // Viewed burn-after-reading uses the same blur rule as the unviewed case, but with the
            // burned icon and a grey destroyed label and frame. Both are blank or transparent when
            // the feature is off.
            if (currentUserId.equals(String.valueOf(item.getUserId())) || !(AppConfig.FEATURE_ENABLED)) {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight())
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            } else {
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight());
                options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3), new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff))
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon);
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
            }
            helper.setGone(R.id.iv_photo_type,true);
            helper.setImageResource(R.id.iv_photo_type, R.drawable.ic_burned_image);
            helper.setText(R.id.tv_photo_type, AppConfig.FEATURE_ENABLED ? this.mContext.getString(R.string.destroyed) : "");
            helper.setTextColor(R.id.tv_photo_type, this.mContext.getResources().getColor(R.color.Grey_600));
            labelBuilder.setSolidColor(0x00000000);
            helper.getView(R.id.tv_photo_type).setBackground(labelBuilder.build());
            builder.setStrokeColor(AppConfig.FEATURE_ENABLED ? this.mContext.getResources().getColor(R.color.Grey_600) : this.mContext.getResources().getColor(R.color.transparent));
            helper.getView(R.id.fl_photo_type).setBackground(builder.build());
        }
        // These two run for every item, after the type branches. The real-person badge shows when
        // getIsMe() is 1, and the play icon shows for videos. If no branch above matched, such as
        // another type or an isBuy or isLooked value other than 0 or 1, iv_album is not reloaded
        // and the label views keep their recycled values.
        helper.setGone(R.id.iv_realperson, item.getIsMe() == 1);

        helper.setGone(R.id.iv_video_play, item.getVideo() == 1);
    }

    /**
     * The current user id is re-read each time a holder is created. A holder is always created
     * before it is bound, so currentUserId is set before the first convert call. mContext must be
     * a BaseLoginActivity or the cast throws.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        currentUserId = ((BaseLoginActivity) mContext).coreManager.getSelf().getUserId();
        return holder;
    }
}
