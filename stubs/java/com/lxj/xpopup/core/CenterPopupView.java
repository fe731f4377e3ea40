package com.lxj.xpopup.core;

import android.content.Context;

/**
 * Part of the XPopup stand-in: a popup in the middle of the screen, at most 80 % of its width
 * unless getMaxWidth() says otherwise.
 */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getMaxWidth() {
        // Always 80 % of the display width, unlike the library, which uses a maxWidth set on the
        // builder when there is one.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
