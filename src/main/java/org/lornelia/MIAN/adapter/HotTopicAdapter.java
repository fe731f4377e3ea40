/*
 * Lists topics, each with a rank number and the topic's tag name.
 */
package org.lornelia.MIAN.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.Topic;

public class HotTopicAdapter extends BaseQuickAdapter<Topic, BaseViewHolder> {


    public HotTopicAdapter() {
        super(R.layout.item_hot_topic);
    }

    @Override
    protected void convert(BaseViewHolder helper, Topic topic) {
        // The rank is the row's adapter position plus one, so the first row shows "1". It follows
        // the row's current position rather than any field of the topic.
        helper.setText(R.id.tv_order, ((helper.getAdapterPosition() + 1) + ""));
        helper.setText(R.id.tv_topic_name, topic.getTagName());
    }
}
