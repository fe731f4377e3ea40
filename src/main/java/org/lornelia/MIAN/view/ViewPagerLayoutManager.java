/*
 * Turns a RecyclerView into a one-page-at-a-time pager: attaching it hooks a PagerSnapHelper and
 * registers itself for child attach and detach events. The scroll overrides record the last scroll
 * delta, which gives the direction reported when pages attach or detach. When scrolling goes idle,
 * the snapped view's position is reported as the selected page. The listener is optional, and
 * every callback is skipped while it is null.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages like a ViewPager: one item fills the list, a fling or drag
 * snaps to the next one, and the OnPageChangeListener hears the pages come, go and settle.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangeListener listener;
    /**
     * The last scroll step: 0 or more means towards later pages.
     */
    private int lastDelta;

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        // Removing first keeps a repeated attach from registering this twice, which would double
        // every page callback.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (listener == null) {
            return;
        }
        // One child right after an attach means the first page was just laid out into an empty
        // list; later attaches while scrolling are pages coming in.
        if (getChildCount() == 1) {
            listener.onLayoutComplete();
        } else {
            listener.onPageScrolled(lastDelta >= 0, getPosition(view));
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            listener.onPageReleased(lastDelta >= 0, getPosition(view));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View page = snapHelper.findSnapView(this);
            if (page != null) {
                int position = getPosition(page);
                // isBottom compares with the last index: with 10 items, position 9 reports true.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before super so that pages attached or detached during this scroll step already
        // see its direction.
        lastDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
