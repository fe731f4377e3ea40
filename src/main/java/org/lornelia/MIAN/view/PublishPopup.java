/*
 * A focusable, wrap-content popup over pop_publish whose two entries both go to the one click
 * listener the screen passes in, which tells them apart by view id.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.lornelia.MIAN.R;

/**
 * The publish menu dropped from the publish button: a post (tv_dynamic) or a program (tv_program).
 * The screen's click listener handles both.
 */
public class PublishPopup extends PopupWindow {
    public PublishPopup(Activity activity, View.OnClickListener listener) {
        // Inflated without a parent, so the popup's own wrap-content size sets its bounds.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_publish, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_dynamic).setOnClickListener(listener);
        getContentView().findViewById(R.id.tv_program).setOnClickListener(listener);
    }
}
