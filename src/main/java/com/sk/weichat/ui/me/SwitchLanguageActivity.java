/*
 * Lists the three language choices and marks the one stored under LanguageUtil.KEY_LANGUAGE. Each
 * row gets a SwitchLanguageClickListener carrying its LANGUAGES code, and that listener stores the
 * code and restarts the app.
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.BaseListAdapter;
import com.sk.weichat.util.LanguageUtil;
import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ViewHolder;

import java.util.Arrays;

import org.lornelia.MIAN.R;

/**
 * 切换语言: follow the device, Chinese or English. A pick applies at once and restarts the app's
 * screens in it.
 */
public class SwitchLanguageActivity extends BaseActivity {
    /**
     * Indexed in step with names in onCreate: entry i is the code for row i, so both arrays must
     * keep the same length and order.
     */
    static final String[] LANGUAGES = {"", "zh", "en"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_switch_language);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.switch_language);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] names = {getString(R.string.follow_system), "简体中文", "English"};
        ((ListView) findViewById(R.id.lg_lv)).setAdapter(new BaseListAdapter<String>(this, Arrays.asList(names)) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder holder = ViewHolder.get(context, view, parent, R.layout.item_switch_language, position);
                ((TextView) holder.getView(R.id.tv_language)).setText(getItem(position));
                // The stored preference is read again for every row bound; a stored value that
                // matches no entry leaves every row without a check mark.
                boolean picked = LANGUAGES[position].equals(PreferenceUtil.getString(context, LanguageUtil.KEY_LANGUAGE));
                holder.getView(R.id.iv_check).setVisibility(picked ? View.VISIBLE : View.GONE);
                // Set on every bind, so a convert view passed back in gets the code of its current
                // position and not that of its earlier one.
                holder.getConvertView().setOnClickListener(new SwitchLanguageClickListener(SwitchLanguageActivity.this, LANGUAGES[position]));
                return holder.getConvertView();
            }
        });
    }
}
