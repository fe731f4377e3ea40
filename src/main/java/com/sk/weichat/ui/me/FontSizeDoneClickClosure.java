/*
 * Takes one done-button click on the font size screen from the click-filter aspect to
 * FontSizeDoneClickListener.onClickAroundBody, using the state captured when the listener built
 * it.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class FontSizeDoneClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public FontSizeDoneClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Reads the state captured at construction. Its order must be listener, view, then join point.
    Object[] state = this.state;
    FontSizeDoneClickListener.onClickAroundBody((FontSizeDoneClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    // The body is void, so run always returns null.
    return null;
  }
}
