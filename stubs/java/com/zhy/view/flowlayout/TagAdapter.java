package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Part of the FlowLayout stand-in (see FlowLayout): the tags a TagFlowLayout shows, one view each.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        data = datas;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tag views of the layout showing this adapter. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.showTags();
        }
    }
}
