/*
 * Binds each CommentBean to R.layout.item_comment, showing the reply label and replied-to name
 * only for replies. Each bind gives the row's three text views one new CommentClickListener
 * holding the adapter and holder; a tap goes through ClickFilterAspect, and onClickBody then reads
 * the listener and the row's current position and picks the callback by view id.
 */
package org.lornelia.MIAN.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.bean.CommentBean;
import org.lornelia.MIAN.util.ClickFilterAspect;

import java.util.List;

/**
 * The comments under a post: "name: text", or "name reply name: text" for a reply. Taps on the
 * author's name, the replied-to name and the text go through CommentClickListener and
 * ClickFilterAspect to the listener as onCommentAuthorClick, onCommentReply and onCommentMore, with
 * the comment's index.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * May stay null; taps are then ignored.
     */
    private CommentActionListener listener;

    public CommentAdapter(List<CommentBean> data) {
        super(R.layout.item_comment, data);
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean comment) {
        // Both conditions are needed: toUserId 5 with a null nickname still shows as a plain
        // comment.
        boolean reply = comment.getToUserId() != 0 && comment.getToNickname() != null;
        helper.setText(R.id.tv_nick, comment.getNickname());
        // Here setGone's flag means visible: the label and name show only for replies.
        helper.setGone(R.id.tv_reply_label, reply).setGone(R.id.tv_to_nick, reply);
        // Set even when hidden; the view is gone, so a null nickname is not seen.
        helper.setText(R.id.tv_to_nick, comment.getToNickname());
        // The colon is part of the body's text, so the row reads "name: text".
        helper.setText(R.id.tv_content, ": " + comment.getBody());
        // The holder is kept rather than a position, so the row's position is read at tap time,
        // not bind time.
        CommentClickListener click = new CommentClickListener(this, helper);
        for (int id : new int[]{R.id.tv_nick, R.id.tv_to_nick, R.id.tv_content}) {
            helper.getView(id).setOnClickListener(click);
        }
    }

    public interface CommentActionListener {
        /**
         * The author's name was tapped.
         */
        void onCommentAuthorClick(int position);

        /**
         * The replied-to name was tapped.
         */
        void onCommentReply(int position);

        /**
         * The text was tapped: the comment's menu.
         */
        void onCommentMore(int position);
    }

    /**
     * The click listener of a comment row, woven by hand: onClick passes CommentClickClosure to
     * ClickFilterAspect, which runs onClickBody.
     */
    static class CommentClickListener implements View.OnClickListener {
        /**
         * Built once in the static block and shared by every listener instance.
         */
        private static JoinPoint.StaticPart clickJoinPoint;
        final CommentAdapter adapter;
        final BaseViewHolder holder;

        static {
            Factory factory = new Factory("CommentAdapter.java", CommentClickListener.class);
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                    "org.lornelia.MIAN.adapter.CommentAdapter$CommentClickListener", "android.view.View", "v", "", "void"), 80);
        }

        CommentClickListener(CommentAdapter adapter, BaseViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // Each tap gets its own join point; onClickBody runs only if the aspect's around
            // advice proceeds.
            ClickFilterAspect.getAspect().aroundOnClick(new CommentClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        static void onClickBody(CommentClickListener clickListener, View view, JoinPoint joinPoint) {
            CommentActionListener listener = clickListener.adapter.listener;
            // NO_POSITION (-1) comes back while the row is being removed or not yet laid out; such
            // taps are dropped.
            int position = clickListener.holder.getAdapterPosition();
            if (listener == null || position < 0) {
                return;
            }
            // Any view that is neither name view, in practice tv_content, falls to onCommentMore.
            if (view.getId() == R.id.tv_nick) {
                listener.onCommentAuthorClick(position);
            } else if (view.getId() == R.id.tv_to_nick) {
                listener.onCommentReply(position);
            } else {
                listener.onCommentMore(position);
            }
        }
    }
}
