/*
 * Handles taps on the photo container. The static join point is built once when the class loads.
 * On each click, onClick combines it with this listener and the view, packs the three into a
 * ContainerClickClosure and passes that to ClickFilterAspect.aroundOnClick. The Activity is
 * finished only inside finishActivity, which runs when the aspect runs the closure.
 */
package org.lornelia.MIAN.adapter;

import android.app.Activity;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.lornelia.MIAN.util.ClickFilterAspect;

class ContainerClickListener implements View.OnClickListener {
    final PhotoAlbumAdapter adapter;

    ContainerClickListener(PhotoAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PersonalAlbumAdapter.java", ContainerClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "org.lornelia.MIAN.adapter.PersonalAlbumAdapter$2", "android.view.View", "v", "", "void"), 78);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        ClickFilterAspect aspectOf = ClickFilterAspect.getAspect();
        Object[] state = {this, v, jp};
        aspectOf.aroundOnClick(new ContainerClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * The adapter's mContext is cast to Activity, so any other context type throws
     * ClassCastException here.
     */
    final static void finishActivity(ContainerClickListener $this, View v, JoinPoint joinPoint) {
        ((Activity) $this.adapter.mContext).finish();
    }
}
