/*
 * AreaPickerPopup for the profile's city. setAreaData fills the provinces and opens on the first
 * one, and the city listener is adapted to the area listener.
 */
package org.lornelia.MIAN.view;

import android.app.Activity;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.List;

/**
 * Picks the city of the profile: the area picker over AreaHelper's provinces.
 */
public class CityPicker extends AreaPickerPopup {
    public CityPicker(Activity activity) {
        super(activity);
    }

    public void setAreaData(List<ProvinceBean> provinces) {
        setProvinces(provinces);
        // Needs the provinces set just before it. Opens the first province with no city marked,
        // and does nothing for an empty list.
        setSelection(null, null);
    }

    public void setOnCitySelectedListener(final OnCitySelectedListener listener) {
        setOnAreaSelectedListener(new OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(ProvinceBean province, CityBean city) {
                // The listener is called without a null check, so setOnCitySelectedListener must
                // be given a non-null listener.
                listener.onCitySelected(province, city);
            }
        });
    }

    public interface OnCitySelectedListener {
        void onCitySelected(ProvinceBean province, CityBean city);
    }
}
