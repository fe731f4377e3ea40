/*
 * Closes a dialog, then opens InstantMessageActivity for the chat view's selected messages, or
 * shows a toast when nothing is selected. The tap first reaches ClickFilterAspect: onClick builds
 * a join point from a static part made once at class load, then wraps it with the listener and
 * view for aroundOnClick. dismissAndOpenInstantMessage holds the work and takes those three
 * values.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.sk.weichat.ui.message.InstantMessageActivity;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class InstantMessageListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    InstantMessageListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * Built once in the static initializer and reused by all clicks.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", InstantMessageListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$9", "android.view.View", "view", "", "void"), 801);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Matches the parameter order of dismissAndOpenInstantMessage.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new InstantMessageListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void dismissAndOpenInstantMessage(InstantMessageListener listener, View view, JoinPoint joinPoint) {
        // Dismissed before the selection check, so the dialog closes in both branches.
        listener.dialog.dismiss();
        Intent intent;
        // An empty selection shows a short toast with the name_connot_null string instead of
        // starting the activity.
        if (listener.chatContentView.isSelectionEmpty()) {
            Toast.makeText(listener.chatContentView.context, listener.chatContentView.context.getString(R.string.name_connot_null), Toast.LENGTH_SHORT).show();
        } else {
            intent = new Intent(listener.chatContentView.context, InstantMessageActivity.class);
            // Only IS_MORE_SELECTED_INSTANT is set here; MoreSelectedInstantListener also adds
            // IS_SINGLE_OR_MERGE.
            intent.putExtra("IS_MORE_SELECTED_INSTANT", true);
            listener.chatContentView.context.startActivity(intent);
        }
    }
}
