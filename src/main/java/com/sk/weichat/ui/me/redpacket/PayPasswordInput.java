/*
 * Collects a six-digit pay password in a dialog. The constructor loads the layout and watches the
 * password field. When the text reaches six characters the dialog dismisses itself and passes the
 * text to the listener set by setOnInputFinishListener. The close icon dismisses without calling
 * the listener.
 */
package com.sk.weichat.ui.me.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Takes the six-digit pay password for a payment: what is paid for (the action), the amount, and
 * the password field. The sixth digit closes the dialog and hands the password to the listener,
 * whose screen sends it to the server; nothing is paid here.
 */
public class PayPasswordInput extends Dialog {
    /**
     * Read only when the sixth character arrives, so it may be set any time before then; if it is
     * still null, the dialog just closes.
     */
    private PayPasswordListener listener;

    public PayPasswordInput(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_password);
        final EditText password = findViewById(R.id.et_password);
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted in characters: the sixth character triggers the hand-off, and
                // a field holding fewer keeps the dialog open.
                if (s.length() == 6) {
                    dismiss();
                    if (listener != null) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnInputFinishListener(PayPasswordListener listener) {
        this.listener = listener;
    }

    public void setAction(String action) {
        ((TextView) findViewById(R.id.tv_action)).setText(action);
    }

    public void setMoney(String money) {
        ((TextView) findViewById(R.id.tv_money)).setText(getContext().getString(R.string.price_yuan, money));
    }

    public interface PayPasswordListener {
        void onInputFinish(String password);
    }
}
