package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class SkinStoreBackClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SkinStoreBackClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Unpacks the array built in BackClickListener.onClick. Indexes 0 to 2 must match that order.
    Object[] state = this.state;
    BackClickListener.closeActivity((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
