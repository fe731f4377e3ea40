/*
 * Shows the signed-in user's blacklist as a paged list and lets each row switch its user in or out
 * of the blacklist. A pull-to-refresh resets pageIndex and fetches page zero. A load-more fetches
 * the current pageIndex and appends the result. Both go through loadUsers, which advances
 * pageIndex only after a non-empty page. A child click on a row reads the user's flag and calls
 * updateBlacklist with the opposite type; on success that stores the new flag on the same User
 * object and redraws the list.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.callback.ObjectCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.BlackListAdapter;

public class BlackListActivity extends BaseTitleActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Index of the next page to request. A refresh sets it to zero and each non-empty page raises
     * it by one, so after a refresh and two load-mores that all return users it is 3.
     */
    private int pageIndex;
    private BlackListAdapter adapter;

    /**
     * blackType 1 picks the add URL and any other value picks the remove URL. The same value is
     * written to the user on success, so the row's flag follows the server. The User is read
     * before the request, so the callback updates that object.
     */
    private void updateBlacklist(int position, int blackType) {
        User user = adapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        String url = blackType == 1 ? coreManager.getConfig().addBlacklistUrl : coreManager.getConfig().removeBlacklistUrl;
        HttpUtils.get().url(url).params(params).build().execute(new ObjectCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                // Dismissed on the success path and the error path alike, pairing with the show
                // before the request.
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(BlackListActivity.this, getString(blackType == 1 ? R.string.join_blacklist_successfully :
                            R.string.remove_from_blacklist));
                    // The row stays in the list and only its flag changes; the full redraw lets it
                    // show the new state.
                    user.setIsAddBlacklist(blackType);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(BlackListActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showToast(BlackListActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.black_list));

        recyclerView = findViewById(R.id.rv_user);
        refreshLayout = findViewById(R.id.smartRefreshLayout);

        // 设置RecyclerView管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new BlackListAdapter();
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Restarting at page zero makes the reply replace the list instead of appending to
                // it.
                pageIndex = 0;
                loadUsers(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadUsers(true);
            }
        });
        // This starts the refresh listener, which does the first load; loadData does nothing here.
        refreshLayout.autoRefresh();   // 自动刷新
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A flag of 1 sends type 0 (remove); any other value sends type 1 (add).
        if (this.adapter.getItem(position).getIsAddBlacklist() == 1) {
            updateBlacklist(position, 0);
        } else {
            updateBlacklist(position, 1);
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * isloadmore picks which refresh-layout finish call runs, and whether the returned users are
     * appended or replace the list.
     */
    private void loadUsers(final boolean isloadmore) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", pageIndex + "");
        String url = coreManager.getConfig().blacklistUrl;
        HttpUtils.get().url(url).params(params).build().execute(new ListCallback<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> result) {
                if (result.getResultCode() == 1) {
                    // Null and empty data are handled alike: nothing is added, a refresh empties
                    // the list, and pageIndex stays where it is.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        if (isloadmore) {
                            // A load-more that returns nothing marks the end of the data, so the
                            // layout stops asking for more pages.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishRefresh(true);
                            adapter.setNewData(null);
                        }

                    } else {
                        if (isloadmore) {
                            refreshLayout.finishLoadMore(true);
                            adapter.addData(result.getData());
                        } else {
                            refreshLayout.finishRefresh(true);
                            adapter.setNewData(result.getData());
                        }
                        // Reached only when users came back. For example, a refresh sets the index
                        // to 0, a reply with users makes it 1, and the next load-more asks for
                        // page 1.
                        pageIndex++;
                    }
                } else {
                    // A non-success code leaves the list and pageIndex as they were and ends the
                    // running refresh or load-more as failed.
                    ToastUtil.showToast(BlackListActivity.this, result.getResultMsg());
                    if (isloadmore) {
                        refreshLayout.finishLoadMore(false);
                    } else {
                        refreshLayout.finishRefresh(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure is handled like a server refusal, but with the generic
                // network-error toast.
                ToastUtil.showNetError(BlackListActivity.this);
                if (isloadmore) {
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }
}
