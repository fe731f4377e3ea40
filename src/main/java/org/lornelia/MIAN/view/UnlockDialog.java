/*
 * A dialog without a title bar over dialog_unlock that shows a caller-given title and two option
 * texts. The dialog itself is the click listener for both options and the close icon. Every tap
 * closes it; only option taps reach the listener, as 1 or 2.
 */
package org.lornelia.MIAN.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Offers two ways to unlock something: option 1 (become a member or prove who you are) and option
 * 2 (pay for it). A tap closes the dialog and tells the listener which option was taken.
 */
public class UnlockDialog extends Dialog implements View.OnClickListener {
    private UnlockDialogListener listener;

    public UnlockDialog(Context context, String title, String firstOption, String secondOption) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlock);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_option1)).setText(firstOption);
        ((TextView) findViewById(R.id.tv_option2)).setText(secondOption);
        findViewById(R.id.tv_option1).setOnClickListener(this);
        findViewById(R.id.tv_option2).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setListener(UnlockDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null && v.getId() != R.id.iv_close) {
            // Any id other than tv_option1 maps to 2; with only three views wired and the close
            // icon filtered out, that is tv_option2.
            listener.onOptionClick(v.getId() == R.id.tv_option1 ? 1 : 2);
        }
    }

    public interface UnlockDialogListener {
        void onOptionClick(int position);
    }
}
