/*
 * Two-column drop-down list. setProvinces fills the left column. setSelection or a province tap
 * calls showCities, which records the shown province and refills the right column. A city tap
 * reads its city from that shown province. shownProvince is the state both columns share, so
 * setProvinces must come before setSelection, and a city can only be tapped after a province has
 * been shown.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.sk.weichat.util.DensityUtil;

import org.lornelia.MIAN.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city below a bar: provinces on the left, the cities of the marked province on the right.
 * Tapping a city closes the popup and hands province and city to the listener.
 */
public class AreaPickerPopup extends PopupWindow {
    /**
     * Context for the list adapters.
     */
    private final Activity activity;
    private final ListView provinceList;
    private final ListView cityList;
    private List<ProvinceBean> provinces = new ArrayList<>();
    /**
     * The province whose cities fill the right column; null until showCities first runs.
     */
    private ProvinceBean shownProvince;
    private OnAreaSelectedListener listener;

    public AreaPickerPopup(Activity activity) {
        // Full width and 360 dp high; focusable is true, so the popup takes touch and key input.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_area_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(activity, 360), true);
        this.activity = activity;
        provinceList = getContentView().findViewById(R.id.lv_province);
        cityList = getContentView().findViewById(R.id.lv_city);
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province tap refills the city column with no city marked.
                showCities(position, null);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes before reporting. position indexes the shown province's city list, the
                // same list the city adapter was built from.
                dismiss();
                if (listener != null) {
                    listener.onAreaSelected(shownProvince, shownProvince.getCityList().get(position));
                }
            }
        });
    }

    public void setProvinces(List<ProvinceBean> provinces) {
        // The list is kept, not copied; showCities and setSelection index into it.
        this.provinces = provinces;
        List<String> names = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            names.add(province.getName());
        }
        provinceList.setAdapter(adapter(names));
    }

    /**
     * Marks the province and city (matched by id) the popup opens on; null opens the first
     * province with no city marked.
     */
    public void setSelection(ProvinceBean province, CityBean city) {
        int index = 0;
        // A null province skips the loop and opens index 0. With several id matches the last one
        // wins, and no match also falls back to 0. Example: provinces with ids 1 and 2 and a
        // province of id 2 give index 1.
        for (int i = 0; province != null && i < provinces.size(); i++) {
            if (provinces.get(i).getId().equals(province.getId())) {
                index = i;
            }
        }
        // With no provinces nothing is shown, and shownProvince stays as it was.
        if (!provinces.isEmpty()) {
            showCities(index, city);
        }
    }

    private void showCities(int index, CityBean city) {
        shownProvince = provinces.get(index);
        provinceList.setItemChecked(index, true);
        // A province without a city list shows an empty right column, so no city row can be tapped
        // and the click handler never meets a null list.
        List<CityBean> cities = shownProvince.getCityList() == null ? new ArrayList<CityBean>() : shownProvince.getCityList();
        List<String> names = new ArrayList<>();
        for (CityBean each : cities) {
            names.add(each.getName());
        }
        cityList.setAdapter(adapter(names));
        // Marks only the city whose id matches; a null city skips the loop.
        for (int i = 0; city != null && i < cities.size(); i++) {
            cityList.setItemChecked(i, cities.get(i).getId().equals(city.getId()));
        }
    }

    private ArrayAdapter<String> adapter(List<String> names) {
        // The activated row layout highlights a checked row, which is how setItemChecked shows the
        // marked province and city.
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, names);
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // Opens below the anchor.
        showAsDropDown(anchor);
    }

    public interface OnAreaSelectedListener {
        void onAreaSelected(ProvinceBean province, CityBean city);
    }
}
