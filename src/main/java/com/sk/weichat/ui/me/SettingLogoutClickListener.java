/*
 * Asks for confirmation before logging out, with the click first routed through ClickFilterAspect.
 * onClick wraps the listener, the view and a fresh join point in a SettingLogoutClickClosure for
 * aroundOnClick. When the closure runs, onClickAroundBody opens an XPopup confirm dialog, and only
 * its confirm button ends the session and restarts at LoginActivity.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.sk.weichat.ui.account.LoginActivity;
import org.lornelia.MIAN.R;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Log out: after the user confirms, the saved session is cleared and the login screen replaces every
 * screen.
 */
class SettingLogoutClickListener implements View.OnClickListener {
    /**
     * Set once by the static block at class load, so every onClick finds it ready to build its
     * join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("SettingActivity.java", SettingLogoutClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SettingLogoutClickListener", "android.view.View", "view", "", "void"), 39);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SettingLogoutClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SettingLogoutClickListener listener, View view, JoinPoint joinPoint) {
        final SettingActivity activity = listener.activity;
        // Only a confirm listener is passed; the cancel slot is null, so the cancel button runs no
        // code here and the session stays.
        new XPopup.Builder(activity).asConfirm(activity.getString(R.string.warm_prompt), activity.getString(R.string.sure_to_logout),
                activity.getString(R.string.cancel), activity.getString(R.string.confirm), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The session is cleared first, so it is already gone by the time
                        // LoginActivity starts.
                        activity.coreManager.logout();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task, so back from the login screen
                        // cannot return to settings or any screen behind it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }, null, false).show();
    }
}
