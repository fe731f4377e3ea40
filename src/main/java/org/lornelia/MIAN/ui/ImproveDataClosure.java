package org.lornelia.MIAN.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Calls runAction with the stored state. Index 0 holds the activity, then the join point.
 */
public class ImproveDataClosure extends AroundClosure {

    public ImproveDataClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        Object[] state2 = this.state;
        ImproveDataActivity.runAction((ImproveDataActivity) state2[0], (JoinPoint) state2[1]);
        return null;
    }
}
