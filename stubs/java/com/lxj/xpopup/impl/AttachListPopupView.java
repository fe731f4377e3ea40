package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): a menu of rows with icons next to the
 * view it is attached to; a tap on a row closes the menu, then reports the row.
 */
public class AttachListPopupView extends AttachPopupView {
    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        addView(CenterListPopupView.rows(this, null, data, iconIds, listener),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }
}
