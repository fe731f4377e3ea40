/*
 * ClickFilterAspect calls run to resume a member tap; run ignores its arguments and rebuilds the
 * tap call from the captured state in its fixed order.
 */
package com.sk.weichat.ui.message.multi;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Runs MemberItemClickListener's tap body once ClickFilterAspect proceeds; the state holds the
 * listener, the four tap arguments (position and id boxed) and the join point.
 */
class MemberItemClickClosure extends AroundClosure {
    MemberItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Conversions unboxes the Integer and Long that the Object array holds in place of the int
        // position and long id.
        MemberItemClickListener.onMemberItemSelected((MemberItemClickListener) state[0], (AdapterView<?>) state[1], (View) state[2],
                Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
        return null;
    }
}
