/*
 * Lets around advice carry out a held click later: AroundClosure keeps the array given to the
 * constructor, and each run casts its three entries in order, ignores its own arguments and
 * returns null.
 */
package com.sk.weichat.fragment;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ParkFragment.handleClick with the state the listener passed: ParkFragment, View, JoinPoint.
 */
public class ParkClickClosure extends AroundClosure {
    public ParkClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ParkFragment.handleClick((ParkFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
