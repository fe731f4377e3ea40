/*
 * Loads a group by its jid, keeps the result in fields and renders it: the title, the name and
 * description edits, an exit button worded as disband when the signed-in user is the room's
 * userId, and a grid of members followed by two tiles that have no member. The package-level
 * fields and methods are there for other code in this package, such as the listeners built in
 * onCreate. Server writes go through post, which runs its callback only when the result code is 1.
 */
package com.sk.weichat.ui.message.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.Report;
import com.sk.weichat.bean.message.MucRoom;
import com.sk.weichat.bean.message.MucRoomMember;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ConfirmDialog;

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
 * The group info screen (extra userId: the group's jid): its members (the last two tiles add and
 * remove members), name and description, QR card, history search and clearing, report, and leave
 * or disband. Its buttons are the listeners of this package.
 */
public class RoomInfoActivity extends BaseActivity {
    /**
     * showMembers keeps this many members from the front plus the two trailing tiles, so a
     * collapsed grid never shows more than five tiles.
     */
    private static final int COLLAPSED_MEMBERS = 3;

    /**
     * Package-private, like most fields below, so classes of this package can reach them; the room
     * fields are set by showRoom and stay null until the first successful load.
     */
    Context context;
    String loginUserId;
    String roomJid;
    /**
     * A Friend built in showRoom for the group, with roomFlag 1; updateRoomName and
     * updateDescription read the room id from it.
     */
    Friend roomInfo;
    MucRoom group;
    /**
     * The signed-in user's own entry in the member list, or null when that user is not among the
     * members.
     */
    MucRoomMember selfMember;
    /**
     * The room's members followed by two null entries that stand for the add and remove tiles;
     * displayMembers is derived from it.
     */
    List<MucRoomMember> members = new ArrayList<>();
    List<MucRoomMember> displayMembers = new ArrayList<>();
    /**
     * 0 when the user is not a member, 2 when their member role is 1, and 1 for any other role.
     */
    int roomMode;
    EditText roomNameText;
    EditText roomDescText;
    String roomCreator;
    boolean needVerify;
    MemberToggle memberToggle = new MemberToggle();
    View memberToggleIcon;
    private TextView titleText;
    private TextView exitButton;
    private final MemberAdapter memberAdapter = new MemberAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_room_info);
        loginUserId = coreManager.getSelf().getUserId();
        roomJid = getIntent().getStringExtra("userId");
        titleText = findViewById(R.id.tv_title_center);
        findViewById(R.id.iv_title_left).setOnClickListener(new FinishClickListener(this));
        TextView more = findViewById(R.id.tv_title_right);
        more.setText(R.string.more_features);
        more.setOnClickListener(new GroupMoreClickListener(this));
        GridView memberGrid = findViewById(R.id.gv_members);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
        memberToggleIcon = findViewById(R.id.iv_member_toggle);
        memberToggleIcon.setOnClickListener(new ToggleMemberClickListener(this));
        roomNameText = findViewById(R.id.et_room_name);
        roomDescText = findViewById(R.id.et_room_desc);
        findViewById(R.id.tv_rename).setOnClickListener(new RenameGroupClickListener(this));
        findViewById(R.id.tv_edit_desc).setOnClickListener(new EditDescriptionClickListener(this));
        findViewById(R.id.tv_qr_code).setOnClickListener(new QrCodeClickListener(this));
        findViewById(R.id.tv_search_history).setOnClickListener(new SearchHistoryClickListener(this));
        findViewById(R.id.tv_clear_history).setOnClickListener(new ClearHistoryClickListener(this));
        findViewById(R.id.tv_report).setOnClickListener(new ReportClickListener(this));
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(new ExitRoomClickListener(this));
        loadRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 returning RESULT_OK reloads; any other result leaves the shown data
        // as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadRoom();
        }
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        return params;
    }

    private void loadRoom() {
        Map<String, String> params = params();
        params.put("roomJid", roomJid);
        HttpUtils.get().url(coreManager.getConfig().roomGetUrl).params(params).build().execute(new BaseCallback<MucRoom>(MucRoom.class) {
            @Override
            public void onResponse(ObjectResult<MucRoom> result) {
                if (result.getResultCode() != 1) {
                    showTip(result.getResultMsg());
                } else if (!isDestroyed()) {
                    showRoom(result.getData());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(context);
            }
        });
    }

    private void showRoom(MucRoom room) {
        group = room;
        roomInfo = new Friend();
        roomInfo.setUserId(room.getJid());
        roomInfo.setRoomId(room.getId());
        roomInfo.setNickName(room.getName());
        roomInfo.setRoomFlag(1);
        roomCreator = room.getUserId();
        titleText.setText(room.getName());
        roomNameText.setText(room.getName());
        roomDescText.setText(room.getDesc());
        exitButton.setText(loginUserId.equals(room.getUserId()) ? R.string.disband_group : R.string.exit_group);
        // Copied into a new list, so the two tiles appended below never change the list held by
        // the room object.
        members = new ArrayList<>(room.getMembers());
        selfMember = null;
        for (MucRoomMember member : members) {
            if (loginUserId.equals(member.getUserId())) {
                selfMember = member;
            }
        }
        // the add and remove tiles
        members.add(null);
        members.add(null);
        // Example: a self entry with role 1 gives roomMode 2, one with role 3 gives 1, and no self
        // entry gives 0.
        roomMode = selfMember == null ? 0 : selfMember.getRole() == 1 ? 2 : 1;
        showMembers();
    }

    private void showMembers() {
        // Rebuilt from members each time, so expanding after a collapse restores every member.
        displayMembers = new ArrayList<>(members);
        if (!memberToggle.isExpanded()) {
            // Removes index 3 until five tiles remain. With 10 members plus 2 tiles, indices 3 to
            // 9 go, leaving members 0 to 2 and both tiles. With 3 or fewer members, nothing is
            // removed.
            while (displayMembers.size() > COLLAPSED_MEMBERS + 2) {
                displayMembers.remove(COLLAPSED_MEMBERS);
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Needs showRoom to have run, since roomInfo and group are set there; on success it updates
     * the cached group and the title.
     */
    void updateRoomName(final String roomName) {
        Map<String, String> params = params();
        params.put("roomId", roomInfo.getRoomId());
        params.put("roomName", roomName);
        post(coreManager.getConfig().roomUpdateUrl, params, new Runnable() {
            @Override
            public void run() {
                group.setName(roomName);
                titleText.setText(roomName);
                showTip(getString(R.string.group_updated));
            }
        });
    }

    /**
     * Same flow as updateRoomName but sends the desc parameter; only the cached group changes.
     */
    void updateDescription(final String description) {
        Map<String, String> params = params();
        params.put("roomId", roomInfo.getRoomId());
        params.put("desc", description);
        post(coreManager.getConfig().roomUpdateUrl, params, new Runnable() {
            @Override
            public void run() {
                group.setDesc(description);
                showTip(getString(R.string.group_updated));
            }
        });
    }

    /**
     * Asks with the tip, then disbands or leaves the group and closes the screen.
     */
    void submitRoomAction(String tip, final String url, final Map<String, String> params) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(null, tip, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                post(url, params, new Runnable() {
                    @Override
                    public void run() {
                        // Resets the stored chat history for this group under the signed-in user
                        // before the screen closes.
                        FriendDao.getInstance().resetChatHistory(loginUserId, roomJid);
                        finish();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    void reportGroup(String roomJid, Report report) {
        Map<String, String> params = params();
        params.put("roomJid", roomJid);
        params.put("reason", report.getReportInfo());
        post(coreManager.getConfig().roomReportUrl, params, new Runnable() {
            @Override
            public void run() {
                showTip(getString(R.string.report_sent));
            }
        });
    }

    void showTip(String tip) {
        ToastUtil.showToast(context, tip);
    }

    /**
     * Used by every write on this screen: result code 1 runs done, any other code shows the server
     * message, and a network failure shows the standard network error, so done never runs on
     * failure.
     */
    private void post(String url, Map<String, String> params, final Runnable done) {
        HttpUtils.get().url(url).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                if (result.getResultCode() == 1) {
                    done.run();
                } else {
                    showTip(result.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showNetError(context);
            }
        });
    }

    /** Whether the grid shows every member or only the first few. */
    class MemberToggle {
        /**
         * False at start, so the grid opens collapsed.
         */
        private boolean expanded;

        boolean isExpanded() {
            return expanded;
        }

        void expand() {
            expanded = true;
            // Both expand and collapse rebuild the shown list at once.
            showMembers();
        }

        void collapse() {
            expanded = false;
            showMembers();
        }
    }

    /** A tile per shown member, then the add and remove tiles. */
    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayMembers.size();
        }

        @Override
        public MucRoomMember getItem(int position) {
            return displayMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when one is given; the item layout's root must be a
            // TextView for this cast to succeed.
            TextView view = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_room_member, parent, false));
            MucRoomMember member = getItem(position);
            // A null entry is a tile: the one second from the end shows the plus sign and the last
            // one shows the minus sign.
            view.setText(member != null ? member.getNickName() : position == getCount() - 2 ? "+" : "−");
            return view;
        }
    }
}
