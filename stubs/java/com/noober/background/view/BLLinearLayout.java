package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Part of the BackgroundLibrary stand-in (see BLTextView): a LinearLayout; the app's layouts give it
 * a plain background drawable instead of the library's bl_ attributes.
 */
public class BLLinearLayout extends LinearLayout {
    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
