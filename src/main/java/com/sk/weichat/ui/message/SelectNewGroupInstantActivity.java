/*
 * Loads the user's groups from the server and lists their names. The back button and row taps both
 * go through ClickFilterAspect.aroundOnClick, which receives a closure wrapping the real body
 * (onClickBody or onItemClickBody) and decides whether it runs. The static parts built in the
 * static block describe those two handler methods and are reused for every join point. The rooms
 * field is the shared state: the network callback fills it and the item body indexes it with the
 * tapped position, so rows and rooms must stay in the same order.
 */
package com.sk.weichat.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.MucRoom;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.ListCallback;
import net.http.okhttp.client.result.ArrayResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * Picks a group of the user to forward to; the chosen group goes back to InstantMessageActivity
 * as the extra friend (its jid as userId).
 */
public class SelectNewGroupInstantActivity extends BaseActivity {
    /**
     * Built once in the static block and passed to every Factory.makeJP call in the back listener.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * Likewise reused for every row-tap join point made in the item handler.
     */
    private static JoinPoint.StaticPart itemStaticPart;

    static {
        Factory factory = new Factory("SelectNewGroupInstantActivity.java", SelectNewGroupInstantActivity.class);
        // These signature strings name the nested classes, parameter types and parameter names as
        // text. Renaming a listener or its parameters without updating them leaves the join point
        // reporting a stale signature.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.SelectNewGroupInstantActivity$SelectNewGroupInstantBackClickListener", "android.view.View", "v", "", "void"), 60);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.message.SelectNewGroupInstantActivity$SelectNewGroupInstantItemClickHandler", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 70);
    }

    /**
     * Stays empty until a successful response arrives; taps can only reach positions of an adapter
     * that was built from this same list.
     */
    private List<MucRoom> rooms = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AddContactsActivity, which also hides tv_select_group.
        setContentView(R.layout.activity_instant_message);
        ((TextView) findViewById(R.id.tv_title_center)).setText(R.string.select_group);
        findViewById(R.id.tv_select_group).setVisibility(View.GONE);
        findViewById(R.id.iv_title_left).setOnClickListener(new SelectNewGroupInstantBackClickListener(this));
        final ListView list = findViewById(R.id.lv_friends);
        // tv_empty shows while no adapter is set or the group list is empty.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new SelectNewGroupInstantItemClickHandler(this));
        // The list is not cached, so each launch sends this request again with only the access
        // token.
        HttpUtils.get().url(coreManager.getConfig().roomListUrl).params(Collections.singletonMap("access_token", coreManager.getSelfStatus().accessToken))
                .build().execute(new ListCallback<MucRoom>(MucRoom.class) {
            @Override
            public void onResponse(ArrayResult<MucRoom> result) {
                // A result code other than 1, or null data, shows the server's message and leaves
                // the list empty.
                if (result.getResultCode() != 1 || result.getData() == null) {
                    ToastUtil.showToast(SelectNewGroupInstantActivity.this, result.getResultMsg());
                    return;
                }
                // rooms is replaced before the adapter is built, so adapter position i is always
                // rooms.get(i).
                rooms = result.getData();
                List<String> names = new ArrayList<>();
                for (MucRoom room : rooms) {
                    names.add(room.getName());
                }
                // Rows show only the name; groups with the same name remain separate rows, told
                // apart only by position.
                list.setAdapter(new ArrayAdapter<>(SelectNewGroupInstantActivity.this, R.layout.item_forward_target, names));
            }

            @Override
            public void onError(Call call, Exception e) {
                // After a network failure rooms stays empty and only a toast appears.
                ToastUtil.showNetError(SelectNewGroupInstantActivity.this);
            }
        });
    }

    /** The back button. */
    static class SelectNewGroupInstantBackClickListener implements View.OnClickListener {
        final SelectNewGroupInstantActivity activity;

        SelectNewGroupInstantBackClickListener(SelectNewGroupInstantActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The listener is recorded as both this and target, and the view as the only argument.
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            // The state order (listener, view, join point) must match what
            // SelectNewGroupInstantBackClickClosure.run casts; whether finish runs is up to the
            // aspect.
            ClickFilterAspect.getAspect().aroundOnClick(new SelectNewGroupInstantBackClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Reached only through the closure, so every back press passes the aspect first; the join
         * point is not used here.
         */
        static final void onClickBody(SelectNewGroupInstantBackClickListener handler, View v, JoinPoint joinPoint) {
            handler.activity.finish();
        }
    }

    /** A tap on a group hands it back as the one to forward to. */
    static class SelectNewGroupInstantItemClickHandler implements AdapterView.OnItemClickListener {
        final SelectNewGroupInstantActivity activity;

        SelectNewGroupInstantItemClickHandler(SelectNewGroupInstantActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position and id are boxed with Conversions so they can sit in Object arrays.
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // Six slots in the order SelectNewGroupInstantItemClickClosure.run unboxes them.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new SelectNewGroupInstantItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void onItemClickBody(SelectNewGroupInstantItemClickHandler handler, AdapterView<?> parent, View view, int position, long id, JoinPoint joinPoint) {
            // The position indexes rooms directly, which relies on the adapter having been built
            // from rooms in the same order.
            MucRoom room = handler.activity.rooms.get(position);
            Friend friend = new Friend();
            // The Friend is filled from the MucRoom: jid as userId, id as roomId, name as
            // nickname.
            friend.setUserId(room.getJid());
            friend.setRoomId(room.getId());
            friend.setNickName(room.getName());
            friend.setRoomFlag(1);
            // The caller finds the group in the friend extra with RESULT_OK; the back button
            // finishes without setting a result.
            handler.activity.setResult(RESULT_OK, new Intent().putExtra("friend", friend));
            handler.activity.finish();
        }
    }
}
