/*
 * Shows each MyPhoto in a large PhotoView, with a layout per item type: 0 is a normal photo or
 * video, 1 is red-packet locked, 2 is burn-after-reading unviewed, and 3 is burned. The
 * constructor registers the layouts. convert loads the image, blurred for locked types, and
 * registers child-click ids for the hosting screen, while onViewRecycled clears Glide. Taps on the
 * image or its container go through CloseClickListener or ContainerClickListener into
 * ClickFilterAspect, which can finish the hosting Activity.
 */
package org.lornelia.MIAN.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.sk.weichat.bean.MyPhoto;

import java.util.List;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;

import android.app.Activity;
import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;
public class PhotoAlbumAdapter extends BaseMultiItemQuickAdapter<MyPhoto, BaseViewHolder> {
    /**
     * Red-packet amount shown on type 1 items.
     */
    private String price;

    public PhotoAlbumAdapter(List<MyPhoto> data, String price) {
        super(data);
        this.price = price;
        // Maps item types to layouts. With the feature off, types 2 and 3 reuse the normal photo
        // layout and convert's else branches render them as plain photos.
        addItemType(0, R.layout.item_normal_photo);
        addItemType(1, R.layout.item_red_packet);
        if (AppConfig.FEATURE_ENABLED) {
            addItemType(2, R.layout.item_burn_after_read);
            addItemType(3, R.layout.item_burned);
        } else {
            addItemType(2, R.layout.item_normal_photo);
            addItemType(3, R.layout.item_normal_photo);
        }
    }

