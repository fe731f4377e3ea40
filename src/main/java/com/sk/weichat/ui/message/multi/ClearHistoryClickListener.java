/*
 * Handles the clear-history button on the room info screen. onClick turns each click into an
 * AspectJ join point and hands it to ClickFilterAspect instead of acting directly. The dialog work
 * is in the static showClearHistoryDialog, which opens a ConfirmDialog. Its confirm callback,
 * ClearHistoryConfirmListener, keeps this listener so it can reach the same RoomInfoActivity.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import com.sk.weichat.view.ConfirmDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ClearHistoryClickListener implements View.OnClickListener {
    /**
     * Set once, when the class loads, by initJoinPoint. It is shared by every instance, and each
     * click builds a new join point from it.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    ClearHistoryClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", ClearHistoryClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$11", "android.view.View", "v", "", "void"), 456);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is the only argument recorded, and this listener is passed as both this
        // and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ClearHistoryClickClosure clearHistoryClickClosure = new ClearHistoryClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure array holds the listener, the view and the join point, in that order. The
        // aspect's around advice receives the closure as a ProceedingJoinPoint, and onClick itself
        // never calls showClearHistoryDialog.
        ProceedingJoinPoint proceedingJoinPoint = clearHistoryClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void showClearHistoryDialog(final ClearHistoryClickListener listener, View view, JoinPoint jp) {
        // 清空聊天记录...
        ConfirmDialog confirmDialog = new ConfirmDialog(listener.activity.context);
        // The title is null. The listener is passed on so the confirm callback can read
        // loginUserId and roomJid from the activity.
        confirmDialog.setContent(null, listener.activity.getString(R.string.tip_confirm_clean_history), new ClearHistoryConfirmListener(listener));
        confirmDialog.show();
    }
}
