/*
 * Centred popup with the layout pop_account_freeze. Once the popup is created, each of its two
 * buttons gets its own listener object, and that object holds this popup.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

import org.lornelia.MIAN.R;

/**
 * Tells the user that the account is frozen; either button closes it.
 */
public class AccountFreezePop extends CenterPopupView {
    public AccountFreezePop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_account_freeze;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Each listener is given this popup so that its click can act on it.
        findViewById(R.id.tv_confirm).setOnClickListener(new AccountFreezePopConfirmClickListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new AccountFreezePopCancelClickListener(this));
    }
}
