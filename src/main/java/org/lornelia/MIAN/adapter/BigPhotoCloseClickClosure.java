/*
 * Carries BigPhotoCloseClickListener's click into ClickFilterAspect; when run, it passes the three
 * stored entries to finishActivity, so the activity finishes only if the advice proceeds.
 */
package org.lornelia.MIAN.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. The state order is listener, view, join point; run ignores args and
 * returns null.
 */
public class BigPhotoCloseClickClosure extends AroundClosure {
    public BigPhotoCloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        // Any other state order throws ClassCastException at these casts.
        BigPhotoCloseClickListener.finishActivity((BigPhotoCloseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
