/*
 * Lists users fetched from likeListUrl, ten per page, where pull-to-refresh reloads from page 0
 * and load-more appends the next page. Each row's menu toggles the like or adds the user to the
 * blacklist through a server call, and the row changes only after result code 1. Tapping a row
 * opens that user's profile unless the row is another user of the same sex. From the first onStart
 * until onDestroy the screen is subscribed to EventBus, so incoming LikeChangedEvent and
 * UserListRefreshEvent update the rows already loaded.
 */
package org.lornelia.MIAN.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.ProgressDialogUtil;
import com.sk.weichat.ui.park.UserInfoActivity;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.UserParkAdapter;
import org.lornelia.MIAN.holder.LikeChangedEvent;
import org.lornelia.MIAN.holder.UserListRefreshEvent;
import org.lornelia.MIAN.view.ParkMenuPop;

public class MyLikeActivity extends BaseTitleActivity {
    /**
     * True until the first successful response, empty or not; while true, an empty result shows
     * "no data" in statusText instead of a toast.
     */
    private boolean firstLoad = true;
    private RecyclerView recyclerView;
    private UserParkAdapter userAdapter;
    /**
     * Next page to request, reset to 0 on refresh and advanced only when a non-empty page arrives.
     * After pages 0 and 1 it is 2, and an empty load-more leaves it at 2, so the next try asks for
     * page 2 again.
     */
    private int pageIndex;
    private SmartRefreshLayout refreshLayout;
    private TextView statusText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_like;
    }

    /**
     * One loader serves both gestures, so both indicators are stopped whichever one started it.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    // 添加黑名单
    private void toggleBlacklist(int position, int type) {
        User user = userAdapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        // Type 1 adds to the blacklist and any other value removes; on success the row is taken
        // out of the list either way.
        String url = type == 1 ? coreManager.getConfig().addBlacklistUrl : coreManager.getConfig().removeBlacklistUrl;
        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> stringObjectResult) {
                        ProgressDialogUtil.dismiss();
                        if (stringObjectResult.getResultCode() == 1) {
                            ToastUtil.showToast(MyLikeActivity.this, getString(type == 1 ? R.string.join_blacklist_successfully : R.string.remove_from_blacklist));
                            userAdapter.remove(position);
                        } else {
                            ToastUtil.showToast(MyLikeActivity.this, stringObjectResult.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        // Errors show the exception message rather than the generic network toast
                        // used when loading.
                        ToastUtil.showToast(MyLikeActivity.this, e.getMessage());
                    }
                });
    }

    // 点赞
    private void toggleLike(int position, int type) {
        User user = userAdapter.getItem(position);
        Map<String, String> params = new HashMap<>();
        params.put("toUserId", user.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        ProgressDialogUtil.show(this);
        // Type 1 likes and any other value cancels; on success the same number is stored as the
        // user's isLiked.
        String url = type == 1 ? coreManager.getConfig().addLikeUrl : coreManager.getConfig().cancelLikeUrl;

        HttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> stringObjectResult) {
                        ProgressDialogUtil.dismiss();
                        if (stringObjectResult.getResultCode() == 1) {
                            ToastUtil.showToast(MyLikeActivity.this, getString(type == 1 ? R.string.add_like_succ : R.string.cancled_like));
                            // Only the User object changes here; showItemMenu reads it the next
                            // time to pick the direction of the toggle.
                            user.setIsLiked(type);
                        } else {
                            ToastUtil.showToast(MyLikeActivity.this, stringObjectResult.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ProgressDialogUtil.dismiss();
                        ToastUtil.showToast(MyLikeActivity.this, e.getMessage());
                    }
                });

    }

    @Override
    protected void loadData() {
        // Starts from page 0, the same as a refresh.
        loadUsers(false);
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rv_user);
        titleText.setText(R.string.history_of_like);
        statusText = findViewById(R.id.tv_load_status);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new UserParkAdapter(null);
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the favorite-park child opens the menu; other children are ignored.
                if (view.getId() == R.id.item_favorite_park) {
                    showItemMenu(view, position);
                }
            }
        });
        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                User user = userAdapter.getItem(position);
                // Blocked when the row is another user of the same sex as the current user; sex 0
                // picks one message and any other value the other. The user's own row always
                // opens.
                if (!user.getUserId().equals(coreManager.getSelf().getUserId()) && user.getSex() == coreManager.getSelf().getSex()) {
                    if (coreManager.getSelf().getSex() == 0) {
                        ToastUtil.showToast(MyLikeActivity.this, R.string.lady_cannot_see_other_lady);
                    } else {
                        ToastUtil.showToast(MyLikeActivity.this, R.string.men_cannot_see_other_men);
                    }
                    return;
                }
                String userId = user.getUserId();
                Intent intent = new Intent(MyLikeActivity.this, UserInfoActivity.class);
                intent.putExtra("userId", String.valueOf(userId));
                startActivity(intent);
            }
        });
        // 设置刷新加载组件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadUsers(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadUsers(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除订阅
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        // onStart runs on every return to the foreground, and EventBus throws on a second register
        // of the same subscriber, hence the check below.
        super.onStart();
        // 注册订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void loadUsers(boolean isLoadMore) {
        // The loading text appears only until the first successful response.
        if (firstLoad) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.loading));
        }
        // A refresh starts over at page 0; load-more keeps the current pageIndex.
        if (!isLoadMore) {
            pageIndex = 0;
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", "10");

        HttpUtils.get()
                .url(coreManager.getConfig().likeListUrl)
                .params(params)
                .build()
                .execute(new ListCallback<User>(User.class) {
                    @Override
                    public void onResponse(ArrayResult<User> stringObjectResult) {
                        finishLoading();
                        if (stringObjectResult.getResultCode() == 1) {
                            // An empty page means no data at all on the first load, and the end of
                            // the list after that.
                            if (stringObjectResult.getData() == null || stringObjectResult.getData().size() == 0) {
                                if (firstLoad) {
                                    statusText.setVisibility(View.VISIBLE);
                                    statusText.setText(getString(R.string.no_data));
                                } else {
                                    ToastUtil.showToast(MyLikeActivity.this, getString(R.string.no_more_data));
                                }
                            } else {
                                pageIndex += 1;
                                statusText.setVisibility(View.GONE);
                            }
                            firstLoad = false;
                            // A refresh replaces the rows; load-more appends them, even when the
                            // page is empty.
                            if (!isLoadMore) {
                                userAdapter.setNewData(stringObjectResult.getData());
                            } else {
                                userAdapter.addData(stringObjectResult.getData());
                            }
                        } else {
                            // A code other than 1 shows the server message and the failed status
                            // text.
                            ToastUtil.showToast(MyLikeActivity.this, stringObjectResult.getResultMsg());
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(getString(R.string.srl_footer_failed));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        finishLoading();
                        statusText.setText(getString(R.string.srl_footer_failed));
                        ToastUtil.showNetError(MyLikeActivity.this);
                    }
                });
    }

    // 对item进行点击
    private void showItemMenu(final View v, final int position) {
        final User user = userAdapter.getItem(position);
        // Popup anchored at the tapped view, with no shadow, destroyed on dismiss, and built with
        // the user's current isLiked value.
        ParkMenuPop parkMenuPop = (ParkMenuPop) new XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(true).atView(v).asCustom(new ParkMenuPop(this, user.getIsLiked()));
        parkMenuPop.setMenuParkClickListener(new ParkMenuPop.OnMenuParkClickListener() {
            @Override
            public void onLikeClick() {
                // Same same-sex rule as opening a profile, so another user of one's own sex cannot
                // be liked.
                if (!user.getUserId().equals(coreManager.getSelf().getUserId()) && user.getSex() == coreManager.getSelf().getSex()) {
                    if (coreManager.getSelf().getSex() == 0) {
                        ToastUtil.showToast(MyLikeActivity.this, getString(R.string.lady_cannot_collect_other_lady));
                    } else {
                        ToastUtil.showToast(MyLikeActivity.this, getString(R.string.men_cannot_collect_other_men));
                    }
                    return;
                }
                // isLiked 1 cancels the like (type 0); any other value sends a like (type 1).
                if (user.getIsLiked() == 1) {
                    toggleLike(position, 0);
                } else {
                    toggleLike(position, 1);
                }
            }

            @Override
            public void onBlacklistClick() {
                // The menu only adds to the blacklist, and a success also drops the row.
                toggleBlacklist(position, 1);
            }
        });
        parkMenuPop.show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshEvent(UserListRefreshEvent event) {
        // Only rebinds the rows; nothing is fetched.
        userAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLikeStateEvent(LikeChangedEvent event) {
        // Finds the first loaded user whose id matches the event, copies its like state and
        // rebinds; users not loaded yet are left alone.
        for (User user : userAdapter.getData()) {
            if (user.getUserId().equals(event.getUserId())) {
                user.setIsLiked(event.getIsLiked());
                userAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
