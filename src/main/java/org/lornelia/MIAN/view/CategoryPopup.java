/*
 * At construction, builds one row for each category plus a final cancel row. Every row closes the
 * popup, and only category rows report their index.
 */
package org.lornelia.MIAN.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * Asks which kind of program to publish: a list of the categories (R.array.towardsActivity) at the
 * bottom of the screen. A tap closes it and hands the category's index to the listener.
 */
public class CategoryPopup extends PopupWindow {
    private CategoryListener listener;

    public CategoryPopup(Context context) {
        // Full width, as tall as its rows, and focusable.
        super(LayoutInflater.from(context).inflate(R.layout.pop_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout items = getContentView().findViewById(R.id.ll_items);
        String[] categories = context.getResources().getStringArray(R.array.towardsActivity);
        // Runs one step past the last category to add the cancel row: three categories make rows 0
        // to 3, and row 3 shows the cancel string.
        for (int i = 0; i <= categories.length; i++) {
            // A final copy of the index for the click handler, because the loop variable keeps
            // changing.
            final int category = i;
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_list, items, false);
            item.setText(i < categories.length ? categories[i] : context.getString(R.string.cancel));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The cancel row's index equals categories.length, so it fails this check and
                    // only closes the popup. With a null listener every row only closes it.
                    if (listener != null && category < categories.length) {
                        listener.onCategorySelected(category);
                    }
                }
            });
            // Rows are inflated against items but attached here, in category order.
            items.addView(item);
        }
    }

    public void setCategoryListener(CategoryListener listener) {
        this.listener = listener;
    }

    public interface CategoryListener {
        void onCategorySelected(int categoryId);
    }
}
