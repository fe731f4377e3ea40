/*
 * Holds a PublishCirclesActivity, the clicked View and its JoinPoint so that around advice can
 * proceed into handleClickBody.
 */
package org.lornelia.MIAN.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PublishCirclesClickClosure extends AroundClosure {

    public PublishCirclesClickClosure( Object[] state) {
        super( state);
    }

    @Override
    public Object run( Object[] state) {
        // Uses the stored array, not the run argument; slots 0 to 2 are cast to activity, view and
        // join point.
        Object[] state2 = this.state;
        PublishCirclesActivity.handleClickBody((PublishCirclesActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
