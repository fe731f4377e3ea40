package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Part of the XPopup stand-in (see com.lxj.xpopup.XPopup): a title, a message, and cancel and
 * confirm buttons; either button closes the popup before its listener runs.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final LinearLayout box;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, final OnConfirmListener confirmListener,
                            final OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(pad * 16);
        // The title view is added even when the title is empty, unlike the library, which hides
        // its title view then.
        text(title, Color.BLACK, 18);
        text(content, Color.DKGRAY, 15);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = button(buttons, cancelText, Color.GRAY);
        cancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before onCancel runs; the library calls onCancel first and then
                // dismisses.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        button(buttons, confirmText, Color.parseColor("#8A4DF0")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always closes before onConfirm; the library calls onConfirm first and dismisses
                // only when autoDismiss is set.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        box.addView(buttons);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void text(CharSequence value, int color, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setPadding(0, 0, 0, 16);
        box.addView(view);
    }

    private TextView button(LinearLayout parent, CharSequence value, int color) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextColor(color);
        view.setPadding(24, 16, 24, 16);
        parent.addView(view);
        return view;
    }
}
