package com.roamer.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the SlideListView library (not served): a ListView of the rows a SlideBaseAdapter
 * makes. The app's only adapter has no back views, so rows do not slide.
 */
public class SlideListView extends ListView {
    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
