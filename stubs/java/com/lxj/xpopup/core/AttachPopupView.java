package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Part of the XPopup stand-in: a popup laid out next to the view given to XPopup.Builder.atView,
 * below it where it fits, else above it, and kept inside the screen.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void fitContent(LayoutParams params) {
        super.fitContent(params);
        params.gravity = Gravity.TOP | Gravity.START;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View inner = getChildAt(0);
        View anchor = popupInfo.atView;
        if (inner == null || anchor == null) {
            return;
        }
        int[] at = new int[2];
        int[] self = new int[2];
        anchor.getLocationInWindow(at);
        getLocationInWindow(self);
        int w = inner.getMeasuredWidth();
        int h = inner.getMeasuredHeight();
        // No builder offsets are added here, unlike the library, which shifts attached content by
        // the offsetX and offsetY set on XPopup.Builder.
        int x = Math.max(0, Math.min(at[0] - self[0], getWidth() - w));
        int y = at[1] - self[1] + anchor.getHeight();
        if (y + h > getHeight()) {
            y = Math.max(0, at[1] - self[1] - h);
        }
        inner.layout(x, y, x + w, y + h);
    }
}
