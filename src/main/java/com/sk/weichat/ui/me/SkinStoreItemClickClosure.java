package com.sk.weichat.ui.me;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;

public class SkinStoreItemClickClosure extends e.a.b.b.a_2 {

  public SkinStoreItemClickClosure(Object args[]) {
    super(args);
  }

  @Override
public Object run(Object[] args) {
    // Unpacks the array built in ItemClickListener.onItemClick. Indexes 3 and 4 are unboxed back
    // to position and id.
    Object[] state = this.state;
    ItemClickListener.onSkinSelected((ItemClickListener) state[0], (AdapterView) state[1], (View) state[2], e.a.b.b.e_2.f(state[3]), e.a.b.b.e_2.g(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
