/*
 * Replays an intercepted video-page click for an around advice: run ignores its arguments and
 * calls VideoFragment.handleClick from the saved slots.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs VideoFragment.handleClick with the state the listener passed: VideoFragment, View, JoinPoint.
 */
public class VideoClickClosure extends AroundClosure {
    public VideoClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VideoFragment.handleClick((VideoFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        // Null, because the handler returns nothing.
        return null;
    }
}
