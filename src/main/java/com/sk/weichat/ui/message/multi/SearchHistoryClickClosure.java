package com.sk.weichat.ui.message.multi;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SearchHistoryClickListener's click body once ClickFilterAspect proceeds; the state holds the
 * listener, the view and the join point.
 */
class SearchHistoryClickClosure extends AroundClosure {
    SearchHistoryClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        SearchHistoryClickListener.openSearchHistory((SearchHistoryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
