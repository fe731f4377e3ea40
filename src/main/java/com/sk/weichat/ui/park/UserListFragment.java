/*
 * Requests users page by page from userListUrl, using the page's sex and type plus the online and
 * city filters, and fills a quick adapter shown as a list or a two-column grid. Pull-to-refresh
 * and the setters reset to page 0, while load-more appends the next page. The stale flag defers a
 * load until the fragment is resumed with a page type, and onResume then runs it. Row taps open a
 * profile, and the star opens a popup whose like and blacklist actions go through sendMenuRequest.
 */
package com.sk.weichat.ui.park;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.UserParkAdapter;
import org.lornelia.MIAN.view.ParkMenuPop;

/**
 * One page of the park: the users of one sex and kind (its PageType), ten at a time, filtered by
 * online state and city, as a list or a grid. A row opens the profile; its star opens the row menu
 * (like, blacklist), as in the search and the likes list. A page loads when it is shown; a filter
 * changed while it is hidden reloads it when it is shown again.
 */
public class UserListFragment extends BaseFragment {
    public enum PageType {
        /**
         * Each constant's sex and type are sent unchanged as the sex and type parameters: 1 for
         * the BOY pages and 0 for the GIRL pages.
         */
        BOY_NEARBY(1, "nearby"), BOY_VIP(1, "vip"), GIRL_NEARBY(0, "nearby"), GIRL_NEW_USER(0, "new"), GIRL_SWEET(0, "sweet");

        final int sex;
        final String type;

        PageType(int sex, String type) {
            this.sex = sex;
            this.type = type;
        }
    }

