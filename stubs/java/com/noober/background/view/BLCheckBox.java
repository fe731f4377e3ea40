package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * Part of the BackgroundLibrary stand-in (see BLTextView): a CheckBox; the app's layouts give it
 * a plain background drawable instead of the library's bl_ attributes.
 */
public class BLCheckBox extends CheckBox {
    public BLCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
