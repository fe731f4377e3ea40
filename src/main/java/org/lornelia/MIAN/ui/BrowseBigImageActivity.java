/*
 * Full-screen pager that shows images one per page and swipes horizontally, with a "current/total"
 * counter. onCreate sets the secure window flag, then initView builds the layout manager and
 * adapter, then loadImages fills the adapter from intent extras. The layout manager reports
 * settled pages through onPageSelected, which redraws the counter. Each page loads its URL through
 * GlideLoader into a PhotoView and shows a spinner until the load ends. Tapping an image goes
 * through ImageClickListener to finish this activity.
 */
package org.lornelia.MIAN.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.view.BLTextView;
import com.sk.weichat.data.chat.ModifyTimeCache;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.GlideLoader;
import org.lornelia.MIAN.view.OnPageChangeListener;
import org.lornelia.MIAN.view.ViewPagerLayoutManager;

public class BrowseBigImageActivity extends BaseActivity implements OnPageChangeListener {
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    private BigImageAdapter adapter;
    /**
     * Page counter. It is made visible only when a list of images is shown, not for a single
     * avatar.
     */
    private BLTextView positionText;

    /**
     * Without a userId, the "images" list is shown and scrolled to "position" (default 0). With a
     * userId, the user's avatar is shown, keyed by the profile's modify time.
     */
    private void loadImages() {
        // With no intent, the pager stays empty.
        if (getIntent() != null) {
            ArrayList<String> images = getIntent().getStringArrayListExtra("images");
            int position = getIntent().getIntExtra("position", 0);
            String userId = getIntent().getStringExtra("userId");
            if (!TextUtils.isEmpty(userId)) {
                // The profile's modify time becomes the Glide signature, so a changed avatar
                // misses the older cached copy.
                String signature = ModifyTimeCache.getInstance().getModifyTime(userId);
                String avatarUrl = AvatarLoader.getAvatarUrl(userId, false);
                adapter.setSignature(signature);
                // A one-item list holding the avatar URL; the counter stays hidden in this mode.
                adapter.setNewData(new ArrayList<>(Collections.singletonList(avatarUrl)));
            } else {
                positionText.setVisibility(View.VISIBLE);
                adapter.setNewData(images);
                // Runs after setNewData so the counter's total counts the new list; for example,
                // position 2 among 5 images shows "3/5".
                scrollToImage(position);
            }
        }
    }

    private void scrollToImage(int position) {
        recyclerView.scrollToPosition(position);
        updatePositionText(position);
    }

    private void updatePositionText(final int position) {
        // The position is zero-based but shown one-based: position 0 with 4 items gives "1/4".
        positionText.setText(String.format("%s/%s", position + 1, adapter.getItemCount()));
    }

    private void initView() {
        // The action bar is hidden so the images fill the screen.
        getSupportActionBar().hide();
        positionText = findViewById(R.id.tv_position);
        recyclerView = findViewById(R.id.rv_album);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Registers this activity, so each settled page reaches onPageSelected and updates the
        // counter.
        layoutManager.setOnPageChangeListener(this);
        adapter = new BigImageAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPageScrolled(boolean isNext, int position) {

    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        updatePositionText(position);
    }

    @Override
    public void onPageReleased(boolean isDragging, int state) {

    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);    // 禁止截屏
        setContentView(R.layout.activity_image_preview_new);
        // Must run before loadImages, which writes into the adapter and counter that initView
        // creates.
        initView();
        loadImages();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .transparentBar()
                .fitsSystemWindows(false)
                .init();
    }

    /**
     * Adapter over image URLs. The signature, when set, goes into the cache key of every image
     * request it makes.
     */
    public class BigImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String signature;

        public BigImageAdapter() {
            super(R.layout.item_big_image);
        }

        // Exposes the adapter's context to the click listener, which lives outside this class
        Context getHostContext() {
            return mContext;
        }

        @Override
        public void onViewRecycled(@NonNull BaseViewHolder holder) {
            super.onViewRecycled(holder);
            ImageView imageView = holder.getView(R.id.iv_album);
            if (imageView != null) {
                Log.e("onViewRecycled", "回收图片内存");
                // Clearing the Glide request when the view is recycled lets its image be released
                // and cancels a load still in flight for the reused view.
                Glide.with(mContext).clear(imageView);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            final ProgressBar progressBar = helper.getView(R.id.pb_loading);
            PhotoView photoView = helper.getView(R.id.iv_album);

            // A fresh listener on each bind, tied to this adapter so a tap can reach the host
            // activity.
            photoView.getAttacher().setOnClickListener(new ImageClickListener(this));

            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false) // 要缓存
                    .dontAnimate()
                    .placeholder(R.drawable.image_download_fail_icon)
                    .error(R.drawable.image_download_fail_icon)
                    .override(photoView.getWidth(), photoView.getHeight());
            // With a null or empty signature, Glide's default cache key is used.
            if (!TextUtils.isEmpty(signature)) {
                requestOptions = requestOptions.signature(new ObjectKey(signature));
            }
            // The target drives the spinner: shown when loading starts, hidden when it fails or
            // when a drawable is set.
            GlideLoader.loadTarget(mContext, item, requestOptions, new DrawableImageViewTarget(photoView) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                protected void setResource(@Nullable Drawable resource) {
                    super.setResource(resource);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Only affects requests made after it is set; loadImages sets it before setNewData binds
         * the avatar.
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