    private PageType pageType;
    private boolean gridArrangement;
    private boolean onlineOnly;
    private String cityName;
    /**
     * True at start and after any refresh that could not load, so the next onResume loads; refresh
     * clears it only when it actually starts a load.
     */
    private boolean stale = true;
    /**
     * Index of the next page to request: 0 after a refresh, and raised only when a page comes back
     * non-empty.
     */
    private int pageIndex;
    private UserParkAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView statusText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rv_user);
        statusText = findViewById(R.id.tv_load_status);
        adapter = new UserParkAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                User user = adapter.getItem(position);
                // Users of the signed-in user's own sex cannot be opened; the toast is chosen by
                // sex, with 0 picking the lady message.
                if (user.getSex() == coreManager.getSelf().getSex()) {
                    ToastUtil.showToast(getContext(), user.getSex() == 0 ? R.string.lady_cannot_see_other_lady : R.string.men_cannot_see_other_men);
                    return;
                }
                Intent intent = new Intent(getContext(), UserInfoActivity.class);
                intent.putExtra("userId", user.getUserId());
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Clicks on any other child id do nothing here.
                if (view.getId() == R.id.item_favorite_park) {
                    showMenu(view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Applies whatever arrangement setGridArrangement stored before the views existed.
        showArrangement();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-to-refresh restarts from page 0, and load-more requests the current
                // pageIndex.
                loadUsers(false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadUsers(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first showing and any refresh that was requested while the page was hidden.
        if (stale) {
            refresh();
        }
    }

    public void setPageType(PageType pageType) {
        // Setting the same type again does nothing, so repeated calls do not reload.
        if (this.pageType != pageType) {
            this.pageType = pageType;
            refresh();
        }
    }

    public void setOnlineOnly(boolean onlineOnly) {
        if (this.onlineOnly != onlineOnly) {
            this.onlineOnly = onlineOnly;
            refresh();
        }
    }

    /**
     * The city to list (null: any); the caller refreshes.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setGridArrangement(boolean gridArrangement) {
        this.gridArrangement = gridArrangement;
        // Before initViews the adapter is null; the value is kept and applied there.
        if (adapter != null) {
            showArrangement();
        }
    }

    /**
     * Loads the first page now if the page is shown, else when it is.
     */
    public void refresh() {
        stale = true;
        // A hidden page, or one with no type yet, keeps stale true; the load then comes from
        // onResume or from the refresh inside setPageType.
        if (isResumed() && pageType != null) {
            stale = false;
            loadUsers(false);
        }
    }

    /**
     * Like or cancel the like (refused for another user of one's own sex), or add to the
     * blacklist, which drops the row.
     */
    private void showMenu(View view, final int position) {
        final User user = adapter.getItem(position);
        ParkMenuPop pop = (ParkMenuPop) new XPopup.Builder(getContext()).hasShadowBg(false).isDestroyOnDismiss(true)
                .atView(view).asCustom(new ParkMenuPop(getContext(), user.getIsLiked()));
        pop.setMenuParkClickListener(new ParkMenuPop.OnMenuParkClickListener() {
            @Override
            public void onLikeClick() {
                // Liking oneself is allowed; only another user of one's own sex is refused, with a
                // toast chosen by one's own sex.
                if (!user.getUserId().equals(coreManager.getSelf().getUserId()) && user.getSex() == coreManager.getSelf().getSex()) {
                    ToastUtil.showToast(getContext(), coreManager.getSelf().getSex() == 0 ? R.string.lady_cannot_collect_other_lady : R.string.men_cannot_collect_other_men);
                    return;
                }
                // Flips the state: a current value of 1 gives 0 and the cancel URL, and anything
                // else gives 1 and the add URL. The row's flag changes only after the server
                // agrees.
                final int isLiked = user.getIsLiked() == 1 ? 0 : 1;
                sendMenuRequest(user, isLiked == 1 ? coreManager.getConfig().addLikeUrl : coreManager.getConfig().cancelLikeUrl,
                        isLiked == 1 ? R.string.add_like_succ : R.string.cancled_like, () -> user.setIsLiked(isLiked));
            }

            @Override
            public void onBlacklistClick() {
                // On success, the row at the menu's position is removed from the adapter.
                sendMenuRequest(user, coreManager.getConfig().addBlacklistUrl, R.string.join_blacklist_successfully, () -> adapter.remove(position));
            }
        });
        pop.show();
    }

    /**
     * Sends the menu's request about the user; on success shows the toast and runs done.
     */
    private void sendMenuRequest(User user, String url, final int success, final Runnable done) {
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // Shown before the request and dismissed first in both callbacks, so it closes even if the
        // fragment has been detached since.
        ProgressDialogUtil.show(getContext());
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // A null context means the fragment is no longer attached, so no toast is shown
                // and done is skipped.
                if (getContext() == null) {
                    return;
                }
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(getContext(), success);
                    done.run();
                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                if (getContext() != null) {
                    ToastUtil.showNetError(getContext());
                }
            }
        });
    }

    private void showArrangement() {
        // The grid uses two columns, and the adapter's item type is switched together with the
        // layout manager.
        recyclerView.setLayoutManager(gridArrangement ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
        adapter.setAllItemType(gridArrangement ? UserParkAdapter.TYPE_GRID_PARK : UserParkAdapter.TYPE_PARK);
    }

    private void loadUsers(final boolean loadMore) {
        if (!loadMore) {
            pageIndex = 0;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "10");
        // The online and city filters are sent only when set; with neither, the server gets just
        // the page, size, sex and type.
        params.put("sex", String.valueOf(pageType.sex));
        params.put("type", pageType.type);
        if (onlineOnly) {
            params.put("onlinestate", "1");
        }
        if (cityName != null) {
            params.put("cityName", cityName);
        }
        HttpUtils.get().url(coreManager.getConfig().userListUrl).params(params).build().execute(new ListCallback<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> result) {
                // Both indicators are stopped whichever action started the request, and before the
                // attached check, so neither keeps spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (getContext() == null) {
                    return;
                }
                if (result.getResultCode() != 1) {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                    return;
                }
                // Null data counts as an empty page: a refresh then clears the list, and a
                // load-more adds nothing.
                List<User> users = result.getData() == null ? new ArrayList<User>() : result.getData();
                if (loadMore) {
                    adapter.addData(users);
                } else {
                    adapter.setNewData(users);
                }
                // Example: refresh asks for page 0 and gets 10 rows, so pageIndex becomes 1.
                // Load-more asks for 1 and gets 4, so it becomes 2. Load-more asks for 2 and gets
                // none, shows no more data, and stays at 2.
                if (!users.isEmpty()) {
                    pageIndex++;
                } else if (loadMore) {
                    ToastUtil.showToast(getContext(), R.string.no_more_data);
                }
                // Reapplied after every data change, so newly added users take the current
                // arrangement's item type.
                adapter.setAllItemType(gridArrangement ? UserParkAdapter.TYPE_GRID_PARK : UserParkAdapter.TYPE_PARK);
                // The status text shows only when the adapter holds no rows after this response.
                statusText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request leaves the current rows and pageIndex unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (getContext() != null) {
                    ToastUtil.showNetError(getContext());
                }
            }
        });
    }
}
