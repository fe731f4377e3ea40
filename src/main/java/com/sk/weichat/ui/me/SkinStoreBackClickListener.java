/*
 * Closes SkinStore from its title-bar back button by way of ClickFilterAspect. onClick packs the
 * listener, the view and a join point into a SkinStoreBackClickClosure, and aroundOnClick receives
 * the linked closure, whose run then calls closeActivity.
 */
package com.sk.weichat.ui.me;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;

import org.lornelia.MIAN.util.ClickFilterAspect;

/**
 * Handles the title-bar back button. The finish call runs as closeActivity, through the
 * click-filter aspect.
 */
class SkinStoreBackClickListener implements View.OnClickListener {

    /**
     * Set once by the constructor; closeActivity is static and reaches the activity only through
     * this field.
     */
    final SkinStore skinStore;

    SkinStoreBackClickListener(SkinStore skinStore) {
        this.skinStore = skinStore;
    }

    /**
     * The state array order (this, view, join point) must match the indexes SkinStoreBackClickClosure
     * reads.
     */
    @Override
    public void onClick(View view) {
        // the click body runs through the click-filter aspect
        SkinStoreBackClickClosure closure = new SkinStoreBackClickClosure(new Object[]{this,view, org.aspectj.runtime.reflect.Factory.makeJP(joinPoint, this, this, view)});
        ClickFilterAspect aspect = ClickFilterAspect.getAspect();
        aspect.aroundOnClick(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Declared after onClick but still assigned by the static block at class load, so it is
     * non-null by the first click.
     */
    private static StaticPart joinPoint;

    static {
        // Sets joinPoint once at class load, before any onClick can pass it on.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("SkinStore.java", SkinStoreBackClickListener.class);
        // Describes onClick of SkinStore$1 taking one View named v, the signature carried by every
        // join point made from it.
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sk.weichat.ui.me.SkinStore$1", "android.view.View", "v", "", "void"), 55);
    }

    /**
     * Only finishes SkinStore. It is reached through SkinStoreBackClickClosure.run.
     */
    final static void closeActivity(SkinStoreBackClickListener _this, View view, JoinPoint joinPoint) {
        _this.skinStore.finish();
    }

}
