/*
 * Lets the listener closure reach a page listener through a static entry point: the nested
 * ViewClickListener's handleClick calls the saved listener's onViewClick.
 */
package org.lornelia.MIAN.ui.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import com.sk.weichat.ui.base.BaseFragment;

/**
 * Host that ListenerHostViewClickClosure names and no page of the app is yet: a page whose
 * listeners' click bodies run once the click filter aspect lets the click through.
 */
public abstract class ListenerHostFragment extends BaseFragment {

    /**
     * A listener of the page whose click body runs once the aspect lets the click through.
     */
    public abstract static class ViewClickListener {
        protected abstract void onViewClick(View view);

        /**
         * Static and package-private, so ListenerHostViewClickClosure can call it with the
         * listener it keeps; the join point is never read.
         */
        static void handleClick(ViewClickListener listener, View view, JoinPoint joinPoint) {
            listener.onViewClick(view);
        }
    }
}
