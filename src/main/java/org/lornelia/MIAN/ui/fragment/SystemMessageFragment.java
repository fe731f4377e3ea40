package org.lornelia.MIAN.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sk.weichat.data.chat.ChatMsgManager;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.message.SystemMessageActivity;
import com.sk.weichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ObjectCallback;
import net.http.okhttp.client.result.ObjectResult;

import okhttp3.Call;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.adapter.SystemMessageAdapter;
import org.lornelia.MIAN.bean.LastSystemItemMsg;
import org.lornelia.MIAN.bean.SystemLastMsg;
import org.lornelia.MIAN.ui.MainActivity;

/**
 * Lists the newest entry and unread count for each system message type. Tapping an entry opens its
 * detail page and clears that type's unread count.
 */
public class SystemMessageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SystemMessageAdapter messageAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean isFirstInit) {

    }

    private void initView() {
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        recyclerView = findViewById(R.id.rv_system);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new SystemMessageAdapter();
        messageAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(messageAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadSystemMessages();
            }
        });
    }

    private void loadSystemMessages() {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().systemLastMsgUrl)
                .params(params).build().execute(new ObjectCallback<SystemLastMsg>(SystemLastMsg.class) {
            @Override
            public void onResponse(ObjectResult<SystemLastMsg> result) {
                refreshLayout.finishRefresh();
                // Only result code 1 with data rebuilds the list. Any other response keeps the
                // current items and shows the server's message.
                if (result.getResultCode() == 1 && result.getData() != null) {
                    SystemLastMsg systemLastMsg = result.getData();
                    // The order here is the display order. Each entry's type is also the key for
                    // its unread count, and the click handler passes it to the detail page and to
                    // clearUnread.
                    List<LastSystemItemMsg> msgs = new ArrayList<>();

                    // Unread counts are kept per logged-in user.
                    String loginUserId = coreManager.getSelf().getUserId();
                    msgs.add(new LastSystemItemMsg(11, systemLastMsg.getSystemText(), systemLastMsg.getSystemTime(), R.drawable.ic_mianju,
                            ChatMsgManager.getInstance().getUnreadCount(11, loginUserId)));
                    msgs.add(new LastSystemItemMsg(307, systemLastMsg.getApplyText(), systemLastMsg.getApplyTime(), R.drawable.ic_shenqing
                            , ChatMsgManager.getInstance().getUnreadCount(307, loginUserId)));
                    msgs.add(new LastSystemItemMsg(306, systemLastMsg.getEvaNotText(), systemLastMsg.getEvaNotTime(), R.drawable.ic_pingjia
                            , ChatMsgManager.getInstance().getUnreadCount(306, loginUserId)));
                    msgs.add(new LastSystemItemMsg(301, systemLastMsg.getPraiseText(), systemLastMsg.getPraiseTime(), R.drawable.ic_dianzan
                            , ChatMsgManager.getInstance().getUnreadCount(301, loginUserId)));
                    msgs.add(new LastSystemItemMsg(305, systemLastMsg.getJoinText(), systemLastMsg.getJoinTime(), R.drawable.ic_baoming
                            , ChatMsgManager.getInstance().getUnreadCount(305, loginUserId)));
                    msgs.add(new LastSystemItemMsg(302, systemLastMsg.getCommentText(), systemLastMsg.getCommentTime(), R.drawable.ic_reply
                            , ChatMsgManager.getInstance().getUnreadCount(302, loginUserId)));
                    msgs.add(new LastSystemItemMsg(10, systemLastMsg.getMsgText(), systemLastMsg.getMsgTime(), R.drawable.ic_diantai
                            , ChatMsgManager.getInstance().getUnreadCount(10, loginUserId)));
                    msgs.add(new LastSystemItemMsg(12, systemLastMsg.getMoneyNotText(), systemLastMsg.getMoneyNotTime(), R.drawable.ic_shouyi
                            , ChatMsgManager.getInstance().getUnreadCount(12, loginUserId)));
                    messageAdapter.setNewData(msgs);

                } else {
                    ToastUtil.showToast(getContext(), result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                refreshLayout.finishRefresh();
                ToastUtil.showNetError(getContext());
            }
        });
    }

    @Override
    protected void initViews() {
        initView();
        // Registered after initViews, so update events always find the adapter created.
        EventBus.getDefault().register(this);
        loadSystemMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops update events after destruction, because onSystemMessageUpdate writes to the
        // adapter.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSystemMessageUpdate(LastSystemItemMsg message) {
        // Delivered on the main thread because it changes the adapter.
        messageAdapter.updateItem(message);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        LastSystemItemMsg lastSystemItemMsg = messageAdapter.getItem(position);
        Intent intent = new Intent(getContext(), SystemMessageActivity.class);
        // This extra key must match the one the detail activity reads.
        intent.putExtra("页面类型", lastSystemItemMsg.getType());
        startActivity(intent);
        // The count is zeroed in the list and in ChatMsgManager before the main activity's and
        // parent's badges are refreshed.
        lastSystemItemMsg.setUnReadSize(0L);
        messageAdapter.updateItem(lastSystemItemMsg);
        ChatMsgManager.getInstance().clearUnread(lastSystemItemMsg.getType(), coreManager.getSelf().getUserId());
        refreshMain();
        refreshParent();
    }

    private void refreshMain() {
        // getActivity() is null once detached. The cast assumes the host is MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.updateUnreadCount();
        }
    }

    private void refreshParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) return;

        // Only a MessageCenterFragment parent has a system unread badge to refresh. Other parents
        // are ignored.
        if (parentFragment instanceof MessageCenterFragment) {
            ((MessageCenterFragment) parentFragment).refreshSysUnread();
        }
    }
}
