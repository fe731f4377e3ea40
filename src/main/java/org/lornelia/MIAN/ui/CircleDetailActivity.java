/*
 * A detail screen for one circle. It loads the circle's header data from the server, embeds a
 * CircleMsgFragment given the same circle_id, and lets the user join, leave or publish. onCreate
 * runs initView, which reads circle_id and wires the fragment to the SmartRefreshLayout, then
 * loadCircleDetail, which fetches the Circle into the circle field. The circle's status drives the
 * join button, the menu entries and whether publishing is allowed; 1 hides the join button and 0
 * blocks publishing. joinCircle and exitCircle update that status locally after a successful call.
 */
package org.lornelia.MIAN.ui;

import net.http.okhttp.client.result.ObjectResult;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.HttpUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Circle;
import org.lornelia.MIAN.ui.fragment.CircleMsgFragment;
import org.lornelia.MIAN.util.ClickFilterAspect;
import org.lornelia.MIAN.util.GlideLoader;

public class CircleDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView coverImage;
    private ImageView backImage;
    private ImageView menuImage;
    private RoundedImageView logoImage;
    private TextView nameText;
    private TextView creatorText;
    private TextView dynamicCountText;
    private TextView descText;
    private SmartRefreshLayout refreshLayout;
    private FrameLayout fragmentContainer;
    private BLTextView joinButton;

    private String circleId;
    /**
     * Null until loadCircleDetail succeeds. showMenu and openPublish show a toast and do nothing
     * while it is null.
     */
    private Circle circle;
    private ImageView publishImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        getSupportActionBar().hide();
        // initView must run first because it sets circleId, which loadCircleDetail sends as a
        // request parameter.
        initView();
        loadCircleDetail();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    private void initView() {
        // Requires the launching intent to carry extras. The id is shared with the fragment and
        // with every request below.
        circleId = getIntent().getExtras().getString("circle_id");
        coverImage = findViewById(R.id.iv_cover);
        backImage = findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        menuImage = findViewById(R.id.iv_menu);
        menuImage.setOnClickListener(this);
        logoImage = findViewById(R.id.iv_circle_logo);
        nameText = findViewById(R.id.tv_circle_name);
        creatorText = findViewById(R.id.tv_circle_creator);
        dynamicCountText = findViewById(R.id.tv_dynamic_count);
        descText = findViewById(R.id.tv_circle_des);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        fragmentContainer = findViewById(R.id.fl_container);
        joinButton = findViewById(R.id.tv_join_circle);
        joinButton.setOnClickListener(this);
        publishImage = findViewById(R.id.iv_publish);
        publishImage.setOnClickListener(this);

        CircleMsgFragment fragment = new CircleMsgFragment();

        Bundle bundle = new Bundle();
        bundle.putString("circle_id", circleId);
        fragment.setArguments(bundle);

        // commitAllowingStateLoss adds the fragment even if the activity state has already been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();

        // The fragment reports load results back so the refresh layout can end its header or
        // footer state. The isEmpty flag goes to finishLoadMore, and onLoadEmpty marks that no
        // more data exists.
        fragment.setLoadListener(new CircleMsgFragment.LoadListener() {
            @Override
            public void onLoadFinished(boolean isEmpty) {
                refreshLayout.finishLoadMore(isEmpty);
            }

            @Override
            public void onRefreshFinished(boolean success) {
                refreshLayout.finishRefresh(success);
            }

            @Override
            public void onLoadEmpty() {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });

        // Pull-down calls fragment.refresh and pull-up calls fragment.loadData(true). The fragment
        // then answers through the listener above.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refresher) {
                fragment.loadData(true);

            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refresher) {
                fragment.refresh();

            }
        });

        refreshLayout.setEnableLoadMore(true);
        // Starts the first refresh, which reaches fragment.refresh through onRefresh, so the list
        // loads without the user pulling.
        refreshLayout.autoRefresh();

    }

    private void loadCircleDetail() {
        ProgressDialogUtil.show(this);
        Map<String, String> params = new HashMap<>();
        // Needs a logged-in session; the token and circleId are sent with the GET request.
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("circleId", circleId);

        HttpUtils.get()
                .url(coreManager.getConfig().circleDetailUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Circle>(Circle.class) {
                    @Override
                    public void onResponse(ObjectResult<Circle> response) {
                        ProgressDialogUtil.dismiss();
                        // Result code 1 with non-null data counts as success. Anything else shows
                        // the server's message and leaves circle null.
                        if (response.getResultCode() == 1 && response.getData() != null) {
                            circle = response.getData();
                            nameText.setText(circle.getCircleName());
                            // Status 1 hides the join button; any other status keeps it visible.
                            joinButton.setVisibility(circle.getStatus() == 1 ?
                                    View.GONE : View.VISIBLE);
                            // The logo is sized to the ImageView's current width and height, and
                            // one fallback image serves as both placeholder and error.
                            RequestOptions options = new RequestOptions().override(logoImage.getWidth(), logoImage.getHeight())
                                    .placeholder(R.drawable.image_download_fail_icon)
                                    .error(R.drawable.image_download_fail_icon)
                                    .dontAnimate();
                            GlideLoader.loadImage(CircleDetailActivity.this, circle.getImage(), options, logoImage);
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The progress dialog is dismissed on both paths, so it does not stay up
                        // after a network failure.
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(CircleDetailActivity.this.context);
                    }
                });
    }

    private void joinCircle() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("circleId", circleId);
        ProgressDialogUtil.show(this);
        HttpUtils.get()
                .url(coreManager.getConfig().joinCircleUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        // On success the button hides and the cached status becomes 1, so the menu
                        // and the publish check agree without reloading. The null check covers a
                        // join made before the detail call has succeeded.
                        if (response.getResultCode() == 1) {
                            joinButton.setVisibility(View.GONE);
                            if (circle != null) {
                                circle.setStatus(1);
                            }
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(CircleDetailActivity.this.context);
                    }
                });
    }

    /**
     * Only reached from the exit menu entry, which showMenu offers only when circle is non-null
     * with status 1, so circle is set when the response arrives.
     */
    private void exitCircle() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("circleId", circleId);
        ProgressDialogUtil.show(this);
        HttpUtils.get()
                .url(coreManager.getConfig().exitCircleUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> response) {
                        ProgressDialogUtil.dismiss();
                        if (response.getResultCode() == 1) {
                            // Shows the join button again and sets status 0, so openPublish now
                            // refuses and the menu drops to the report entry.
                            joinButton.setVisibility(View.VISIBLE);
                            circle.setStatus(0);
                        } else {
                            ToastUtils.showShort(response.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showNetError(CircleDetailActivity.this.context);
                    }
                });
    }

    /**
     * Matches the chosen entry by its displayed text against the same string resources showMenu
     * uses, so the two must stay in sync.
     */
    private void handleMenuAction(String title) {
        if (title.equals(getString(R.string.exit_circle))) {
            exitCircle();
        } else if (title.equals(getString(R.string.report_circle))) {

        }
    }

    /**
     * Built once in the static block below; each click makes its own JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect before handleClick runs
        JoinPoint clickFact = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure carries this activity, the clicked view and the click's join point into the
        // aspect's aroundOnClick.
        CircleDetailClickClosure clickClosure = new CircleDetailClickClosure(new Object[]{this, view, clickFact});
        aspectOf.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoint() {
        Factory linkFactory = new Factory("CircleDetailActivity.java", CircleDetailActivity.class);
        joinPoint = linkFactory.makeSJP("method-execution",
                linkFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.CircleDetailActivity", "android.view.View", "v", "", "void"), 169);
    }

    static {
        initJoinPoint();
    }

    /**
     * Dispatches on view id; the activity is a parameter because the method is static. The four
     * ids match the views initView registered with this listener.
     */
    static final void handleClick(CircleDetailActivity activity, View view, JoinPoint clickPoint) {
        switch (view.getId()) {
            case R.id.iv_back:
                activity.finish();
                break;
            case R.id.iv_menu:
                activity.showMenu(view);
                break;
            case R.id.iv_publish:
                activity.openPublish();
                break;
            case R.id.tv_join_circle:
                activity.joinCircle();
        }
    }

    private void showMenu(View targetView) {
        if (circle == null) {
            ToastUtils.showShort("圈子资料详情为空");
            return;
        }
        String[] menuText;
        int[] drawableResource;
        // Status 1 gets share, report and exit; any other status gets report only. Menu texts and
        // icons are parallel arrays and must keep the same length and order.
        if (circle.getStatus() == 1) {
            menuText = new String[]{getString(R.string.share_circle),
                    getString(R.string.report_circle),
                    getString(R.string.exit_circle)};
            drawableResource = new int[]{R.drawable.ic_menu_share,
                    R.drawable.ic_menu_report,
                    R.drawable.ic_menu_exit};
        } else {
            menuText = new String[]{getString(R.string.report_circle)};
            drawableResource = new int[]{R.drawable.ic_menu_report};
        }
        new com.lxj.xpopup.XPopup.Builder(this)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .atView(targetView)
                .asAttachList(menuText, drawableResource, new com.lxj.xpopup.interfaces.OnSelectListener() {
                    @Override
                    public void onSelect(int position, final String title) {
                        handleMenuAction(title);
                    }
                }, 0, 0)
                .show();
    }


    private void openPublish() {
        if (circle == null) {
            ToastUtils.showShort("圈子资料详情为空");
            return;
        }
        // Only status 0 is refused here; any other value reaches the publish screen.
        if (circle.getStatus() == 0) {
            ToastUtils.showShort("请先加入圈子");
            return;
        }
        Bundle bundle = new Bundle();
        // The whole Circle goes into the bundle as a Serializable under "circle".
        bundle.putSerializable("circle", circle);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle,PublishCirclesActivity.class);
    }
}
