package com.roamer.slidelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Part of the SlideListView stand-in (see SlideListView): a row is its front layout. The back
 * layouts a row could slide open are named by the adapter; the app names none (id 0).
 */
public abstract class SlideBaseAdapter extends BaseAdapter {
    protected Context mContext;

    public SlideBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getFrontViewId(int position);

    public abstract int getLeftBackViewId(int position);

    public abstract int getRightBackViewId(int position);

    protected View createConvertView(int position) {
        return LayoutInflater.from(mContext).inflate(getFrontViewId(position), null);
    }
}
