/*
 * Handles taps on the radio menu's first entry, whose meaning depends on the label MenuRadioPop
 * gave it. Clicks pass through ClickFilterAspect.aroundOnClick inside a MenuRadioReportClosure,
 * whose run() calls handleClick. handleClick then matches the label against three string resources
 * in turn.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class RadioMenuReportClickListener implements android.view.View.OnClickListener {

    final MenuRadioPop pop;
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    RadioMenuReportClickListener(MenuRadioPop pop) {
        this.pop = pop;
    }

    private static void initPointcut() {
        Factory factory = new Factory("MenuRadioPop.java", RadioMenuReportClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.view.MenuRadioPop$1", "android.view.View", "v", "",
                        "void"), 41);

    }

    @Override
    public void onClick(View v) {
        JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // Slot order matters: MenuRadioReportClosure.run() casts slot 0 to this listener, slot 1
        // to the View and slot 2 to the JoinPoint.
        Object[] object = {this, v, clickJoinPoint};
        aspect.aroundOnClick(new MenuRadioReportClosure(object).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(RadioMenuReportClickListener clickListener, View v, JoinPoint joinPoint) {

        if (clickListener.pop.clickListener != null) {
            // dismiss() runs before the callback, and only when a listener is set.
            clickListener.pop.dismiss();
            // Labels are compared as resolved strings in the view's context, so they match only
            // when set from the same resources. A label matching none of the three still dismisses
            // the popup but calls no callback.
            if (clickListener.pop.titleView1.getText().toString().equals(clickListener.pop.titleView1.getContext().getString(R.string.report_anonymously))) {
                clickListener.pop.clickListener.onReport();
            } else if (clickListener.pop.titleView1.getText().toString().equals(clickListener.pop.titleView1.getContext().getString(R.string.prohibit_comments))) {
                clickListener.pop.clickListener.onProhibitComments();
            } else if (clickListener.pop.titleView1.getText().toString().equals(clickListener.pop.titleView1.getContext().getString(R.string.open_comments))) {
                clickListener.pop.clickListener.onOpenComments();
            }
        }
    }
}
