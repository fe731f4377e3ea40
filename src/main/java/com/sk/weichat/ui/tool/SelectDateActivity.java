/*
 * Lists consecutive days, starting from the current day, as formatted strings and returns the
 * tapped one. The rows are generated once in onCreate into options, which backs the adapter and is
 * read again on a pick. Back finishes directly. Item taps go through ClickFilterAspect: a join
 * point and a closure of the arguments, with the static onItemSelectBody doing the work.
 */
package com.sk.weichat.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks a day: today and the days after it (the extra days, 7 by default), as yyyy-MM-dd; the
 * pick goes back as the extra date.
 */
public class SelectDateActivity extends BaseActivity {
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("SelectDateActivity.java", SelectDateActivity.class);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.tool.SelectDateActivity$ItemSelectListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 60);
    }

    private final List<String> options = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ((TextView) findViewById(R.id.tv_title_center)).setText(getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : getString(R.string.select_date));
        // Not routed through the aspect. It finishes without a result, so the caller gets
        // RESULT_CANCELED.
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        // The default locale is used for formatting, so the text returned is what the device
        // formats for this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Taken once, when the screen is created. Each row then moves it forward one calendar day,
        // and Calendar handles month and year ends.
        Calendar day = Calendar.getInstance();
        // The extra is reread on every pass. If it is missing there are 7 rows, today plus the six
        // days after it; 0 or a negative value gives no rows.
        for (int i = 0; i < getIntent().getIntExtra("days", 7); i++) {
            options.add(format.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        ListView list = findViewById(R.id.lv_select);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_forward_target, options));
        list.setOnItemClickListener(new ItemSelectListener(this));
    }

    /** A tap is the pick: it goes back to the caller. */
    static class ItemSelectListener implements AdapterView.OnItemClickListener {
        final SelectDateActivity activity;

        ItemSelectListener(SelectDateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The state order is listener, parent, view, boxed position, boxed id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new SelectDateItemSelectClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void onItemSelectBody(ItemSelectListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
            Intent data = new Intent();
            // The row text itself is returned, exactly as shown in the list.
            data.putExtra("date", listener.activity.options.get(position));
            listener.activity.setResult(RESULT_OK, data);
            listener.activity.finish();
        }
    }
}
