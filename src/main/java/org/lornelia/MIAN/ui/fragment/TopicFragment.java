package org.lornelia.MIAN.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.HotTopicAdapter;
import org.lornelia.MIAN.bean.Topic;
import com.sk.weichat.ui.base.BaseFragment;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Shows up to 8 hot topics in a two-column grid above a CircleMsgFragment feed. One refresh layout
 * serves both.
 */
public class TopicFragment extends BaseFragment {

    private static JoinPoint.StaticPart ajc$tjp_0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView hotTopicList;
    private HotTopicAdapter topicAdapter;
    private TextView moreTopicButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean isFirstInit) {

    }

    private void loadHotTopics() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Always the first page of 8. Hot topics are never paged further.
        params.put("pageIndex", "0");
        params.put("pageSize", "8");
        HttpUtils.get().url(coreManager.getConfig().topicListUrl).params(params)
                .build().execute(new ListCallback<Topic>(Topic.class) {
            @Override
            public void onResponse(ArrayResult<Topic> result) {
                // On any other result code the previously shown topics stay.
                if (result.getResultCode() == 1) {
                    topicAdapter.setNewData(result.getData());
                } else {
                    ToastUtils.showShort(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(getContext());
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        moreTopicButton = findViewById(R.id.tv_more_topic);
        // The fragment itself is the listener, and its onClick routes through the click-filter
        // aspect.
        moreTopicButton.setOnClickListener(this);
        hotTopicList = findViewById(R.id.rv_hot_topic);
        // Vertical scrolling is turned off so the grid does not scroll separately from the feed
        // below it.
        hotTopicList.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        hotTopicList.addItemDecoration(new TopicItemDecoration(getContext()));
        topicAdapter = new HotTopicAdapter();
        hotTopicList.setAdapter(topicAdapter);
        CircleMsgFragment msgFragment = new CircleMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("is_tag", 1);
        msgFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.fl_container, msgFragment).commitAllowingStateLoss();
        // Feed load results from the child are reported back to this fragment's refresh layout.
        msgFragment.setLoadListener(new CircleMsgFragment.LoadListener() {
            @Override
            public void onLoadFinished(boolean hasMore) {
                refreshLayout.finishLoadMore(hasMore);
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
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // This callback asks only the feed for more data. The hot topics are left as they
                // are.
                msgFragment.loadData(true);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // This callback reloads both the hot topics and the feed.
                loadHotTopics();
                msgFragment.refresh();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initViews() {
        initView();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("TopicFragment.java", TopicFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.fragment.TopicFragment", "android.view.View", "v", "", "void"), 150);
    }

    // The click is routed through the click-filter aspect before reaching the base handler.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ClickFilterAspect singleClickAspect = ClickFilterAspect.getAspect();
        Object[] state = {this, view, joinPoint};
        singleClickAspect.aroundOnClick(new TopicClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called from TopicClickClosure.run with the state captured in onClick, and forwards to the
     * base onClick.
     */
    static final void handleClick(TopicFragment fragment, View view, JoinPoint joinPoint) {
        fragment.super$onClick(view);
    }

    /**
     * A static method cannot call super.onClick, so this instance method does it.
     */
    private void super$onClick(View view) {
        super.onClick(view);
    }

    static {
        // Must run at class load so ajc$tjp_0 is set before the first onClick.
        ajc$preClinit();
    }

    class TopicItemDecoration extends com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration {

        public TopicItemDecoration(Context context) {
            super(context);
        }

        @Override
        public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int pos) {
            com.yanyusong.y_divideritemdecoration.Y_DividerBuilder divider = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
            divider.setTopSideLine(true, 0, 10f, 0, 0);
            // Even positions, the first column of the two-column grid, get 20 and odd positions
            // get 0. Position 4 gives 20, position 5 gives 0.
            int rightLineWidth = pos % 2 != 0 ? 0 : 20;
            divider.setRightSideLine(true, 0, rightLineWidth, 0, 0);
            divider.setLeftSideLine(true, 0, 0, 0, 0);
            return divider.create();
        }
    }
}
