/*
 * Inflates the menu once in the constructor as a full-width, focusable popup. It wires the three
 * action rows to the caller's listener and cancel to dismiss, and shows itself at the bottom of
 * the activity's decor view.
 */
package com.sk.weichat.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * The "more" menu of a profile, at the bottom of the screen: remark, blacklist and report. The
 * screen's click listener handles the three entries; cancel only closes.
 */
public class MoreMenuPopup extends PopupWindow {
    private final Activity activity;

    public MoreMenuPopup(Activity activity, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so it takes focus from the screen while
        // shown.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_more_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        view.findViewById(R.id.tv_remark_pop).setOnClickListener(listener);
        view.findViewById(R.id.tv_add_black_list_pop).setOnClickListener(listener);
        view.findViewById(R.id.tv_report_pop).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Changes only the label; the row still goes to the same listener as before.
     */
    public void setBlacklistText(String text) {
        ((TextView) getContentView().findViewById(R.id.tv_add_black_list_pop)).setText(text);
    }

    public void show() {
        // Gravity.BOTTOM with offsets 0, 0 places the popup flush against the bottom edge of the
        // window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
