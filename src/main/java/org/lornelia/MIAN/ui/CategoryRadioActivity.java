/*
 * Shows a list for one category, chosen by the "category" extra, inside a RadioListFragment, and
 * lets the user narrow it by publish or activity time, sex, area and an online switch. Each filter
 * control writes its choice to a field of the activity and then calls applyFilters. applyFilters
 * rebuilds one shared parameter map from all current fields and hands it to the fragment, so the
 * order in which filters change does not matter. Clicks go through onClick, which wraps them in a
 * join point for ClickFilterAspect, while handleViewClick holds the per-view actions. The time and
 * sex selectors share one SortPopup, told apart by a selector number, and the area picker is built
 * on first use.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.noober.background.view.BLCheckBox;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.popup.SortPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.fragment.RadioListFragment;
import org.lornelia.MIAN.util.AreaHelper;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.AreaPickerPopup;

public class CategoryRadioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once by initJoinPoints in the static initializer and reused by every onClick call to
     * describe that method.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private int category;
    private ImageView backButton;
    private TextView publishButton;
    private TextView titleCenterText;
    private BLCheckBox onlineCheckBox;
    private RelativeLayout selectBar;
    private TextView publishTimeText;
    private TextView selectSexText;
    private TextView selectAreaText;
    private FrameLayout container;

    /**
     * Last time-order type reported by the popup: 0 shows the publish-time label and any other
     * value the activity-time label. It is sent as "sortActivity".
     */
    private int sortType;
    /**
     * -1 means no sex filter, and "sex" is then left out of the parameters. 0 and 1 are sent as
     * they are.
     */
    private int sex = -1;

    private SortPopup sortPopup;
    private AreaPickerPopup areaPopup;
    private AreaHelper areaHelper;
    /**
     * Last area choice, kept so the picker reopens on it and so applyFilters can read the city.
     * Both stay null until the user picks an area.
     */
    private ProvinceBean selectedProvince;
    private CityBean selectedCity;
    /**
     * Reused across applyFilters calls. Keys are added or removed each time, so the map always
     * mirrors the current fields.
     */
    private Map<String, String> filterParams = new HashMap<>();

    private RadioListFragment listFragment;

    static {
        initJoinPoints();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_radio);
        getSupportActionBar().hide();

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        publishButton = findViewById(R.id.tv_publish);
        publishButton.setOnClickListener(this);
        titleCenterText = findViewById(R.id.tv_title_center);
        onlineCheckBox = findViewById(R.id.cb_online);
        publishTimeText = findViewById(R.id.tv_publish_time);
        publishTimeText.setOnClickListener(this);
        selectSexText = findViewById(R.id.tv_select_sex);
        selectSexText.setOnClickListener(this);
        selectAreaText = findViewById(R.id.tv_select_area);
        selectAreaText.setOnClickListener(this);
        container = findViewById(R.id.fl_container);
        selectBar = findViewById(R.id.rl_select_bar_radio);

        Intent intent = getIntent();
        if (intent != null) {
            // Index into the towardsActivity string array. The same value is passed to the
            // fragment and to the place chooser.
            category = getIntent().getIntExtra("category", -1);
            String[] categories = getResources().getStringArray(R.array.towardsActivity);
            titleCenterText.setText(categories[category]);
        }

        // Arguments for the list fragment. "category" selects what it lists, and the filters
        // arrive later through setQueryParams.
        Bundle args = new Bundle();
        args.putBoolean("is_RreshEnable", true);
        args.putInt("category", category);
        args.putInt("open_type", 1);

        args.putInt("is_Activity", 1);

        // Kept in a field because applyFilters calls it directly.
        listFragment = (RadioListFragment) RadioListFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, listFragment)
                .commit();

        sortPopup = new SortPopup(this);
        sortPopup.setOnSortSelectedListener(new SortPopup.OnSortSelectedListener() {
            // selector 0 comes from the publish-time selector and anything else from the sex
            // selector; both selectors share this one popup. For sex, type maps to sex = type - 1:
            // type 0 gives -1 (any), 1 gives 0 (woman), 2 gives 1 (man).
            @Override
            public void onSortSelected(int selector, int type) {
                if (selector == 0) {
                    // Only the label differs between the two cases: any non-zero type shows the
                    // activity-time text.
                    sortType = type;
                    if (type == 0) {
                        publishTimeText.setText(getString(R.string.publish_time));
                    } else {
                        publishTimeText.setText(getString(R.string.activity_time));
                    }
                    applyFilters();

                } else {
                    switch (type) {
                        case 0:
                            sex = -1;
                            selectSexText.setText(getString(R.string.default_sex));
                            break;
                        case 1:
                            sex = 0;
                            selectSexText.setText(getString(R.string.select_woman));
                            break;
                        case 2:
                            sex = 1;
                            selectSexText.setText(getString(R.string.select_man));
                            break;
                    }

                    applyFilters();
                }
            }

            @Override
            public void onDismiss() {
                // Resets both labels because either one may have turned purple when this shared
                // popup opened.
                publishTimeText.setTextColor(getResources().getColor(R.color.black));
                selectSexText.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // Any change of the switch reruns the whole filter, not only the online parameter.
        onlineCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyFilters();
            }
        });

        // AreaHelper supplies the province list for the area picker, so it must be ready before
        // the first area click.
        initAreaHelper();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    private void initAreaHelper() {
        areaHelper = new AreaHelper();
        areaHelper.init(this);
    }

    /**
     * Rebuilds every filter parameter from the current fields and passes the map to the fragment.
     * For example, after picking "woman" with no area, time type 0 and the switch off, the map
     * holds sortActivity=0, sex=0 and onlinestate=0, with no city keys.
     */
    private void applyFilters() {
        filterParams.put("sortActivity", String.valueOf(sortType));

        if (sex >= 0) {
            filterParams.put("sex", String.valueOf(sex));
        } else {
            filterParams.remove("sex");
        }

        // "-825" 表示不限地区
        if (selectedCity == null || selectedCity.getId().equals("-825")) {
            // Both cases drop the city keys. Choosing the all-areas entry built in showAreaPicker
            // therefore works the same as never choosing an area.
            filterParams.remove("cityId");
            filterParams.remove("cityName");
        } else {
            filterParams.put("cityId", selectedCity.getId());
            filterParams.put("cityName", selectedCity.getName());
        }

        filterParams.put("onlinestate", onlineCheckBox.isChecked() ? "1" : "0");

        listFragment.setQueryParams(filterParams);
    }

    @Override
    public void onClick(View view) {
        // Packs the activity, the view and a join point into the closure and passes it to
        // ClickFilterAspect's around advice. handleViewClick takes the same three values.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = {this, view, joinPoint};
        aspect.aroundOnClick(new CategoryRadioActivityClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Must run before any onClick, which is why the static block calls it.
     */
    private static void initJoinPoints(){
        Factory joinPointFactory = new Factory("CategoryRadioActivity.java",CategoryRadioActivity.class);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.CategoryRadioActivity", "android.view.View", "v", "", "void"), 133);
    }

    static final void handleViewClick(CategoryRadioActivity thisObj, View view, JoinPoint joinPoint){
        switch (view.getId()) {
            case R.id.iv_back: {
                thisObj.onBackPressed();
            }
            break;

            case R.id.tv_publish_time: {
                // The third argument is the last type this popup reported for the selector, plus
                // one. For time, sortType 0 gives 1. For sex, sex -1 gives 1, 0 gives 2 and 1
                // gives 3, because the listener stored type - 1.
                thisObj.sortPopup.show(thisObj.selectBar, 0, thisObj.sortType + 1);
                // The label stays purple until the popup's onDismiss sets it back to black.
                thisObj.publishTimeText.setTextColor(thisObj.getResources().getColor(R.color.gay_purple));  //改变文字颜色为紫色
            }
            break;

            case R.id.tv_select_sex: {
                thisObj.sortPopup.show(thisObj.selectBar, 1, thisObj.sex + 2);
                thisObj.selectSexText.setTextColor(thisObj.getResources().getColor(R.color.gay_purple));
            }
            break;

            case R.id.tv_select_area: {
                thisObj.showAreaPicker();
                thisObj.selectAreaText.setTextColor(thisObj.getResources().getColor(R.color.gay_purple));
            }
            break;

            case R.id.tv_publish:{
                // Opens the place chooser with type 1, so picking a place leads on to the publish
                // screen for this category.
                Intent intent = new Intent(thisObj, ChooseAddressActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("category",thisObj.category);
                thisObj.startActivity(intent);
            }
            break;
        }
    }

    /**
     * Creates the popup and its listeners only on the first call. Later calls only restore the
     * last selection and show it again.
     */
    private void showAreaPicker() {
        if (areaPopup == null) {
            areaPopup = new AreaPickerPopup(this);

            ArrayList<ProvinceBean> provinces = areaHelper.getProvinces();
            // Puts an "all areas" province, holding a single "all areas" city, at the top of the
            // list. Both carry id "-825", which applyFilters treats as no area filter.
            ProvinceBean allProvince = new ProvinceBean();
            allProvince.setId("-825");
            allProvince.setName(getString(R.string.default_area));
            CityBean allArea = new CityBean();
            allArea.setId("-825");
            allArea.setName(getString(R.string.default_area));
            ArrayList<CityBean> subAreas = new ArrayList<>();
            subAreas.add(allArea);
            allProvince.setCityList(subAreas);
            provinces.add(0, allProvince);
            areaPopup.setProvinces(provinces);

            areaPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    selectAreaText.setTextColor(getResources().getColor(R.color.black));
                }
            });
            areaPopup.setOnAreaSelectedListener(new AreaPickerPopup.OnAreaSelectedListener() {
                @Override
                public void onAreaSelected(ProvinceBean province, CityBean cityBean) {
                    selectedProvince = province;
                    selectedCity = cityBean;
                    // The label shows only the city name. For the all-areas entry that is the
                    // default_area text.
                    selectAreaText.setText(cityBean.getName());
                    selectAreaText.setTextColor(getResources().getColor(R.color.black));

                    applyFilters();
                }
            });
        }

        areaPopup.setSelection(selectedProvince, selectedCity);
        areaPopup.show(selectBar);
    }

}
