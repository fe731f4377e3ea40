package org.lornelia.MIAN.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for PhotoAlbumAdapter.CloseClickListener. The state order is listener, view, join point;
 * run calls finishActivity and returns null.
 */
public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public java.lang.Object run(Object[] args) {
        Object[] state = this.state;
        PhotoAlbumAdapter.CloseClickListener.finishActivity((PhotoAlbumAdapter.CloseClickListener) state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
