/*
 * Saves the font size set on FontSizeActivity's seek bar when its done button is tapped, then
 * closes the screen. onClick packs the listener, the view and a fresh join point into a
 * FontSizeDoneClickClosure and gives it to ClickFilterAspect. The work itself is in
 * onClickAroundBody, and only the closure's run calls it.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import com.sk.weichat.util.PreferenceUtil;
import com.sk.weichat.util.ToastUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.R;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * "Done": keeps the size on the seek bar.
 */
class FontSizeDoneClickListener implements View.OnClickListener {
    /**
     * Built once in the static block and shared by every click. Each click wraps it in a join
     * point of its own.
     */
    private static JoinPoint.StaticPart joinPoint;

    final FontSizeActivity activity;

    FontSizeDoneClickListener(FontSizeActivity activity) {
        this.activity = activity;
    }

    static {
        Factory factory = new Factory("FontSizeActivity.java", FontSizeDoneClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.sk.weichat.ui.me.FontSizeDoneClickListener", "android.view.View", "view", "", "void"), 36);
    }

    // The click runs onClickAroundBody through the click-filter aspect.
    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect.getAspect().aroundOnClick(new FontSizeDoneClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickAroundBody(FontSizeDoneClickListener listener, View view, JoinPoint joinPoint) {
        FontSizeActivity activity = listener.activity;
        // Stores the seek bar's current progress before finish, so the value is kept even though
        // the screen then closes.
        PreferenceUtil.putInt(activity, FontSizeActivity.KEY_FONT_SIZE, activity.seekBar.getProgress());
        ToastUtil.showToast(activity, R.string.save_success);
        activity.finish();
    }
}
