/*
 * Replays an intercepted topic-page click for an around advice: run ignores its arguments and
 * passes the saved fragment and view to TopicFragment.handleClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure the click aspect runs for the underlying click. Its state holds fragment, view and join
 * point, in that order.
 */
public class TopicClickClosure extends AroundClosure {
    public TopicClickClosure(Object[] states) {
        super(states);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // A slot of the wrong type throws a ClassCastException before the handler runs.
        TopicFragment.handleClick(
                (TopicFragment) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        // Always null, since the handler is void.
        return null;
    }
}
