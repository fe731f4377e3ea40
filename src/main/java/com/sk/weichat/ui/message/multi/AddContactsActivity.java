/*
 * Builds the picker once in onCreate. Stored contacts that are not yet members go into contacts,
 * and their display names go into a multiple-choice ListView at the same indices. On confirm,
 * addMembers maps the checked positions back through contacts to user ids and sends them as a JSON
 * array in one request. Only a result code of 1 sets RESULT_OK and closes the screen; otherwise
 * the screen stays open for another try.
 */
package com.sk.weichat.ui.message.multi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.data.chat.FriendDao;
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
 * Invites contacts into a group (extras roomId, roomJid, roomName, roomDes, exist_ids: the
 * members' ids as JSON, roomCreator, isNeedVerify), started for result: the user's contacts in the
 * chat store that are not members yet; the picked ones are added to the group on the server, and
 * the result goes back to the group info.
 */
public class AddContactsActivity extends BaseActivity {
    /**
     * Parallel to the adapter's names: index i here is row i in the list, which addMembers relies
     * on.
     */
    private final List<Friend> contacts = new ArrayList<>();
    /**
     * Kept as a field so addMembers can read the checked positions.
     */
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_message);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.add_members);
        findViewById(R.id.tv_select_group).setVisibility(View.GONE);
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        TextView confirm = findViewById(R.id.tv_title_right);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> addMembers());
        List<String> existIds = JSON.parseArray(getIntent().getStringExtra("exist_ids"), String.class);
        List<String> names = new ArrayList<>();
        for (Friend friend : FriendDao.getInstance().getFriends(coreManager.getSelf().getUserId())) {
            // Members are matched by exact user id string.
            if (!existIds.contains(friend.getUserId())) {
                contacts.add(friend);
                // The label prefers the remark name and falls back to the nickname when the remark
                // is null or empty.
                names.add(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
            }
        }
        list = findViewById(R.id.lv_friends);
        list.setEmptyView(findViewById(R.id.tv_empty));
        // Multiple-choice mode is what makes getCheckedItemPositions report every ticked row.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    private void addMembers() {
        List<String> userIds = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Loops over contacts rather than the sparse array, so each position maps straight to a
        // Friend; positions never touched read as false.
        for (int i = 0; i < contacts.size(); i++) {
            if (checked.get(i)) {
                userIds.add(contacts.get(i).getUserId());
            }
        }
        // With nothing ticked, no request is sent and the user is prompted instead.
        if (userIds.isEmpty()) {
            ToastUtil.showToast(this, R.string.select_contacts_first);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", getIntent().getStringExtra("roomId"));
        // For example, two picks become ["a","b"] in the single userIds parameter.
        params.put("userIds", JSON.toJSONString(userIds));
        HttpUtils.get().url(coreManager.getConfig().roomMemberAddUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    // Only RESULT_OK is returned, with no data; the caller learns just that
                    // members were added.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the selection is kept, so the user can confirm again.
                    ToastUtil.showToast(AddContactsActivity.this, result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error likewise leaves the screen open.
                ToastUtil.showNetError(AddContactsActivity.this);
            }
        });
    }
}
