/*
 * Closes a Dialog on tap, with the click passed first to ClickFilterAspect. A static join-point
 * part is built once at class load. Each onClick adds a fresh join point and bundles listener,
 * view and join point into a closure that it hands to aroundOnClick. dismissDialog, which does the
 * closing, takes the same three values.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import org.aspectj.runtime.reflect.Factory;

class DismissDialogListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    DismissDialogListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * Shared static part; only the per-click join point is new each time.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", DismissDialogListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$11", "android.view.View", "view", "", "void"), 830);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Same order as the parameters of dismissDialog.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new DismissDialogListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    /**
     * Acts only on the dialog supplied at construction.
     */
    static final void dismissDialog(DismissDialogListener listener, View view, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }
}
