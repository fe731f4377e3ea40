/*
 * Lets the user pick a place found by a map search within one city, and either returns it to the
 * caller or goes on to the publish screen. loadData reads the category and open type, uses the
 * category's name as the first search keyword and asks for location permission through
 * PermissionAspect. A location request then sets the current city, falling back to Beijing on
 * error, and starts the search. Typing a keyword or choosing a city restarts the search at page 0,
 * and loading more asks for the page at pageIndex. Map answers arrive in static callbacks that
 * hold the activity weakly and update currentCity, pageIndex and the list.
 */
package org.lornelia.MIAN.ui;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.map.BaiduMapHelper;
import com.sk.weichat.map.MapHelper;
import com.sk.weichat.map.bean.Place;
import com.sk.weichat.util.ToastUtil;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.PlaceAdapter;
import org.lornelia.MIAN.permission.annotation.PermissionDenied;
import org.lornelia.MIAN.permission.annotation.PermissionDeniedForever;
import org.lornelia.MIAN.permission.annotation.PermissionNeed;
import org.lornelia.MIAN.permission.aspect.PermissionAspect;
import org.lornelia.MIAN.util.AreaHelper;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.view.AddressPickerPopup;

public class ChooseAddressActivity extends BaseTitleActivity implements View.OnClickListener, TextWatcher, BaseQuickAdapter.OnItemClickListener {
    private static final int REQUEST_CODE_LOCATION = 1001;
    private static final int REQUEST_CODE_ALT = 1002;
    private static JoinPoint.StaticPart requestLocationJoinPoint = null;
    /**
     * Filled on the first requestLocation call and reused afterwards, so the method is looked up
     * by reflection only once.
     */
    private static Annotation requestLocationAnnotation;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    // 当前分类
    private int categoryIndex;
    // 打开类型（0：返回所选地点，1：进入发布节目页）
    private int openType;

    // 关键字
    private String keyword;
    // 当前城市
    private String currentCity;
    // 下一页索引
    public int pageIndex = 0;

    private MapHelper mapHelper;
    private AreaHelper areaHelper;

    private TextView cityNameView;
    private EditText keywordInput;
    private RecyclerView placeRecycler;
    public SmartRefreshLayout refreshLayout;
    public PlaceAdapter placeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void loadData() {
        // Without an intent, both values stay 0 and keyword stays null until text is typed.
        Intent intent = getIntent();
        if (intent != null) {
            categoryIndex = intent.getIntExtra("category", 0);
            openType = intent.getIntExtra("type", 0);
            // The category's name serves as the initial search keyword, and typing replaces it.
            String[] arr = getResources().getStringArray(R.array.towardsActivity);
            keyword = arr[categoryIndex];
        }

        mapHelper = MapHelper.getInstance(this);
        areaHelper = new AreaHelper();
        areaHelper.init(this);
        // Registered as an observer so the helper follows this activity's lifecycle.
        getLifecycle().addObserver(mapHelper);

        // The first search does not start here. It waits for the location callbacks, which set
        // currentCity before calling reloadPlaces.
        requestLocation();

    }

