/*
 * Backs a conversation's ListView: setChat and setMessages supply the user, the chat id and the
 * message list, and ChatContentAdapter turns each message into a row. Taps go to listener objects
 * that receive the adapter or this view and reach back into its package fields. Every row uses one
 * layout, and bind() hides or fills its parts by message type. Multi-select ticks live on the
 * messages themselves, while seen burn-after-read texts are kept in revealed and readFireTimers.
 * setChat should come first, because read receipts and group read counts use loginUser.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;
import com.sk.weichat.helper.AvatarLoader;
import com.sk.weichat.map.bean.LatLng;
import com.sk.weichat.ui.me.FontSizeActivity;
import com.sk.weichat.ui.message.InstantMessageActivity;
import com.sk.weichat.util.PreferenceUtil;

import net.http.okhttp.client.HttpUtils;
import net.http.okhttp.client.callback.BaseCallback;
import net.http.okhttp.client.result.ObjectResult;

import org.lornelia.MIAN.AppConfig;
import org.lornelia.MIAN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * The message list of a conversation. Each row shows one message by its type (1 text, 2 image,
 * 3 voice, 4 location with "latitude,longitude" as content and the address as objectId, 6 video
 * with its cover as objectId, 8 contact card with the user id as objectId, 9 file, 80 article
 * link, 82 link card with {"title","url"} as content, 85 merged chat record with its messages as
 * JSON content, 100 voice call) and hands its taps to the listeners of this package.
 */
public class ChatContentView extends ListView {
    /**
     * Receives what a row does not handle itself; resendMessage calls it without a null check.
     */
    public interface MessageEventListener {
        void onUserClick(String userId);

        void onFromUserClick(String userId);

        void onMessageClick(ChatMessage message);

        void onSendAgain(ChatMessage message);
    }

    public interface OnTypeClickListener {
        void onTypeClick(int type);
    }

    /**
     * The lines of a chat record that its row shows.
     */
    private static final int RECORD_LINES = 3;

    /**
     * The position of the voice that plays.
     */
    public static int audioPosition = -1;

