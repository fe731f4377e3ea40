/*
 * Takes one back-button click on the chat settings screen from the click-filter aspect to
 * SetConfigBackClickListener.onClickAroundBody.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class SetConfigBackClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SetConfigBackClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Reads the captured state, not run's args: listener, view and join point, in that order.
    Object[] state = this.state;
    SetConfigBackClickListener.onClickAroundBody((SetConfigBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    // The body is void, so run always returns null.
    return null;
  }
}
