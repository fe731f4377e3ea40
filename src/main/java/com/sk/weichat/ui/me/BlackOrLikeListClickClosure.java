/*
 * Lets an AspectJ around advice proceed into BlackOrLikeListActivity's original click body: run
 * passes the activity, clicked view and join point from state slots 0–2 to onClickAroundBody.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;

public class BlackOrLikeListClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public BlackOrLikeListClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    Object[] state = this.state;
    BlackOrLikeListActivity.onClickAroundBody((BlackOrLikeListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
