/*
 * Builds a title-less dialog pinned to the bottom of the screen at full width, and hands the
 * trimmed text to the listener.
 */
package com.sk.weichat.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import org.lornelia.MIAN.R;

/**
 * A comment box at the bottom of the screen: the hint says what is answered, send hands the
 * typed text to the listener and closes. An empty text is not sent.
 */
public class CommentInputDialog extends Dialog {
    public CommentInputDialog(Activity activity, String hint, final OnSendListener listener) {
        super(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment_input);
        getWindow().setGravity(Gravity.BOTTOM);
        // The window fills the screen width and takes only the height of its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText input = findViewById(R.id.et_comment);
        input.setHint(hint);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so "  hi " sends "hi", while spaces alone send nothing and
                // leave the dialog open.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The dialog closes before the listener runs; the listener must not be null.
                    dismiss();
                    listener.onSend(text);
                }
            }
        });
    }

    public interface OnSendListener {
        void onSend(String text);
    }
}
