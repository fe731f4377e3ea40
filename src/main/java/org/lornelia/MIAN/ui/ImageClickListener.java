/*
 * Click listener for the big-image pages. It hands each click to ClickFilterAspect's around advice
 * instead of acting on it directly. The closure carries this listener, the clicked view and an
 * AspectJ join point that describes onClick. finishHostActivity closes the activity that owns the
 * adapter.
 */
package org.lornelia.MIAN.ui;

import android.app.Activity;
import android.view.View;

import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.lornelia.MIAN.util.ClickFilterAspect;

class ImageClickListener implements View.OnClickListener {

    /**
     * Built once in the static initializer and shared by every instance; each click builds a new
     * JoinPoint from it.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final BrowseBigImageActivity.BigImageAdapter adapter;

    static {
        initJoinPoints();
    }

    ImageClickListener(BrowseBigImageActivity.BigImageAdapter adapter) {
        this.adapter = adapter;
    }

    private static void initJoinPoints() {
        Factory fa = new Factory("BrowseBigImageActivity.java", ImageClickListener.class);
        joinPoint = fa.makeSJP("method-execution", fa.makeMethodSig(
                "1", "onClick", "org.lornelia.MIAN.ui.BrowseBigImageActivity$BigImageAdapter$1",
                "android.view.View", "v", "", "void"), 151);
    }

    @Override
    public void onClick(View view) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, view);
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        // The click is handled through the aspect's around advice
        aspect.aroundOnClick(new ImageClickClosure(new Object[]{this, view, jp}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The adapter's context is cast to Activity, so the adapter must be hosted by an activity.
     */
    static final void finishHostActivity(ImageClickListener this_, View v, JoinPoint point) {
        ((Activity) this_.adapter.getHostContext()).finish();
    }
}
