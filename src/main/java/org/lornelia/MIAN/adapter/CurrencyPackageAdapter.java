/*
 * Binds each price string in the list to a currency-package row that shows the derived amount and
 * the price, and registers the price view as a clickable child so the host's child-click listener
 * receives taps on it.
 */
package org.lornelia.MIAN.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;

public class CurrencyPackageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CurrencyPackageAdapter() {
        super(R.layout.item_mask_currency_package);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String s) {
        // The amount is the price times 100, truncated toward zero by intValue, so "6" gives 600.0
        // and then 600. A string that Double.parseDouble cannot read throws NumberFormatException
        // during binding.
        Double d = Double.parseDouble(s) * 100;
        int amount = d.intValue();
        helper.setText(R.id.tv_amount, amount + mContext.getString(R.string.individual));
        // The raw string is shown after the yuan sign without parsing, so "6" is displayed as ￥6
        // while the amount row uses the parsed value.
        helper.setText(R.id.tv_price, "￥" + s);
        helper.addOnClickListener(new int[]{R.id.tv_price});
    }
}
