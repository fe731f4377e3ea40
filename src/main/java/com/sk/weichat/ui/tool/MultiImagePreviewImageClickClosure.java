/*
 * Lets the click aspect run the image tap's body. run's parameter shadows the field's name but is
 * not read; this.state is cast slot by slot to listener, view and join point, handed to the static
 * onClickBody, and null is returned.
 */
package com.sk.weichat.ui.tool;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Same as the back button's closure. The state order (listener, view, join point) must match
 * onClickBody.
 */
public class MultiImagePreviewImageClickClosure extends AroundClosure {
    public MultiImagePreviewImageClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        MultiImagePreviewActivity.ImageAdapter.ClickListener.onClickBody((MultiImagePreviewActivity.ImageAdapter.ClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
