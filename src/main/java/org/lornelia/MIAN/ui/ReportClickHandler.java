/*
 * Handles taps on the submit text of ReportRadioActivity. A static join point describing onClick
 * is built once per class load. Each click wraps it with this handler and the view and passes them
 * to ClickFilterAspect's around advice. dispatchClick forwards to the activity's checkAndSubmit.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ReportClickHandler implements View.OnClickListener {
    private static JoinPoint.StaticPart staticPart = null;
    final ReportRadioActivity activity;

    ReportClickHandler(ReportRadioActivity activity) {
        this.activity = activity;
    }

    // The click runs through the around advice of ClickFilterAspect
    @Override
    public void onClick(View view) {
        ClickFilterAspect.getAspect().aroundOnClick(new ReportClickClosure(new Object[]{this, view, Factory.makeJP(staticPart, this, this, view)}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Called from the static initializer, so staticPart is ready before any onClick passes it to
     * makeJP.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("ReportRadioActivity.java", ReportClickHandler.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.ui.ReportRadioActivity$1", "android.view.View", "v", "", "void"), 42);
    }

    static final void dispatchClick(ReportClickHandler handler, View view, JoinPoint joinPoint) {
        handler.activity.checkAndSubmit();
    }

    static {
        initJoinPoint();
    }
}
