/*
 * Closes ChoosePhotoTypeActivity when the user taps the photo; the listener is attached to the
 * PhotoView's attacher. onClick makes a JoinPoint from the static part built in the static
 * initializer and passes a closure holding this listener, the view and that join point to
 * ClickFilterAspect. The static handleClose performs the action by finishing the activity stored
 * at construction.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class CloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    /**
     * Set once in the constructor and read by the static handleClose.
     */
    final ChoosePhotoTypeActivity activity;

    static {
        initJoinPoint();
    }

    CloseClickListener(ChoosePhotoTypeActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoint() {
        Factory linkFactory = new Factory("ChoosePhotoTypeActivity.java", CloseClickListener.class);
        joinPoint = linkFactory.makeSJP("method-execution",
                linkFactory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ChoosePhotoTypeActivity$2", "android.view.View", "v", "", "void"), 55);
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the aspect before handleClose runs
        JoinPoint clickFact = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        CloseClickClosure clickClosure = new CloseClickClosure(new Object[]{this, view, clickFact});
        aspectOf.aroundOnClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    static final void handleClose(CloseClickListener listener, View view, JoinPoint clickPoint) {
        listener.activity.finish();
    }
}
