/*
 * Opens the group's QR code card in QRcodeActivity. The click passes through ClickFilterAspect as
 * a join point and closure, and openGroupQrCode builds the intent from the activity's roomInfo.
 */
package com.sk.weichat.ui.message.multi;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.ui.other.QRcodeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class QrCodeClickListener implements View.OnClickListener {
    /**
     * Created once by the static initializer and shared by all instances.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final RoomInfoActivity activity;

    QrCodeClickListener(RoomInfoActivity activity) {
        this.activity = activity;
    }

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("RoomInfoActivity.java", QrCodeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.message.multi.RoomInfoActivity$6", "android.view.View", "v", "", "void"), 376);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is recorded as the sole argument, and the listener is both this and
        // target.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        QrCodeClickClosure qrCodeClickClosure = new QrCodeClickClosure(new Object[]{this, v, joinPoint});
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        // The closure goes to the aspect's around advice, and onClick does not call
        // openGroupQrCode directly.
        ProceedingJoinPoint proceedingJoinPoint = qrCodeClickClosure.linkClosureAndJoinPoint(69648);
        aspectOf.aroundOnClick(proceedingJoinPoint);
    }

    static final void openGroupQrCode(QrCodeClickListener listener, View view, JoinPoint jp) {
        // 群二维码名片
        Intent intent = new Intent(listener.activity, QRcodeActivity.class);
        // The isgroup flag is set to true.
        intent.putExtra("isgroup", true);
        // The "userid" extra carries the room id. The "roomJid" extra carries
        // roomInfo.getUserId(). Receivers read these exact keys, so they must stay paired this
        // way.
        intent.putExtra("userid", listener.activity.roomInfo.getRoomId());
        intent.putExtra("roomJid", listener.activity.roomInfo.getUserId());
        listener.activity.startActivity(intent);
    }
}
