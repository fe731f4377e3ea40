/*
 * Plays a chat row's voice message when the row is tapped. For a message received from someone
 * else that has had no read receipt sent, it also sends the receipt, hides the row's unread marker
 * and, when getIsReadDel() is 1, reports the message through ChatMessageDao. onClick does not do
 * this work itself: it pairs the tap with an AspectJ join point built from a static part made once
 * at class load, then hands both to ClickFilterAspect.aroundOnClick. playAudioAndMarkRead holds
 * the work and takes the same listener, view and join point that onClick packs.
 */
package com.sk.weichat.view;

import android.view.View;

import com.sk.weichat.audio_x.VoicePlayer;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.data.chat.ChatMessageDao;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class AudioPlayListener implements View.OnClickListener {
    final ChatContentView.ChatContentAdapter adapter;
    final int position;
    final ChatContentView.ViewHolder holder;
    final ChatMessage message;

    AudioPlayListener(ChatContentView.ChatContentAdapter adapter, int position, ChatContentView.ViewHolder holder, ChatMessage chatMessage) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.message = chatMessage;
    }

    /**
     * Shared by every instance and filled in once by the static initializer, so each click only
     * adds its own target and argument.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", AudioPlayListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$ChatContentAdapter$11", "android.view.View", "v", "", "void"), 2882);
    }
    @Override
    public void onClick(View view) {
        // The listener is both the executing object and the target, and the clicked view is the
        // single argument.
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order listener, view, join point matches the parameters of playAudioAndMarkRead.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new AudioPlayListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void playAudioAndMarkRead(AudioPlayListener listener, View view, JoinPoint joinPoint) {
        // Records this row's position in the static ChatContentView.audioPosition before playback
        // starts, so the shared field names the row now playing.
        ChatContentView.audioPosition = listener.position;
        VoicePlayer.getInstance().play(listener.holder.voiceView);
        // Own messages, and received ones already acknowledged, only play; the receipt path runs
        // at most once per message as long as isSendRead() reflects a sent receipt.
        if (!listener.message.isMySend() && !listener.message.isSendRead()) {
            listener.adapter.chatContentView.sendReadReceipt(listener.message);
            // This holder may have no unread marker, hence the null check.
            if (listener.holder.unreadView != null) {
                listener.holder.unreadView.setVisibility(View.GONE);
            }
            // The report uses the login user's id, the sender's id and the packet id, and happens
            // only inside the unread branch, right after the receipt.
            if (listener.message.getIsReadDel() == 1) {
                ChatMessageDao.getInstance().report(listener.adapter.chatContentView.loginUser.getUserId(), listener.message.getFromUserId(), listener.message.getPacketId());
            }
        }
    }
}
