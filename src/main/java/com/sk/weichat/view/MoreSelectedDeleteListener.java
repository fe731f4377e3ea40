/*
 * Closes a dialog and posts a "MoreSelectedDelete" EventMoreSelected on the default EventBus,
 * carrying the chat view's group flag. The click goes through ClickFilterAspect first: onClick
 * adds a per-click join point to a static part built once at class load, then hands the listener,
 * view and join point to aroundOnClick in a closure. dismissAndPostDelete does the work with those
 * same three values.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.view.View;

import com.sk.weichat.ui.message.EventMoreSelected;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

import de.greenrobot.event.EventBus;
import org.aspectj.runtime.reflect.Factory;

class MoreSelectedDeleteListener implements View.OnClickListener {
    final ChatContentView chatContentView;
    final Dialog dialog;

    MoreSelectedDeleteListener(ChatContentView chatContentView, Dialog dialog) {
        this.chatContentView = chatContentView;
        this.dialog = dialog;
    }

    /**
     * Static part created once per class load.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint() {
        Factory joinPointFactory = new Factory("ChatContentView.java", MoreSelectedDeleteListener.class);
        joinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.sk.weichat.view.ChatContentView$13", "android.view.View", "view", "", "void"), 890);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(this.joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Order matches dismissAndPostDelete's parameters.
        Object[] data = new Object[]{this, view, joinPoint};
        // The aspect decides whether the click body runs
        aspect.aroundOnClick(new MoreSelectedDeleteListenerClosure(data).linkClosureAndJoinPoint(69648));
    }
    static final void dismissAndPostDelete(MoreSelectedDeleteListener listener, View view, JoinPoint joinPoint) {
        // The dialog closes before the event goes out.
        listener.dialog.dismiss();
        // No messages are removed here; the event's subscribers receive the tag, false and
        // isGroupChat and act on them.
        EventBus.getDefault().post(new EventMoreSelected("MoreSelectedDelete", false, listener.chatContentView.isGroupChat));
    }
}
