package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Part of the PhotoView stand-in (see PhotoView): a single tap is the view's click, a double tap
 * zooms to 2x and back, two fingers zoom between 1x and 3x, and one finger pans a zoomed picture.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView view;
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    PhotoViewAttacher(ImageView view) {
        this.view = view;
        gestures = new GestureDetector(view.getContext(), this);
        pinch = new ScaleGestureDetector(view.getContext(), this);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    boolean onTouch(MotionEvent event) {
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(view.getScaleX() > 1f);
        }
        return true;
    }

    private void zoom(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Zooming here scales the whole view, where PhotoView leaves the view's size alone and
        // zooms its image matrix inside the view's bounds.
        view.setScaleX(scale);
        view.setScaleY(scale);
        pan(0, 0);
    }

    /** Moves the picture by (dx, dy), no further than its zoomed edges allow. */
    private void pan(float dx, float dy) {
        float scale = view.getScaleX();
        float maxX = (scale - 1f) * view.getWidth() / 2;
        float maxY = (scale - 1f) * view.getHeight() / 2;
        view.setTranslationX(Math.max(-maxX, Math.min(maxX, view.getTranslationX() + dx)));
        view.setTranslationY(Math.max(-maxY, Math.min(maxY, view.getTranslationY() + dy)));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return view.performClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap toggles between 1x and 2x here, while PhotoView's default steps through 1x,
        // 1.75x and 3x.
        zoom(view.getScaleX() > 1f ? 1f : 2f);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float scale = view.getScaleX();
        pan(-distanceX * scale, -distanceY * scale);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoom(view.getScaleX() * detector.getScaleFactor());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
