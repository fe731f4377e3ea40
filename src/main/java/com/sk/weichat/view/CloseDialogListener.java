/*
 * Dismisses a Dialog when tapped, after ClickFilterAspect has seen the click. The join point's
 * static part is made once when the class loads. Every onClick adds a per-click join point and
 * packs listener, view and join point into a closure for aroundOnClick. dismissDialog, which
 * performs the dismissal, takes those same values.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class CloseDialogListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    CloseDialogListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * One static part per class, reused by every click.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", CloseDialogListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$16", "android.view.View", "view", "", "void"), 948);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Order matches dismissDialog's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new CloseDialogListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    /**
     * Touches only the dialog from the constructor; the chat view field is not used here.
     */
    static final void dismissDialog(CloseDialogListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
