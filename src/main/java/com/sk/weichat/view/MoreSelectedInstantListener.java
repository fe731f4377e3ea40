/*
 * Closes a dialog, then opens InstantMessageActivity with both IS_MORE_SELECTED_INSTANT and
 * IS_SINGLE_OR_MERGE set to true, unless the chat view's selection is empty, in which case a toast
 * is shown. The tap reaches ClickFilterAspect first: onClick builds a join point from a static
 * part made once at class load and wraps it with the listener and view for aroundOnClick.
 * openInstantMessageWithExtras does the work with those three values.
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

class MoreSelectedInstantListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    MoreSelectedInstantListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * Shared static part, set up once in the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", MoreSelectedInstantListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$10", "android.view.View", "view", "", "void"), 815);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Same order as openInstantMessageWithExtras's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new MoreSelectedInstantListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void openInstantMessageWithExtras(MoreSelectedInstantListener listener, View view, JoinPoint joinPoint) {
        // Dismissed first, so the dialog closes whether or not anything is selected.
        listener.dialog.dismiss();
        Intent intent;
        // With no selection, a short toast with the name_connot_null text replaces navigation.
        if (listener.chatContentView.isSelectionEmpty()) {
            Toast.makeText(listener.chatContentView.context, listener.chatContentView.context.getString(R.string.name_connot_null), Toast.LENGTH_SHORT).show();
        } else {
            intent = new Intent(listener.chatContentView.context, InstantMessageActivity.class);
            intent.putExtra("IS_MORE_SELECTED_INSTANT", true);
            // This extra is what sets this listener apart from InstantMessageListener, whose
            // intent carries only IS_MORE_SELECTED_INSTANT.
            intent.putExtra("IS_SINGLE_OR_MERGE", true);
            listener.chatContentView.context.startActivity(intent);
        }
    }
}
