/*
 * Toggles a message's selection in multi-select mode by its list position, then notifies the chat
 * view through onMoreSelectChanged. Burn-after-read messages (isReadDel 1) cannot be selected: a
 * dialog with the tip string is shown instead and nothing changes.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;

import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.SingleClick;

class MultiSelectClickListener implements View.OnClickListener {
    final ChatMessage message;
    final int position;
    final ChatContentView.ChatContentAdapter adapter;

    MultiSelectClickListener(ChatContentView.ChatContentAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (message.getIsReadDel() == 1) {
            ActionDialog dialog = new ActionDialog(adapter.chatContentView.context);
            dialog.setTip(adapter.chatContentView.getContext().getString(R.string.tip_cannot_multi_select_burn), null);
            dialog.show();
        } else {
            // The flag is read from the bound message but written to chatMessages at position, so
            // both must refer to the same item.
            if (message.isMoreSelected) {
                adapter.chatContentView.chatMessages.get(position).setMoreSelected(false);
            } else {
                adapter.chatContentView.chatMessages.get(position).setMoreSelected(true);
            }

            adapter.chatContentView.onMoreSelectChanged();
        }
    }
}
