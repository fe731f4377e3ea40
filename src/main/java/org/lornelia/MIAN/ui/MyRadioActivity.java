/*
 * Hosts two list pages in a pager that stays in step with a two-button radio group, plus a publish
 * flow started from the title bar's right text. Both pages are RadioListFragment instances with
 * the same refresh and open_type arguments. They differ only by is_Activity: 0 for the first page
 * and 1 for the second. Checking a button moves the pager, and selecting a page checks the
 * matching button, so either control can drive the other. The publish popup's dynamic option opens
 * PublishDynamicActivity. Its program option opens a category popup, and the chosen category
 * starts ChooseAddressActivity.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.tab.TabFragmentAdapter;
import org.lornelia.MIAN.ui.fragment.RadioListFragment;
import org.lornelia.MIAN.view.CategoryPopup;
import org.lornelia.MIAN.view.PublishPopup;

public class MyRadioActivity extends BaseTitleActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton dynamicRadio;
    private RadioButton programRadio;
    private ViewPager viewPager;
    private TabFragmentAdapter pagerAdapter;
    private PublishPopup publishTypePopup;
    private CategoryPopup categoryPopup;

    /**
     * 显示分类的popup
     */
    public void showCategoryPopup() {
        // The category popup and its listener are built only on the first call; later calls show
        // the same instance again at the bottom of the window.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this);
            categoryPopup.setCategoryListener(new CategoryPopup.CategoryListener() {
                @Override
                public void onCategorySelected(int categoryId) {
                    Intent intent = new Intent(MyRadioActivity.this, ChooseAddressActivity.class);
                    // The chosen category id travels as the category extra, with type fixed to 1
                    // for this entry path.
                    intent.putExtra("type", 1);
                    intent.putExtra("category", categoryId);
                    startActivity(intent);
                }
            });
        }
        categoryPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_radio;
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.my_broadcast);
        rightText.setText(R.string.publish);

        radioGroup = findViewById(R.id.rg);
        dynamicRadio = findViewById(R.id.rb_my_dynamic);
        programRadio = findViewById(R.id.rb_my_program);
        viewPager = findViewById(R.id.view_pager);
        // Order matters: index 0 must be the dynamic page and index 1 the program page, because
        // both listeners below map pager positions to buttons by those indexes.
        List<Fragment> fragmentList = new ArrayList<>();
        Bundle args = new Bundle();
        args.putInt("is_Activity", 0);
        args.putBoolean("is_RreshEnable", true); // 启用下拉刷新
        args.putInt("open_type", 2);
        fragmentList.add(RadioListFragment.newInstance(args));

        Bundle args1 = new Bundle();
        args1.putBoolean("is_RreshEnable", true); // 启用下拉刷新
        args1.putInt("open_type", 2);
        args1.putInt("is_Activity", 1);
        fragmentList.add(RadioListFragment.newInstance(args1));

        // With resume-only-current behaviour, only the visible page reaches the resumed state; the
        // last argument is passed as null.
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentList, null);
        viewPager.setAdapter(pagerAdapter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("group", "group is call");
                // Any checked id other than the dynamic button selects page 1.
                if (checkedId == dynamicRadio.getId()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires the group listener, which asks the pager for the
                // page it already shows. ViewPager ignores a move to its current item, so the two
                // listeners do not keep calling each other.
                if (position == 0) {
                    dynamicRadio.setChecked(true);
                } else {
                    programRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener calls back into showPublishTypePpw with the tapped text view as the popup
        // anchor.
        rightText.setOnClickListener(new PublishClickListener(this));
    }

    @Override
    protected void loadData() {

    }

    /**
     * Receives clicks from the publish-type popup, which gets this activity as its click listener;
     * each option closes the popup before opening the next screen or popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dynamic:
                publishTypePopup.dismiss();
                startActivity(new Intent(this, PublishDynamicActivity.class));
                break;
            case R.id.tv_program:
                publishTypePopup.dismiss();
                showCategoryPopup();
                break;
        }
    }

    public void showPublishTypePpw(View view) {
        // The publish popup is created on first use and reused afterwards; it drops down from the
        // anchor view with top and right gravity.
        if (publishTypePopup == null) {
            publishTypePopup = new PublishPopup(this, this);
        }
        publishTypePopup.showAsDropDown(view,0,0,Gravity.TOP | Gravity.RIGHT);
    }

}
