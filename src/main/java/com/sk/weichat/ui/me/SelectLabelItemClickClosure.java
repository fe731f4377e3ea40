/*
 * Lets an AspectJ around advice proceed into SelectLabelItemClickListener's original item-click
 * body: run reads listener, list, row view, boxed position, boxed id and join point from state
 * slots 0–5, unboxing the two numbers.
 */
package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;

public class SelectLabelItemClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SelectLabelItemClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    Object[] state = this.state;
    SelectLabelItemClickListener.onItemClickAroundBody((SelectLabelItemClickListener) state[0], (AdapterView) state[1], (View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
