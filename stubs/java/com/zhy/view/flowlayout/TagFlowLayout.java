package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Part of the FlowLayout stand-in (see FlowLayout): a FlowLayout that shows a TagAdapter's views.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views go in bare, with no checkable TagView wrapper, tag clicks or selection as in
            // the library.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
