/*
 * Shows a searchable list of country dialing prefixes and returns the chosen one to the caller.
 * initView loads the full list into PrefixAdapter, and edits to the search box swap the adapter to
 * filtered results. Back leaves search first and only then finishes. Clicks on the search icon and
 * on rows are packed into closures for ClickFilterAspect.aroundOnClick. Through these they reach
 * handleViewClick or handlePrefixItemClick, and a row click ends in returnPrefix.
 */
package com.sk.weichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.bean.Prefix;
import com.sk.weichat.data.LocalizedStrings;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.LanguageUtil;
import com.sk.weichat.util.SimpleTextWatcher;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * 选择区域
 */
public class SelectPrefixActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int REQUEST_PREFIX = 11123;
    /**
     * Result code set by returnPrefix; the chosen prefix travels as the int extra "MOBILE_PREFIX".
     */
    public static final int RESULT_PREFIX = 110;

    /**
     * Full list; the adapter starts with this same reference, so passing it back to setPrefixes
     * restores the unfiltered view.
     */
    private List<Prefix> prefixes;
    private List<Prefix> searchResults;
    private TextView titleText;
    private ImageView backIcon;
    private ImageView searchIcon;
    private EditText searchEdit;
    private ListView addressList;
    /**
     * True while the adapter shows searchResults; it decides whether back clears the search or
     * closes the screen.
     */
    private boolean searching = false;
    private PrefixAdapter adapter;
    private int defaultPrefix = 86;

    public SelectPrefixActivity() {
        noLoginRequired();
    }

    /**
     * Two-step back: while searching, the full list returns but the typed text stays; the next
     * press finishes.
     */
    void exitSearchOrFinish() {
        if (searching) {
            searching = false;
            adapter.setPrefixes(prefixes);
        } else {
            finish();
        }
    }

    /**
     * An empty or all-space key leaves search mode, so the full list is shown again.
     */
    private void searchPrefixes() {
        String key = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            searching = true;
            // Each non-empty key replaces the previous results, e.g. " 86 " is searched as "86".
            searchResults = LocalizedStrings.findPrefixes(this, key);
            adapter.setPrefixes(searchResults);
        } else if (searching) {
            exitSearchOrFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.a_act_selectaddr);

        initView();
    }

    private void initView() {
        getSupportActionBar().hide();
        // The title back arrow goes through TitleBackClickListener, which ends in
        // exitSearchOrFinish.
        findViewById(R.id.iv_title_left).setOnClickListener(new TitleBackClickListener(SelectPrefixActivity.this));

        TextView mTitle = (TextView) findViewById(R.id.tv_title_center);
        mTitle.setText(getString(R.string.select_county_area));

        searchIcon = (ImageView) findViewById(R.id.search_iv);
        searchIcon.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Searches again on every edit the watcher reports, so results follow typing without
        // pressing the icon.
        searchEdit.addTextChangedListener(new SimpleTextWatcher(searchEdit) {
            @Override
            public void onTextEdited() {
                searchPrefixes();
            }
        });

        addressList = (ListView) findViewById(R.id.lv_addr);
        prefixes = LocalizedStrings.getPrefixes();
        adapter = new PrefixAdapter(prefixes);
        addressList.setAdapter(adapter);
        addressList.setOnItemClickListener(this);
    }

    private class PrefixAdapter extends BaseAdapter {
        private List<Prefix> prefixes;

        public PrefixAdapter(List<Prefix> prefixes) {
            this.prefixes = prefixes;
        }

        /**
         * Swaps the list reference without copying and redraws the ListView.
         */
        public void setPrefixes(List<Prefix> prefixes) {
            this.prefixes = prefixes;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as empty instead of failing.
            return prefixes == null ? 0 : prefixes.size();
        }

        @Override
        public Object getItem(int position) {
            return prefixes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0; item clicks rely on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.a_item_resume_fnid, null);
                mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_title_fnid_name);
                mViewHolder.prefixView = (TextView) convertView.findViewById(R.id.tv_prefix_area);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // A system language of English shows the English name; otherwise the app's language
            // setting decides. For example, a Chinese system with the app set to "en" still shows
            // English names.
            if (Locale.getDefault().getLanguage().equals("en")) {
                mViewHolder.nameView.setText(prefixes.get(position).getEnName());
            } else {
                String lang = LanguageUtil.getLanguage(mContext);
                if (lang.equals("en")) {
                    mViewHolder.nameView.setText(prefixes.get(position).getEnName());
                } else {
                    mViewHolder.nameView.setText(prefixes.get(position).getCountry());
                }
            }
            // A prefix of 86 is shown as "+86".
            mViewHolder.prefixView.setText("+" + prefixes.get(position).getPrefix());
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            TextView prefixView;
        }

        /**
         * 按照字母先后顺序，重新排列
         */
        private void sortByEnglishName(List<Prefix> prefixes) {
            // Sorts a copy by English name with case-sensitive String.compareTo, then writes each
            // element back through the ListIterator. This reorders the caller's list in place
            // without replacing it.
            Object[] temp = prefixes.toArray();
            Arrays.sort(temp, (Comparator) new Comparator<Prefix>() {
                @Override
                public int compare(Prefix o1, Prefix o2) {
                    return o1.getEnName().compareTo(o2.getEnName());
                }
            });

            ListIterator listIterator = prefixes.listIterator();
            for (Object element : temp) {
                listIterator.next();
                listIterator.set((Prefix) element);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The state order of activity, view and join point must match the slots
        // SelectPrefixClickClosure.run reads.
        JoinPoint jpF = org.aspectj.runtime.reflect.Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = new Object[]{this, v, jpF};
        aspect.aroundOnClick(new SelectPrefixClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position and id are boxed because the state is an Object[]; SelectPrefixItemClickClosure
        // unboxes slots 3 and 4.
        JoinPoint jpF = org.aspectj.runtime.reflect.Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id)});
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = new Object[]{this, parent, view, org.aspectj.runtime.internal.Conversions.intObject(position), org.aspectj.runtime.internal.Conversions.longObject(id), jpF};
        aspect.aroundOnClick(new SelectPrefixItemClickClosure(state).linkClosureAndJoinPoint(69648));
    }


    /**
     * Picking the "+86" row puts 86 under "MOBILE_PREFIX" and closes with RESULT_PREFIX.
     */
    private void returnPrefix(int prefix) {
        Intent data = new Intent();
        data.putExtra("MOBILE_PREFIX", prefix);
        setResult(RESULT_PREFIX, data);
        finish();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onItemClickJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static join-point parts once when the class loads, before onClick or onItemClick
     * can pass them to makeJP.
     */
    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SelectPrefixActivity.java", SelectPrefixActivity.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.account.SelectPrefixActivity", "android.widget.AdapterView:android.view.View:int:long", "adapterView:view:i:l", "", "void"), 91);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.account.SelectPrefixActivity", "android.view.View", "view", "", "void"), 98);

    }

    /**
     * Dispatches by view id; ids other than the two cases are ignored.
     */
    static final void handleViewClick(SelectPrefixActivity _this, View view, JoinPoint jp) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                _this.exitSearchOrFinish();
                break;
            case R.id.search_iv:
                _this.searchPrefixes();
                break;
        }

    }

    /**
     * position indexes the adapter's current list, so during a search it selects from
     * searchResults, not the full list.
     */
    static final void handlePrefixItemClick(SelectPrefixActivity _this, AdapterView parent, View view, int position, long id, JoinPoint jp) {
        Prefix prefix = (Prefix) _this.adapter.getItem(position);
        _this.returnPrefix(prefix.getPrefix());
    }
}
