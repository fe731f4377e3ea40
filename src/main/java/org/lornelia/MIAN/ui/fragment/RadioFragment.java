/*
 * Drives a radio feed screen with category shortcuts that open a per-category activity, an advert
 * banner loaded from a config endpoint, a sort/sex/area filter bar, and a publish indicator fed by
 * broadcasts. Filter choices become query parameters for an embedded RadioListFragment.
 * Pull-to-refresh reloads the banner and re-sends the current parameters to the list, whose
 * refresh callback ends the refresh animation. Filter taps first collapse the app bar, pending
 * flags remember which popup was asked for, and the offset listener opens it once the bar reports
 * COLLAPSED. Every click goes through ClickFilterAspect before the static dispatchClick switch
 * handles it by view id.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.BuildFlags;
import com.sk.weichat.adapter.RadioBannerAdapter;
import com.sk.weichat.adapter.ZanTipEvent;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.ui.popup.SortPopup;
import com.sk.weichat.ui.circle.range.NewZanActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.ToastUtil;
import com.youth.banner.listener.OnBannerListener;

import de.greenrobot.event.EventBus;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Banner;
import org.lornelia.MIAN.service.UploadService;
import org.lornelia.MIAN.ui.CategoryRadioActivity;
import org.lornelia.MIAN.ui.ChooseAddressActivity;
import org.lornelia.MIAN.ui.PublishDynamicActivity;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.AreaHelper;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.Logger;
import org.lornelia.MIAN.util.RadioManager;
import org.lornelia.MIAN.view.CategoryPopup;
import org.lornelia.MIAN.view.AreaPickerPopup;
import org.lornelia.MIAN.view.PublishPopup;

/**
 * Fragment state is shared between instance callbacks and the static dispatchClick, which reads
 * and writes these private fields through the fragment reference it is given.
 */
public class RadioFragment extends BaseFragment {
    /**
     * Selected position from the popup's time list: 0 shows the publish-time label and any other
     * value shows the activity-time label. It is sent as sortActivity.
     */
    private int sortType;
    /**
     * -1 means no sex filter and keeps the sex key out of queryParams; 0 and 1 come from popup
     * positions 1 and 2.
     */
    private int sexType = -1;
    private TextView chatRadioView, gameRadioView, videoRadioView, treeHoleRadioView, ktvRadioView, tableGameRadioView, sportRadioView, datingRadioView;
    private TextView publishRadioView, selectAreaView, radioTipView;
    /**
     * Shared mutable map handed to the list fragment on every filter change and refresh;
     * applyFilters adds or removes keys in place rather than building a new map.
     */
    private Map<String, String> queryParams = new HashMap<>();
    private com.youth.banner.Banner bannerView;
    private SmartRefreshLayout refreshLayout;
    private RadioListFragment listFragment;
    private RelativeLayout selectBar;
    private List<org.lornelia.MIAN.bean.Banner> banners;
    private TextView publishTimeView, selectSexView;
    private AreaPickerPopup areaPopup;
    private AreaHelper areaHelper;
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    private SortPopup filterMenu;
    private PublishPopup publishMenu;
    private CategoryPopup programPopup;
    private StatusReceiver statusReceiver;
    private FrameLayout publishFrame;
    private BLTextView publishSizeView;
    private ImageView publishFailedIcon;
    private AppBarLayout appBarLayout;
    /**
     * Null until the first offset callback; dispatchClick compares only against COLLAPSED, so a
     * null state takes the collapse-first path.
     */
    private State appBarState;
    /**
     * Set by a filter tap and cleared by the matching show method, so a request already served
     * does not reopen its popup on a later collapse.
     */
    private boolean pendingAreaFilter;
    private boolean pendingTimeFilter;
    private boolean pendingSexFilter;
    private final String tag = RadioFragment.class.getSimpleName();

