/*
 * Hosts three child fragments in a ViewPager, switched by a radio group whose selected tab is
 * drawn bold. It also shows a publish area holding either a count of pending radio uploads or a
 * failure icon. A receiver registered on the host activity in initViews updates that area from two
 * broadcasts, and onDestroy unregisters it. Taps on the publish area, on the publish text and on
 * entries of the publish popup reach onClick, pass through ClickFilterAspect and are dispatched by
 * view id in handleClick. The failure icon's visibility and UploadService.uploadFailed together
 * decide whether the count or the failure is shown, and whether a tap offers republishing.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.noober.background.view.BLTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.tab.TabFragmentAdapter;
import org.lornelia.MIAN.service.UploadService;
import org.lornelia.MIAN.ui.ChooseAddressActivity;
import org.lornelia.MIAN.ui.PublishDynamicActivity;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.VoiceClipPlayer;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.Logger;
import org.lornelia.MIAN.util.RadioManager;
import org.lornelia.MIAN.view.CategoryPopup;
import org.lornelia.MIAN.view.PublishPopup;

public class PlazaFragment extends BaseFragment {

    /**
     * Its checked button drives the pager; swiping pages only changes the tab typefaces, not which
     * button is checked.
     */
    private RadioGroup radioGroup;

    private RadioButton dynamicRadio, circleRadio, topicRadio;

    private FrameLayout publishLayout;

    private BLTextView publishSizeText;

    /**
     * Its visibility doubles as state: handleClick opens the republish dialog only while this icon
     * is visible.
     */
    private ImageView failedIcon;

    private TextView publishRadioText;

    private ViewPager viewPager;

    private TabFragmentAdapter pagerAdapter;

    /**
     * Created on the first showPublishPopup; handleClick dismisses it for tv_program and
     * tv_dynamic, so those clicks must come after it exists.
     */
    private PublishPopup publishPopup;

    /**
     * Built once and reused, so its category listener is set only on the first show.
     */
    private CategoryPopup categoryPopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plaza;
    }

    @Override
    protected void initViews() {
        radioGroup = findViewById(R.id.rg);
        dynamicRadio = findViewById(R.id.rb_dynamic);
        circleRadio = findViewById(R.id.rb_circle);
        topicRadio = findViewById(R.id.rb_topic);
        publishLayout = findViewById(R.id.fl_publish);
        // The fragment itself is the listener, so taps here arrive in the overridden onClick
        // below.
        publishLayout.setOnClickListener(this);
        publishSizeText = findViewById(R.id.tv_publish_size);
        failedIcon = findViewById(R.id.iv_radio_failed);
        publishRadioText = findViewById(R.id.tv_publish_radio);
        publishRadioText.setOnClickListener(this);
        viewPager = findViewById(R.id.view_pager);
        List<Fragment> list = new ArrayList<>();
        list.add(new RadioFragment());
        list.add(new CircleFragment());
        list.add(new TopicFragment());
        // The list order fixes the page index used everywhere else: 0 is radio, 1 is circle and 2
        // is topic. With this behavior only the current page's fragment is resumed, and the others
        // stay started.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list, null);
        viewPager.setAdapter(pagerAdapter);
        // All three pages stay: a page added again beside the current one is only started, and
        // the radio page's list makes its views on its first resume.
        viewPager.setOffscreenPageLimit(2);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                Log.e("group","group is call");
                // Example: checking rb_circle selects page 1; any id other than rb_dynamic and
                // rb_circle falls through to page 2.
                switch (checkedId) {
                    case R.id.rb_dynamic:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_circle:
                        viewPager.setCurrentItem(1);

                        break;
                    default:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch first resets all three tabs to normal and then bolds the one for the
                // page; any position above 1 bolds the topic tab.
                if (position == 0) {
                    resetTabStyles();
                    dynamicRadio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (position == 1) {
                    resetTabStyles();
                    circleRadio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    resetTabStyles();
                    topicRadio.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The receiver is registered on the hosting activity and reacts to the two actions below;
        // onDestroy unregisters it.
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the ones the senders broadcast; onReceive ignores any
        // other action.
        intentFilter.addAction("refresh_radio_size");
        intentFilter.addAction("publish_radio_failed");
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 重置所有文本的选中状态
     */
    private void resetTabStyles() {
        dynamicRadio.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        circleRadio.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        topicRadio.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Set in initViews; the null check in onDestroy covers a fragment destroyed before its views
     * were initialised.
     */
    private RefreshReceiver refreshReceiver;

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch the views
     * directly.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A size refresh is ignored while UploadService.uploadFailed is set, so the failure
            // icon stays up until the flag is cleared in showRepublishDialog.
            if (intent.getAction().equals("refresh_radio_size") && !UploadService.uploadFailed) {
                // Example: three pending radios show the area with the badge 3 and the failure
                // icon hidden; zero hides the whole area.
                int publishSize = RadioManager.getInstance().getPendingRadios().size();
                if (publishSize > 0) {
                    publishLayout.setVisibility(View.VISIBLE);
                    publishSizeText.setVisibility(View.VISIBLE);
                    failedIcon.setVisibility(View.GONE);
                    publishSizeText.setText(String.valueOf(publishSize));
                } else {
                    publishLayout.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("publish_radio_failed")) {
                // 发布失败，显示提示
                publishLayout.setVisibility(View.VISIBLE);
                // Swapping the badge for the icon is what makes a later tap on fl_publish open the
                // republish dialog.
                publishSizeText.setVisibility(View.GONE);
                failedIcon.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 显示是否重新发布档对话框
     */
    private void showRepublishDialog() {
        // A new confirm dialog is built each time and destroyed on dismiss. Cancel has no
        // listener, so the flag and the failure icon stay. Confirm clears
        // UploadService.uploadFailed, so size refreshes apply again, and it shows the current
        // pending count. With zero pending the badge reads 0, and the area stays visible until the
        // next refresh_radio_size broadcast hides it.
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.is_republish), getString(R.string.cancel), getString(R.string
                        .confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UploadService.uploadFailed = false;
                        publishSizeText.setVisibility(View.VISIBLE);
                        failedIcon.setVisibility(View.GONE);
                        int publishSize = RadioManager.getInstance().getPendingRadios().size();
                        publishSizeText.setText(String.valueOf(publishSize));
                    }
                }, null, false)
                .show();
    }

    /**
     * A chosen category opens ChooseAddressActivity with the category and a type extra of 1; the
     * popup is shown at the bottom of the activity's decor view.
     */
    public void showCategoryPopup() {
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(getContext());
            categoryPopup.setCategoryListener(new CategoryPopup.CategoryListener() {
                @Override
                public void onCategorySelected(int category) {
                    Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
            });
        }
        categoryPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Hiding this fragment pauses VoiceClipPlayer; becoming visible again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("PlazaFragment", "onHiddenChanged is called: hidden=" + hidden);
        if (hidden) {
            VoiceClipPlayer.getInstance().pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on the same activity that registered the receiver in initViews.
        if (refreshReceiver != null) getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onViewCreated(Bundle savedInstanceState, boolean isSupportHidden) {

    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first, outside the filter.
        super.onClick(view);
        // the click goes through the click filter aspect before handleClick runs
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        // The closure carries the fragment, the view and this join point; the aspect runs the
        // click through it and afterwards may disable the view for its interval.
        ClickFilterAspect.getAspect().aroundOnClick(new PlazaClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Describes onClick's execution signature; it is built once in the static block below and
     * reused for every join point made in onClick.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("PlazaFragment.java", PlazaFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.fragment.PlazaFragment", "android.view.View", "view", "", "void"), 249);
    }

    /**
     * Static, so it receives the fragment explicitly and reaches its private fields through it.
     * Ids not listed are ignored, and a tap on fl_publish does nothing while the pending count is
     * shown.
     */
    static final void handleClick(PlazaFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.fl_publish:
                // 如果失败图标显示，说明发布失败
                if (fragment.failedIcon.getVisibility() == View.VISIBLE) {
                    fragment.showRepublishDialog();
                }
                break;
            case R.id.tv_publish_radio:
                fragment.showPublishPopup(view);
                break;
            case R.id.tv_program:
                // The publish popup is dismissed before the next popup or screen opens.
                fragment.publishPopup.dismiss();
                fragment.showCategoryPopup();
                break;
            case R.id.tv_dynamic:
                fragment.publishPopup.dismiss();
                fragment.startActivity(new Intent(fragment.getContext(), PublishDynamicActivity.class));
                break;
        }
    }

    /**
     * Created lazily with this fragment passed in, then dropped down from the tapped view and
     * aligned by TOP | RIGHT gravity.
     */
    public void showPublishPopup(View view) {
        if (publishPopup == null) {
            publishPopup = new PublishPopup(getActivity(), this);
        }
        publishPopup.showAsDropDown(view, 0, 0, Gravity.TOP | Gravity.RIGHT);
    }
}