    // 方法名 "requestLocation" 会通过反射查找，用于读取 @PermissionNeed 注解
    @PermissionNeed(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCode = REQUEST_CODE_LOCATION)
    private void requestLocation() {
        // Builds a join point and closure for this call and passes them, with the method's
        // @PermissionNeed annotation, to PermissionAspect's around advice.
        try {
            JoinPoint joinPoint = Factory.makeJP(requestLocationJoinPoint, this, this);
            PermissionAspect aspect = PermissionAspect.getAspect();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new ChooseAddressActivityLocationClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = requestLocationAnnotation;
            if (annotation == null) {
                annotation = ChooseAddressActivity.class.getDeclaredMethod("requestLocation").getAnnotation(PermissionNeed.class);
                requestLocationAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissionNeed) annotation);
        } catch (Throwable thrown) {
            // Rethrows any Throwable, checked or not, unchanged, since requestLocation declares
            // none.
            throw rethrow(thrown);
        }
    }

    /**
     * Takes the same activity and join point the closure carries. Only a BaiduMapHelper can
     * locate; with any other helper nothing happens here and no search starts.
     */
    static final void requestLocationBody(ChooseAddressActivity thisObj, JoinPoint joinPoint){
        MapHelper mapHelper = thisObj.mapHelper;
        if (mapHelper instanceof BaiduMapHelper) {
            ((BaiduMapHelper) mapHelper).requestLocation(new AutoLocateSuccessCallback(thisObj), new AutoLocateErrorCallback(thisObj));
        }
    }
    /**
     * Runs from the static initializer, before requestLocation or onClick can build a join point.
     */
    private static void initJoinPoints(){
        Factory joinPointFactory = new Factory("ChooseAddressActivity.java",ChooseAddressActivity.class);
        requestLocationJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("2", "requestLocation", "org.lornelia.MIAN.ui.ChooseAddressActivity", "", "", "", "void"), 112);
        onClickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ChooseAddressActivity", "android.view.View", "v", "", "void"), 156);
    }

    static {
        initJoinPoints();
    }

    /**
     * Runs from the location callbacks and searches at the current pageIndex, which is 0 unless
     * pages were already loaded.
     */
    private void reloadPlaces() {
        loadPlaces();
    }

    private void loadPlaces() {
        // Each request captures the pageIndex it asked for. Its callback can then tell page 0,
        // which replaces the list, from later pages, which append.
        mapHelper.searchPlaces(currentCity, keyword, pageIndex, new PlacesSuccessCallback(this, pageIndex), new PlaceLoadErrorCallback(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field is ignored, so clearing the text keeps the last keyword.
        if (!TextUtils.isEmpty(editable.toString())) {
            keyword = editable.toString();
            pageIndex = 0;
            loadPlaces();
        }
    }

    @Override
    protected void initView() {
        titleText.setText(R.string.choose_location_program);
        cityNameView = findViewById(R.id.tv_city_name);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        cityNameView.setOnClickListener(this);

        placeRecycler = findViewById(R.id.rv);
        placeRecycler.setLayoutManager(new LinearLayoutManager(this));
        placeRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        placeAdapter = new PlaceAdapter();
        placeAdapter.setOnItemClickListener(this);
        placeRecycler.setAdapter(placeAdapter);
        // With pull-to-refresh off, only keyword, city and location changes restart the search at
        // page 0.
        refreshLayout.setEnableRefresh(false);
        // Loading more fetches the page at pageIndex. PlacesSuccessCallback sets pageIndex past
        // its page only after a non-empty page.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadPlaces();
            }
        });

        keywordInput = findViewById(R.id.edt_keyword);
        keywordInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        // Wraps the click with a join point and hands it to ClickFilterAspect's around advice.
        // handleViewClick takes the same three values.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] state = {this, view, joinPoint};
        aspect.aroundOnClick(new ChooseAddressActivityClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void handleViewClick(ChooseAddressActivity thisObj, View view, JoinPoint joinPoint){
        // Ignores which view was clicked. Only the city name view registers this activity as its
        // click listener in initView, so every click opens the city picker.
        thisObj.showCityPicker();
    }

    @PermissionDenied
    public void onLocationPermissionDenied(int requestCode) {
        // Confirming the dialog finishes the activity.
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt),
                        getString(R.string.cannot_positioning_authority), null,
                        getString(R.string.confirm),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }, null, true)
                .show();
    }

    @PermissionDeniedForever
    public void onLocationPermissionDeniedForever(int requestCode) {
        // Same as the denied case, but the message points the user to the settings.
        new XPopup.Builder(this)
                .asConfirm(getString(R.string.warm_prompt),
                        getString(R.string.cannot_positioning_authority_please_open_setting), null,
                        getString(R.string.confirm),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }, null, true)
                .show();
    }

    private void showCityPicker() {
        // A new popup is built on each call. Picking a city sets currentCity and restarts the
        // search for the current keyword at page 0.
        AddressPickerPopup popup = new AddressPickerPopup(this);
        popup.setCityListener(new AddressPickerPopup.OnCityPickedListener() {
            @Override
            public void onCitySelected(String cityName) {
                currentCity = cityName;
                cityNameView.setText(cityName);
                pageIndex = 0;
                loadPlaces();
            }
        });
        popup.setProvinces(areaHelper.getProvinces());
        popup.setWindowAlpha(this, 0.5f);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // openType 0 returns the place to the caller with RESULT_OK. Any other value, such as the
        // 1 sent by CategoryRadioActivity, opens the publish screen with the category and place.
        // Both paths close this screen.
        Place place = placeAdapter.getItem(position);
        if (openType == 0) {
            Intent data = new Intent();
            data.putExtra("place", place);
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, PublishProgramActivity.class);
            intent.putExtra("category", categoryIndex);
            intent.putExtra("place", place);
            startActivity(intent);
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds the activity weakly, like the other callbacks here, so a pending map request does not
     * keep it reachable; an answer for a closed screen is dropped. It keeps the page it asked for.
     */
    private static class PlacesSuccessCallback implements MapHelper.SuccessCallback<List<Place>> {
        private WeakReference<ChooseAddressActivity> activityRef;
        private int page;

        public PlacesSuccessCallback(ChooseAddressActivity activity, int page) {
            this.activityRef = new WeakReference<>(activity);
            this.page = page;
        }

        @Override
        public void onSuccess(List<Place> places) {
            ChooseAddressActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A null or empty page leaves pageIndex unchanged; as page 0 it empties the list.
            if (places == null || places.isEmpty()) {
                if (page == 0) {
                    activity.placeAdapter.setNewData(null);
                }
                activity.refreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            activity.refreshLayout.finishLoadMore();
            // Page 0 replaces the list, and lets a search that ran out of pages load more again;
            // later pages append. After pages 0 and 1 arrive, pageIndex is 2.
            if (page == 0) {
                activity.refreshLayout.setNoMoreData(false);
                activity.placeAdapter.setNewData(places);
            } else {
                activity.placeAdapter.addData(places);
            }
            activity.pageIndex = page + 1;
        }
    }

    /**
     * Sets the city from the location result and starts the search for it.
     */
    private static class AutoLocateSuccessCallback implements MapHelper.SuccessCallback<BDLocation> {
        private WeakReference<ChooseAddressActivity> activityRef;

        public AutoLocateSuccessCallback(ChooseAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(BDLocation location) {
            ChooseAddressActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.currentCity = location.getCity();
            activity.cityNameView.setText(location.getCity());
            activity.reloadPlaces();
        }
    }

    /**
     * On failure, shows the error message and falls back to Beijing so the search still runs.
     */
    private static class AutoLocateErrorCallback implements MapHelper.ErrorCallback {
        private WeakReference<ChooseAddressActivity> activityRef;

        public AutoLocateErrorCallback(ChooseAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(Throwable e) {
            ChooseAddressActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ToastUtil.showToast(activity, activity.getString(R.string.tip_auto_location_failed) + e.getMessage());
            activity.cityNameView.setText(R.string.beijing);
            activity.currentCity = activity.getString(R.string.beijing);
            activity.reloadPlaces();
        }
    }

    /**
     * Leaves pageIndex as it is, so the next load more asks for the same page again.
     */
    private static class PlaceLoadErrorCallback implements MapHelper.ErrorCallback {
        private WeakReference<ChooseAddressActivity> activityRef;

        public PlaceLoadErrorCallback(ChooseAddressActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(Throwable e) {
            ChooseAddressActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ToastUtil.showToast(activity, e.getMessage());
            // Ends the load-more state as failed rather than as out of data, so the user can try
            // again.
            activity.refreshLayout.finishLoadMore(false);
        }
    }
}