    /**
     * Cancels the Glide request on the recycled page's image, so the old drawable is released and
     * a late load cannot reach the reused view.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.iv_album);
        if (imageView != null) {
            Log.e("onViewRecycled", "回收图片内存");
            Glide.with(this.mContext).clear(imageView);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyPhoto item) {
        // New listeners are attached on every bind. Both finish the Activity when
        // ClickFilterAspect runs their closure, so a tap on the image or on the surrounding
        // container can close the screen.
        PhotoView iv_album = helper.getView(R.id.iv_album);
        iv_album.getAttacher().setOnClickListener(new CloseClickListener(this));
        helper.getView(R.id.rl_photo_container).setOnClickListener(new ContainerClickListener(this));

        int viewType = helper.getItemViewType();
        switch (viewType) {
            // normal photo or video
            case 0:
                // The PhotoView stays enabled only for photos. For videos, the play icon is shown
                // and registered as a child-click target instead.
                iv_album.setEnabled(item.getVideo() == 0);
                RequestOptions options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight());
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
                helper.setGone(R.id.iv_video_play, item.getVideo() == 1);
                helper.addOnClickListener(new int[]{R.id.iv_video_play});
                break;
            // paid content, shown blurred until a red packet is sent
            case 1:
                helper.setText(R.id.tv_label, item.getVideo() == 1 ? mContext.getString(R.string.send_red_envelope_watch_video) : mContext.getString(R.string.send_red_envelope_watch_photo));
                // The price is appended verbatim: "30" becomes "30.00", and a null price shows as
                // "null.00".
                helper.setText(R.id.tv_price, price + ".00");
                helper.addOnClickListener(new int[]{R.id.tv_send_red_packet});
                iv_album.setEnabled(false);
                // This reuses the options variable declared in case 0, which shares the switch's
                // scope; every case assigns it before use.
                options = new RequestOptions().skipMemoryCache(false)
                        .override(iv_album.getWidth(), iv_album.getHeight());
                options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3),
                        new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff));
                GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
                break;
            // burn after reading, not yet viewed
            case 2:
                if (AppConfig.FEATURE_ENABLED) {
                    iv_album.setEnabled(false);
                    options = new RequestOptions().skipMemoryCache(false)
                            .override(iv_album.getWidth(), iv_album.getHeight());
                    options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3),
                            new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff));
                    // A custom target records load progress on the item. isLoaded is false from
                    // the start of the load and after a failure, and true only once the blurred
                    // drawable is set, so other code can tell whether the image has arrived.
                    GlideLoader.loadTarget(this.mContext, item.getOriginalUrl(), options, new DrawableImageViewTarget(iv_album) {

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            item.setLoaded(false);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            item.setLoaded(false);
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            super.setResource(resource);
                            item.setLoaded(true);
                        }
                    });
                    helper.setText(R.id.tv_photo_type, item.getVideo() == 1 ? this.mContext.getString(R.string.burn_video_after_reading) : this.mContext.getString(R.string.burn_photo_after_reading));
                    // The hint depends on the media: videos point to the play button, photos to
                    // press-and-hold.
                    helper.setText(R.id.tv_tip, item.getVideo() == 1 ? this.mContext.getString(R.string.click_play_button_to_view) : this.mContext.getString(R.string.press_and_hold_screen_to_view));
                } else {
                    // With the feature off, the item renders exactly like case 0.
                    iv_album.setEnabled(item.getVideo() == 0);
                    options = new RequestOptions().skipMemoryCache(false)
                            .override(iv_album.getWidth(), iv_album.getHeight());
                    GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
                }
                Log.e("isVideo", item.getVideo() + "");
                // Runs after both branches, so the play icon follows getVideo() whether or not the
                // feature is on.
                helper.setGone(R.id.iv_video_play, item.getVideo() == 1);
                helper.addOnClickListener(new int[]{R.id.iv_video_play});
                break;
            // burn after reading, already viewed
            case 3:
                // Burned items stay blurred and disabled with a burned tip. The play icon is set
                // only in the feature-off branch.
                if (AppConfig.FEATURE_ENABLED) {
                    iv_album.setEnabled(false);
                    options = new RequestOptions().skipMemoryCache(false)
                            .override(iv_album.getWidth(), iv_album.getHeight());
                    options.transform(new jp.wasabeef.glide.transformations.BlurTransformation(50, 3),
                            new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x80ffffff));
                    GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
                    helper.setText(R.id.tv_tip, item.getVideo() == 1 ? this.mContext.getString(R.string.video_burned) : this.mContext.getString(R.string.photo_burned));
                } else {
                    iv_album.setEnabled(item.getVideo() == 0);
                    options = new RequestOptions().skipMemoryCache(false)
                            .override(iv_album.getWidth(), iv_album.getHeight());
                    GlideLoader.loadImage(this.mContext, item.getOriginalUrl(), options, iv_album);
                    helper.setGone(R.id.iv_video_play, item.getVideo() == 1);
                    helper.addOnClickListener(new int[]{R.id.iv_video_play});
                }
                break;
        }
    }

    /**
     * Same click path as ContainerClickListener, but attached through the PhotoView attacher so it
     * receives taps on the image itself. onClick packs the listener, view and join point into a
     * CloseClickClosure for ClickFilterAspect.aroundOnClick.
     */
    static class CloseClickListener implements View.OnClickListener {
        final PhotoAlbumAdapter adapter;

        CloseClickListener(PhotoAlbumAdapter adapter) {
            this.adapter = adapter;
        }

        private static JoinPoint.StaticPart joinPoint = null;

        static {
            initJoinPoints();
        }

        /**
         * Builds the static join point once, from the class initializer, so each click only adds
         * the per-call part.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("PersonalAlbumAdapter.java", CloseClickListener.class);
            joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.adapter.PersonalAlbumAdapter$1", "android.view.View", "v", "", "void"), 72);
        }

        @Override
        public void onClick(View v) {
            JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
            ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
            Object[] state = {this, v, jp};
            aspectOf.aroundOnClick(new CloseClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Called from the closure; mContext must be an Activity, or the cast throws
         * ClassCastException.
         */
        final static void finishActivity(CloseClickListener $this, View v, JoinPoint joinPoint) {
            ((Activity) $this.adapter.mContext).finish();
        }
    }
}
