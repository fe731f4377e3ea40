/*
 * Fetches the room named by the roomId extra and lists its members' nicknames. When isDelete is
 * set, a tap sends that member's userId to the member-delete endpoint and, on success, reloads the
 * whole list from the server, so the rows and the members field stay in step. Both requests share
 * the token-and-roomId parameters, and every failure ends in a toast.
 */
package com.sk.weichat.ui.message.multi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.bean.message.MucRoom;
import com.sk.weichat.bean.message.MucRoomMember;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A group's further settings (extra roomId): its member list; with isDelete, a tap on a member
 * removes that member on the server (the owner or an admin may, the server refuses others).
 */
public class GroupMoreFeaturesActivity extends BaseActivity {
    /**
     * Replaced on each successful load, in the same order as the adapter's names, so a row's
     * position indexes it directly; it is empty until the first load returns.
     */
    private List<MucRoomMember> members = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_message);
        // Defaults to false, which gives a read-only list titled as more features.
        boolean isDelete = getIntent().getBooleanExtra("isDelete", false);
        ((TextView) findViewById(R.id.tv_title_center)).setText(isDelete ? R.string.remove_members : R.string.more_features);
        findViewById(R.id.tv_select_group).setVisibility(View.GONE);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        list = findViewById(R.id.lv_friends);
        // AdapterView shows this view while no adapter is set or the names list is empty, which
        // covers the time before the first response.
        list.setEmptyView(findViewById(R.id.tv_empty));
        if (isDelete) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows exist only after a load has filled members, so the tapped position is
                    // always within it.
                    removeMember(members.get(position));
                }
            });
        }
        loadMembers();
    }

    /**
     * Builds a fresh map on each call, so removeMember can add userId without affecting other
     * requests.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getIntent().getStringExtra("roomId"));
        return params;
    }

    private void loadMembers() {
        HttpUtils.get().url(coreManager.getConfig().roomGetUrl).params(params()).build().execute(new BaseCallback<MucRoom>(MucRoom.class) {
            @Override
            public void onResponse(ObjectResult<MucRoom> result) {
                // Result code 1 is the only success; any other code shows the server's message and
                // leaves the old list in place.
                if (result.getResultCode() != 1) {
                    ToastUtil.showToast(GroupMoreFeaturesActivity.this, result.getResultMsg());
                    return;
                }
                members = result.getData().getMembers();
                List<String> names = new ArrayList<>();
                for (MucRoomMember member : members) {
                    names.add(member.getNickName());
                }
                // A new adapter on each load rebuilds the rows from scratch instead of updating
                // them in place.
                list.setAdapter(new ArrayAdapter<>(GroupMoreFeaturesActivity.this, R.layout.item_forward_target, names));
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(GroupMoreFeaturesActivity.this);
            }
        });
    }

    private void removeMember(MucRoomMember member) {
        Map<String, String> params = params();
        params.put("userId", member.getUserId());
        HttpUtils.get().url(coreManager.getConfig().roomMemberDeleteUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    ToastUtil.showToast(GroupMoreFeaturesActivity.this, R.string.member_removed);
                    // Reloads instead of dropping the row locally, so the list shows the server's
                    // state after the removal.
                    loadMembers();
                } else {
                    ToastUtil.showToast(GroupMoreFeaturesActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(GroupMoreFeaturesActivity.this);
            }
        });
    }
}
