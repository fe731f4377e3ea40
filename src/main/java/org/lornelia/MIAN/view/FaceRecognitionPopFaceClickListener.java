/*
 * Sends clicks on FaceRecognitionPop's tv_face_recognition view through ClickFilterAspect. The
 * static initializer builds one shared join-point descriptor. If the aspect proceeds, handleClick
 * calls startFaceRecognition, which in turn goes through PermissionAspect, so one click passes
 * both aspects before the camera screen can open.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class FaceRecognitionPopFaceClickListener implements View.OnClickListener {
    /**
     * Set once at class load and shared by all instances of this listener.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    final FaceRecognitionPop pop;

    FaceRecognitionPopFaceClickListener(FaceRecognitionPop pop) {
        this.pop = pop;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FaceRecognitionPop.java", FaceRecognitionPopFaceClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", 
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.FaceRecognitionPop$1", "android.view.View", "v", "", "void"), 74);
    }

    static {
        initJoinPoints();
    }

    @Override 
    public void onClick(View view) {
        // The click runs handleClick through the click-filter aspect.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = { this, view, joinPoint };
        // Nothing reaches the popup unless the aspect's around advice proceeds with this closure.
        aspect.aroundOnClick(new FaceRecognitionPopFaceClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so the popup is read from the listener passed in as outerListener.
     */
    final static void handleClick(FaceRecognitionPopFaceClickListener outerListener, View view, JoinPoint joinPoint) {
        outerListener.pop.startFaceRecognition();
    }
}
