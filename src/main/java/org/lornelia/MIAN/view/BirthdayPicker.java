/*
 * Date picker dialog that opens on the preset day, allows no day later than the moment it was
 * built, and hands the picked day to a listener as a Date. preset must not be null.
 */
package org.lornelia.MIAN.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the birthday, opening on the given day; no day after today.
 */
public class BirthdayPicker extends DatePickerDialog {
    private OnDateSelectedListener listener;

    public BirthdayPicker(Context context, Calendar preset) {
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        super(context, null, preset.get(Calendar.YEAR), preset.get(Calendar.MONTH), preset.get(Calendar.DAY_OF_MONTH));
        // The limit is fixed when the dialog is built; a dialog left open past midnight won't
        // allow the new day.
        getDatePicker().setMaxDate(System.currentTimeMillis());
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // clear zeroes the time fields, so the Date is midnight local time of the picked
                // day.
                picked.clear();
                picked.set(year, month, day);
                if (listener != null) {
                    listener.onDateSelected(picked.getTime());
                }
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }
}