    /**
     * Used for inflating rows, strings and dialogs; listener classes reach it as
     * adapter.chatContentView.context.
     */
    Context context;
    boolean isGroupChat;
    String chatId;
    String toUserId;
    User loginUser;
    MessageEventListener messageListener;
    OnTypeClickListener typeClickListener;
    /**
     * Countdown timers of burn-after-read messages, keyed by packet id; a key being present makes
     * bindBurnAfterRead show the text and countdown instead of the tap prompt.
     */
    final Map<String, CountDownTimer> readFireTimers = new HashMap<>();
    /**
     * The adapter reads this list on every redraw; setMessages replaces it with the caller's own
     * list, not a copy.
     */
    List<ChatMessage> chatMessages = new ArrayList<>();
    boolean readDelDisabled;
    private boolean moreSelectMode;
    /**
     * Packet ids whose burn-after-read text the reader has seen; nothing here removes an id, so
     * that text stays shown for the life of this view.
     */
    private final Set<String> revealed = new HashSet<>();
    /**
     * Created before the constructor body runs; the constructor then points its chatContentView
     * back at this view.
     */
    private final ChatContentAdapter adapter = new ChatContentAdapter();

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter.chatContentView = this;
        // The back reference is set first, because rows bound after setAdapter pass
        // adapter.chatContentView to their listeners.
        setAdapter(adapter);
    }

    /**
     * The conversation: the logged-in user, the friend or group id, and whether it is a group.
     */
    public void setChat(User loginUser, String chatId, boolean isGroupChat) {
        this.loginUser = loginUser;
        this.chatId = chatId;
        // Here toUserId is always the chat id, which is the group id in a group chat.
        this.toUserId = chatId;
        this.isGroupChat = isGroupChat;
    }

    public void setMessageEventListener(MessageEventListener listener) {
        this.messageListener = listener;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }

    /**
     * Shows these messages; the rows ticked in multi-select stay ticked.
     */
    public void setMessages(List<ChatMessage> messages) {
        // Carries ticks over by packet id, so a reloaded list of new message objects keeps the
        // selection: a ticked old "a" plus a new "a" gives a ticked new "a". Every old and new
        // pair is compared, n times m steps.
        for (ChatMessage message : messages) {
            for (ChatMessage old : chatMessages) {
                // Packet ids of ticked old messages must not be null. Ticks are only ever added
                // here; a new message that is already ticked stays ticked.
                if (old.isMoreSelected && old.getPacketId().equals(message.getPacketId())) {
                    message.setMoreSelected(true);
                }
            }
        }
        chatMessages = messages;
        adapter.notifyDataSetChanged();
    }

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }

    public boolean isMoreSelectMode() {
        return moreSelectMode;
    }

    public void setMoreSelectMode(boolean on) {
        moreSelectMode = on;
        // Every tick is cleared both when the mode is turned on and when it is turned off, so each
        // selection starts empty.
        for (ChatMessage message : chatMessages) {
            message.setMoreSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Tells the sender that the message was read, and keeps that it was told.
     */
    void sendReadReceipt(ChatMessage message) {
        // The flag is set and saved before the request, and both callbacks are empty, so it stays
        // set whatever the server answers.
        message.setSendRead(true);
        ChatMessageDao.getInstance().saveMessage(loginUser.getUserId(), chatId, message);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getSelfStatus().accessToken);
        params.put("packetId", message.getPacketId());
        params.put("toUserId", message.getFromUserId());
        // Only group receipts carry the room id; in both cases toUserId is the sender of the
        // message.
        if (isGroupChat) {
            params.put("roomId", chatId);
        }
        HttpUtils.post().url(AppConfig.getConfig().chatReadUrl).params(params).build().execute(new BaseCallback<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    void resendMessage(ChatMessage message) {
        // messageListener is called without a null check, so it must be set before a failed
        // message can be resent.
        messageListener.onSendAgain(message);
    }

    /**
     * The burn-after-reading text the reader saw stays shown in its row while it counts down.
     */
    void onTextResult(String content, String packetId) {
        // The id is recorded before the redraw so that bindBurnAfterRead shows the text; every
        // message with this packet id takes the given content.
        revealed.add(packetId);
        for (ChatMessage message : chatMessages) {
            if (message.getPacketId().equals(packetId)) {
                message.setContent(content);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void onMoreSelectChanged() {
        adapter.notifyDataSetChanged();
    }

    boolean isSelectionEmpty() {
        // Returns true as well when the list is empty.
        for (ChatMessage message : chatMessages) {
            if (message.isMoreSelected) {
                return false;
            }
        }
        return true;
    }

    /**
     * Forward the selected messages one by one or merged into one chat record.
     */
    public void showForwardDialog() {
        // Each call builds a new dialog and new listeners, and each listener gets this view and
        // the dialog.
        Dialog dialog = selectDialog(R.string.chat_forward_one_by_one, R.string.chat_forward_merged);
        dialog.findViewById(R.id.tv_action1).setOnClickListener(new InstantMessageListener(this, dialog));
        dialog.findViewById(R.id.tv_action2).setOnClickListener(new MoreSelectedInstantListener(this, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    public void showDeleteDialog() {
        // A second text of 0 hides the second action, leaving only delete and cancel.
        Dialog dialog = selectDialog(R.string.delete, 0);
        dialog.findViewById(R.id.tv_action1).setOnClickListener(new MoreSelectedDeleteListener(this, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.show();
    }

    public void showSaveDialog() {
        Dialog dialog = selectDialog(R.string.chat_save_images, 0);
        dialog.findViewById(R.id.tv_action1).setOnClickListener(new SaveImageListener(this, dialog));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Builds a dialog from dialog_chat_select, with first as the text of the first action. second
     * is a string resource or 0, and 0 can mean none because Android never assigns 0 to a
     * resource.
     */
    private Dialog selectDialog(int first, int second) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_chat_select);
        ((TextView) dialog.findViewById(R.id.tv_action1)).setText(first);
        if (second == 0) {
            dialog.findViewById(R.id.tv_action2).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.tv_action2)).setText(second);
        }
        return dialog;
    }

    /**
     * Holds every part of a row; bind shows only the parts the message type needs, which is how
     * all types share one layout.
     */
    public static class ViewHolder {
        CheckBox selectBox;
        ImageView avatarView;
        TextView nameView;
        TextView contentText;
        TextView countdownText;
        ImageView imageView;
        TextView voiceView;
        View unreadView;
        TextView readView;
        TextView failedView;
    }

    /**
     * Adds no fields: it marks rows of view type 1 (images and files), so the cast in bind's file
     * case holds.
     */
    public static class ImageViewHolder extends ViewHolder {
    }

    /**
     * Marks rows of view type 2 (contact cards), so the cast in bind's card case holds.
     */
    public static class TextViewHolder extends ViewHolder {
    }

    /**
     * An inner class that reads the outer view's fields directly; chatContentView is that same
     * view, set by the outer constructor.
     */
    class ChatContentAdapter extends BaseAdapter {
        ChatContentView chatContentView;

        @Override
        public int getCount() {
            return chatMessages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return chatMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so a row's id changes when messages are inserted before it.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int type = getItem(position).getType();
            // Maps message types to row kinds: 2 and 9 give 1, 8 gives 2, and every other type
            // gives 0. A type 9 row therefore always gets an ImageViewHolder.
            return type == 2 || type == 9 ? 1 : type == 8 ? 2 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of values getItemViewType returns, 0 to 2; ListView reuses a
            // row only for a position of the same view type.
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage message = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                // Every kind inflates the same layout; the view type only picks the holder class
                // that the casts in bind rely on.
                convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_message, parent, false);
                int viewType = getItemViewType(position);
                holder = viewType == 1 ? new ImageViewHolder() : viewType == 2 ? new TextViewHolder() : new ViewHolder();
                holder.selectBox = convertView.findViewById(R.id.cb_select);
                holder.avatarView = convertView.findViewById(R.id.iv_avatar);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.contentText = convertView.findViewById(R.id.tv_content);
                holder.countdownText = convertView.findViewById(R.id.tv_countdown);
                holder.imageView = convertView.findViewById(R.id.iv_image);
                holder.voiceView = convertView.findViewById(R.id.tv_voice);
                holder.unreadView = convertView.findViewById(R.id.iv_unread);
                holder.readView = convertView.findViewById(R.id.tv_read);
                holder.failedView = convertView.findViewById(R.id.tv_failed);
                convertView.setTag(holder);
            } else {
                // A reused row carries the holder that was made for its view type.
                holder = (ViewHolder) convertView.getTag();
            }
            // Bound on every call, new or reused, so bind must set or reset everything a previous
            // message may have left behind.
            bind(holder, message, position);
            return convertView;
        }

        private void bind(ViewHolder holder, ChatMessage message, int position) {
            holder.selectBox.setVisibility(moreSelectMode ? VISIBLE : GONE);
            holder.selectBox.setChecked(message.isMoreSelected);
            holder.selectBox.setOnClickListener(new MultiSelectClickListener(this, message, position));
            AvatarLoader.getInstance().displayAvatar(context, message.getFromUserId(), holder.avatarView, true, true);
            holder.avatarView.setOnClickListener(new SenderProfileClickListener(this, message, message.getFromUserId()));
            // Names are shown only on other people's messages in a group chat.
            holder.nameView.setVisibility(isGroupChat && !message.isMySend() ? VISIBLE : GONE);
            holder.nameView.setText(message.getFromUserName());
            holder.nameView.setOnClickListener(new PeerProfileClickListener(this, message));
            // Message state 2 shows the failed mark, and tapping that mark resends the message.
            holder.failedView.setVisibility(message.getMessageState() == 2 ? VISIBLE : GONE);
            holder.failedView.setOnClickListener(new RetrySendClickListener(this, message));
            bindReadState(holder, message);

            // Resets every type-specific part before the switch, because a recycled row may still
            // show the image, voice, countdown or tap listener of another message.
            holder.contentText.setVisibility(VISIBLE);
            // The stored font size is an index into FontSizeActivity.SIZES, 1 when unset, and it
            // must lie within SIZES.
            holder.contentText.setTextSize(FontSizeActivity.SIZES[PreferenceUtil.getInt(context, FontSizeActivity.KEY_FONT_SIZE, 1)]);
            holder.contentText.setOnClickListener(null);
            holder.countdownText.setVisibility(GONE);
            holder.imageView.setVisibility(GONE);
            holder.imageView.setOnClickListener(null);
            holder.voiceView.setVisibility(GONE);
            holder.unreadView.setVisibility(GONE);
            String content = message.getContent();
            switch (message.getType()) {
                case 2:
                    holder.contentText.setVisibility(GONE);
                    holder.imageView.setVisibility(VISIBLE);
                    // For images, the content is what AvatarLoader loads into the image view.
                    AvatarLoader.getInstance().displayImage(context, content, holder.imageView);
                    holder.imageView.setOnClickListener(new ImagePreviewClickListener(this, message, position));
                    break;
                case 3:
                    holder.contentText.setVisibility(GONE);
                    holder.voiceView.setVisibility(VISIBLE);
                    holder.voiceView.setTag(content);
                    // The label comes from the message's timeLen, not from the content.
                    holder.voiceView.setText(context.getString(R.string.chat_voice, message.getTimeLen()));
                    holder.voiceView.setOnClickListener(new AudioPlayListener(this, position, holder, message));
                    showUnread(holder, message);
                    break;
                case 4:
                    // Content must be "latitude,longitude": "22.5,114.1" gives LatLng(22.5,
                    // 114.1). Without a comma, or with a part that is not a number, binding the
                    // row throws.
                    String[] latLng = content.split(",");
                    holder.contentText.setText(context.getString(R.string.chat_location, message.getObjectId()));
                    holder.contentText.setOnClickListener(new LocationClickListener(this,
                            new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])), message));
                    break;
                case 6:
                    holder.contentText.setText(R.string.chat_video);
                    holder.contentText.setOnClickListener(new EventBusClickListener(this, message));
                    break;
                case 8:
                    // The card label is formatted with the content.
                    holder.contentText.setText(context.getString(R.string.chat_card, content));
                    holder.contentText.setOnClickListener(new UserInfoClickListener(this, message, (TextViewHolder) holder));
                    showUnread(holder, message);
                    break;
                case 9:
                    // A local file path takes precedence over the content, and only the part after
                    // the last "/" is shown: "dir/report.pdf" gives "report.pdf". A name with no
                    // "/" is shown whole, because lastIndexOf gives -1 and plus 1 makes 0.
                    String name = TextUtils.isEmpty(message.getFilePath()) ? content : message.getFilePath();
                    holder.contentText.setText(context.getString(R.string.chat_file, name.substring(name.lastIndexOf("/") + 1)));
                    holder.contentText.setOnClickListener(new FileDownloadClickListener(this, message, (ImageViewHolder) holder));
                    showUnread(holder, message);
                    break;
                case 80:
                    holder.contentText.setText(content);
                    // Some listeners take the outer view (chatContentView) and others take the
                    // adapter (this), as their constructors require.
                    holder.contentText.setOnClickListener(new UrlOpenListener(chatContentView, content));
                    break;
                case 82:
                    // Content must be a JSON object; title and url are read from it, and a missing
                    // key shows as "null".
                    JSONObject link = JSON.parseObject(content);
                    holder.contentText.setText(link.getString("title") + "\n" + link.getString("url"));
                    holder.contentText.setOnClickListener(new WebViewChatListener(chatContentView, link.getString("url"), message.getPacketId()));
                    // The image area is shown too and opens the same URL through WebViewListener;
                    // nothing is loaded into it here.
                    holder.imageView.setVisibility(VISIBLE);
                    holder.imageView.setOnClickListener(new WebViewListener(chatContentView, link.getString("url"), message.getPacketId()));
                    break;
                case InstantMessageActivity.TYPE_CHAT_HISTORY:
                    // a title and the first lines of the record, as ChatHistoryActivity shows them
                    StringBuilder record = new StringBuilder(context.getString(R.string.chat_history));
                    // The record's content is a JSON array of messages, and at most RECORD_LINES
                    // of them are listed: 5 messages give 3 lines, 1 message gives 1.
                    List<ChatMessage> records = JSON.parseArray(content, ChatMessage.class);
                    for (int i = 0; i < Math.min(RECORD_LINES, records.size()); i++) {
                        record.append('\n').append(records.get(i).getFromUserName()).append(": ").append(records.get(i).getContent());
                    }
                    holder.contentText.setText(record);
                    holder.contentText.setOnClickListener(new ChatHistoryClickListener(this, message));
                    break;
                case 100:
                    holder.contentText.setText(content);
                    holder.contentText.setOnClickListener(new ChatTypeClickListener(this, message));
                    break;
                default:
                    // Only received messages with isReadDel 1 stay hidden until tapped; the sender
                    // always sees their own text.
                    if (message.getIsReadDel() == 1 && !message.isMySend()) {
                        bindBurnAfterRead(holder, message);
                    } else {
                        holder.contentText.setText(content);
                        // The whole text must match WEB_URL to get a UrlListener; a link with
                        // words around it goes to MessageActionClickListener like any other text.
                        holder.contentText.setOnClickListener(content != null && Patterns.WEB_URL.matcher(content).matches()
                                ? new UrlListener(chatContentView, content) : new MessageActionClickListener(this, message));
                    }
                    break;
            }
        }

        private void bindBurnAfterRead(ViewHolder holder, ChatMessage message) {
            // The text is shown once the reader has seen it (revealed) or while a countdown runs
            // for it (readFireTimers).
            if (revealed.contains(message.getPacketId()) || readFireTimers.containsKey(message.getPacketId())) {
                holder.contentText.setText(message.getContent());
                holder.countdownText.setVisibility(VISIBLE);
                // readTime is in milliseconds, so 15000 shows "15"; at 0 or less the countdown
                // keeps whatever text it had.
                if (message.getReadTime() > 0) {
                    holder.countdownText.setText(String.valueOf(message.getReadTime() / 1000L));
                }
            } else {
                // Not yet seen: only the tap prompt is shown and the content stays hidden.
                holder.contentText.setText(R.string.chat_tap_to_read);
            }
            // The tap listener is set in both states.
            holder.contentText.setOnClickListener(new BurnAfterReadTask(this, message, holder));
        }

        private void showUnread(ViewHolder holder, ChatMessage message) {
            // Received messages that have no receipt yet (sendRead false) show the unread dot;
            // only voice, card and file rows call this.
            holder.unreadView.setVisibility(!message.isMySend() && !message.isSendRead() ? VISIBLE : GONE);
        }

        private void bindReadState(ViewHolder holder, ChatMessage message) {
            // Hidden first, because a recycled row may carry another message's read mark.
            holder.readView.setVisibility(GONE);
            if (message.isMySend() && message.isSendRead()) {
                holder.readView.setVisibility(VISIBLE);
                if (isGroupChat) {
                    // The group count is the number of entries ChatMessageDao returns for this
                    // packet id, fetched anew on every bind.
                    int readers = ChatMessageDao.getInstance().getMessages(loginUser.getUserId(), message.getPacketId()).size();
                    holder.readView.setText(context.getString(R.string.chat_read_count, readers));
                    // Only group rows get a click handler on the read mark.
                    holder.readView.setOnClickListener(new ReadListListener(chatContentView, message));
                } else {
                    holder.readView.setText(R.string.chat_read);
                }
            }
        }
    }
}
