/*
 * Around closure for item selection in SelectConstantActivity. It reads six state slots as
 * listener, adapter view, view, position, id and join point, and unboxes position and id with
 * Conversions. It then calls ItemSelectListener.onItemSelectBody and returns null.
 */
package com.sk.weichat.ui.tool;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SelectConstantItemSelectClosure extends AroundClosure {
    public SelectConstantItemSelectClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SelectConstantActivity.ItemSelectListener.onItemSelectBody((SelectConstantActivity.ItemSelectListener) this.state[0], (AdapterView) this.state[1], (View) this.state[2], Conversions.intValue(this.state[3]), Conversions.longValue(this.state[4]), (JoinPoint) this.state[5]);
        return null;
    }
}
