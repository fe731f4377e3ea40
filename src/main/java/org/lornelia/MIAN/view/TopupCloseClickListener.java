/*
 * Close-icon click handler for TopupOrPayTipPopup that sends each click through
 * ClickFilterAspect's around advice. onClick packs this listener, the clicked view and a fresh
 * join point into a TopupCloseClosure. dismissPopup closes the popup only when that closure runs.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

class TopupCloseClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; each click wraps it in a
     * new JoinPoint.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    final TopupOrPayTipPopup popup;

    static {
        initJoinPoints();
    }

    TopupCloseClickListener(TopupOrPayTipPopup popup) {
        this.popup = popup;
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("TopupOrPayTipPop.java",
                TopupCloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.TopupOrPayTipPop$2",
                        "android.view.View", "v", "", "void"),
                79);
    }

    @Override
    public void onClick(final View v) {
        final JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        final ClickFilterAspect clickFilterAspect = ClickFilterAspect.getAspect();
        // TopupCloseClosure.run reads these back by position: listener at 0, view at 1, join point
        // at 2.
        Object[] args = { this, v, jp };
        clickFilterAspect.aroundOnClick(new TopupCloseClosure(
                args).linkClosureAndJoinPoint(69648));
    }

    static final void dismissPopup(TopupCloseClickListener clickListener, View v, JoinPoint joinPoint) {
        clickListener.popup.dismiss();
    }
}
