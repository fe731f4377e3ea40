/*
 * Centred popup with the layout pop_cannot_change_sex. Each button gets a listener that holds this
 * popup and dismisses it once the click aspect lets the click through.
 */
package org.lornelia.MIAN.view;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

import org.lornelia.MIAN.R;

/**
 * Warns during registration that the sex can't be changed later; either button closes it.
 */
public class CannotChangeSexPop extends CenterPopupView {
    public CannotChangeSexPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_cannot_change_sex;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Both listeners only dismiss; confirm and cancel differ only in the join point each one
        // shows the aspect.
        findViewById(R.id.tv_confirm).setOnClickListener(new CannotChangeSexPopConfirmClickListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new CannotChangeSexPopCancelClickListener(this));
    }
}
