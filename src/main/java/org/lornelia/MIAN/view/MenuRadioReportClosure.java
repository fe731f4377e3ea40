/*
 * Holds the array built in RadioMenuReportClickListener.onClick; run() unpacks slots 0 to 2 as
 * listener, view and join point, calls handleClick and ignores its own args.
 */
package org.lornelia.MIAN.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuRadioReportClosure extends AroundClosure {
    public MenuRadioReportClosure(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RadioMenuReportClickListener.handleClick((RadioMenuReportClickListener)state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
