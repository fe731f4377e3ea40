/*
 * Shows a two-step picker in a bottom popup: first a list of provinces, then the cities of the
 * tapped province, and reports the picked city's name through a callback. The caller fills the
 * first list with setProvinces. A province tap swaps the popup to the city list, fed from that
 * province's city list. A city tap dismisses the popup and passes the city name to the registered
 * OnCityPickedListener. Both lists share this popup as click handler, so onItemClick tells them
 * apart by adapter identity. On dismiss the host window's alpha is restored, so the constructor's
 * context must be an Activity.
 */
package org.lornelia.MIAN.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.ProvinceBean;
import com.sk.weichat.util.DensityUtil;

import java.util.List;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CityAdapter;
import org.lornelia.MIAN.adapter.ProvinceAdapter;

public class AddressPickerPopup extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {

    private TextView titleText;
    private RecyclerView provinceList;
    private RecyclerView cityList;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    private OnCityPickedListener cityListener;

    public AddressPickerPopup(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_address, null);
        setContentView(view);

        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        // The height is a fixed 500dp converted to pixels for the device density, so the popup
        // does not resize with the length of either list.
        setHeight(DensityUtil.dp2px(context, 500));
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Buttom_Popwindow);
        setClippingEnabled(true);
        // -1 as an ARGB int has every bit set, which is opaque white.
        setBackgroundDrawable(new ColorDrawable(-1));

        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // The cast assumes the constructor's context is an Activity; any other Context
                // throws ClassCastException here when the popup is dismissed.
                setWindowAlpha((Activity) context, 1.0f); // 完全不透明
            }
        });

        provinceList = view.findViewById(R.id.rv_province);
        cityList = view.findViewById(R.id.rv_city);
        titleText = view.findViewById(R.id.tv_title);

        provinceList.setLayoutManager(new LinearLayoutManager(context));
        provinceList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        cityList.setLayoutManager(new LinearLayoutManager(context));
        cityList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Both adapters register this popup as their item click listener, and onItemClick
        // separates them by comparing references.
        provinceAdapter = new ProvinceAdapter(R.layout.item_height);
        provinceAdapter.setOnItemClickListener(this);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(R.layout.item_height);
        cityAdapter.setOnItemClickListener(this);
        cityList.setAdapter(cityAdapter);
    }

    public void setProvinces(List<ProvinceBean> provinces) {
        provinceAdapter.setNewData(provinces);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Any click that does not come from provinceAdapter is handled as a city click.
        if(adapter == provinceAdapter){
            titleText.setText(titleText.getContext().getString(R.string.choose_city));
            provinceList.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            // The province list is hidden and the city list shown in its place, with the title
            // switched to the city prompt, before the tapped province's cities are loaded.
            cityAdapter.setNewData( ((ProvinceBean)provinceAdapter.getItem(position)).getCityList() );
        }else {
            // The popup is dismissed before the listener is called; with no listener set, a city
            // tap only closes the popup.
            dismiss();

            if(cityListener != null){
                CityBean cityBean = cityAdapter.getItem(position);
                cityListener.onCitySelected(cityBean.getName());
            }
        }
    }

    /**
     * Within this class it is called only from the dismiss listener, with 1.0, to make the host
     * window fully opaque again.
     */
    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void setCityListener(OnCityPickedListener listener) {
        this.cityListener = listener;
    }

    public interface OnCityPickedListener {
        void onCitySelected(String city);
    }
}
