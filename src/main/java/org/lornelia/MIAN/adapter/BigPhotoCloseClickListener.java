/*
 * Closes the big-photo screen on tap, but only through ClickFilterAspect: onClick wraps itself,
 * the view and a fresh join point into BigPhotoCloseClickClosure and passes it to aroundOnClick,
 * and finishActivity runs only if the advice proceeds. The static join-point part is built once
 * when the class loads and shared by every click.
 */
package org.lornelia.MIAN.adapter;

import android.app.Activity;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Routes clicks through ClickFilterAspect's around advice. finishActivity is the real click body,
 * run through BigPhotoCloseClickClosure.
 */
class BigPhotoCloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initPointcut();
    }

    /**
     * Package-visible so the static finishActivity can reach the adapter through the listener.
     */
    final MyBigPhotoAdapter adapter;

    BigPhotoCloseClickListener(MyBigPhotoAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initPointcut() {
        Factory factory = new Factory("MyBigPhotoAdapter.java", BigPhotoCloseClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.adapter.MyBigPhotoAdapter$1", "android.view.View", "v", "", "void"), 31);
    }

    @Override
    public void onClick(View v) {
        // A new join point per click, with this listener as both this and target and v as the
        // argument.
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The order must match the indices BigPhotoCloseClickClosure reads: listener, view, join
        // point.
        Object[] args = {this, v, point};
        aspect.aroundOnClick(new BigPhotoCloseClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    /**
     * Casts the adapter context to Activity; any other context throws ClassCastException.
     */
    static final void finishActivity(BigPhotoCloseClickListener listener, View v, JoinPoint point) {
        ((Activity) listener.adapter.getAdapterContext()).finish();
    }
}
