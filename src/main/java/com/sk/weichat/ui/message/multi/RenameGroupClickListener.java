/*
 * Renames the room when its rename control is clicked. The click is passed to ClickFilterAspect as
 * a join point and closure. renameGroup reads the name field, trims it, and passes it to
 * RoomInfoActivity.updateRoomName.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class RenameGroupClickListener implements View.OnClickListener {
    /**
     * Static join-point part, built once when the class loads and reused for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    RenameGroupClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", RenameGroupClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$16", "android.view.View", "v", "", "void"), 714);
    }

    @Override
    public void onClick(View v) {
        // Only the view is recorded, with the listener as both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        RenameGroupClickClosure renameGroupClickClosure = new RenameGroupClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // onClick hands the closure to the aspect's around advice rather than calling renameGroup.
        ProceedingJoinPoint proceedingJoinPoint = renameGroupClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void renameGroup(RenameGroupClickListener listener, View view, JoinPoint jp) {
        // " Team A " becomes "Team A". An all-blank field is passed on as an empty string, with no
        // check here.
        listener.activity.updateRoomName(listener.activity.roomNameText.getText().toString().trim());
    }
}
