/*
 * Searches users of the other sex by nickname. The keyboard search action resets paging and
 * requests the first page, and load-more asks for the next one, ten rows at a time. The rows are
 * either set into the list adapter or added to it. Tapping a row opens a profile only across
 * sexes, and a row's favorite button opens a popup whose like and blacklist actions call server
 * endpoints and update that row. The field pageIndex is shared by loadData and the response
 * callback. The event bus, registered in onStart and unregistered in onDestroy, delivers like and
 * data changes made elsewhere.
 */
package com.sk.weichat.ui.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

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
import org.lornelia.MIAN.event.DataChangedEvent;
import org.lornelia.MIAN.holder.LikeChangedEvent;
import org.lornelia.MIAN.view.ParkMenuPop;

public class SearchActivity extends BaseActivity {
    /**
     * Holds the result rows. It starts empty and is replaced on a new search or extended on
     * load-more.
     */
    private UserParkAdapter userAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView loadTip;
    /**
     * Zero-based page to request next. A new search resets it to 0, and each non-empty page
     * increments it, so after two returned pages it is 2.
     */
    private int pageIndex;
    /**
     * Last submitted trimmed search text. Load-more reuses it, so later pages belong to the most
     * recent search.
     */
    private String nickname;

    private void initViews() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rv_user);
        loadTip = findViewById(R.id.tv_load_park);
        findViewById(R.id.iv_back_search).setOnClickListener(new CloseClickListener(this));
        // Created with null data so the list starts empty until the first search returns.
        userAdapter = new UserParkAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        recyclerView.setAdapter(userAdapter);
        // The hint names the sex to look for: a current user with sex 1 sees the female string,
        // and any other value sees the male one. The same text is shown as a toast when the search
        // box is empty.
        final String hint = String.format(getString(R.string.please_enter_s_nickname_occupation_to_search),
                getString(coreManager.getSelf().getSex() == 1 ? R.string.female : R.string.male));
        EditText searchEdit = findViewById(R.id.et_search);
        searchEdit.setHint(hint);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Other actions return
                // false so the editor's default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);
                    // The text is trimmed so that whitespace-only input counts as empty and shows
                    // the hint toast instead of starting a search.
                    nickname = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtil.showToast(SearchActivity.this, hint);
                    } else {
                        // Passing false starts a fresh search from page 0 that replaces the list.
                        loadData(false);
                    }
                    return true;
                }
                return false;
            }
        });
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = userAdapter.getItem(position);
                // Profiles open only for users whose sex differs from the current user's. For
                // same-sex rows a toast is chosen by the current user's sex: 0 gets the lady
                // message, and other values get the men message.
                if(user.getSex() != coreManager.getSelf().getSex()) {
                    String userId = user.getUserId();
                    Intent intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                    intent.putExtra("userId", String.valueOf(userId));
                    startActivity(intent);
                } else {
                    if(coreManager.getSelf().getSex() == 0) {
                        ToastUtil.showToast(getApplicationContext(), R.string.lady_cannot_see_other_lady);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), R.string.men_cannot_see_other_men);
                    }
                }
            }
        });
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Among a row's child views, only the favorite button opens the menu.
                if (view.getId() == R.id.item_favorite_park) {
                    showMenu(view, position);
                }
            }
        });
        // onLoadMore appends the next page; onRefresh does nothing.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animations, because the same response handler serves
     * both kinds of request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The action bar is hidden, and the screen is closed through the back view wired in
        // initViews.
        getSupportActionBar().hide();

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so this check prevents a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * @param favoriteType 1 加入黑名单，其他 移出黑名单
     */
    private void toggleBlacklist(final int position, final int favoriteType) {
        final User user = userAdapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        // The progress dialog shown here is dismissed in both the response callback and the error
        // callback.
        ProgressDialogUtil.show(this);
        // A favoriteType of 1 picks the add-blacklist endpoint, and any other value picks the
        // remove endpoint. The menu in this screen passes 1.
        String url = favoriteType == 1 ? coreManager.getConfig().addBlacklistUrl : coreManager.getConfig().removeBlacklistUrl;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                // A result code of 1 counts as success. Any other code shows the server's message.
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(SearchActivity.this,
                            getString(favoriteType == 1 ?
                                    R.string.join_blacklist_successfully :
                                    R.string.remove_from_blacklist));
                    // Removes the row at the index captured when the menu was opened, so the
                    // blacklisted user leaves the results.
                    userAdapter.remove(position);
                } else {
                    ToastUtil.showToast(SearchActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(SearchActivity.this);
            }
        });
    }

    /**
     * 点赞/取消点赞
     */
    private void toggleLike(final int position, final int likeType) {
        final User user = userAdapter.getData().get(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        // A likeType of 1 calls the add-like endpoint, and any other value calls the cancel
        // endpoint.
        String url = likeType == 1 ? coreManager.getConfig().addLikeUrl : coreManager.getConfig().cancelLikeUrl;
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                ProgressDialogUtil.dismiss();
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(mContext, likeType == 1 ? R.string.add_like_succ : R.string.cancled_like);
                    // Stores the new state, 1 or 0, on the row's User object so the next menu
                    // opened for this row reflects it.
                    user.setIsLiked(likeType);
                } else {
                    ToastUtil.showToast(mContext, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ProgressDialogUtil.dismiss();
                ToastUtil.showNetError(mContext);
            }
        });
    }

    private void showMenu(View view, final int position) {
        final User user = userAdapter.getItem(position);
        // The popup is anchored to the tapped button, has no dimmed background, is destroyed on
        // dismiss, and builds its menu from the user's current liked flag.
        ParkMenuPop pop = (ParkMenuPop) new XPopup.Builder(this)
                .hasShadowBg(false)
                .isDestroyOnDismiss(true)
                .atView(view)
                .asCustom(new ParkMenuPop(this, user.getIsLiked()));
        pop.setMenuParkClickListener(new ParkMenuPop.OnMenuParkClickListener() {
            @Override
            public void onLikeClick() {
                // Liking is refused only for a different user of the same sex, so the current
                // user's own row and rows of the other sex may be liked. On refusal, a current sex
                // of 0 gives the lady message.
                if(!user.getUserId().equals(coreManager.getSelf().getUserId()) &&
                        user.getSex() == coreManager.getSelf().getSex()) {
                    if (coreManager.getSelf().getSex() == 0) {
                        ToastUtil.showToast(SearchActivity.this, getString(R.string.lady_cannot_collect_other_lady));
                    } else {
                        ToastUtil.showToast(SearchActivity.this, getString(R.string.men_cannot_collect_other_men));
                    }
                } else {
                    // Toggles the state: a liked flag of 1 sends cancel (0), and any other value
                    // sends like (1).
                    if (user.getIsLiked() == 1) {
                        toggleLike(position, 0);
                    } else {
                        toggleLike(position, 1);
                    }
                }
            }

            @Override
            public void onBlacklistClick() {
                // The blacklist item always adds the user, passing type 1.
                toggleBlacklist(position, 1);
            }
        });
        pop.show();
    }

    public void loadData(final boolean isLoadMore) {
        // A new search restarts at page 0 and shows the loading tip. Load-more keeps pageIndex as
        // the last non-empty page left it.
        if (!isLoadMore) {
            pageIndex = 0;
            loadTip.setVisibility(View.VISIBLE);
            loadTip.setText(R.string.loading);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(pageIndex));
        // Ten rows per page.
        params.put("pageSize", "10");
        params.put("nickname", nickname);
        // Requests the other sex through (sex + 1) % 2: a current sex of 0 sends "1", and a
        // current sex of 1 sends "0".
        params.put("sex", "" + (((coreManager.getSelf().getSex() + 1) % 2)));
        requestUsers(params, isLoadMore);
    }

    private void requestUsers(HashMap<String, String> params, final boolean isLoadMore) {
        HttpUtils.get()
                .url(coreManager.getConfig().USER_SEARCH)
                .params(params)
                .build()
                .execute(new ListCallback<User>(User.class) {
            @Override
            public void onResponse(ArrayResult<User> result) {
                // Stops the spinners and hides the tip on every response, before checking whether
                // any rows came back.
                finishRefresh();
                loadTip.setVisibility(View.GONE);
                List<User> users = result.getData();
                if (users != null && users.size() > 0) {
                    // Advanced only when rows arrived, so after an empty load-more the next pull
                    // asks for the same page again.
                    pageIndex++;
                    if (!isLoadMore) {
                        // A first page replaces all rows, and later pages are appended after the
                        // existing ones.
                        userAdapter.setNewData(users);
                    } else {
                        userAdapter.addData(users);
                    }
                } else {
                    // An empty first page clears the list and shows the no-data tip and a toast;
                    // an empty later page shows only the no-more-data toast.
                    if (!isLoadMore) {
                        userAdapter.setNewData(null);
                        loadTip.setVisibility(View.VISIBLE);
                        loadTip.setText(getString(R.string.no_data));
                        ToastUtil.showToast(SearchActivity.this, R.string.no_data);
                    } else {
                        ToastUtil.showToast(SearchActivity.this, R.string.no_more_data);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The list and pageIndex are left unchanged, so a retry asks for the same page.
                // Only a failed fresh search shows the retry tip, while a failed load-more only
                // shows the toast.
                finishRefresh();
                if (!isLoadMore) {
                    loadTip.setText(R.string.load_fail_and_retry);
                    loadTip.setVisibility(View.VISIBLE);
                }
                ToastUtil.showNetError(SearchActivity.this);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDataChanged(DataChangedEvent event) {
        // Redraws every row so that data changed elsewhere is shown. The event's contents are not
        // read here.
        userAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLikeEvent(LikeChangedEvent event) {
        // Updates only the first row whose user id matches the event, then redraws the list. If no
        // row matches, nothing changes.
        for (User user: userAdapter.getData()) {
            if (user.getUserId().equals(event.getUserId())) {
                user.setIsLiked(event.getIsLiked());
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
