/*
 * Carries one skin-store back click through AspectJ's around advice: the constructor keeps the
 * listener, view and join point as state, and run passes them to
 * SkinStoreBackClickListener.closeActivity, returning null.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class SkinStoreBackClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SkinStoreBackClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Unpacks the array built in SkinStoreBackClickListener.onClick. Indexes 0 to 2 must match that order.
    Object[] state = this.state;
    SkinStoreBackClickListener.closeActivity((SkinStoreBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
