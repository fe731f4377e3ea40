/*
 * Handles taps on the confirm text of RedEnvelopePhotoActivity. A static join point describing
 * onClick is built once, when the class loads. Each click pairs that join point with this handler
 * and the view and hands them to ClickFilterAspect's around advice. dispatchClick forwards to the
 * activity's inflateContentView.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class PhotoClickHandler implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final RedEnvelopePhotoActivity activity;

    PhotoClickHandler(RedEnvelopePhotoActivity activity) {
        this.activity = activity;
    }

    // The click runs through the around advice of ClickFilterAspect
    @Override
    public void onClick(View view) {
        ClickFilterAspect.getAspect().aroundOnClick(new PhotoClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Runs from the static initializer, so staticPart is set before any onClick can pass it to
     * makeJP; a null staticPart would reach the join point otherwise.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("RedEnvelopePhotoActivity.java", PhotoClickHandler.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.RedEnvelopePhotoActivity$1", "android.view.View", "v", "", "void"), 51);
    }

    static final void dispatchClick(PhotoClickHandler handler, View view, JoinPoint joinPoint) {
        handler.activity.inflateContentView();
    }

    static {
        initJoinPoint();
    }
}
