/*
 * Handles taps on the circle-dynamic popup's single menu entry by passing each click through
 * ClickFilterAspect before acting on it. The static initializer builds one join-point description
 * of onClick when the class loads. Each onClick wraps this listener, the view and a fresh join
 * point into a closure and hands it to aroundOnClick. handleClick does the work: it dismisses the
 * popup and calls onReport or onDelete on the popup's listener, depending on the entry's current
 * label.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class CircleDynamicMenuClickListener implements android.view.View.OnClickListener {

    /**
     * Shared with the popup: handleClick reads its clickListener and titleView1, and onCreate()
     * fills titleView1 before it attaches this listener.
     */
    final MenuCircleDynamicPop pop;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    CircleDynamicMenuClickListener(MenuCircleDynamicPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("MenuCircleDynamicPop.java", CircleDynamicMenuClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.MenuCircleDynamicPop$1", "android.view.View", "v", "",
                        "void"), 42);

    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new MenuCircleDynamicClickClosure(object).linkClosureAndJoinPoint(69648));

    }

    static final void handleClick(CircleDynamicMenuClickListener clickListener, View v, JoinPoint joinPoint) {
        // With no listener set, the click does nothing and dismiss() is not called.
        if (clickListener.pop.clickListener != null) {
            clickListener.pop.dismiss();
            // Any label other than report_anonymously counts as delete, so a new label set in
            // onCreate() would trigger onDelete.
            if (clickListener.pop.titleView1.getText().toString().equals(clickListener.pop.titleView1.getContext().getString(R.string.report_anonymously))) {
                clickListener.pop.clickListener.onReport();
            } else {
                clickListener.pop.clickListener.onDelete();
            }
        }
    }
}
