/*
 * Shows a moments feed for one user. It reads the target user id and sex from the launching intent
 * and titles the screen either as the current user's own moments, with a publish action, or as
 * another person's moments. It then places a list fragment into the container, configured with
 * that user id and a fixed open type.
 */
package com.sk.weichat.ui.park;

import android.content.Intent;
import android.os.Bundle;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.BaseTitleActivity;
import org.lornelia.MIAN.ui.fragment.RadioListFragment;

/**
 * 动态
 */

public class DynamicActivity extends BaseTitleActivity {
	/**
	 * 根据用户ID，用户称呼，如果是自己则是我的动态
	 * 别人则是 他的/她的 动态
	 */
	public static final String EXTRA_USER_ID = "userId";
	private String userId;
	private int sex;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_dynamic;
	}
	
	@Override
	protected void initView() {
		Intent intent = getIntent();
		userId = intent.getStringExtra(EXTRA_USER_ID);
		sex = intent.getIntExtra("sex",0);
		// The comparison with the logged-in user decides which title is used, and only the
		// own-moments branch gets the publish action.
		if (userId.equals(getSelf().getUserId())) {
			titleText.setText(R.string.my_moments);// 我的动态
			rightText.setText(R.string.publish);
			rightText.setOnClickListener(new PublishClickListener(this));
		} else {
			// A sex of 0 picks the her string, and 0 is also the default when the extra is
			// missing. Any other value picks him.
			titleText.setText(String.format(getString(R.string.s_moments),
					getString(sex == 0 ? R.string.her : R.string.him)));
		}
	}

	@Override
	protected void loadData() {
		Bundle args = new Bundle();
		args.putBoolean("is_RreshEnable", true);
		args.putInt("is_Activity", 0);
		args.putString("userId", userId);
		args.putInt("open_type", 3);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_container,
						RadioListFragment.newInstance(args)).commit();
	}

}
