package com.sk.weichat.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sk.weichat.ui.base.ApiConfig;

import org.lornelia.MIAN.R;

/**
 * Asks how to pay a price: from the wallet (with the pay password) or through a third-party
 * channel. It only collects the choice and hands it to the listener, whose screen asks the server;
 * it pays nothing itself. payType, session and handler belong to the caller's payment flow (the
 * WeChat Pay key and the Alipay result handler) and are not used here.
 */
public class PayDialog extends Dialog implements View.OnClickListener {
    private PayDialogListener listener;

    public PayDialog(Activity activity, int type, String payType, String price, ApiConfig session, Handler handler) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay);
        ((TextView) findViewById(R.id.tv_price)).setText(activity.getString(R.string.price_yuan, price));
        findViewById(R.id.tv_balance_pay).setOnClickListener(this);
        findViewById(R.id.tv_third_party_pay).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setPayDialogListener(PayDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null || v.getId() == R.id.iv_close) {
            return;
        }
        if (v.getId() == R.id.tv_balance_pay) {
            listener.onBalancePay();
        } else {
            listener.onThirdPartyPay();
        }
    }

    public interface PayDialogListener {
        void onBalancePay();

        void onThirdPartyPay();
    }
}
