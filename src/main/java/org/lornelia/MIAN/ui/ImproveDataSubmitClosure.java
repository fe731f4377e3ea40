package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls submitProfile with the stored state. Index 0 holds the activity, then the join point.
 */
public class ImproveDataSubmitClosure extends AroundClosure {

    public ImproveDataSubmitClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        ImproveDataActivity.submitProfile((ImproveDataActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
