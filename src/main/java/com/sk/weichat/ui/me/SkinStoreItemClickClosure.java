package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;

public class SkinStoreItemClickClosure extends org.aspectj.runtime.internal.AroundClosure {

  public SkinStoreItemClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Unpacks the array built in SkinStoreItemClickListener.onItemClick. Indexes 3 and 4 are unboxed back
    // to position and id.
    Object[] state = this.state;
    SkinStoreItemClickListener.onSkinSelected((SkinStoreItemClickListener) state[0], (AdapterView) state[1], (View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
