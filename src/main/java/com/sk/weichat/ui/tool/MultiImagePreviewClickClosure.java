/*
 * Around closure that casts its state array back to listener, view and join point, in that order.
 * It calls MultiImagePreviewActivity.ClickListener.onClickBody with them. The run argument is
 * ignored and null is returned.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MultiImagePreviewClickClosure extends AroundClosure {
    public MultiImagePreviewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        MultiImagePreviewActivity.ClickListener.onClickBody((MultiImagePreviewActivity.ClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
