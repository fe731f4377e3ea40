/*
 * Closure handed to ClickFilterAspect by ContainerClickListener. When run, it unpacks the
 * listener, view and join point from its stored state array, not from the run argument, and calls
 * finishActivity, returning null.
 */
package org.lornelia.MIAN.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContainerClickClosure extends AroundClosure {
    public ContainerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] props = this.state;
        ContainerClickListener.finishActivity((ContainerClickListener) props[0], (View) props[1], (JoinPoint) props[2]);
        return null;
    }
}
