/*
 * Reads image paths from the intent, shows one Glide-loaded ImageView per ViewPager page, and
 * keeps the title counter in step with the selected page. Both click handlers follow one pattern.
 * onClick builds a join point from a static part made once in the static block, packs listener,
 * view and join point into a closure, and hands it to ClickFilterAspect. The actual work sits in a
 * static onClickBody that the closure calls. The adapter reads the activity's images field
 * directly, so that list has to be set before the adapter is attached.
 */
package com.sk.weichat.ui.tool;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.sk.weichat.ui.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.ArrayList;

/**
 * Pages through the picked images (extras images: their paths, position: the one shown first),
 * with "n/total" in the title; back or a tap on the image closes it.
 */
public class MultiImagePreviewActivity extends BaseActivity {
    /**
     * Static descriptions of the back button's and the image's onClick methods; every join point
     * made for those clicks shares them.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private static JoinPoint.StaticPart imageStaticPart;

    static {
        Factory factory = new Factory("MultiImagePreviewActivity.java", MultiImagePreviewActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.MultiImagePreviewActivity$ClickListener", "android.view.View", "v", "", "void"), 60);
        imageStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.MultiImagePreviewActivity$ImageAdapter$ClickListener", "android.view.View", "v", "", "void"), 110);
    }

    private ArrayList<String> images;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_preview);
        images = getIntent().getStringArrayListExtra("images");
        // A missing extra becomes an empty list, so getCount and showPosition never see null.
        if (images == null) {
            images = new ArrayList<>();
        }
        titleText = findViewById(R.id.tv_title_center);
        findViewById(R.id.iv_title_left).setOnClickListener(new ClickListener(this));
        ViewPager pager = findViewById(R.id.vp_images);
        // ImageAdapter reads images through the activity, which is why images is assigned above
        // this line.
        pager.setAdapter(new ImageAdapter(this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        // onPageSelected fires only when the page changes, and not for position 0 on a fresh
        // adapter, so the first title is set explicitly on the next line.
        pager.setCurrentItem(position);
        showPosition(position);
    }

    private void showPosition(int position) {
        // Positions are 0-based and the title is 1-based: position 2 of 5 images reads 3/5.
        titleText.setText((position + 1) + "/" + images.size());
    }

    /** The back button. */
    static class ClickListener implements View.OnClickListener {
        final MultiImagePreviewActivity activity;

        ClickListener(MultiImagePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The listener serves as both this and target, and v is the single argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            // finish runs only through this closure, so whether the tap takes effect rests with
            // the aspect's around advice. The state order is listener, view, join point.
            ClickFilterAspect.getAspect().aroundOnClick(new MultiImagePreviewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ClickListener listener, View v, JoinPoint joinPoint) {
            listener.activity.finish();
        }
    }

    /** One page per image. */
    static class ImageAdapter extends PagerAdapter {
        final MultiImagePreviewActivity activity;

        ImageAdapter(MultiImagePreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // images is assigned only in onCreate and never changed afterwards, so the count stays
            // fixed and no notifyDataSetChanged is needed.
            return activity.images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key is its ImageView itself, so views and keys are matched by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(activity);
            // Pages are built on demand as the pager needs them; Glide loads the path
            // asynchronously into the new view.
            Glide.with(activity).load(activity.images.get(position)).into(image);
            image.setOnClickListener(new ClickListener(this));
            // The pager expects instantiateItem to add the view to the container itself, and
            // destroyItem removes that same view.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view instantiateItem returned, which frees pages that fall
            // outside the pager's offscreen range.
            container.removeView((View) object);
        }

        /** A tap on the image closes the preview. */
        static class ClickListener implements View.OnClickListener {
            final ImageAdapter adapter;

            ClickListener(ImageAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public void onClick(View v) {
                // Same join point shape as the back button, built from imageStaticPart.
                JoinPoint joinPoint = Factory.makeJP(imageStaticPart, this, this, v);
                ClickFilterAspect.getAspect().aroundOnClick(new MultiImagePreviewImageClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            }

            static final void onClickBody(ClickListener listener, View v, JoinPoint joinPoint) {
                // Reaches the activity through the adapter's back-reference to close the preview.
                listener.adapter.activity.finish();
            }
        }
    }
}
