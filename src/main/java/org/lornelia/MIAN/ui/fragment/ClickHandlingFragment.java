/*
 * Gives the generated closures static entry points that lead back to instance methods.
 * handleAction calls onAction, handleClick calls onViewClick, and the nested listener does the
 * same for its own onViewClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import com.sk.weichat.ui.base.BaseFragment;

/**
 * Host that the ClickHandlingFragment*Closure and ClickHandlingViewClickClosure closures name and no
 * page of the app is yet: a page whose clicks, its click-less action and its listeners' clicks
 * reach their handlers once the click filter aspect lets them through.
 */
public abstract class ClickHandlingFragment extends BaseFragment {

    protected abstract void onAction();

    protected abstract void onViewClick(View view);

    /**
     * The join point is taken only to match the closure's call and is never read.
     */
    static void handleAction(ClickHandlingFragment fragment, JoinPoint joinPoint) {
        fragment.onAction();
    }

    /**
     * Package-private and static, so a closure in this package can call it with the fragment it
     * saved.
     */
    static void handleClick(ClickHandlingFragment fragment, View view, JoinPoint joinPoint) {
        fragment.onViewClick(view);
    }

    /**
     * A listener of the page whose click body runs once the aspect lets the click through.
     */
    public abstract static class ViewClickListener {
        protected abstract void onViewClick(View view);

        /**
         * The listener comes in as an argument because the closure holds it only as a slot of its
         * state array; the join point is unused.
         */
        static void handleClick(ViewClickListener listener, View view, JoinPoint joinPoint) {
            listener.onViewClick(view);
        }
    }
}
