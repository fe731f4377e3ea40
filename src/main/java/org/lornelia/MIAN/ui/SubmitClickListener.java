/*
 * Click listener for the submit text on the cancellation screen. It passes each click to
 * ClickFilterAspect's around advice along with this listener, the view and an AspectJ join point
 * describing onClick. handleSubmitClick runs the activity's confirmation step, which checks the
 * reasons before anything is sent.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class SubmitClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; each click builds a new
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final CancellAccountActivity activity;

    static {
        initJoinPoints();
    }

    SubmitClickListener(CancellAccountActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory fa = new Factory("CancellAccountActivity.java", SubmitClickListener.class);
        joinPoint = fa.makeSJP("method-execution", fa.makeMethodSig(
                "1", "onClick", "org.lornelia.MIAN.ui.CancellAccountActivity$1", "android.view.View", "v", "", "void"
        ), 50);
    }

    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The click is handled through the aspect's around advice
        aspect.aroundOnClick(new SubmitClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * Calls confirmCancellation on the listener's activity; the view and join point go unused.
     */
    static final void handleSubmitClick(SubmitClickListener this_, View v, JoinPoint point) {
        this_.activity.confirmCancellation();
    }
}
