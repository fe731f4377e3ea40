/*
 * Shows a tip with a confirm button; setTip fills the text and sets who is told when the user
 * confirms.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * A dialog with one tip and one confirm button.
 */
public class ActionDialog extends Dialog {
    private final TextView tipView;
    private ConfirmDialogListener listener;

    public interface ConfirmDialogListener {
        void confirm();
    }

    public ActionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_action);
        // Views are looked up after setContentView; before it, findViewById would return null.
        tipView = findViewById(R.id.tv_tip);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs; with no listener set, the button
                // only closes it.
                dismiss();
                if (listener != null) {
                    listener.confirm();
                }
            }
        });
    }

    public void setTip(String tip, ConfirmDialogListener listener) {
        tipView.setText(tip);
        // Each call replaces the previous listener.
        this.listener = listener;
    }
}
