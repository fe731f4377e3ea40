/*
 * Builds the circle plaza page by letting one child CircleMsgFragment fill the container while
 * this fragment's SmartRefreshLayout drives it. Pull-down calls refresh and pull-up calls
 * loadData(true) on the child. The child reports back through its LoadListener, so the layout can
 * stop its spinner or mark the end of the list. An automatic refresh at start fetches the first
 * page through the same path.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sk.weichat.ui.base.BaseFragment;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.ui.MoreCircleTypeActivity;

/**
 * Plaza page 1: the posts of all circles (a CircleMsgFragment with no filter) under one refresh
 * layout, and the way to more circles (MoreCircleTypeActivity), where circles are found and joined.
 */
public class CircleFragment extends BaseFragment {
    /**
     * Kept as a field because the child's load callbacks finish its refresh and load-more states
     * after initViews returns.
     */
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        findViewById(R.id.tv_more_circle).setOnClickListener(this);
        CircleMsgFragment msgFragment = new CircleMsgFragment();
        // commitAllowingStateLoss does not throw if the host's state was already saved, unlike
        // commit; the child is added before either listener is set, so both can reach it.
        getChildFragmentManager().beginTransaction().add(R.id.fl_container, msgFragment).commitAllowingStateLoss();
        msgFragment.setLoadListener(new CircleMsgFragment.LoadListener() {
            @Override
            public void onLoadFinished(boolean success) {
                // Ends the load-more spinner and passes on whether the page loaded.
                refreshLayout.finishLoadMore(success);
            }

            @Override
            public void onLoadEmpty() {
                // Shows the no-more-data state, so further pulls at the bottom stop asking the
                // child for pages.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefreshFinished(boolean success) {
                // Ends the pull-down spinner; without this call the layout would keep showing it.
                refreshLayout.finishRefresh(success);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The argument true asks the child for the next page rather than a reload.
                msgFragment.loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                msgFragment.refresh();
            }
        });
        // autoRefresh plays the pull-down and fires onRefresh, so the first page loads through the
        // same listener as a user's refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only the more-circles link is handled; other views routed to this listener do nothing.
        if (v.getId() == R.id.tv_more_circle) {
            startActivity(new Intent(getContext(), MoreCircleTypeActivity.class));
        }
    }
}
