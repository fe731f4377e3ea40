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
    private static JoinPoint.StaticPart itemStaticPart;
    private static JoinPoint.StaticPart holderStaticPart;

    static {
        Factory factory = new Factory("ListPanel.java", ListPanel.class);
        itemStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.sk.weichat.ui.live.click.ListPanel$ItemClickListener", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 40);
        holderStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.live.click.ListPanel$ViewHolder$ClickListener", "android.view.View", "v", "", "void"), 60);
    }

    final Activity activity;
    final RoomAdapter adapter;

    public ListPanel(Activity activity, ListView listView) {
        this.activity = activity;
        adapter = new RoomAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    public void setRooms(List<LiveRoom> rooms) {
        adapter.setData(rooms);
    }

    void openRoom(LiveRoom room) {
        Intent intent = new Intent(activity, LivePlayingActivity.class);
        intent.putExtra(LivePlayingActivity.EXTRA_ROOM_ID, room.roomId);
        intent.putExtra(LivePlayingActivity.EXTRA_ROOM_NAME, room.name);
        activity.startActivity(intent);
    }

    public static class ItemClickListener implements AdapterView.OnItemClickListener {
        final ListPanel panel;

        ItemClickListener(ListPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JoinPoint joinPoint = Factory.makeJP(itemStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
            ClickFilterAspect.getAspect().aroundOnClick(new AdapterItemClickClosure(state).linkClosureAndJoinPoint(69648));
        }

        static final void handleItemClick(ItemClickListener listener, AdapterView parent, View view, int position, long id, JoinPoint joinPoint) {
            listener.panel.openRoom(listener.panel.adapter.getItem(position));
        }
    }

    class RoomAdapter extends BaseListAdapter<LiveRoom> {
        RoomAdapter() {
            super(activity);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_live_room, parent, false);
                holder = new ViewHolder(ListPanel.this, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.room = getItem(position);
            holder.name.setText(holder.room.name);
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
            view.findViewById(R.id.tv_enter).setOnClickListener(new ClickListener(panel, this));
        }

        public static class ClickListener implements View.OnClickListener {
            final ListPanel panel;
            final ViewHolder holder;

            ClickListener(ListPanel panel, ViewHolder holder) {
                this.panel = panel;
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                JoinPoint joinPoint = Factory.makeJP(holderStaticPart, this, this, v);
                Object[] state = {this, v, joinPoint};
                ClickFilterAspect.getAspect().aroundOnClick(new HolderClickClosure(state).linkClosureAndJoinPoint(69648));
            }

            static final void handleClick(ClickListener listener, View view, JoinPoint joinPoint) {
                listener.panel.openRoom(listener.holder.room);
            }
        }
    }
}
