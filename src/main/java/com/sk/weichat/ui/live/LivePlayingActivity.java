/*
 * Joins the room on create by requesting the enter URL, whose member list fills the grid and the
 * count, and loads the gift list into the gift grid at the same time; on destroy it requests the
 * leave URL and ignores the reply. All requests pass through request, which adds the token and
 * room id, and RoomCallback, which drops successful replies once the activity is destroyed.
 * Picking a gift stores it and shows its price; sending posts its photo and shows the returned log
 * lines. Each click listener hands its call to ClickFilterAspect.aroundOnClick in a closure with a
 * join point, and the static handle methods hold the actions themselves.
 */
package com.sk.weichat.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.live.bean.Gift;
import com.sk.weichat.ui.live.bean.Member;
import com.sk.weichat.ui.live.gift.GiftGridAdapter;
import com.sk.weichat.ui.live.gift.MemberGridAdapter;
import com.sk.weichat.ui.park.UserInfoActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A live room: the stream (a plain stand-in view: no video is rendered or served), the members
 * (a tap opens one's profile), the gift panel (pick a gift, send it) and the gifts the room got.
 * Entering the room is told to the server on create, leaving it on destroy.
 */
public class LivePlayingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extras: the room id goes into every request, the name only into the title.
     */
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_ROOM_NAME = "roomName";

    /**
     * Built once when the class loads; each describes one click method's signature and is used for
     * the join point made on every click.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private static JoinPoint.StaticPart memberItemStaticPart;
    private static JoinPoint.StaticPart sendGiftStaticPart;
    private static JoinPoint.StaticPart giftPanelStaticPart;

    static {
        Factory factory = new Factory("LivePlayingActivity.java", LivePlayingActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.live.LivePlayingActivity", "android.view.View", "v", "", "void"), 80);
        memberItemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.live.LivePlayingActivity$MemberItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 90);
        sendGiftStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.live.LivePlayingActivity$SendGiftClickListener", "android.view.View", "v", "", "void"), 100);
        giftPanelStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.live.LivePlayingActivity$GiftPanelClickListener", "android.view.View", "v", "", "void"), 110);
    }

    /**
     * Read once from the intent and sent with every request, the leave request in onDestroy
     * included.
     */
    private String roomId;
    private MemberGridAdapter memberAdapter;
    private GiftGridAdapter giftAdapter;
    /**
     * Null until the user picks a gift; sendGift refuses to send while it is null.
     */
    private Gift selectedGift;
    private TextView membersText;
    private TextView selectedText;
    private TextView giftLogText;
    private View giftPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_playing);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        ((TextView) findViewById(R.id.tv_room_name)).setText(getIntent().getStringExtra(EXTRA_ROOM_NAME));
        membersText = findViewById(R.id.tv_members);
        selectedText = findViewById(R.id.tv_selected_gift);
        giftLogText = findViewById(R.id.tv_gift_log);
        giftPanel = findViewById(R.id.ll_gift_panel);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_gift).setOnClickListener(new GiftPanelClickListener(this));
        findViewById(R.id.btn_send_gift).setOnClickListener(new SendGiftClickListener(this));

        memberAdapter = new MemberGridAdapter(this);
        GridView members = findViewById(R.id.gv_members);
        members.setAdapter(memberAdapter);
        members.setOnItemClickListener(new MemberItemClickListener(this));

        giftAdapter = new GiftGridAdapter(this, 4, 0);
        ((GridView) findViewById(R.id.gv_gifts)).setAdapter(giftAdapter);
        // The latest pick replaces the previous one, and the label shows the gift's price.
        giftAdapter.setOnGiftSelectedListener(gift -> {
            selectedGift = gift;
            selectedText.setText(getString(R.string.live_gift_selected, gift.getPrice()));
        });

        // The enter and gift-list requests run at the same time and touch different views, so
        // their replies may arrive in either order.
        request(coreManager.getConfig().liveRoomEnterUrl, null, new RoomCallback<>(Member.class, this::showMembers));
        request(coreManager.getConfig().liveGiftListUrl, null, new RoomCallback<>(Gift.class, gifts -> giftAdapter.setGifts(new ArrayList<>(gifts))));
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy. When the reply arrives isDestroyed is already true, so
        // RoomCallback skips the empty step.
        request(coreManager.getConfig().liveRoomLeaveUrl, null, new RoomCallback<>(Member.class, members -> {
        }));
        super.onDestroy();
    }

    private void showMembers(List<Member> members) {
        memberAdapter.setData(members);
        // The count comes from the list size; for example, three members format live_members with
        // 3.
        membersText.setText(getString(R.string.live_members, members.size()));
    }

    private void sendGift() {
        if (selectedGift == null) {
            ToastUtil.showToast(this, R.string.live_select_gift);
            return;
        }
        // The server is told which gift by its photo; the reply is a list of strings shown one per
        // line, so a and b appear on two lines.
        request(coreManager.getConfig().liveGiftSendUrl, selectedGift.getPhoto(),
                new RoomCallback<>(String.class, log -> giftLogText.setText(TextUtils.join("\n", log))));
    }

    /**
     * Every request carries the token and room id; photo is added only for the send call and is
     * null everywhere else.
     */
    private void request(String url, String photo, RoomCallback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        if (photo != null) {
            params.put("photo", photo);
        }
        HttpUtils.get().url(url).params(params).build().execute(callback);
    }

    /**
     * One-method step that receives a reply list; the lambdas and method references passed to
     * RoomCallback implement it.
     */
    interface Done<T> {
        void accept(List<T> data);
    }

    /** Hands a successful list to its step; a refusal shows the server's message. */
    private class RoomCallback<T> extends ListCallback<T> {
        private final Done<T> done;

        RoomCallback(Class<T> type, Done<T> done) {
            super(type);
            this.done = done;
        }

        @Override
        public void onResponse(ArrayResult<T> result) {
            if (result.getResultCode() != 1) {
                ToastUtil.showToast(LivePlayingActivity.this, result.getResultMsg());
            } else if (!isDestroyed()) {
                // A null list becomes an empty one, so steps such as showMembers always get a
                // list; zero members show a count of 0.
                done.accept(result.getData() == null ? new ArrayList<>() : result.getData());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            ToastUtil.showNetError(LivePlayingActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        // The click goes to ClickFilterAspect.aroundOnClick inside a closure holding this, the
        // view and the join point; handleClick holds the action.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ClickFilterAspect.getAspect().aroundOnClick(new LivePlayingViewClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /** The back button leaves the room. */
    static final void handleClick(LivePlayingActivity activity, View view, JoinPoint joinPoint) {
        // Only the back button is registered with this listener, so every other id falls through
        // with no action.
        if (view.getId() == R.id.iv_back) {
            activity.finish();
        }
    }

    /** A tap on a member opens the member's profile. */
    static class MemberItemClickListener implements AdapterView.OnItemClickListener {
        final LivePlayingActivity activity;

        MemberItemClickListener(LivePlayingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The int and long arguments are boxed for the join point and for the closure's state
            // array.
            JoinPoint joinPoint = Factory.makeJP(memberItemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new LivePlayingMemberItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void handleItemClick(MemberItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
            // The position indexes the member adapter, and the member's userId is passed to the
            // profile screen as a string extra.
            Member member = listener.activity.memberAdapter.getItem(position);
            Intent intent = new Intent(listener.activity, UserInfoActivity.class);
            intent.putExtra("userId", String.valueOf(member.getUserId()));
            listener.activity.startActivity(intent);
        }
    }

    /** The send button sends the picked gift. */
    static class SendGiftClickListener implements View.OnClickListener {
        final LivePlayingActivity activity;

        SendGiftClickListener(LivePlayingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same route as the activity's onClick; the closure carries this listener, the view
            // and the join point.
            JoinPoint joinPoint = Factory.makeJP(sendGiftStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new LivePlayingSendGiftClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void handleClick(SendGiftClickListener listener, View view, JoinPoint joinPoint) {
            // Reaches the private sendGift through the outer activity; the check for a picked gift
            // happens there.
            listener.activity.sendGift();
        }
    }

    /** The gift button opens and closes the gift panel. */
    static class GiftPanelClickListener implements View.OnClickListener {
        final LivePlayingActivity activity;

        GiftPanelClickListener(LivePlayingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same route again, with this listener as the closure's target.
            JoinPoint joinPoint = Factory.makeJP(giftPanelStaticPart, this, this, v);
            ClickFilterAspect.getAspect().aroundOnClick(new LivePlayingGiftPanelClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static final void handleClick(GiftPanelClickListener listener, View view, JoinPoint joinPoint) {
            View panel = listener.activity.giftPanel;
            // Toggles: VISIBLE becomes GONE, and anything else, GONE or INVISIBLE, becomes
            // VISIBLE.
            panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
