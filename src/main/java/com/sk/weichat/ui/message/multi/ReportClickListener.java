package com.sk.weichat.ui.message.multi;

import android.view.View;

import com.sk.weichat.view.ReportDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Starts a report against the group chat. A click travels through ClickFilterAspect as a join
 * point and closure. showReportDialog then opens a ReportDialog whose selection callback,
 * ReportSelectListener, keeps this listener to reach the activity.
 */
class ReportClickListener implements View.OnClickListener {
    /**
     * Built once in initJoinPoint and shared by all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    ReportClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", ReportClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$12", "android.view.View", "v", "", "void"), 479);
    }

    @Override
    public void onClick(View v) {
        // The join point records the view, with the listener as both this and target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        ReportClickClosure reportClickClosure = new ReportClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure goes to the aspect's around advice, and onClick never calls showReportDialog
        // itself.
        ProceedingJoinPoint proceedingJoinPoint = reportClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void showReportDialog(ReportClickListener listener, View view, JoinPoint jp) {
        // 举报该群聊
        ReportDialog dialog = new ReportDialog(listener.activity, true, new ReportSelectListener(listener));
        dialog.show();
    }
}
