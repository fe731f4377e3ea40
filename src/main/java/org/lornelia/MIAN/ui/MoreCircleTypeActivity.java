/*
 * Shows two circle lists, find and mine, as pages of a ViewPager with a radio group as the tab
 * bar, and finishes when the back icon is tapped. The radio group and the pager keep each other in
 * sync: checking a tab moves the pager, and swiping checks the matching tab. Icon clicks go
 * through ClickFilterAspect, and handleBackClick runs only when the aspect proceeds.
 */
package org.lornelia.MIAN.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.view.BLRadioButton;
import com.sk.weichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.tab.TabFragmentAdapter;
import org.lornelia.MIAN.ui.fragment.FindCircleFragment;
import org.lornelia.MIAN.ui.fragment.MyCircleFragment;
import org.lornelia.MIAN.util.ClickFilterAspect;

public class MoreCircleTypeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private ImageView searchButton;
	private ViewPager viewPager;
	private RadioGroup tabGroup;
	private BLRadioButton findCircleTab;
	private BLRadioButton mineCircleTab;
	private TabFragmentAdapter circlePagerAdapter;
	private static JoinPoint.StaticPart onClickStaticPart;

	static {
		ajc$preClinit();
	}

	/**
	 * Builds the static join point part for onClick once, when the class loads, so every click
	 * reuses it.
	 */
	private static void ajc$preClinit() {
		Factory joinPointFactory = new Factory("MoreCircleTypeActivity.java", MoreCircleTypeActivity.class);
		onClickStaticPart = joinPointFactory.makeSJP("method-execution",
				joinPointFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.MoreCircleTypeActivity", "android.view.View", "v", "", "void"), 105);
	}

	@Override
	public void onClick(View view) {
		// Wraps this activity, the view and a join point in a closure that the aspect may proceed
		// with.
		JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
		ClickFilterAspect aspect = ClickFilterAspect.getAspect();
		Object[] linkData = {this, view, joinPoint};
		MoreCircleClickClosure linkObj = new MoreCircleClickClosure(linkData);
		aspect.aroundOnClick(linkObj.linkClosureAndJoinPoint(69648));
	}

	static final void handleBackClick(MoreCircleTypeActivity activity, View view, JoinPoint joinPoint) {
		// Both icons share this listener, so the view id decides the action.
		if (view.getId() == R.id.iv_back) {
			activity.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_circle_type);
		getSupportActionBar().hide();
		backButton = findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		tabGroup = findViewById(R.id.rg);
		findCircleTab = findViewById(R.id.rb_find_circle);
		mineCircleTab = findViewById(R.id.rb_mine_circle);
		searchButton = findViewById(R.id.iv_search);
		searchButton.setOnClickListener(this);
		viewPager = findViewById(R.id.view_pager);
		// The order of the fragments fixes the page indexes: 0 is find and 1 is mine, matching the
		// tab and page listeners below.
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new FindCircleFragment());
		fragments.add(new MyCircleFragment());
		// With this behavior only the visible page's fragment reaches the resumed state.
		circlePagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, null);
		viewPager.setAdapter(circlePagerAdapter);
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				Log.e("group", "group is call");
				if (checkedId == R.id.rb_find_circle) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.rb_mine_circle) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		// Swiping updates the checked tab; positions other than 0 and 1 are ignored.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					tabGroup.check(R.id.rb_find_circle);
				} else if (position == 1) {
					tabGroup.check(R.id.rb_mine_circle);
				}
			}
		});
	}

	@Override
	protected void initImmersionBar() {
		// Sets a white status bar with dark icons, and fitsSystemWindows keeps the content below
		// the bar.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
	}
}
