/*
 * Shows a two-level list in one ListView: provinces from AreaHelper, then the cities of the
 * province tapped. The field province records which level is showing, and null means the province
 * list. showProvince swaps the title and adapter for either level, and both the back handler and
 * the item handler branch on province. Clicks go through ClickFilterAspect: onClick and
 * onItemClick build a join point and a closure of their arguments, and the static body methods do
 * the work.
 */
package com.sk.weichat.ui.tool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.sk.weichat.ui.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.AreaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city: the provinces, then the cities of the one tapped; the pick goes back as the
 * extras province, city and cityId. Back from the cities shows the provinces again.
 */
public class SelectAreaActivity extends BaseActivity {
    private static JoinPoint.StaticPart clickStaticPart;
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("SelectAreaActivity.java", SelectAreaActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.tool.SelectAreaActivity$ClickListener", "android.view.View", "v", "", "void"), 60);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.tool.SelectAreaActivity$ItemSelectListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 70);
    }

    private List<ProvinceBean> provinces;
    /**
     * The province whose cities are listed, or null at the province level. Item positions index
     * into whichever list this selects.
     */
    private ProvinceBean province;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        AreaHelper areaHelper = new AreaHelper();
        areaHelper.init(this);
        provinces = areaHelper.getProvinces();
        findViewById(R.id.iv_title_left).setOnClickListener(new ClickListener(this));
        list = findViewById(R.id.lv_select);
        list.setOnItemClickListener(new ItemSelectListener(this));
        // list must already be assigned here, because showProvince sets its adapter.
        showProvince(null);
    }

    private void showProvince(ProvinceBean province) {
        // Set before the rows are rebuilt, so the next tap resolves against the level just shown.
        this.province = province;
        List<String> names = new ArrayList<>();
        if (province == null) {
            for (ProvinceBean each : provinces) {
                names.add(each.getName());
            }
        } else {
            for (CityBean city : province.getCityList()) {
                names.add(city.getName());
            }
        }
        ((TextView) findViewById(R.id.tv_title_center)).setText(province == null ? getString(R.string.select_area) : province.getName());
        // A new adapter for each level. Rows follow the order of provinces or getCityList, so a
        // row's position is the index that onItemSelectBody uses.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.item_forward_target, names));
    }

    /** Back: from the cities to the provinces, else closes without a pick. */
    static class ClickListener implements View.OnClickListener {
        final SelectAreaActivity activity;

        ClickListener(SelectAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new SelectAreaClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void onClickBody(ClickListener listener, View v, JoinPoint joinPoint) {
            // At the city level, back returns to the provinces without closing. At the province
            // level it finishes without setting a result, so the caller gets RESULT_CANCELED.
            if (listener.activity.province != null) {
                listener.activity.showProvince(null);
            } else {
                listener.activity.finish();
            }
        }
    }

    /** A province shows its cities; a city is the pick. */
    static class ItemSelectListener implements AdapterView.OnItemClickListener {
        final SelectAreaActivity activity;

        ItemSelectListener(SelectAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position and id are boxed with Conversions to fit the join point's Object argument
            // array.
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // Six slots in this order: listener, parent, view, boxed position, boxed id, join
            // point, handed as such to SelectAreaItemSelectClosure.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new SelectAreaItemSelectClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void onItemSelectBody(ItemSelectListener listener, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
            SelectAreaActivity activity = listener.activity;
            // At the province level a tap only drills down and returns nothing yet. For example,
            // the third row shows the cities of provinces.get(2).
            if (activity.province == null) {
                activity.showProvince(activity.provinces.get(position));
                return;
            }
            // At the city level, position indexes the current province's city list, matching the
            // rows built in showProvince.
            CityBean city = activity.province.getCityList().get(position);
            Intent data = new Intent();
            data.putExtra("province", activity.province.getName());
            data.putExtra("city", city.getName());
            data.putExtra("cityId", city.getId());
            // This is the only path that sets RESULT_OK: both names and the city id come from the
            // current province and the tapped CityBean.
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }
}
