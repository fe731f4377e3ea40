/*
 * Routes a row click into SelectPrefixActivity.handlePrefixItemClick. run ignores its args and
 * reads the captured state: activity, parent and view, then position and id unboxed from slots 3
 * and 4, then the join point.
 */
package com.sk.weichat.ui.account;

import android.view.View;
import android.widget.AdapterView;

public class SelectPrefixItemClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public SelectPrefixItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectPrefixActivity.handlePrefixItemClick((SelectPrefixActivity) state[0], (AdapterView) state[1], (View) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), org.aspectj.runtime.internal.Conversions.longValue(state[4]), (org.aspectj.lang.JoinPoint) state[5]);
        return null;
    }
}
