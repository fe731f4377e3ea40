/*
 * Keeps the conversation list in step with the local chat store through a self-rescheduling poll.
 * The fetch runnable asks AppConfig.fetchChatMessages to pull waiting messages, and its completion
 * callback redraws the list from FriendDao and posts the next fetch FETCH_INTERVAL later, but only
 * while the fragment is resumed and not hidden. onPause and onHiddenChanged cancel queued fetches;
 * onResume, and showing the tab, start a new chain. Each row reads its last message from
 * ChatMessageDao and turns it into text through summary.
 */
package org.lornelia.MIAN.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMsgManager;
import com.sk.weichat.data.chat.FriendDao;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.ui.base.BaseFragment;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.util.BaseListAdapter;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;

/**
 * The messages tab of MainActivity: the system notices (SystemMessageFragment) under a title that
 * shows how many of them are unread, and beside them the conversations in the chat store, each
 * contact or group with its last message and unread count; a tap opens the chat. While the tab
 * shows, the messages waiting on the server are taken into the store every few seconds.
 */
public class MessageCenterFragment extends BaseFragment {
    /**
     * Milliseconds between the end of one fetch and the start of the next, so 3000 is three
     * seconds; the wait starts in the callback, so a slow fetch stretches the cycle.
     */
    private static final long FETCH_INTERVAL = 3000;

    private TextView sysUnreadView;
    private ConversationAdapter adapter;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * The next run is posted only from the completion callback, never from a timer, so at most one
     * fetch per chain is in flight.
     */
    private final Runnable fetch = new Runnable() {
        @Override
        public void run() {
            AppConfig.fetchChatMessages(new Runnable() {
                @Override
                public void run() {
                    // Drops a fetch queued while this one was in flight, such as one posted by
                    // onHiddenChanged, so only the one posted below remains.
                    handler.removeCallbacks(fetch);
                    // If the tab was paused or hidden meanwhile the chain ends here; onResume or
                    // onHiddenChanged starts it again.
                    if (isResumed() && !isHidden()) {
                        showConversations();
                        handler.postDelayed(fetch, FETCH_INTERVAL);
                    }
                }
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initViews() {
        sysUnreadView = findViewById(R.id.tv_sys_unread);
        // replace leaves exactly one SystemMessageFragment in the container even if one is already
        // there.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_message_center, new SystemMessageFragment()).commit();
        // Must come after sysUnreadView is found, since refreshSysUnread writes to it.
        refreshSysUnread();
        ListView list = findViewById(R.id.lv_conversations);
        adapter = new ConversationAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the chat shows the conversation and clears its count
                startActivity(new Intent(getContext(), ChatActivity.class).putExtra("friend", adapter.getItem(position)));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the store at once, before any fetch ends, so counts changed while away, for
        // example in a chat, show without waiting.
        showConversations();
        // A hidden tab is resumed with its activity but does not poll; onHiddenChanged starts the
        // loop when it shows.
        if (!isHidden()) {
            handler.post(fetch);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels only a queued fetch; one already waiting on fetchChatMessages stops at the
        // isResumed check in its callback.
        handler.removeCallbacks(fetch);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cancelled first on both hide and show, so showing the tab again does not add a second
        // chain beside a queued one.
        handler.removeCallbacks(fetch);
        // Both checks are needed: showing the tab while the activity is paused must not start
        // polling, and onResume covers that case later.
        if (!hidden && isResumed()) {
            showConversations();
            handler.post(fetch);
        }
    }

    /**
     * Shows the unread count of all system notices; called by SystemMessageFragment when it clears
     * one kind.
     */
    public void refreshSysUnread() {
        // Read afresh on each call for the own user id, so it reflects whatever
        // SystemMessageFragment has just cleared.
        int count = ChatMsgManager.getInstance().getUnreadCount(coreManager.getSelf().getUserId());
        // A count of zero hides the badge instead of showing 0.
        sysUnreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        sysUnreadView.setText(String.valueOf(count));
    }

    private void showConversations() {
        // The whole list is read again from FriendDao on every call, each fetch included.
        adapter.setData(FriendDao.getInstance().getConversations(coreManager.getSelf().getUserId()));
    }

    /**
     * What a conversation's row tells of its last message.
     */
    private static String summary(Context context, ChatMessage message) {
        // A message whose isReadDel is 1 and that the other side sent shows only the tap-to-read
        // text, whatever its type; own messages of that kind fall through to the switch.
        if (message.getIsReadDel() == 1 && !message.isMySend()) {
            return context.getString(R.string.chat_tap_to_read);
        }
        // Only the listed types get a fixed label; any other type shows its content unchanged.
        switch (message.getType()) {
            case 2:
                return context.getString(R.string.chat_image);
            case 3:
                // The voice label is a format string filled with the message's getTimeLen().
                return context.getString(R.string.chat_voice, message.getTimeLen());
            case 6:
                return context.getString(R.string.chat_video);
            case InstantMessageActivity.TYPE_CHAT_HISTORY:
                return context.getString(R.string.chat_history);
            default:
                return message.getContent();
        }
    }

    /** A row per conversation: its name, last message and unread count. */
    private class ConversationAdapter extends BaseListAdapter<Friend> {
        ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list passes one, so only new rows are inflated.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.item_conversation, parent, false);
            // The name shows the remark name when one is set and the nickname otherwise; the
            // content line queries ChatMessageDao for this row each time it is drawn.
            Friend friend = getItem(position);
            ((TextView) view.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName());
            ((TextView) view.findViewById(R.id.tv_content)).setText(summary(context, ChatMessageDao.getInstance().getLastMessage(coreManager.getSelf().getUserId(), friend.getUserId())));
            TextView unread = view.findViewById(R.id.tv_unread);
            // The badge hides at zero, like the system notice count.
            unread.setVisibility(friend.getUnReadNum() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(friend.getUnReadNum()));
            return view;
        }
    }
}
