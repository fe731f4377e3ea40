/*
 * Base of the profile pickers: a focusable, full-width popup whose content is a single-choice
 * ListView over a string array. The constructor checks the row equal to the current value, and a
 * row tap dismisses the popup before calling the subclass's onPicked with the row index.
 * Subclasses map that index back to their own value, either through options or by arithmetic on a
 * range that range built. showWithDim dims the host window for as long as the popup lives.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.lornelia.MIAN.R;

import java.util.Arrays;

/**
 * A list of options in a popup, the current one marked; a tap closes it and hands on the option.
 */
public abstract class OptionPicker extends PopupWindow {
    /**
     * The same array backs the adapter, so a row position is always a valid index here.
     */
    protected final String[] options;

    protected OptionPicker(Context context, String[] options, String current) {
        super(new ListView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.options = options;
        final ListView list = (ListView) getContentView();
        list.setBackgroundResource(R.color.white);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, options));
        // A -1 result, for a current value that equals no option, leaves no row checked.
        int checked = Arrays.asList(options).indexOf(current);
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the subclass hears the pick.
                dismiss();
                onPicked(position);
            }
        });
    }

    protected abstract void onPicked(int index);

    /**
     * Dims the screen behind the popup until it closes.
     */
    public void showWithDim(final Activity activity, float alpha) {
        // Only dims and sets the dismiss listener; callers still show the popup themselves, and
        // any dismiss listener set earlier is replaced.
        setWindowAlpha(activity, alpha);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1f);
            }
        });
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * The numbers from..to, each with its unit, as options.
     */
    static String[] range(int from, int to, String unit) {
        // Inclusive at both ends: range(140, 220, "CM") has 81 entries, "140CM" at index 0 and
        // "220CM" at index 80.
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = i + unit;
        }
        return values;
    }
}
