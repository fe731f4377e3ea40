/*
 * Lists the current user's circles in a three-column grid, ten per page from the mineCircleUrl
 * endpoint, and returns the tapped one to the caller. Refresh resets pageIndex to 0 and replaces
 * the list, while load more asks for the page at pageIndex and appends. pageIndex moves on only
 * after a page that has items, so a failed or empty load repeats the same page next time.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.CircleChooseAdapter;
import org.lornelia.MIAN.bean.Circle;

public class ChooseCircleActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Next page to request. Only a successful response with items advances it.
     */
    private int pageIndex = 0;

    private RecyclerView circleRecycler;
    private CircleChooseAdapter circleAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_circle;
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.choose_circle));
        circleRecycler = findViewById(R.id.rb_mine_circle);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        circleRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        circleAdapter = new CircleChooseAdapter();
        circleAdapter.setOnItemClickListener(this);
        circleRecycler.setAdapter(circleAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                loadCircles(true);
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                pageIndex = 0;
                loadCircles(false);
            }
        });
        // Starts the first load through onRefresh, so the screen fills without user action.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns the circle under the "circle" key as a Serializable extra with RESULT_OK.
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putSerializable("circle", circleAdapter.getItem(position));
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadData() {
    }

    /**
     * isLoadMore decides whether the response appends or replaces, and which loading state is
     * finished.
     */
    private void loadCircles(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", coreManager.getSelf().getUserId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        HttpUtils.post().url(coreManager.getConfig().mineCircleUrl)
                .params(params)
                .build()
                .execute(new ListCallback<Circle>(Circle.class) {
                    @Override
                    public void onResponse(ArrayResult<Circle> response) {
                        // Result code 1 is the success case. Any other code shows the server's
                        // message and ends the loading state as failed.
                        if (response.getResultCode() == 1) {
                            // An empty refresh clears the list. An empty load more keeps the list
                            // and marks that there is no more data.
                            if (response.getData() == null || response.getData().isEmpty()) {
                                if (isLoadMore) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishRefresh(true);
                                    circleAdapter.setNewData(response.getData());
                                }
                            } else {
                                if (isLoadMore) {
                                    refreshLayout.finishLoadMore(true);
                                    circleAdapter.addData(response.getData());

                                } else {
                                    refreshLayout.finishRefresh(true);
                                    circleAdapter.setNewData(response.getData());

                                }
                                // After a refresh that returned page 0, pageIndex becomes 1, so
                                // the next load more asks for page 1.
                                pageIndex++;
                            }
                        } else {
                            ToastUtil.showToast(ChooseCircleActivity.this.context, response.getResultMsg());
                            if (isLoadMore) {
                                refreshLayout.finishLoadMore(false);
                            } else {
                                refreshLayout.finishRefresh(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure leaves the list and pageIndex unchanged.
                        ToastUtil.showNetError(ChooseCircleActivity.this.context);
                        if (isLoadMore) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }
}
