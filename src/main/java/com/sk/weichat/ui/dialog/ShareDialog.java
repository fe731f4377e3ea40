/*
 * Reuses one layout of title, content and a single button. Each show method fills the texts, sets
 * the window gravity and replaces the button's action before showing. The button's listener is set
 * once in the constructor and delegates to whatever buttonAction the latest show call stored, so
 * the button does what the most recent show configured.
 */
package com.sk.weichat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * The contact dialog of a profile. showPrompt tells why a chat is locked: type 1 offers to pay for
 * it (action 1, position 103), any other type asks the user to prove who she is first. showAccount
 * shows a social account with a button of the caller's. Closing reports action 0, position -1.
 */
public class ShareDialog extends Dialog {
    private final Activity activity;
    private final ShareDialogListener listener;
    /**
     * Replaced by each show call; the fixed button listener forwards to it.
     */
    private View.OnClickListener buttonAction;

    public ShareDialog(Activity activity, ShareDialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonAction.onClick(v);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only reports to the listener and does not dismiss the dialog itself.
                ShareDialog.this.listener.onShareDialogAction(0, -1);
            }
        });
    }

    private void fill(String title, String content, String button) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_button)).setText(button);
    }

    public void showPrompt(final int type) {
        // The prompt is always centred, whereas showAccount takes the caller's gravity.
        getWindow().setGravity(Gravity.CENTER);
        if (type == 1) {
            fill(activity.getString(R.string.unlock_chat), activity.getString(R.string.chat_needs_membership),
                    activity.getString(R.string.pay_to_unlock_chat));
        } else {
            fill(activity.getString(R.string.unlock_chat), activity.getString(R.string.chat_needs_real_person),
                    activity.getString(R.string.confirm));
        }
        buttonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // For type 1 the dialog closes before the listener hears action 1, position
                    // 103.
                    dismiss();
                    listener.onShareDialogAction(1, 103);
                } else {
                    // Any other type keeps the dialog open and reports the same pair as the close
                    // button.
                    listener.onShareDialogAction(0, -1);
                }
            }
        };
        show();
    }

    public void showAccount(int gravity, String title, String account, String buttonText, final View.OnClickListener onClick) {
        // The gravity is passed straight to the window, for example Gravity.BOTTOM for a sheet at
        // the bottom.
        getWindow().setGravity(gravity);
        fill(title, account, buttonText);
        buttonAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then runs the caller's own listener with the clicked view.
                dismiss();
                onClick.onClick(v);
            }
        };
        show();
    }

    public interface ShareDialogListener {
        void onShareDialogAction(int action, int position);
    }
}
