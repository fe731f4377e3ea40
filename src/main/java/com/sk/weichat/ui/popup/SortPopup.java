/*
 * Rebuilds its rows on every show, so one popup instance can switch between the two entry sets.
 * Each row's click listener captures the type and its own 0-based index. Every close, from a row
 * tap or otherwise, goes to the same listener through the dismiss hook set up in the constructor.
 */
package com.sk.weichat.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.lornelia.MIAN.R;

/**
 * The filter menu below a filter bar. Type 0 sorts (publish time, activity time), type 1 filters by
 * sex (any, women, men). A tap closes it and hands type and the entry's index to the listener,
 * which also hears the popup close.
 */
public class SortPopup extends PopupWindow {
    /**
     * The row is chosen by type in show: row 0 for type 0, row 1 for any other type.
     */
    private static final int[][] ENTRIES = {
            {R.string.publish_time, R.string.activity_time},
            {R.string.default_sex, R.string.select_woman, R.string.select_man}};
    private final Context context;
    private OnSortSelectedListener listener;

    public SortPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_list, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // The listener is read when the popup closes, not here, so it may be set or replaced after
        // construction; with none set, closing does nothing more.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * selected counts from 1: the entry selected + 1 is marked.
     */
    public void show(View anchor, final int type, int selected) {
        LinearLayout items = getContentView().findViewById(R.id.ll_items);
        // Rows from an earlier show are cleared first, or each show would append another full set.
        items.removeAllViews();
        // Any type other than 0 gets the sex entries. For example, type 2 shows the three sex
        // rows, yet the listener still receives 2 as the type.
        int[] entries = ENTRIES[type == 0 ? 0 : 1];
        for (int i = 0; i < entries.length; i++) {
            final int position = i;
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_list, items, false);
            item.setText(entries[i]);
            // selected is 1-based against a 0-based index: selected 2 marks the second row (index
            // 1), and 0 or an out-of-range value marks none.
            if (i == selected - 1) {
                item.setTextColor(context.getResources().getColor(R.color.gay_purple));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PopupWindow.dismiss calls the dismiss listener synchronously, so the
                    // listener hears onDismiss before onSortSelected.
                    dismiss();
                    if (listener != null) {
                        // position is the 0-based row index, unlike the 1-based selected that show
                        // takes.
                        listener.onSortSelected(type, position);
                    }
                }
            });
            items.addView(item);
        }
        showAsDropDown(anchor);
    }

    public interface OnSortSelectedListener {
        void onSortSelected(int type, int position);

        void onDismiss();
    }
}
