/*
 * Around closure for item selection in SelectAreaActivity. It reads six state slots as listener,
 * adapter view, view, position, id and join point, unboxing position and id with Conversions. It
 * then calls onItemSelectBody and returns null.
 */
package com.sk.weichat.ui.tool;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectAreaItemSelectClosure extends AroundClosure {
    public SelectAreaItemSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SelectAreaActivity.ItemSelectListener.onItemSelectBody((SelectAreaActivity.ItemSelectListener) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
