/*
 * Takes one tap on the vibration switch from the click-filter aspect to
 * SetConfigVibrationClickListener.onClickAroundBody.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class SetConfigVibrationClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SetConfigVibrationClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Reads the state captured at construction. Its order must be listener, view, then join point.
    Object[] state = this.state;
    SetConfigVibrationClickListener.onClickAroundBody((SetConfigVibrationClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    // The body is void, so run always returns null.
    return null;
  }
}
