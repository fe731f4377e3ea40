/*
 * Fills a ListView with live rooms and opens LivePlayingActivity for a room when its row or its
 * enter button is tapped. Both taps take the same route: the listener builds an AspectJ join point
 * and a state array, wraps them in a closure, and hands it to ClickFilterAspect's aroundOnClick.
 * The real work is in a static handler that runs only if the aspect proceeds, and it ends in
 * openRoom. The adapter reuses row views, and each ViewHolder is rebound to the room at the
 * current position, so the enter button always acts on the room the row is showing now.
 */
package com.sk.weichat.ui.live.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.ui.live.LivePlayingActivity;
import com.sk.weichat.ui.live.bean.LiveRoom;
import com.sk.weichat.util.BaseListAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.List;

/**
 * The list of live rooms: a row shows the room, its host and its member count; a tap on the row or
 * on its "enter" button opens the room.
 */
public class ListPanel {
    /**
     * Built once in the static block and reused by every click to create that click's join point.
     */
    private static JoinPoint.StaticPart roomItemStaticPart;
    private static JoinPoint.StaticPart enterStaticPart;

    static {
        Factory factory = new Factory("ListPanel.java", ListPanel.class);
        // Each signature gives the declaring type, parameter types and names of the method being
        // advised; these must match the listener methods below.
        roomItemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.live.click.ListPanel$RoomItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 40);
        enterStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.live.click.ListPanel$ViewHolder$EnterClickListener", "android.view.View", "v", "", "void"), 60);
    }

    final Activity activity;
    /**
     * Shared by the item listener, which looks up the tapped room by position, and by getView.
     */
    final RoomAdapter adapter;

    /**
     * The list is wired up here and stays empty until setRooms is called.
     */
    public ListPanel(Activity activity, ListView listView) {
        this.activity = activity;
        adapter = new RoomAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RoomItemClickListener(this));
    }

    public void setRooms(List<LiveRoom> rooms) {
        adapter.setData(rooms);
    }

    /**
     * Passes the room's id and name as extras; a null room fails at room.roomId.
     */
    void openRoom(LiveRoom room) {
        Intent intent = new Intent(activity, LivePlayingActivity.class);
        intent.putExtra(LivePlayingActivity.EXTRA_ROOM_ID, room.roomId);
        intent.putExtra(LivePlayingActivity.EXTRA_ROOM_NAME, room.name);
        activity.startActivity(intent);
    }

    public static class RoomItemClickListener implements AdapterView.OnItemClickListener {
        final ListPanel panel;

        RoomItemClickListener(ListPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position and id are boxed for the join point's argument array.
            JoinPoint joinPoint = Factory.makeJP(roomItemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            // The slot order must match what RoomItemClickClosure reads: listener, parent, view,
            // position, id, join point.
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            // aroundOnClick decides whether the closure runs, so handleItemClick is reached only
            // through it.
            ClickFilterAspect.getAspect().aroundOnClick(new RoomItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Takes the room at the raw list position from the adapter and ignores the other
         * arguments.
         */
        static final void handleItemClick(RoomItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
            listener.panel.openRoom(listener.panel.adapter.getItem(position));
        }
    }

    /**
     * Being an inner class, it uses the panel's activity both for its superclass and for the host
     * string.
     */
    class RoomAdapter extends BaseListAdapter<LiveRoom> {
        RoomAdapter() {
            super(activity);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and gets one ViewHolder kept in its tag; a recycled
            // row reuses that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.item_live_room, parent, false);
                holder = new ViewHolder(ListPanel.this, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The room is reassigned on every bind, so the enter listener made once per row view
            // reads the room bound at click time.
            holder.room = getItem(position);
            holder.name.setText(holder.room.name);
            // The host line is formatted from the host's nickname and the member count.
            holder.host.setText(activity.getString(R.string.live_room_host, holder.room.nickname, holder.room.memberCount));
            return view;
        }
    }

    public static class ViewHolder {
        final TextView name;
        final TextView host;
        LiveRoom room;

        ViewHolder(ListPanel panel, View view) {
            name = view.findViewById(R.id.tv_room_name);
            host = view.findViewById(R.id.tv_room_host);
            // Each row view gets one enter listener, which shares this holder and reads
            // holder.room only when clicked.
            view.findViewById(R.id.tv_enter).setOnClickListener(new EnterClickListener(panel, this));
        }

        public static class EnterClickListener implements View.OnClickListener {
            final ListPanel panel;
            final ViewHolder holder;

            EnterClickListener(ListPanel panel, ViewHolder holder) {
                this.panel = panel;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // The clicked view is the only argument given to the join point.
                JoinPoint joinPoint = Factory.makeJP(enterStaticPart, this, this, v);
                // The slot order must match what EnterClickClosure reads: listener, view, join
                // point.
                Object[] state = {this, v, joinPoint};
                ClickFilterAspect.getAspect().aroundOnClick(new EnterClickClosure(state).linkClosureAndJoinPoint(69648));
            }

            static final void handleClick(EnterClickListener listener, View view, JoinPoint joinPoint) {
                // Opens whichever room the holder was last bound to in getView.
                listener.panel.openRoom(listener.holder.room);
            }
        }
    }
}
