/*
 * Lets an AspectJ around advice resume a comment click. The state array handed to the constructor
 * carries the listener, the clicked view and the join point. When the advice proceeds, run passes
 * them to CommentAdapter.CommentClickListener.onClickBody.
 */
package org.lornelia.MIAN.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommentClickClosure extends AroundClosure {
    /**
     * AroundClosure keeps the array as this.state, and run reads it back by index.
     */
    public CommentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state layout is fixed: [0] listener, [1] clicked view, [2] join point. Another order
        // throws ClassCastException. args are ignored and null is always returned.
        Object[] state = this.state;
        CommentAdapter.CommentClickListener listener = (CommentAdapter.CommentClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        CommentAdapter.CommentClickListener.onClickBody(listener, view, joinPoint);
        return null;
    }
}
