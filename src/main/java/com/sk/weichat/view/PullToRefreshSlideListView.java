/*
 * Plugs a SlideListView into the pull-to-refresh base class: the base builds the layout and pull
 * handling, and asks createRefreshableView for the list it wraps.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.roamer.slidelistview.SlideListView;

/**
 * A SlideListView that can be pulled down to refresh and up to load more.
 */
public class PullToRefreshSlideListView extends PullToRefreshAdapterViewBase<SlideListView> {
    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
        // Receives the same attrs as the outer view, so attributes set in XML reach the list too.
        SlideListView listView = new SlideListView(context, attrs);
        // The pull view itself carries the layout's id.
        listView.setId(android.R.id.list);
        // the pull indicator is the list's first row, as in the library's list views, so rows
        // arrive at item clicks one position down
        listView.addHeaderView(new View(context), null, false);
        // The header is not selectable (false), so taps on it don't count; data row 0 reaches item
        // clicks as position 1.
        return listView;
    }
}
