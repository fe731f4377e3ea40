/*
 * Draws each topic string as an item_topic tag in the TagFlowLayout and gives each tag's delete
 * icon a TopicDeleteListener holding that tag's position. It keeps the activity so the listener
 * can reach removeTopic, and the list it is given is the activity's own topics list.
 */
package org.lornelia.MIAN.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import org.lornelia.MIAN.R;

class TopicAdapter extends TagAdapter<String> {
    final PublishCirclesActivity activity;

    TopicAdapter(PublishCirclesActivity activity, List datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(s);

        view.findViewById(R.id.iv_del_topic).setOnClickListener(new TopicDeleteListener(this, position));

        return view;
    }
}
