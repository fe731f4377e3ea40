/*
 * Shows user lists split by gender in two ViewPagers, two boy pages and three girl pages of
 * UserListFragment, with one group visible and each pager kept in step with its radio group. The
 * gender icon swaps groups; the online filter, grid layout and a city chosen in a popup are pushed
 * to every page. Clicks pass through ClickFilterAspect before handleClick. GPS state is checked at
 * start, watched by a content observer from initView until onDestroy, and shown through a tip
 * text. initData builds views and adapters before the listeners and default page that use them.
 */
package com.sk.weichat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.noober.background.view.BLCheckBox;
import com.sk.weichat.bean.Area;
import com.sk.weichat.data.chat.UserInfoManager;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.park.SearchActivity;
import com.sk.weichat.ui.park.UserListFragment;
import com.sk.weichat.ui.park.UserListPagerAdapter;
import com.sk.weichat.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.AreaHelper;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.AreaPickerPopup;

/**
 * The fragment is the click listener for every view found through findClickableView, so all their
 * taps arrive in onClick.
 */
public class ParkFragment extends BaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_park;
    }

    private ImageView genderImage;
    private final int boyIndex = 0, girlIndex = 1;
    private RadioGroup boyRadioGroup;
    private ViewPager boyPager;
    private RadioGroup girlRadioGroup;
    private ViewPager girlPager;
    private ImageView searchImage;
    private TextView onlineText;
    private UserListPagerAdapter boyAdapter, girlAdapter;
    private BLCheckBox arrangementCheckBox;
    /**
     * Set by setGender and by the radio-group listeners; clearOnlineFilter uses it unchecked,
     * while the online click skips its work when it is null.
     */
    private UserListFragment currentFragment; // 当前显示的页面

    private TextView addressText;

    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    private AreaHelper cityDataManager;
    private RelativeLayout toolbarLayout;
    private AreaPickerPopup cityPopup;
    private LocationManager locationManager;
    private TextView gpsTipText;


    /**
     * One-based numbers of the girl tabs; subtracting 1 gives the girlAdapter index, so GIRL_SWEET
     * 3 selects item 2, the third page added in initView.
     */
    private static final int GIRL_NEARBY = 1;
    private static final int GIRL_NEW_USER = 2;
    private static final int GIRL_SWEET = 3;

    /**
     * setGender acts on 0, showing the boy pages, and 1, showing the girl pages; any other value
     * changes no view.
     */
    private int gender; // 默认为男生

    /**
     * Shared by all five pages: the online click flips it and then sets the same value on each
     * page of both adapters.
     */
    private boolean onlineFilter = false;

    @SuppressLint("MissingPermission")
    private void initView() {
        genderImage = findClickableView(R.id.iv_gender_park);
        searchImage = findClickableView(R.id.iv_search_park);
        onlineText = findClickableView(R.id.tv_online_park);
        addressText = findClickableView(R.id.tv_address_park);
        boyRadioGroup = findViewById(R.id.rg_boy);
        boyPager = findViewById(R.id.vp_content_boy_park);
        // boy adapter
        boyAdapter = new UserListPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; boy index
        // 0 is the nearby page and index 1 the VIP page, matching rb_boy1_park and rb_boy2_park.
        UserListFragment boy1 = new UserListFragment();
        boyAdapter.addFragment(boy1);
        UserListFragment boy2 = new UserListFragment();
        boyAdapter.addFragment(boy2);
        boyPager.setAdapter(boyAdapter);

        girlRadioGroup = findViewById(R.id.rg_girl);
        girlPager = findViewById(R.id.vp_content_girl_park);
        // girl adapter
        girlAdapter = new UserListPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Girl indices 0, 1 and 2 hold the nearby, new-user and sweet pages, the order the GIRL_
        // constants encode.
        UserListFragment girlNearby = new UserListFragment();
        girlAdapter.addFragment(girlNearby);
        UserListFragment newUser = new UserListFragment();
        girlAdapter.addFragment(newUser);
        UserListFragment sweet = new UserListFragment();
        girlAdapter.addFragment(sweet);
        girlPager.setAdapter(girlAdapter);
        //城市选择
        toolbarLayout = findViewById(R.id.rl_toolbar);
        gpsTipText = findClickableView(R.id.tv_park_tip);
        arrangementCheckBox = findViewById(R.id.cb_list_arrangement);
        // Attached before setChecked below, so restoring the saved value runs this listener when
        // it differs from the box's current state, writing it back and applying it to every page;
        // hence both adapters are built first.
        arrangementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference key includes the user id, so each account keeps its own list or
                // grid choice, defaulting to grid.
                PreferenceUtil.putBoolean(getContext(), "IS_GRID_ARRANGEMENT" + coreManager.getSelf().getUserId(), isChecked);
                for (int i = 0; i < girlAdapter.getCount(); i++) {
                    girlAdapter.getItem(i).setGridArrangement(isChecked);
                }
                for (int i = 0; i < boyAdapter.getCount(); i++) {
                    boyAdapter.getItem(i).setGridArrangement(isChecked);
                }
            }
        });
        boolean isGrid = PreferenceUtil.getBoolean(getContext(), "IS_GRID_ARRANGEMENT" + coreManager.getSelf().getUserId(), true);
        arrangementCheckBox.setChecked(isGrid);
        // Must run after gpsTipText is found, since it may make the tip visible.
        initLocationService();
        // Watches the allowed-location-providers setting so gpsObserver can update the tip while
        // the fragment lives; notifyForDescendants is false and onDestroy unregisters it.
        getActivity().getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
                false, gpsObserver);
    }

    private void initLocationService() {
        cityDataManager = new AreaHelper();
        cityDataManager.init(getContext());
        //获取LocationManager对象，通过该对象我们可以对定位系统进行相应的控制
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS未开启时每天最多提示一次
        String tipDate = PreferenceUtil.getString(getContext(), "date_tip_open_gps" + coreManager.getSelf().getUserId());
        // A day-granular yyyy-MM-dd string, equal to the stored one on any later call the same
        // day, so the dialog appears at most once per day per user.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !tipDate.equals(date)) {
            // The date is stored before the dialog is shown, so cancelling it still uses up that
            // day's prompt.
            PreferenceUtil.putString(getContext(), "date_tip_open_gps" + coreManager.getSelf().getUserId(), date);
            showLocationDialog();
        }
        // The tip text, unlike the dialog, has no daily limit and appears on every start with GPS
        // off.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsTipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean isVisibleToUser) {
        initView();
        setupListeners();
        initDefaultPage();

    }

    private void setupListeners() {
        // Checked before the listener is attached, so this first selection neither sets
        // currentFragment nor moves the pager; initDefaultPage and setGender do that instead.
        boyRadioGroup.check(R.id.rb_boy1_park);
        // boy tab : listener
        boyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_boy1_park:
                        currentFragment = boyAdapter.getItem(0);
                        currentFragment.setPageType(UserListFragment.PageType.BOY_NEARBY);
                        boyPager.setCurrentItem(0);
                        break;
                    case R.id.rb_boy2_park:
                        currentFragment = boyAdapter.getItem(1);
                        currentFragment.setPageType(UserListFragment.PageType.BOY_VIP);
                        boyPager.setCurrentItem(1);
                        break;
                }
            }
        });
        // boy tab : viewpager listener
        boyPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // A swipe sets the page type and checks the matching button, whose listener updates
            // currentFragment; e.g. swiping to position 1 sets BOY_VIP, checks rb_boy2_park, and
            // item 1 becomes current.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                UserListFragment fragment = boyAdapter.getItem(position);
                switch (position) {
                    case 0:
                        fragment.setPageType(UserListFragment.PageType.BOY_NEARBY);
                        boyRadioGroup.check(R.id.rb_boy1_park);
                        break;
                    case 1:
                        fragment.setPageType(UserListFragment.PageType.BOY_VIP);
                        boyRadioGroup.check(R.id.rb_boy2_park);
                        break;
                }
            }
        });

        // girl tab : checked before its listener is attached, as the boy tab
        girlRadioGroup.check(R.id.rb_girl1_park);
        // girl tab : listener
        girlRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter index is the GIRL_ constant minus 1 and equals the pager position
                // passed to setCurrentItem.
                switch (checkedId) {
                    case R.id.rb_girl1_park:
                        currentFragment = girlAdapter.getItem(GIRL_NEARBY - 1);
                        currentFragment.setPageType(UserListFragment.PageType.GIRL_NEARBY);
                        girlPager.setCurrentItem(0);
                        break;
                    case R.id.rb_girl2_park:
                        currentFragment = girlAdapter.getItem(GIRL_NEW_USER - 1);
                        currentFragment.setPageType(UserListFragment.PageType.GIRL_NEW_USER);
                        girlPager.setCurrentItem(1);
                        break;
                    case R.id.rb_girl3_park:
                        currentFragment = girlAdapter.getItem(GIRL_SWEET - 1);
                        currentFragment.setPageType(UserListFragment.PageType.GIRL_SWEET);
                        girlPager.setCurrentItem(2);
                        break;
                }
            }
        });
        // girl tab : viewpager listener
        girlPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions 0 to 2 map to nearby, new-user and sweet, the same pages the radio
                // listener selects.
                UserListFragment fragment = girlAdapter.getItem(position);
                switch (position) {
                    case 0:
                        fragment.setPageType(UserListFragment.PageType.GIRL_NEARBY);
                        girlRadioGroup.check(R.id.rb_girl1_park);
                        break;
                    case 1:
                        fragment.setPageType(UserListFragment.PageType.GIRL_NEW_USER);
                        girlRadioGroup.check(R.id.rb_girl2_park);
                        break;
                    case 2:
                        fragment.setPageType(UserListFragment.PageType.GIRL_SWEET);
                        girlRadioGroup.check(R.id.rb_girl3_park);
                        break;
                }
            }
        });
    }

    /**
     * 按性别设置要显示的页面
     */
    private void initDefaultPage() {
        // Boy page 0 gets its type here because its radio button was checked in setupListeners
        // before any listener could set it.
        boyAdapter.getItem(0).setPageType(UserListFragment.PageType.BOY_NEARBY);
        // The two steps yield sex mod 2 for a non-negative sex: sex 0 becomes 1 then 0, the boy
        // pages; sex 1 becomes 2 then 1, the girl pages.
        gender = coreManager.getSelf().getSex() + 1;
        gender = (gender + 1) % 2;
        setGender(gender);
    }

    /**
     * Does nothing when the filter is already off; otherwise restores the unchecked look and,
     * unlike the online click, informs only currentFragment, which must be non-null.
     */
    private void clearOnlineFilter() {
        if (!onlineFilter) {
            return;
        }
        onlineFilter = false;
        onlineText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_text_box_park));
        onlineText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_02));
        currentFragment.setOnlineOnly(onlineFilter);
    }

    /**
     * Registers the fragment as the view's click listener and returns it cast to the caller's
     * type; the unchecked cast throws at the assignment if the layout holds another view type.
     */
    private <T extends View> T findClickableView(int id) {
        View view = findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    // AspectJ join point for onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("ParkFragment.java", ParkFragment.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sk.weichat.fragment.ParkFragment", "android.view.View", "v", "", "void"), 260);
    }

    /**
     * No handling happens here: the fragment, view and a join point built from the static part are
     * packed into a ParkClickClosure and passed to ClickFilterAspect.aroundOnClick, on which it
     * depends whether handleClick runs.
     */
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        ParkClickClosure closure = new ParkClickClosure(new Object[]{this, v, joinPoint});
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Static so the closure can call it. view is the clicked widget.
     */
    static final void handleClick(ParkFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.iv_gender_park:
                // Flips between 0 and 1, so boy pages become girl pages and back.
                fragment.gender = (fragment.gender + 1) % 2;
                fragment.setGender(fragment.gender);
                break;
            case R.id.iv_search_park:
                fragment.startActivity(new Intent(fragment.getActivity(), SearchActivity.class));
                break;
            case R.id.tv_address_park:
                fragment.showCityPicker();
                break;
            case R.id.tv_online_park:
                // toggleOnlineFilter only restyles the text, so the new value is then set on all
                // five pages of both adapters, not just the visible one.
                if (fragment.currentFragment != null) {
                    fragment.toggleOnlineFilter();
                    for (int i = 0; i < fragment.girlAdapter.getCount(); i++) {
                        fragment.girlAdapter.getItem(i).setOnlineOnly(fragment.onlineFilter);
                    }
                    for (int i = 0; i < fragment.boyAdapter.getCount(); i++) {
                        fragment.boyAdapter.getItem(i).setOnlineOnly(fragment.onlineFilter);
                    }
                }
                break;
            case R.id.tv_park_tip:
                // Uses the same request code 1001 as the GPS dialog, so onActivityResult re-checks
                // GPS after either path.
                fragment.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1001);
                break;
            default:
                break;
        }
    }

    /**
     * Flips the flag and switches between the checked and unchecked background and text color; it
     * does not notify any page.
     */
    private void toggleOnlineFilter() {
        onlineFilter = !onlineFilter;
        if (onlineFilter) {
            onlineText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_text_box_check_park));
            onlineText.setTextColor(ContextCompat.getColor(getActivity(), R.color.gay_purple));
        } else {
            onlineText.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_text_box_park));
            onlineText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_02));
        }
    }

    /**
     * Shows one group and hides the other; currentFragment becomes the first page of the shown
     * group, whatever page its pager is on, and for girls that page is given GIRL_NEARBY each
     * time.
     */
    private void setGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 0:
                currentFragment = boyAdapter.getItem(0);
                genderImage.setImageResource(R.mipmap.ic_male_list);
                boyRadioGroup.setVisibility(View.VISIBLE);
                boyPager.setVisibility(View.VISIBLE);
                girlRadioGroup.setVisibility(View.GONE);
                girlPager.setVisibility(View.GONE);
                break;
            case 1:
                if (girlAdapter != null) {
                    girlAdapter.getItem(GIRL_NEARBY - 1).setPageType(UserListFragment.PageType.GIRL_NEARBY);
                }
                currentFragment = girlAdapter.getItem(GIRL_NEARBY - 1);
                genderImage.setImageResource(R.mipmap.ic_female_list);
                boyRadioGroup.setVisibility(View.GONE);
                boyPager.setVisibility(View.GONE);
                girlRadioGroup.setVisibility(View.VISIBLE);
                girlPager.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Confirming opens the system location settings with request code 1001; cancelling only
     * dismisses.
     */
    private void showLocationDialog() {

        new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("温馨提示")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("您还没开启定位服务，会影响精确度，是否开启定位服务？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转GPS设置界面
                        Intent jumpIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(jumpIntent, 1001);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * resultCode is only logged: for request 1001 the tip is hidden when GPS is now on, and left
     * as it is otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                Log.e("resultCode", resultCode + "");
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsTipText.setVisibility(View.GONE);
                }
        }
    }

    /**
     * Creates the popup and its listeners on first use only; each call then rebuilds the province
     * list, restores the last selection and shows the popup anchored to the toolbar.
     */
    private void showCityPicker() { //省份代码及城市代码
        if (cityPopup == null) {
            cityPopup = new AreaPickerPopup(getActivity());
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            cityPopup.setOnAreaSelectedListener(new AreaPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(ProvinceBean province, CityBean city) {
                    selectedProvince = province;
                    selectedCity = city;
                    String cityStr = city.getName();
                    // Names longer than 7 characters are cut to 7 plus an ellipsis, so a
                    // 9-character name shows its first 7 characters and "...".
                    if (cityStr.length() > 7) {
                        cityStr = cityStr.substring(0, 7) + "...";
                    }
                    addressText.setText(cityStr);
                    // The user's stored city is looked up on every pick, though only the
                    // resident-city entry uses it; unknown_city stands in when Area.getCity
                    // returns null.
                    Area userCity = Area.getCity(UserInfoManager.getInstance().getUser(coreManager.getSelf().getUserId()).getCityId());
                    String residentCity;
                    if (userCity != null) {
                        residentCity = userCity.getName();
                    } else {
                        residentCity = getString(R.string.unknown_city);
                    }
                    Log.e("residentCity", residentCity);
                    // Both groups get the same rule: the nearby entry -285 clears the city with
                    // null, the resident entry -988 uses the stored city, any other city its own
                    // name; each page then refreshes.
                    for (UserListFragment userListFragment : boyAdapter.getFragments()) {
                        if (selectedCity != null && selectedCity.getId().equals("-285")) {
                            userListFragment.setCityName(null);
                        } else if (selectedCity != null && selectedCity.getId().equals("-988")) {
                            userListFragment.setCityName(residentCity);
                        } else {
                            userListFragment.setCityName(city.getName());
                        }
                        userListFragment.refresh();
                    }
                    for (UserListFragment userListFragment : girlAdapter.getFragments()) {
                        if (selectedCity != null && selectedCity.getId().equals("-285")) {
                            userListFragment.setCityName(null);
                        } else if (selectedCity != null && selectedCity.getId().equals("-988")) {
                            userListFragment.setCityName(residentCity);
                        } else {
                            userListFragment.setCityName(city.getName());
                        }
                        userListFragment.refresh();
                    }
                }
            });
        }

        // A new list on each open keeps the two added entries from piling up across calls.
        ArrayList<ProvinceBean> provinces = new ArrayList<>();
        provinces.addAll(cityDataManager.getProvinces());
        ProvinceBean nearbyCities = new ProvinceBean();
        nearbyCities.setId("-285");
        nearbyCities.setName(getString(R.string.park_nearby));
        CityBean nearby = new CityBean();
        nearby.setId("-285");
        nearby.setName(getString(R.string.park_nearby));
        ArrayList<CityBean> cityBeans = new ArrayList<>();
        cityBeans.add(nearby);
        nearbyCities.setCityList(cityBeans);

        // Nearby goes to index 0 and resident city to index 1, ahead of the real provinces; each
        // is a one-city province sharing its city's id.
        provinces.add(0, nearbyCities);
        ProvinceBean residentCity = new ProvinceBean();
        residentCity.setId("-988");
        residentCity.setName(getString(R.string.resident_city));
        CityBean resident = new CityBean();
        resident.setId("-988");
        resident.setName(getString(R.string.resident_city));
        ArrayList<CityBean> cityBeansResident = new ArrayList<>();
        cityBeansResident.add(resident);
        residentCity.setCityList(cityBeansResident);

        provinces.add(1, residentCity);
        cityPopup.setProvinces(provinces);
        cityPopup.setSelection(selectedProvince, selectedCity);
        cityPopup.show(toolbarLayout);
    }

    /**
     * With a null handler, onChange may arrive off the main thread, hence the runOnUiThread hop
     * before touching the tip view.
     */
    private final ContentObserver gpsObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            boolean locationStatus;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationStatus = true;
                // 定位已打开
            } else {
                locationStatus = false;
                // 定位已关闭
            }
            // Shows the tip when GPS is off and hides it when on; locationStatus is assigned once
            // on each branch, so the Runnable may capture it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gpsTipText.setVisibility(locationStatus ? View.GONE : View.VISIBLE);
                }
            });
            Log.e("gpsStatus", "gps enabled? " + locationStatus);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView so the observer stops touching this fragment's
        // views.
        getActivity().getContentResolver().unregisterContentObserver(gpsObserver);
    }
}
