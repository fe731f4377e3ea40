/*
 * Single-line text view that scrolls overflowing text without end, because it claims to be focused
 * at all times.
 */
package com.sk.weichat.ui.trill;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls by itself (a marquee) without needing the focus.
 */
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs for focused views, so always answering true keeps it moving.
        return true;
    }
}
