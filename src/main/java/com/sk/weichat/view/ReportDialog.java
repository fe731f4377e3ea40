/*
 * Fills R.layout.pop_list's ll_items with a gray heading row and one row per report reason, all
 * inflated from the same item layout. Each reason row owns its own Report; tapping it closes the
 * dialog and passes that Report to the listener, while the heading has no click listener and does
 * nothing.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.bean.Report;

import org.lornelia.MIAN.R;

/**
 * Lists the reasons for reporting a group or a user (R.array.report_reasons, ids 10, 11, ...); a
 * tap closes the dialog and hands the chosen reason to the listener.
 */
public class ReportDialog extends Dialog {
    public ReportDialog(Context context, boolean isGroup, final OnReportSelectedListener listener) {
        super(context);
        // Has to precede setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_list);
        LinearLayout items = findViewById(R.id.ll_items);
        // Inflating against items without attaching gives the row the container's layout params;
        // addView attaches it afterwards.
        TextView title = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_list, items, false);
        title.setText(isGroup ? R.string.report_group : R.string.report_user);
        title.setTextColor(context.getResources().getColor(R.color.text_gray));
        items.addView(title);
        String[] reasons = context.getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            // A fresh Report per reason, captured by that row's click listener, so each row hands
            // back its own id and text.
            final Report report = new Report();
            // Ids start at 10 and follow array order: the third reason (i = 2) gets id 12.
            report.setReportId(10 + i);
            report.setReportInfo(reasons[i]);
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_pop_list, items, false);
            item.setText(reasons[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener must be non-null; it is called without a check.
                    listener.onReportSelected(report);
                }
            });
            items.addView(item);
        }
    }

    public interface OnReportSelectedListener {
        void onReportSelected(Report report);
    }
}
