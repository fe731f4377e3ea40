/*
 * Dialog built on R.layout.dialog_action whose only action hands back the exact text it was
 * created with.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Shows a text with one confirm button, which closes the dialog and hands the text back.
 */
public class TextResultDialog extends Dialog {
    public interface TextResultCallback {
        void onResult(String content);
    }

    public TextResultDialog(Context context, final String content, final TextResultCallback callback) {
        super(context);
        setContentView(R.layout.dialog_action);
        ((TextView) findViewById(R.id.tv_tip)).setText(content);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first; the callback, which must be non-null, then gets the same
                // content string shown in tv_tip.
                dismiss();
                callback.onResult(content);
            }
        });
    }
}
