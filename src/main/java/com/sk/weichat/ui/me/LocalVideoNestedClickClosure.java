package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class LocalVideoNestedClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public LocalVideoNestedClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Reads the state captured at construction. Its order must be listener, view, then join point.
    Object[] state = this.state;
    LocalVideoNestedClickListener.onClickAroundBody((LocalVideoNestedClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
