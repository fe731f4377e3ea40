package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Part of the BackgroundLibrary stand-in (see BLTextView): a RadioButton; the app's layouts give it
 * a plain background drawable instead of the library's bl_ attributes.
 */
public class BLRadioButton extends RadioButton {
    public BLRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
