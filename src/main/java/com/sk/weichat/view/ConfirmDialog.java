/*
 * Builds a confirm dialog from R.layout.dialog_confirm and routes both button taps through
 * onClick, which closes the dialog and then tells the listener which one was tapped. setData (or
 * setContent, which fills in the standard cancel and confirm labels) sets the texts and the
 * listener; until it runs, a tap only closes the dialog.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Asks the user to confirm: an optional title, a message, and cancel and confirm buttons; either
 * button closes the dialog before its callback runs.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setContent(String title, String content, OnConfirmListener listener) {
        setData(title, content, getContext().getString(R.string.cancel), getContext().getString(R.string.confirm), listener);
    }

    public void setData(String title, String content, String cancelText, String confirmText, OnConfirmListener listener) {
        this.listener = listener;
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // Null and empty titles both hide the title view (GONE, so it takes no space).
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_cancel)).setText(cancelText);
        ((TextView) findViewById(R.id.tv_confirm)).setText(confirmText);
    }

    @Override
    public void onClick(View v) {
        // Closing comes first, so the callback always runs with this dialog already dismissed.
        dismiss();
        if (listener == null) {
            return;
        }
        // Only the confirm button maps to onConfirm; any other view using this listener, which
        // here is tv_cancel, maps to onCancel.
        if (v.getId() == R.id.tv_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