    /**
     * Builds the picker lazily on first use, then re-applies the current selection each time it is
     * shown so reopening it highlights the last choice.
     */
    private void showAreaPopup() {
        pendingAreaFilter = false;
        if (areaPopup == null) {
            areaPopup = new AreaPickerPopup(getActivity());
            ArrayList<ProvinceBean> provinceBeans = areaHelper.getProvinces();

            // A synthetic entry with id "-825" stands for no area; applyFilters treats that id
            // like a null city and drops the city keys.
            ProvinceBean provinceBean = new ProvinceBean();
            provinceBean.setId("-825");
            provinceBean.setName(getString(R.string.default_area));
            CityBean cityBean = new CityBean();
            cityBean.setId("-825");
            cityBean.setName(getString(R.string.default_area));

            ArrayList<CityBean> cityList = new ArrayList<>();
            cityList.add(cityBean);
            provinceBean.setCityList(cityList);
            // Inserted at index 0 so the default entry is the first choice; it is added to the
            // list returned by getProvinces, and only once because the popup is cached.
            provinceBeans.add(0, provinceBean);

            areaPopup.setProvinces(provinceBeans);

            // Resets the area label colour whichever way the popup closes, undoing the purple set
            // by the tap handler.
            areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectAreaView.setTextColor(getResources().getColor(R.color.black));
                }
            });
            areaPopup.setOnAreaSelectedListener(new AreaPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(ProvinceBean provinceBean, CityBean cityBean) {
                    // The label shows only the city name; for the default entry that is the
                    // default_area string.
                    selectedProvince = provinceBean;
                    selectedCity = cityBean;
                    selectAreaView.setText(cityBean.getName());
                    selectAreaView.setTextColor(getResources().getColor(R.color.black));
                    applyFilters();
                }
            });
        }
        // Both values are null until the first selection is made.
        areaPopup.setSelection(selectedProvince, selectedCity);
        areaPopup.show(selectBar);
    }

    /**
     * Clears the pending flag before showing so a later collapse of the app bar does not reopen
     * the popup.
     */
    private void showSexFilter() {
        pendingSexFilter = false;
        // The sex list is the popup's type 1. The last argument is the selected position plus one:
        // sexType 0 (position 1, woman) passes 2, and the unfiltered -1 passes 1.
        filterMenu.show(selectBar, 1, sexType + 2);
    }

    /**
     * Handles the two actions registered in initViews, switching the publish frame between a
     * pending count and a failure icon.
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While UploadService.uploadFailed is true, size updates are ignored and the else
            // branch does not match them either. The failure icon therefore stays until the
            // republish dialog clears the flag.
            if (intent.getAction().equals("refresh_radio_size") && !UploadService.uploadFailed) {
                int size = RadioManager.getInstance().getPendingRadios().size();
                // An empty queue hides the whole frame, including any count left over from before.
                if (size > 0) {
                    publishFrame.setVisibility(View.VISIBLE);
                    publishSizeView.setVisibility(View.VISIBLE);
                    publishFailedIcon.setVisibility(View.GONE);
                    publishSizeView.setText(String.valueOf(size));
                } else {
                    publishFrame.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("publish_radio_failed")) {
                publishFrame.setVisibility(View.VISIBLE);
                publishSizeView.setVisibility(View.GONE);
                publishFailedIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radio;
    }

    @Override
    protected void initViews() {
        // Registered on the host activity here and unregistered in onDestroy.
        statusReceiver = new StatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_radio_size");
        intentFilter.addAction("publish_radio_failed");
        getActivity().registerReceiver(statusReceiver, intentFilter);

        publishRadioView = findViewById(R.id.tv_publish_radio);
        publishRadioView.setOnClickListener(this);

        refreshLayout = findViewById(R.id.smartRefreshLayout);

        bannerView = findViewById(R.id.banner_radio);
        bannerView.setAdapter(new RadioBannerAdapter())
                .setIndicatorGravity(7);
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The position indexes banners, the same list passed to setDatas in loadBanners;
                // an empty link makes the click do nothing.
                String linkUrl = banners.get(position).getLinkUrl();
                if (TextUtils.isEmpty(linkUrl)) return;
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", linkUrl);
                startActivity(intent);
            }
        });

        chatRadioView = findViewById(R.id.tv_chat_radio);
        chatRadioView.setOnClickListener(this);

        gameRadioView = findViewById(R.id.tv_game_radio);
        gameRadioView.setOnClickListener(this);

        videoRadioView = findViewById(R.id.tv_video_radio);
        videoRadioView.setOnClickListener(this);

        treeHoleRadioView = findViewById(R.id.tv_tree_hole_radio);
        treeHoleRadioView.setOnClickListener(this);

        ktvRadioView = findViewById(R.id.tv_ktv_radio);
        ktvRadioView.setOnClickListener(this);

        tableGameRadioView = findViewById(R.id.tv_table_game_radio);
        tableGameRadioView.setOnClickListener(this);

        sportRadioView = findViewById(R.id.tv_sport_radio);
        sportRadioView.setOnClickListener(this);

        datingRadioView = findViewById(R.id.tv_dating_radio);
        datingRadioView.setOnClickListener(this);

        publishTimeView = findViewById(R.id.tv_publish_time);
        publishTimeView.setOnClickListener(this);

        selectSexView = findViewById(R.id.tv_select_sex);
        selectSexView.setOnClickListener(this);

        selectAreaView = findViewById(R.id.tv_select_area);
        radioTipView = findViewById(R.id.tv_radio_tip);
        selectAreaView.setOnClickListener(this);
        selectBar = findViewById(R.id.rl_select_bar_radio);
        appBarLayout = findViewById(R.id.appBarLayout);

        publishFrame = findViewById(R.id.fl_publish);
        publishFrame.setOnClickListener(this);
        publishSizeView = findViewById(R.id.tv_publish_size);
        publishFailedIcon = findViewById(R.id.iv_radio_failed);

        // open_type 1 reaches the list fragment through its arguments bundle, and the fragment is
        // added as a child inside fl_container.
        Bundle args = new Bundle();
        args.putInt("open_type", 1);
        listFragment = (RadioListFragment) RadioListFragment.newInstance(args);
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_container, listFragment)
                .commit();
        // Only the refresh result is used here; the no-more-data and load-more callbacks are left
        // empty.
        listFragment.setRefreshCallback(new RadioListFragment.RefreshCallback() {

            @Override
            public void onNoMoreData() {

            }

            @Override
            public void onLoadMoreFinish(boolean success) {

            }

            @Override
            public void onRefreshFinish(boolean success) {
                // Forwards whether the list's refresh succeeded to the refresh layout.
                refreshLayout.finishRefresh(success);
            }
        });
        // A pull reloads the banner alongside the list and re-sends the unchanged parameter map.
        // The spinner stops when the list reports onRefreshFinish, not when the banner arrives.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadBanners();
                listFragment.setQueryParams(queryParams);
            }
        });

        // One SortPopup serves both the time and sex lists, chosen by the type argument passed to
        // show.
        filterMenu = new SortPopup(getActivity());
        filterMenu.setOnSortSelectedListener(new SortPopup.OnSortSelectedListener() {
            @Override
            public void onSortSelected(int type, int position) {
                // Type 0 is the time list opened by showTimeFilter; any other type is handled as
                // the sex list opened by showSexFilter.
                switch (type) {
                    case 0:
                        sortType = position;
                        if (position == 0) {
                            publishTimeView.setText(getString(R.string.publish_time));
                        } else {
                            publishTimeView.setText(getString(R.string.activity_time));
                        }
                        applyFilters();
                        break;
                    default:
                        // Positions outside 0 to 2 leave sexType and its label unchanged but still
                        // re-apply the filters.
                        switch (position) {
                            case 0:
                                sexType = -1;
                                selectSexView.setText(getString(R.string.default_sex));
                                break;
                            case 1:
                                sexType = 0;
                                selectSexView.setText(getString(R.string.select_woman));
                                break;
                            case 2:
                                sexType = 1;
                                selectSexView.setText(getString(R.string.select_man));
                                break;
                        }
                        applyFilters();
                        break;
                }
            }

            // Resets both labels because the same popup serves both lists and this callback does
            // not know which one was open.
            @Override
            public void onDismiss() {
                publishTimeView.setTextColor(getResources().getColor(R.color.black));
                selectSexView.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // Maps the app bar offset onto three states and acts only on transitions: 0 is fully
        // expanded, an offset whose magnitude reaches getTotalScrollRange is collapsed, and
        // anything between is idle.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (appBarState != State.EXPANDED) {
                        appBarState = State.EXPANDED;
                        radioTipView.setVisibility(View.GONE);
                        Log.e(tag, "展开状态");
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != State.COLLAPSED) {
                        appBarState = State.COLLAPSED;
                        radioTipView.setVisibility(View.VISIBLE);
                        Log.e(tag, "折叠状态");
                        // Opens every popup requested while the bar was still collapsing; more
                        // than one flag can be set if several filters were tapped before the
                        // collapse finished.
                        if (pendingAreaFilter) showAreaPopup();
                        if (pendingTimeFilter) showTimeFilter();
                        if (pendingSexFilter) showSexFilter();
                    }
                } else {
                    if (appBarState != State.IDLE) {
                        appBarState = State.IDLE;
                        radioTipView.setVisibility(View.GONE);
                        Log.e(tag, "中间状态");
                    }
                }
            }
        });

        initAreaHelper();
        // Triggers the refresh listener, so the first banner and list loads take the same path as
        // a pull.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean fromResume) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("RadioFragment", "onCreate is called");
    }

    private void initAreaHelper() {
        areaHelper = new AreaHelper();
        areaHelper.init(getContext());
    }

    /**
     * Updates queryParams from sortType, sexType and selectedCity, then hands the map to the list
     * fragment. With sortType 1, sexType 0 and a real city, the map holds sortActivity=1, sex=0,
     * cityId and cityName; resetting sex to default later removes only the sex key.
     */
    private void applyFilters() {
        queryParams.put("sortActivity", String.valueOf(sortType));
        if (sexType >= 0) {
            queryParams.put("sex", String.valueOf(sexType));
        } else {
            queryParams.remove("sex");
        }
        // A null city (nothing picked yet) and the "-825" default entry both mean no area filter.
        if (selectedCity == null || selectedCity.getId().equals("-825")) {
            queryParams.remove("cityId");
            queryParams.remove("cityName");
        } else {
            queryParams.put("cityId", selectedCity.getId());
            queryParams.put("cityName", selectedCity.getName());
        }
        listFragment.setQueryParams(queryParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips unregistering when no receiver was created.
        if (statusReceiver != null) getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("RadioFragment", "onResume is called");
    }

    /**
     * Static join point descriptor for onClick, built once in the static initializer and reused on
     * every click.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    static {
        ajc$preClinit();
    }

    /**
     * Describes onClick(View v) as a method-execution join point; onClick passes it to
     * Factory.makeJP on each call.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("RadioFragment.java", RadioFragment.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.fragment.RadioFragment", "android.view.View", "v", "", "void"), 387);
    }

    /**
     * Does no dispatching itself. It packages this fragment, the view and a join point into a
     * RadioClickClosure and hands it to ClickFilterAspect.aroundOnClick.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The array order matches the parameters of dispatchClick.
        Object[] state = {this, v, joinPoint};
        aspect.aroundOnClick(new RadioClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * A static click handler that takes the fragment explicitly, which is why it reaches fields
     * through fragment rather than this.
     */
    static final void dispatchClick(RadioFragment fragment, View v, JoinPoint joinPoint) {
        // Runs the base class click handling before the id switch.
        fragment.super$onClick(v);
        switch (v.getId()) {
            case R.id.tv_chat_radio:
                fragment.openCategory(1);
                break;
            case R.id.tv_game_radio:
                fragment.openCategory(2);
                break;
            case R.id.tv_video_radio:
                fragment.openCategory(3);
                break;
            case R.id.tv_tree_hole_radio:
                fragment.openCategory(4);
                break;
            case R.id.tv_ktv_radio:
                fragment.openCategory(5);
                break;
            case R.id.tv_table_game_radio:
                fragment.openCategory(6);
                break;
            case R.id.tv_sport_radio:
                fragment.openCategory(7);
                break;
            case R.id.tv_dating_radio:
                fragment.openCategory(8);
                break;
            // Records the request, then either shows the picker now or collapses the app bar with
            // animation (setExpanded false), leaving the offset listener to open it.
            case R.id.tv_select_area:
                fragment.pendingAreaFilter = true;
                if (fragment.appBarState == State.COLLAPSED) {
                    fragment.showAreaPopup();
                } else {
                    fragment.appBarLayout.setExpanded(false, true);
                }
                // Purple marks the label as active until the popup's dismiss listener resets it.
                fragment.selectAreaView.setTextColor(fragment.getResources().getColor(R.color.gay_purple));
                break;
            case R.id.tv_publish_radio:
                fragment.showPublishMenu(v);
                break;
            // publishMenu is created only in showPublishMenu, so these two branches rely on the
            // menu having been shown. The menu is dismissed before moving on.
            case R.id.tv_dynamic:
                fragment.publishMenu.dismiss();
                fragment.startActivity(new Intent(fragment.getContext(), PublishDynamicActivity.class));
                break;
            case R.id.tv_program:
                fragment.publishMenu.dismiss();
                fragment.showProgramPopup();
                break;
            case R.id.tv_publish_time:
                fragment.pendingTimeFilter = true;
                fragment.publishTimeView.setTextColor(fragment.getResources().getColor(R.color.gay_purple));
                if (fragment.appBarState == State.COLLAPSED) {
                    fragment.showTimeFilter();
                } else {
                    fragment.appBarLayout.setExpanded(false, true);
                }
                break;
            case R.id.tv_select_sex:
                fragment.pendingSexFilter = true;
                fragment.selectSexView.setTextColor(fragment.getResources().getColor(R.color.gay_purple));
                if (fragment.appBarState == State.COLLAPSED) {
                    fragment.showSexFilter();
                } else {
                    fragment.appBarLayout.setExpanded(false, true);
                }
                break;
            // Taps on the publish frame do nothing while it shows a count.
            case R.id.fl_publish:
                if (fragment.publishFailedIcon.getVisibility() == View.VISIBLE) fragment.showRepublishDialog();
                break;
            // Posts a ZanTipEvent with 0 on the default EventBus before opening NewZanActivity
            // with OpenALL set to false.
            case R.id.tip_ll:
                EventBus.getDefault().post(new ZanTipEvent(0));
                Intent intent = new Intent(fragment.getActivity(), NewZanActivity.class);
                intent.putExtra("OpenALL", false);
                fragment.startActivity(intent);
                break;
        }
    }

    /**
     * The category number comes from dispatchClick: 1 to 8, in the order of the shortcut views.
     */
    private void openCategory(int category) {
        Intent intent = new Intent(getContext(), CategoryRadioActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }

    /**
     * Fetches the config object from BuildFlags.CONFIG_URL and uses only its advert list for the
     * banner.
     */
    private void loadBanners() {
        HttpUtils.get().url(BuildFlags.CONFIG_URL)
                .build()
                .execute(new BaseCallback<ConfigBean>(ConfigBean.class) {

                    @Override
                    public void onResponse(ObjectResult<ConfigBean> result) {
                        // Result code 1 is treated as success. Any other code shows the server
                        // message as a toast and leaves the previous banners in place.
                        if (result.getResultCode() == 1) {
                            banners = result.getData().getAdvert();
                            bannerView.setDatas(banners);
                            bannerView.start();
                        } else {
                            ToastUtil.showToast(getContext(), result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showNetError(getContext());
                    }
                });
    }

    /**
     * Uses the same popup as the sex filter, with type 0. The last argument is sortType plus one,
     * so publish time (0) passes 1 and activity time (1) passes 2.
     */
    private void showTimeFilter() {
        pendingTimeFilter = false;
        filterMenu.show(selectBar, 0, sortType + 1);
    }

    /**
     * Created once and reused; choosing a category opens ChooseAddressActivity with type 1 and
     * that category.
     */
    public void showProgramPopup() {
        if (programPopup == null) {
            programPopup = new CategoryPopup(getContext());
            programPopup.setCategoryListener(new CategoryPopup.CategoryListener() {
                @Override
                public void onCategorySelected(int mCategory) {
                    Intent intent = new Intent(getContext(), ChooseAddressActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("category", mCategory);
                    startActivity(intent);
                }
            });
        }
        // Anchored to the activity's decor view at the bottom edge, so its placement does not
        // depend on the list's scroll position.
        programPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Built lazily with this fragment passed in, then dropped below the anchor, aligned top-right
     * with no offset.
     */
    public void showPublishMenu(View anchor) {
        if (publishMenu == null) {
            publishMenu = new PublishPopup(getActivity(), this);
        }
        publishMenu.showAsDropDown(anchor, 0, 0, Gravity.TOP | Gravity.RIGHT);
    }

    /**
     * Confirm clears UploadService.uploadFailed so later refresh_radio_size broadcasts update the
     * count again, then shows the current queue size at once. No cancel listener is given.
     */
    private void showRepublishDialog() {
        new XPopup.Builder(getContext())
                .isDestroyOnDismiss(true)
                .asConfirm(getString(R.string.warm_prompt), getString(R.string.is_republish), getString(R.string.cancel),
                getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        UploadService.uploadFailed = false;
                        publishSizeView.setVisibility(View.VISIBLE);
                        publishFailedIcon.setVisibility(View.GONE);
                        int size = RadioManager.getInstance().getPendingRadios().size();
                        publishSizeView.setText(String.valueOf(size));
                    }
                }, null, false).show();
    }

    /**
     * Three app bar positions tracked by the offset listener; only COLLAPSED decides whether a
     * filter popup opens at once.
     */
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    // Gives the static click dispatcher access to the base class click handling.
    private void super$onClick(View view) {
        super.onClick(view);
    }

}
