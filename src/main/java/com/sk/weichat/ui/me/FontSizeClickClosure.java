package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class FontSizeClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public FontSizeClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Reads the captured state, not run's args: listener, view and join point, in that order.
    Object[] state = this.state;
    FontSizeClickListener.onClickAroundBody((FontSizeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
