/*
 * Switches the app to one language and rebuilds its screens. The click is routed through
 * ClickFilterAspect: onClick packs the listener, the view and a join point into a
 * SwitchLanguageClickClosure for aroundOnClick. onClickAroundBody, reached through that closure,
 * saves the language and starts MainActivity in a cleared task.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.util.LanguageUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.ui.MainActivity;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * A language row: applies the language and starts the app's screens anew in it.
 */
class SwitchLanguageClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    final SwitchLanguageActivity activity;
    /**
     * One of SwitchLanguageActivity.LANGUAGES, fixed for this row when the row is bound.
     */
    final String language;

    SwitchLanguageClickListener(SwitchLanguageActivity activity, String language) {
        this.activity = activity;
        this.language = language;
    }

    static {
        Factory factory = new Factory("SwitchLanguageActivity.java", SwitchLanguageClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.SwitchLanguageClickListener", "android.view.View", "view", "", "void"), 50);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new SwitchLanguageClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(SwitchLanguageClickListener listener, View view, JoinPoint joinPoint) {
        SwitchLanguageActivity activity = listener.activity;
        LanguageUtil.setLanguage(activity, listener.language);
        // Set before MainActivity starts, so the flag is already true when the new instance is
        // created.
        MainActivity.isRestart = true;
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK drops every existing screen, SwitchLanguageActivity included, so back cannot
        // return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
