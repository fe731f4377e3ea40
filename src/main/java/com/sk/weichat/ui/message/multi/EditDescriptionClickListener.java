/*
 * Saves the room description when its edit control is clicked. onClick wraps the click in a join
 * point and closure and passes them to ClickFilterAspect. editDescription reads the description
 * text field, trims it, and hands it to RoomInfoActivity.updateDescription.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class EditDescriptionClickListener implements View.OnClickListener {
    /**
     * Built once by initJoinPoint in the static block and reused for every click on any instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    EditDescriptionClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", EditDescriptionClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$17", "android.view.View", "v", "", "void"), 721);
    }

    @Override
    public void onClick(View v) {
        // Only the view is recorded as an argument, and the listener is both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        EditDescriptionClickClosure editDescriptionClickClosure = new EditDescriptionClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // onClick does not call editDescription itself; the closure is passed to the aspect's
        // around advice instead.
        ProceedingJoinPoint proceedingJoinPoint = editDescriptionClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    /**
     * Trimming turns "  Weekly chat " into "Weekly chat". A blank field becomes an empty string,
     * and no check here stops it.
     */
    static final void editDescription(EditDescriptionClickListener listener, View view, JoinPoint jp) {
        // 更新群描述
        listener.activity.updateDescription(listener.activity.roomDescText.getText().toString().trim());
    }
}
