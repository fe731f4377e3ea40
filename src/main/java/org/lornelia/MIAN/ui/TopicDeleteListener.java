/*
 * Handles a tap on a topic's delete icon by having the adapter's activity remove the topic at the
 * position captured when the tag was built.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

class TopicDeleteListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final int position;

    TopicDeleteListener(TopicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.removeTopic(position);
    }
}
