/*
 * Opens a ShareMenuPopup at the bottom of the screen when the share icon on the About screen is
 * clicked. As with the close listener, onClick does not show the popup itself. It wraps itself,
 * the clicked view and a join point built from the static part into a closure, then passes that
 * closure to ClickFilterAspect.aroundOnClick.
 */
package com.sk.weichat.ui.me;

import android.view.Gravity;
import android.view.View;

import com.sk.weichat.view.ShareMenuPopup;

import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

class SharePopupClickListener implements View.OnClickListener {
    // The click is routed through the aspect's around advice, which invokes showSharePopup
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        Object[] args = {this, view, joinPoint};
        aspect.aroundOnClick(new SharePopupClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    static final void showSharePopup(SharePopupClickListener _this, View view, JoinPoint jp) {
        ShareMenuPopup sharePop = new ShareMenuPopup(_this.activity, "");
        // Gravity.BOTTOM with zero x and y offsets places the popup at the bottom edge of the
        // window that holds the R.id.about view.
        sharePop.showAtLocation((View) _this.activity.findViewById(R.id.about), Gravity.BOTTOM, 0, 0);
    }

    final AboutActivity activity;

    SharePopupClickListener(AboutActivity act) {
        activity = act;
    }

    /**
     * Stays null until initJoinPoint runs in the static block below, so no onClick can run with it
     * unset.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    static {
        initJoinPoint();
    }
    private static void initJoinPoint(){
        org.aspectj.runtime.reflect.Factory f = new org.aspectj.runtime.reflect.Factory("AboutActivity.java", SharePopupClickListener.class);
        clickJoinPoint = f.makeSJP("method-execution",
                f.makeMethodSig("1", "onClick", "com.sk.weichat.ui.me.AboutActivity$2", "android.view.View", "view", "", "void"), 36);
    }
}
